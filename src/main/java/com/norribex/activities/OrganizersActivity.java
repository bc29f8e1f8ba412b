/*
 * Shows the signed-in jumper's organizers in a swipe-to-delete list, lets the jumper choose who
 * may act as organizer through a three-option radio group, and shows the jumper's own id as a QR
 * code. onCreate wires the views and calls getStatus. Its reply sets the radio button under the
 * applyingStatus guard and then requests the organizer list. DomParsing_getListorganizers turns
 * that XML into ManageListGetterSetter rows, which handlerStatus sorts by name and hands to a new
 * OrganizerListAdapter. Every server call goes through WebCallTask or WebCallTaskWithNVP tagged
 * with a request code, and onResponse sends each reply to one parser by that code, while a swipe
 * delete records its row in delete_posi so the delete reply can remove that row.
 */
package com.norribex.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norribex.R;
import com.norribex.adapter.AddJumperAdapter;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTask;
import com.norribex.httpcall.WebCallTaskWithNVP;
import com.norribex.model.ManageListGetterSetter;
import com.norribex.swipe.SwipeMenu;
import com.norribex.swipe.SwipeMenuCreator;
import com.norribex.swipe.SwipeMenuItem;
import com.norribex.swipe.SwipeMenuListView;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Implements ResponseInterface so the web tasks started here report back through onResponse and
 * onError with the request code they were given; the item-click and QR-reader callbacks have empty
 * or one-line bodies.
 */
public class OrganizersActivity extends Activity implements View.OnClickListener,ResponseInterface,AdapterView.OnItemClickListener ,QRCodeReaderView.OnQRCodeReadListener {
    ImageView btnBack;
    private ImageView add_organizer;
    Intent intent;
    static InputStream is;
    Button txtCompany;
    Typeface typeface,typefacebold;
    public static NorribexPreferences pref;
    public static boolean selection_temmembers = false;
    public static SwipeMenuListView lv;
    SwipeMenuItem deleteItem;
    ArrayList<HashMap<String,String>> organizerslist_hashmap = new ArrayList<>();
    AddJumperAdapter adapter = null;
    private EditText searchBarEdit;
    TextView txtheading;
    private RadioGroup  rdGroup;
    private RadioButton no,allow_org,allow_any;
    /**
     * Raised by domparsing_get_status while it checks the button that matches the server's mode;
     * the check-change listener returns early while it is true, so loading the saved mode does not
     * post it back as an update.
     */
    private boolean applyingStatus = false;
    /**
     * Request codes passed to each web task and matched in onResponse; they must differ from each
     * other and from the literal 44321 that onResponse treats as a member edit.
     */
    final int REQUEST_GET_ORG_LIST = 112233,REQUEST_DELETE_MANAGELIST = 21211, REQUEST_GET_STATUS = 122334, REQUEST_UPDATE_STATUS = 43214;
    OrganizerListAdapter organizeAdapter = null;
    /**
     * Value of the "longpress" launch extra, read once in onResume; it starts as an empty string
     * so the checks there have something to test when the launch intent carries no extras.
     */
    String isLongpressed = "";
    private Button CancelSearchBtn;
    /**
     * Row index of the last swipe delete, read when the delete reply arrives to know which entry
     * of all_oraginzelist to drop.
     */
    private int delete_posi;
    /**
     * Rows shown in the list, rebuilt from organizerslist_hashmap by DomParsing_getListorganizers
     * and sorted by handlerStatus; it stays null until a list reply keeps at least one row.
     */
    ArrayList<ManageListGetterSetter> all_oraginzelist;
    ManageListGetterSetter gs;
    NodeList n;
    Dialog dialog;
    private Dialog QRDialog;
    private TextView myTextView;
    /**
     * ARGB pixel colours for dark and light QR modules.
     */
    public static final int WHITE = 0xFFFFFFFF;
    public static final int BLACK = 0xFF000000;
    /**
     * Requested QR size in pixels; encodeAsBitmap fills pixels using the BitMatrix's own width and
     * height.
     */
    public static final int WIDTH=400;
    public static final int HEIGHT=400;
    String TAG = getClass().getName();

    static{
        // Runs once when the class loads and lifts every StrictMode thread check for the calling
        // thread, so blocking work on the main thread is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Order matters here: the list is found and given its swipe menu before anything can fill it,
     * and pref is fetched before the company name is set. getStatus starts the status request
     * whose reply later loads the list, and the radio change caused by that reply is guarded by
     * applyingStatus.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.organizers);
        // Applies the same permit-all thread policy as the static block again, for API levels
        // above 9.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        OrganizersActivity.this.getWindow().setWindowAnimations(0);
        lv = findViewById(R.id.list_organizers);
        createSlideMenu();
        intent = getIntent();

        // Fonts are taken from static fields on LoginActivity rather than loaded here.
        typeface = LoginActivity.typeface;
        typefacebold = LoginActivity.typeface_bold;
        pref = NorribexPreferences.getInstance(this);
        txtheading = findViewById(R.id.txt_heading);
        add_organizer = findViewById(R.id.add_organizer);
        rdGroup =  findViewById(R.id.group);
        no =  findViewById(R.id.no);
        allow_org =  findViewById(R.id.allow_org);
        allow_any =  findViewById(R.id.allow_any);
        txtCompany = findViewById(R.id.txt_company_name_jumper_group);
        txtCompany.setOnClickListener(this);
        add_organizer.setOnClickListener(this);
        txtCompany.setText(pref.getCmpanySelected());

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        btnBack = (ImageView)findViewById(R.id.btn_back_jumper_group);
        btnBack.setOnClickListener(this);

        CancelSearchBtn = (Button) findViewById(R.id.CancelSearchBtn);
        searchBarEdit = (EditText) findViewById(R.id.searchBarEdit);
        // Tapping the search field turns the cancel button blue to show it is active; it rests
        // light gray, set below, and returns to gray on cancel.
        searchBarEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelSearchBtn.setTextColor(getResources().getColor(R.color.blue));
            }
        });
        CancelSearchBtn.setTextColor(getResources().getColor(R.color.light_gray));
        CancelSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires afterTextChanged, and the explicit filter("") call
                // resets the adapter as well, so all rows show again; the keyboard is then hidden
                // from the search field's window.
                searchBarEdit.setText("");
                if (organizeAdapter != null) {
                    organizeAdapter.filter("");
                }
                CancelSearchBtn.setTextColor(getResources().getColor(R.color.light_gray));
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchBarEdit.getWindowToken(), 0);
            }
        });

        searchBarEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filters on each edit with the query lowercased in the default locale; before the
                // first list reply there is no adapter and the text is ignored.
                String text = searchBarEdit.getText().toString().toLowerCase(Locale.getDefault());
                if (organizeAdapter != null) {
                    organizeAdapter.filter(text);
                }
            }
        });

        txtheading.setTypeface(typefacebold);
        txtCompany.setTypeface(typefacebold);
        getStatus();

        // Maps the three options to the server's mode codes: no sends "2", allow_any sends "1" and
        // allow_org sends "3". domparsing_get_status reads the same codes back, so the two
        // mappings must be changed together.
        rdGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Skips updates caused by the code itself checking a button while applying the
                // server's mode.
                if (applyingStatus) {
                    return;
                }


                if (checkedId == no.getId()) {
                updateStatus("2");
                }
                else if(checkedId == allow_any.getId()){
                    updateStatus("1");
                }
                else if(checkedId == allow_org.getId()){
                    updateStatus("3");
                }
            }
        });

        // position indexes all_oraginzelist directly; the chosen row's jumper id goes to
        // deleteJumper as the organizer id, and position is kept for the reply. The menu index is
        // ignored, so any menu item deletes.
        lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                delete_posi = position;
                deleteJumper(all_oraginzelist.get(position).getJumperid());
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistered here because onResume registers it again each time, keeping register and
        // unregister calls paired.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from within the app.
        ContextCompat.registerReceiver(this, broadcastReceiver, new IntentFilter("com.norribex.pushnotifications.B_CUSTOM_INTENT"), ContextCompat.RECEIVER_NOT_EXPORTED);

        // Re-read on every resume so a company chosen in SetDropZoneActivity shows when this
        // screen returns.
        txtCompany.setText(pref.getCmpanySelected());

        // intent is captured once in onCreate and cleared after its first use, so a "longpress"
        // extra opens the QR dialog on the first resume only.
        if(intent!=null) {
            Bundle b = intent.getExtras();
            intent = null;
            if (b != null) {
                isLongpressed = b.getString("longpress");
            }
            try {
                // Opens the QR dialog only when the extra holds real text, meaning not empty and
                // not the literal "null". When the extra is absent, getString yields null, the
                // isEmpty call throws, and the catch below leaves the screen without a dialog.
                if(!isLongpressed.isEmpty() && !isLongpressed.equalsIgnoreCase("") && !isLongpressed.equalsIgnoreCase("null")) {
                   scanMyQR(pref.getJumperId());
                }
            }
            catch (Exception e){
                e.printStackTrace();

            }
        }
    }

    /**
     * Asks the server for the jumper's saved organizer mode; REQUEST_GET_STATUS routes the reply
     * to domparsing_get_status, which also starts the list fetch. Offline, only a toast appears,
     * so neither the radio group nor the list is filled.
     */
    private void getStatus(){
        try {
            if (Util1.isNetWorking(this)) {
                // The access key and jumper id are appended to the query string as they are,
                // without URL encoding.
                String liveStreamUrl = Constant.liveUrl + "cfe_jumper/get_dz_organizer_status?access_key=" + pref.getAccessKey() + "&jumper_id=" + pref.getJumperId();
                WebCallTask wct = new WebCallTask(liveStreamUrl, this, OrganizersActivity.this, REQUEST_GET_STATUS, getResources().getString(R.string.loading));
                wct.execute();
            } else {
                Toast toast = Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT);
                toast.show();
            }
        }  catch (Exception e) {
            System.out.print("Error: No Internet Connection");
        }
    }

    /**
     * Posts the chosen mode with the access key and jumper id as name/value pairs. The reply goes
     * to domparsing_update_status, which only reports failure, so the radio button keeps the new
     * choice even if the server rejects it.
     */
    private void updateStatus(String mode){
        try {
            if (Util1.isNetWorking(this)) {
                ContentValues c6 = new ContentValues();
                c6.put("access_key",pref.getAccessKey());
                c6.put("jumper_id",pref.getJumperId());
                c6.put("mode", mode + "");
                String liveStreamUrl = Constant.liveUrl + "cfe_jumper/update_dz_organizer_status";
                WebCallTaskWithNVP wct6 = new WebCallTaskWithNVP(liveStreamUrl, this, OrganizersActivity.this, REQUEST_UPDATE_STATUS, getResources().getString(R.string.loading), c6,false);
                wct6.execute();
            } else {
                Toast toast = Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT);
                toast.show();
            }
        }  catch (Exception e) {
            System.out.print("Error: No Internet Connection");
        }
    }

    /**
     * Posts the removal of one organizer from the jumper's list; org_id is the row's jumper id,
     * sent as organizer_id beside the signed-in jumper's own id. The reply is handled by
     * domparsing_delete_member.
     */
    private  void deleteJumper(String org_id)
    {
        try {
            if (Util1.isNetWorking(this)) {
                ContentValues c6 = new ContentValues();
                c6.put("access_key",pref.getAccessKey());
                c6.put("organizer_id",org_id);
                c6.put("jumper_id", pref.getJumperId()+"");
                String liveStreamUrl = Constant.liveUrl + "cfe_jumper/remove_jumper_from_list";
                WebCallTaskWithNVP wct6 = new WebCallTaskWithNVP(liveStreamUrl, this, OrganizersActivity.this, REQUEST_DELETE_MANAGELIST, getResources().getString(R.string.loading), c6);
                wct6.execute();
            } else {
                Toast toast = Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT);
                toast.show();
            }
        }  catch (Exception e) {
            System.out.print("Error: No Internet Connection");
        }
    }

    /**
     * Encodes str as a QR code into a WIDTH by HEIGHT matrix and paints it into an ARGB_8888
     * bitmap. It returns null when the encoder rejects the input with IllegalArgumentException and
     * lets WriterException reach the caller.
     */
    Bitmap encodeAsBitmap(String str) throws WriterException {
        BitMatrix result;
        try {
            result = new MultiFormatWriter().encode(str,
                    BarcodeFormat.QR_CODE, WIDTH, HEIGHT, null);
        } catch (IllegalArgumentException iae) {

            return null;
        }

        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            // Pixels are stored row by row, so with w = 400 the module at x = 5, y = 2 lands at
            // index 2*400 + 5 = 805; setPixels below reads them with stride w.
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Builds and shows a full-screen dialog holding a QR code of the given jumper id. The Done
     * button refreshes the organizer list before closing, so changes made while the code was on
     * screen appear.
     */
    public void scanMyQR(String jumerId) throws UnsupportedEncodingException {

        //To convert from String to byte array
        String data = jumerId;
        // getBytes uses the platform default charset, which is UTF-8 on Android, so decoding as
        // UTF-8 gives back the same string.
        byte[] utf8Bytes = data.getBytes();
        String finalValue = new String(utf8Bytes, StandardCharsets.UTF_8);
        Log.e("Encode QR", finalValue);

        QRDialog = new Dialog(this,R.style.DialogTheme);
        QRDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        QRDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        QRDialog.setContentView(R.layout.my_qr_code);

        // Centres the dialog window and clears the blur-behind flag before it is shown.
        Window window = QRDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);

        QRDialog.show();
        // The window is stretched to fill the screen once it is shown.
        QRDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        ImageView bitmaps = QRDialog.findViewById(R.id.myCode);
        TextView text = QRDialog.findViewById(R.id.text);
        text.setTypeface(typeface);
        Button dialogButton = (Button) QRDialog.findViewById(R.id.done);
        dialogButton.setTypeface(typeface);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callGetOrganizeList();
                QRDialog.dismiss();
            }
        });

        Bitmap bitmap = null;
        try {
            // A null bitmap from encodeAsBitmap leaves the image view empty; a WriterException is
            // logged and the dialog stays open without a code.
            bitmap = encodeAsBitmap(finalValue); //returns the bitmap generated from the QR code
            bitmaps.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the jumper's organizers; the reply arrives under REQUEST_GET_ORG_LIST and is parsed
     * by DomParsing_getListorganizers. It is called after the status reply, after Done in the QR
     * dialog and after a successful member edit.
     */
    private void callGetOrganizeList(){
        try {
            if (Util1.isNetWorking(this)) {
                final String liveStreamUrl = Constant.liveUrl + "cfe_jumper/get_my_organizers?access_key="+pref.getAccessKey()+"&jumper_id="+pref.getJumperId();
                final WebCallTask wct = new WebCallTask(liveStreamUrl, this, OrganizersActivity.this, REQUEST_GET_ORG_LIST, getResources().getString(R.string.loading));
                wct.execute();
            } else {
                final Toast toast = Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT);
                toast.show();
            }
        }  catch (final Exception e) {
            System.out.print("Error: No Internet Connection");
        }
    }

    /**
     * Parses <xml><jumpers><jumper>... and keeps the rows whose jumper_id is not the signed-in
     * jumper's id. The list is cleared first so a repeated fetch does not duplicate rows. If
     * parsing fails, doc stays null and the outer catch ends the method with the list cleared and
     * the adapter untouched.
     */
    private void DomParsing_getListorganizers(String response) {
        organizerslist_hashmap.clear();
        Document doc = null;
        try {
            System.out.println("Single response " + response);
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            ByteArrayInputStream bis=new ByteArrayInputStream(response.getBytes());
            doc = dBuilder.parse(bis);
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

        try {

            doc.getDocumentElement().normalize();
            // getNode looks only at direct children, so the reply must nest xml, jumpers and
            // jumper at exactly these depths. A missing level gives null, the next call on it
            // throws, and the catch at the end stops parsing.
            NodeList nList = getNode("xml", doc.getChildNodes()).getChildNodes();
            Node fstNode = getNode("jumpers", nList);
            Node jump=getNode("jumper",fstNode.getChildNodes());
            // No jumper child means no organizers: the list is hidden, but its adapter keeps
            // whatever rows it had.
            if(jump==null){
                System.out.println("manage jumper list is empty");
                lv.setVisibility(View.INVISIBLE);
            }
            else {
                lv.setVisibility(View.VISIBLE);
                if (fstNode != null) {
                    NodeList l = fstNode.getChildNodes();

                    Element p12 = (Element) doc.getDocumentElement();
                    // status and msg are read from the whole document. A status other than "1"
                    // shows the first msg in a toast, but parsing still goes on.
                    String hdx = getValue("status", p12);
                    System.out.println("hdx===" + hdx);

                    if (!hdx.equalsIgnoreCase("1")) {

                        String txtValue_msgs = getValue("msgs", p12);
                        String txtValue_msg = "" + getValue("msg", (Element) p12.getElementsByTagName("msgs").item(0));

                        Toast mytoast = Toast.makeText(this, "" + txtValue_msg, 0);
                        // Duration 0 above is Toast.LENGTH_SHORT. getView can return null for text
                        // toasts, and in that case the white-background styling is skipped and the
                        // plain toast is shown.
                        LinearLayout toastLayout = (LinearLayout) mytoast.getView();
                        if (toastLayout != null) {
                            TextView toastTV = (TextView) toastLayout.getChildAt(0);
                            toastTV.setBackgroundColor(Color.WHITE);
                            toastTV.setTextColor(Color.BLACK);
                            toastTV.setTextSize(18);
                        }
                        mytoast.show();
                    }
                    // A reply containing the literal empty element "<jumper/>" is treated as
                    // having no rows to add.
                    if (response.contains("<jumper/>")) {
                        System.out.println("if");
                    } else {
                        System.out.println("else");
                        n = p12.getElementsByTagName("jumpers");
                        if (n.item(0).getFirstChild() != null) {
                            String node = n.item(0).getFirstChild().getNodeName();
                            System.out.println("csdcs===" + node);
                        }
                        Element su = (Element) n.item(0);

                        if (su.getNodeType() == Node.ELEMENT_NODE) {
                            su.getElementsByTagName("jumpers");
                            if (n.item(0).getNodeType() == Node.ELEMENT_NODE) {
                                NodeList n1 = su.getElementsByTagName("jumper");
                                // getElementsByTagName searches all descendants, so every jumper
                                // element under the first jumpers element is visited in document
                                // order.
                                for (int p = 0; p < n1.getLength(); p++) {
                                    HashMap<String, String> map_jname = new HashMap<String, String>();
                                    Element n2 = (Element) n1.item(p);
                                    String cmpyId = getValue("jumper_id", n2);
                                    // The jumper's own id is skipped; every organizer's row reaches
                                    // the list.
                                    if (!cmpyId.equalsIgnoreCase(pref.getJumperId())) {

                                        map_jname.put("jumper_id", getValue("jumper_id", n2));
                                        map_jname.put("jumper_name", getValue("jumper_name", n2));
                                        map_jname.put("jumper_organizer_status", getValue("jumper_organizer_status", n2));
                                        map_jname.put("organizers_rating", getValue("organizers_rating", n2));

                                        organizerslist_hashmap.add(map_jname);

                                        // After each kept row the whole of all_oraginzelist is
                                        // rebuilt from organizerslist_hashmap and a message is
                                        // posted. The handler reads the field when each message is
                                        // handled, not when it was sent. With three organizers,
                                        // the list is rebuilt with one, two and then three rows,
                                        // and three messages are queued.
                                        all_oraginzelist = new ArrayList<>();
                                        all_oraginzelist.clear();
                                        for (int i = 0; i < organizerslist_hashmap.size(); i++) {
                                            gs = new ManageListGetterSetter();
                                            gs.setJumperid(organizerslist_hashmap.get(i).get("jumper_id"));
                                            gs.setJumpername(organizerslist_hashmap.get(i).get("jumper_name"));
                                            gs.setOrg_status(organizerslist_hashmap.get(i).get("jumper_organizer_status"));
                                            gs.setOrg_rating(organizerslist_hashmap.get(i).get("organizers_rating"));
                                            all_oraginzelist.add(gs);
                                        }
                                        handlerStatus.sendEmptyMessage(1);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e){
            System.out.print("Error");
        }

    }

    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * thread's looper. Each message sorts all_oraginzelist by name ignoring case and gives the
     * list a new OrganizerListAdapter over it.
     */
    Handler handlerStatus = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Collections.sort(all_oraginzelist, new Comparator<ManageListGetterSetter>() {
                @Override
                public int compare(ManageListGetterSetter gs1, ManageListGetterSetter gs2) {
                    return gs1.getJumpername().compareToIgnoreCase(gs2.getJumpername());
                }
            });
            Log.e("sizeall","insied adapter and listview");
            Log.e("sizeall",all_oraginzelist.toString());
            organizeAdapter = new OrganizerListAdapter(OrganizersActivity.this,
                    all_oraginzelist);
            lv.setAdapter(organizeAdapter);
            organizeAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Converts density-independent pixels to pixels for this display; at density 2.0, 90 dp gives
     * 180 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
    /**
     * Gives the list a swipe menu with one red Delete item, 90 dp wide with size-18 white text.
     * The last item the creator builds is also kept in the deleteItem field.
     */
    private void createSlideMenu()
    {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {

                deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.red)));
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle(getResources().getString(R.string.delete));
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        lv.setMenuCreator(creator);

    }

    /**
     * Returns the value of the first child of the first descendant named tag, and any missing
     * element or child becomes an empty string through the catch. For <status>1</status> it
     * returns "1"; for <status/> the child lookup throws and it returns "".
     */
    public static String getValue(String tag, Element element) {


        try {
            NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
            Node node = (Node) nodes.item(0);
            return node.getNodeValue();

        }
        catch(Exception e){
            return "";
        }

    }
    /**
     * Returns the first direct child of nodes whose name matches tagName ignoring case, or null
     * when none does; deeper descendants are not searched.
     */
    protected Node getNode(String tagName, NodeList nodes) {
        for ( int x = 0; x < nodes.getLength(); x++ ) {
            Node node = nodes.item(x);
            if (node.getNodeName().equalsIgnoreCase(tagName)) {
                return node;
            }  }  return null;
    }

    /**
     * Returns the first child's node value when the element itself is named tagName, whatever kind
     * of node that child is. It returns an empty string when the name differs or there are no
     * children.
     */
    protected String getNodeValue(String tagName, Element element) {
        if (element.getNodeName().equalsIgnoreCase(tagName)) {
            NodeList childNodes = element.getChildNodes();

            if (childNodes.getLength() > 0) {
                Node data = childNodes.item(0);
                if (data.getNodeType() == Node.TEXT_NODE) {
                    System.out.println("data.getNodeValue()=============" + data.getNodeValue());
                }
                return data.getNodeValue();
            }
        }
        return "";
    }

    /**
     * Routes taps for the views registered in onCreate. The company name opens SetDropZoneActivity
     * after passing this activity through its static setcontext, add_organizer shows the jumper's
     * own QR code, and back finishes with a right-slide exit.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_company_name_jumper_group:
                Intent intent = new Intent(this, SetDropZoneActivity.class);
                intent.putExtra("value", "");
                SetDropZoneActivity.setcontext(this);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case R.id.add_organizer:
                try {
                    scanMyQR(pref.getJumperId());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btn_back_jumper_group:
                finish();
                overridePendingTransition(R.anim.back_slide_out_right,R.anim.back_slide_in_right);
                break;
            // For btn_edit_join_load only the offline case does anything, showing the
            // no-connection toast.
            case R.id.btn_edit_join_load:
                if(Util1.isNetWorking(this))
                {

                }
                else {
                    Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Registered and unregistered with the activity's resume and pause; it takes the
     * push-notification action but its onReceive is empty.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    /**
     * Sends each reply to the parser for its request code. Any exception from a parser is
     * swallowed here, so a reply that cannot be parsed leaves the screen as it was.
     */
    @Override
    public void onResponse(String response, int from) {

        try {
            switch (from) {

                case REQUEST_GET_ORG_LIST:
                    DomParsing_getListorganizers(response);
                    break;

                case REQUEST_DELETE_MANAGELIST://This is to delete Managed List members
                    domparsing_delete_member(response);
                    break;
                case REQUEST_GET_STATUS://status for get organizers
                    domparsing_get_status(response);
                    break;
                case REQUEST_UPDATE_STATUS:
                    domparsing_update_status(response);
                    break;

                // Literal code handled as a member edit. No request started in this class uses it,
                // and its handler closes the dialog held statically by OrganizerListAdapter.
                case 44321:

                    domparsing_edit_member(response);
                    break;
            }
        }catch (Exception e){
        }
    }

    /**
     * On status "1", read with ManageJumpersActivity.getValue, closes OrganizerListAdapter's
     * static dialog and fetches the list again; any other status leaves the dialog open.
     */
    void domparsing_edit_member(String response){
        System.out.println("JAS in repos");
        Document doc = null;
        try {
            System.out.println("JAS in try resps");
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            ByteArrayInputStream bis=new ByteArrayInputStream(response.getBytes());
            doc = dBuilder.parse(bis);
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

        doc.getDocumentElement().normalize();
        System.out.println("Root element :" + doc.getDocumentElement().getNodeName());
        Element p12 = (Element) doc.getDocumentElement();

        String hdx = ManageJumpersActivity.getValue("status", p12);

        if(hdx.equalsIgnoreCase("1"))
        {
            OrganizerListAdapter.dialog.dismiss();
            callGetOrganizeList();

        }
    }

    /**
     * Success is silent; only a status other than "1" produces a toast.
     */
    void domparsing_update_status(String response) {

        Document doc = null;
        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            ByteArrayInputStream bis=new ByteArrayInputStream(response.getBytes());
            doc = dBuilder.parse(bis);
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

        doc.getDocumentElement().normalize();
        System.out.println("Root element :" + doc.getDocumentElement().getNodeName());
        Element p12 = (Element) doc.getDocumentElement();

        String status = getValue("status", p12);
        if(!status.equalsIgnoreCase("1")){
            Toast.makeText(this, "Status is Not updated", Toast.LENGTH_LONG).show();
        }



    }
    /**
     * Applies the saved mode to the radio group and then loads the list: "1" is allow any, "2" is
     * no and "3" is allow organizer, and other values leave the group unchanged. If status is not
     * "1", neither step happens.
     */
    void domparsing_get_status(String response) {
        Document doc = null;
        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            ByteArrayInputStream bis = new ByteArrayInputStream(response.getBytes());
            doc = dBuilder.parse(bis);
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

        doc.getDocumentElement().normalize();
        System.out.println("Root element :" + doc.getDocumentElement().getNodeName());
        Element p12 = (Element) doc.getDocumentElement();

        String status = getValue("status", p12);
        String mode = getValue("mode", p12);

        if (status.equalsIgnoreCase("1")) {
            // setChecked fires the group's change listener at once, so the flag must be up around
            // these calls to keep the listener from sending the mode back through updateStatus.
            applyingStatus = true;
            if (mode.equalsIgnoreCase("1")) {
                allow_any.setChecked(true);
            } else if (mode.equalsIgnoreCase("2")) {
                no.setChecked(true);
            } else if (mode.equalsIgnoreCase("3")) {
                allow_org.setChecked(true);
            }
            applyingStatus = false;
            callGetOrganizeList();
        }
    }

    /**
     * On status "1" drops the row at delete_posi and tells the adapter to redraw; otherwise a
     * toast asks the jumper to try again and the list is kept.
     */
    void domparsing_delete_member(String response) {

        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            ByteArrayInputStream bis = new ByteArrayInputStream(response.getBytes());
            Document doc = dBuilder.parse(bis);
            doc.getDocumentElement().normalize();
            System.out.println("Root element :" + doc.getDocumentElement().getNodeName());
            Element p12 = (Element) doc.getDocumentElement();
            String ads = getValue("status", p12);
            if (!ads.equalsIgnoreCase("1")) {

                Toast.makeText(this, "Deletion failed, try again", Toast.LENGTH_LONG).show();
            } else {
                all_oraginzelist.remove(delete_posi);
                organizeAdapter.notifyDataSetChanged();
            }
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an alert saying no jumper is selected; its OK button only closes it.
     */
    void dialog()
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.create();
        dialog.setTitle(getResources().getString(R.string.no_jumper_selected));
        dialog.setMessage(getResources().getString(R.string.select_jumper_option));
        dialog.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                return;
            }
        });
        dialog.show();

    }

    /**
     * Puts the decoded QR text into myTextView.
     */
    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        myTextView.setText(text);
    }

    @Override
    public void cameraNotFound() {

    }

    @Override
    public void QRCodeNotFoundOnCamImage() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onError(String message) {

    }
}
