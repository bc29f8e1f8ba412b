/*
 * Shows the jumper's available dropzones, fetched as XML from the server when the screen is
 * created, with search filtering, swipe-to-delete, row selection and an add button. Every network
 * call goes through WebCallTask or WebCallTaskWithNVP, which hand the reply and the request code
 * they were given back to onResponse, and onResponse picks a parser by that code. The list field
 * al holds the parsed rows and backs the CompanyAdapter, and poion records which row a swipe
 * delete targets so the delete reply can remove it. Selecting a row saves it to preferences, and
 * DomParsing then stores server settings and leaves for MainMenu or an earlier screen. Adding
 * fetches every dropzone and hands them to DropZoneSelectScreen.
 */
package com.norribex.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.Pojo.RemoveDropzone;
import com.norribex.R;
import com.norribex.adapter.CompanyAdapter;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTask;
import com.norribex.httpcall.WebCallTaskWithNVP;
import com.norribex.model.CompantGetterSetter;
import com.norribex.model.GetterSetterDropZone;
import com.norribex.swipe.SwipeMenu;
import com.norribex.swipe.SwipeMenuCreator;
import com.norribex.swipe.SwipeMenuItem;
import com.norribex.swipe.SwipeMenuListView;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Registered as the back button's click handler, the list's item-click handler and the response
 * callback for every web call it starts.
 */
public class SetDropZoneActivity extends Activity implements OnClickListener, OnItemClickListener, ResponseInterface {

    ImageView btnBack, add_dz;
    TextView txtCompany;
    Typeface typeface;
    NorribexPreferences pref;
    private CompanyAdapter adapter;
    private Button CancelSearchBtn;
    private EditText searchBarEdit;
    SwipeMenuItem deleteItem;
    SwipeMenuListView lv;
    List<RemoveDropzone> list = new ArrayList<RemoveDropzone>();
    /**
     * Parsed rows from the available-dropzones reply, appended in onResponse's last branch and
     * removed after a successful delete; item clicks and swipe deletes index into it by list
     * position.
     */
    ArrayList<CompantGetterSetter> al = new ArrayList<>();
    /**
     * Request codes are passed to each web call and come back in onResponse to select the parser.
     * REQUEST_GET_DROPZONES matches no explicit branch, so its reply falls to the last else. The
     * selection call uses the literal 91298, so none of these codes may take that value.
     */
    private final int REQUEST_GET_DROPZONES = 1;

    final int REQUEST_DELETE_DROPZONE = 21211;
    final int REQUEST_ADD_DROPZONE = 13;
    /**
     * Comes from the "value" intent extra and can be null if the extra is absent, which onCreate's
     * equals call tolerates only because it sits inside a try.
     */
    String value = "";
    /**
     * Starts null; DomParsing checks it to choose between opening MainMenu and returning to the
     * help or message screen.
     */
    String from = null;
    /**
     * Position of the row whose swipe Delete was last tapped, read when the delete reply arrives;
     * a second swipe before that reply replaces it.
     */
    int poion=0;
    /**
     * The delete-reply branch shows its toasts with this static context rather than the activity,
     * so setcontext must have been called before a delete completes.
     */
    static Context context;
    /**
     * Filled from the all-dropzones reply and passed whole to DropZoneSelectScreen as the
     * "al_dropzone" extra.
     */
    ArrayList<GetterSetterDropZone> al_dropzone = new ArrayList<GetterSetterDropZone>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.set_drop_zone_screen);
        Log.d("debug", "onCreate: setDropZoneActivity");

        // Turns off this window's animations; screen transitions below are set explicitly through
        // overridePendingTransition.
        getWindow().setWindowAnimations(0);
        pref = NorribexPreferences.getInstance(this);

        // Reuses the typeface held statically by LoginActivity instead of loading one here.
        typeface = LoginActivity.typeface;

        value = getIntent().getStringExtra("value");

        add_dz = (ImageView) findViewById(R.id.add_dz);
        add_dz.setVisibility(View.VISIBLE);

        txtCompany = (TextView) findViewById(R.id.txt_company_set_drop_zone);
        // If value is null, the equals call throws, the catch prints a message, and the title is
        // left as the layout defines it; both branches set the same text otherwise.
        try {
            txtCompany.setEnabled(false);
            if (!value.equals("")) {
                txtCompany.setText("Set Dropzone");
            } else {
                txtCompany.setText("Set Dropzone");
            }
        } catch (Exception e) {
            System.out.print("Error: getting null value");
        }
        searchBarEdit = (EditText) findViewById(R.id.searchBarEdit);
        CancelSearchBtn = (Button) findViewById(R.id.CancelSearchBtn);

        btnBack = (ImageView) findViewById(R.id.btn_back_set_drop_zone);
        lv = (SwipeMenuListView) findViewById(R.id.list_view_set_drop_zone);
        // Installs the swipe menu creator on the list before any adapter exists, so rows built
        // later get the Delete item.
        createSlideMenu();

        lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                Log.e("List ** size", String.valueOf(position));
                // Saved so the delete reply knows which row of al to remove; the request itself
                // sends that row's ID.
                poion=position;
                deleteDropzone(al.get(position).getID());



                return false;
            }
        });
        txtCompany.setTypeface(typeface);

        try {
            // The request is sent only when Util1 reports a network; its reply reaches onResponse
            // with REQUEST_GET_DROPZONES and fills al through the last else branch.
            if (Util1.isNetWorking(SetDropZoneActivity.this)) {
                String url = Constant.liveUrl + "cfe_jumper/get_available_dropzones?access_key=" + pref.getAccessKey();
                WebCallTask webCall = new WebCallTask(url, SetDropZoneActivity.this, SetDropZoneActivity.this, REQUEST_GET_DROPZONES, getResources().getString(R.string.wait_getting_dz));
                webCall.execute();
            } else {
                Toast.makeText(SetDropZoneActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            System.out.print("Error: No Internet Connection");
        }
        add_dz.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Requests the full dropzone list; the reply goes to DomParsingForDropZone, which
                // opens DropZoneSelectScreen on success.
                if (Util1.isNetWorking(SetDropZoneActivity.this)) {
                    if (Util1.isNetWorking(SetDropZoneActivity.this)) {
                        String url = Constant.liveUrl + "cfe_jumper/get_all_dropzones?access_key=" + pref.getAccessKey();
                        System.out.println("yu=====" + url);
                        String loading = getResources().getString(R.string.please_wait);
                        WebCallTask call = new WebCallTask(url, SetDropZoneActivity.this, SetDropZoneActivity.this, REQUEST_ADD_DROPZONE, loading);
                        call.execute();
                    } else {
                        Toast.makeText(SetDropZoneActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SetDropZoneActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The Cancel button's text color shows whether a search is active: blue while the field
        // has focus or text, light gray otherwise.
        searchBarEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    CancelSearchBtn.setTextColor(getResources().getColor(R.color.blue));
                } else {
                    CancelSearchBtn.setTextColor(getResources().getColor(R.color.light_gray));
                }
            }
        });
        searchBarEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // s.length() - count + after is the length the text will have after this change;
                // deleting the only character of "a" gives 1 - 1 + 0 = 0, so the button turns gray
                // before the field is empty.
                if (s.length() - count + after == 0) {
                    CancelSearchBtn.setTextColor(getResources().getColor(R.color.light_gray));
                } else {
                    CancelSearchBtn.setTextColor(getResources().getColor(R.color.blue));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchBarEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CancelSearchBtn.setTextColor(getResources().getColor(R.color.blue));
            }
        });

        btnBack.setOnClickListener(this);
        CancelSearchBtn.setTextColor(getResources().getColor(R.color.light_gray));

        CancelSearchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // setText also fires the filtering watcher added below, so the list is filtered
                // with an empty string there; the explicit call repeats that when adapter exists,
                // then the keyboard is hidden.
                searchBarEdit.setText("");
                final String filterText = "";
                if (adapter != null) {
                    adapter.filter(filterText);
                }
                CancelSearchBtn.setTextColor(getResources().getColor(R.color.light_gray));
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchBarEdit.getWindowToken(), 0);
            }
        });
        lv.setOnItemClickListener(this);
        // Filters the list after every edit using the lowercased text in the default locale;
        // adapter stays null until handlerStatus builds it from the first list reply, so edits
        // made earlier filter nothing.
        searchBarEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                final String filterText = searchBarEdit.getText().toString().toLowerCase(Locale.getDefault());

                if (adapter != null) {
                    adapter.filter(filterText);
                }
            }
        });
    }

    /**
     * Posts access_key and dropzone_id as name-value pairs to remove_from_dz; the reply comes back
     * as REQUEST_DELETE_DROPZONE, and the row removed there is chosen by poion, not by this ID.
     */
    private void deleteDropzone(String id){
        try {
            if (Util1.isNetWorking(SetDropZoneActivity.this)) {
                ContentValues vals = new ContentValues();
                vals.put("access_key", pref.getAccessKey());
                vals.put("dropzone_id", "" + id);
                String url = Constant.liveUrl + "cfe_jumper/remove_from_dz";
                WebCallTaskWithNVP webCall = new WebCallTaskWithNVP(url, SetDropZoneActivity.this, SetDropZoneActivity.this, REQUEST_DELETE_DROPZONE, getResources().getString(R.string.loading), vals);
                webCall.execute();
            } else {
                Toast.makeText(SetDropZoneActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            System.out.print("Error: No Internet Connection");
        }

    }

    /**
     * set slide menu
     */

    private void createSlideMenu() {

        // Each call to create builds one red Delete item 90 dp wide with an 18-size white title;
        // deleteItem is reassigned on each call, so the field holds only the latest item.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {

                deleteItem = new SwipeMenuItem(
                        getApplicationContext());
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
     * Converts density-independent pixels to pixels and truncates the result; on a screen with
     * density 2.0, dp2px(90) gives 180.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Stores the given activity in the static context used by the delete-reply toasts.
     */
    public static void setcontext(Activity activity) {
        context = activity;
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (value != null && !value.equalsIgnoreCase("")) {
            txtCompany.setText("Set Dropzone");
        } else txtCompany.setText("Set Dropzone");
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            // With no company saved (an empty string), back goes to LoginActivity instead of to
            // whatever screen lies below this one.
            if (pref.getCmpanySelected().equalsIgnoreCase("")) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);
            } else {
                if (searchBarEdit != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchBarEdit.getWindowToken(), 0);
                }
                finish();
                overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Name and ID are saved before the server answers, so they stay saved even if the
        // selection request is not sent or fails.
        pref.setCompanySelected(al.get(position).getName());
        pref.setCompanySelectedID(al.get(position).getID());

        try {
            if (Util1.isNetWorking(SetDropZoneActivity.this)) {
                String url = Constant.liveUrl + "cfe_auth/select_dropzone?access_key=" + pref.getAccessKey() + "&dropzone_id=" + al.get(position).getID();
                // The selection reply is matched by this literal code in onResponse and handed to
                // DomParsing.
                WebCallTask webCall = new WebCallTask(url, SetDropZoneActivity.this, SetDropZoneActivity.this, 91298, getResources().getString(R.string.sending_dz));
                webCall.execute();
            } else {
                Toast.makeText(SetDropZoneActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            System.out.print("Error: No Internet Connection");
        }
    }

    @Override
    public void onError(String result) {

    }

    @Override
    public void onResponse(String result, int request_code) {
        // Every reply arrives here and is routed by request_code; any exception not caught by an
        // inner block is swallowed by the outer catch, leaving the screen unchanged.
        Log.e("dropzone res **", result);

        try {
            if (request_code == 91298) {
                DomParsing(result);
            } else if (request_code == REQUEST_ADD_DROPZONE) {
                DomParsingForDropZone(result,request_code);
            }else if(request_code==REQUEST_DELETE_DROPZONE){
                Log.e("Deleted dropzone res **", result);
                String status = "";
                String message = "";
                DocumentBuilderFactory factory;
                DocumentBuilder builder;
                org.w3c.dom.Document doc = null;

                // getBytes uses the platform default charset, so the parser reads the reply in
                // that encoding.
                InputStream is = new ByteArrayInputStream(result.getBytes());
                try {
                    factory = DocumentBuilderFactory.newInstance();

                    builder = factory.newDocumentBuilder();

                    doc = builder.parse(is);

                    doc.getDocumentElement().normalize();

                    // rootElement
                    Element filters = doc.getDocumentElement();
                    // getValue returns "" when a tag is absent, so a reply without status counts
                    // as a failure below.
                    status = getValue("status", filters);

                    message = getValue("msg", filters);
                    Log.e(" dropzone status **", status);

                    if (status.equalsIgnoreCase("1")) {
                        Log.e("poion **",String.valueOf(poion));
                        // Removes the row at poion from al and refreshes the adapter, which shares
                        // that list; this needs both setcontext and a built adapter.
                        Toast.makeText(context,"remove",Toast.LENGTH_SHORT).show();
                        al.remove(poion);
                        adapter.notifyDataSetChanged();
                    } else {
                        Log.e("poion ** *",String.valueOf(poion));
                        // Shows one toast per msgs element, each with the same text: the first msg
                        // found anywhere under the root, read at the top of this block.
                        NodeList nl = doc.getElementsByTagName("msgs");
                        for (int i = 0; i < nl.getLength(); i++) {
                            Element e = (Element) nl.item(i);
                            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                            toast.show();

                        }
                    }
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }else {

                org.w3c.dom.Document doc = null;

                DocumentBuilderFactory factory;
                DocumentBuilder builder;


                InputStream is = new ByteArrayInputStream(result.getBytes());
                try {
                    factory = DocumentBuilderFactory.newInstance();

                    builder = factory.newDocumentBuilder();

                    doc = builder.parse(is);

                    doc.getDocumentElement().normalize();

                    // rootElement
                    Element filters = doc.getDocumentElement();
                    List<String> tagIdList = new ArrayList<String>();
                    List<String> tagNameList = new ArrayList<String>();

                    NodeList dropzoneNodeList = doc.getElementsByTagName("dropzones");
                    // Collects every dropzone element in the document, reading the dropzone_id and
                    // dropzone_name children of each; the all-dropzones reply uses id and name
                    // instead.
                    NodeList nl = doc.getElementsByTagName("dropzone");
                    for (int i = 0; i < nl.getLength(); i++) {
                        Element e = (Element) nl.item(i);
                        Log.i("", "DROP ZONE ID = " + getValue("dropzone_id", e));
                        Log.i("", "dropzone_name = " + getValue("dropzone_name", e));
                        CompantGetterSetter data = new CompantGetterSetter();
                        data.setID(getValue("dropzone_id", e));
                        data.setName(getValue("dropzone_name", e));
                        // Rows are appended without clearing al, so each reply handled here adds
                        // to the rows already listed.
                        al.add(data);

                    }
                    // The message reaches handlerStatus, which builds a fresh adapter over al and
                    // attaches it to the list.
                    handlerStatus.sendEmptyMessage(1);
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }catch (Exception e){
            // any other failure while handling the response is ignored
        }
    }
    /**
     * Created without a Looper argument while the activity is constructed on the main thread, so
     * handleMessage runs there and can touch the list view.
     */
    Handler handlerStatus = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i("", "Thread = " + Thread.currentThread());
            adapter = new CompanyAdapter(al, SetDropZoneActivity.this);
            lv.setAdapter(adapter);
        }
    };


    /**
     * Handles the all-dropzones reply. If parsing fails, doc stays null, the second try throws on
     * it, and its catch prints "Error" without changing the screen.
     */
    private void DomParsingForDropZone(String result, int request_code) {
        Log.d("debug", "DomParsingForDropZone: "+result);
        org.w3c.dom.Document doc = null;
        String status = "";
        DocumentBuilderFactory factory;
        DocumentBuilder builder;

        InputStream is = new ByteArrayInputStream(result.getBytes());
        try {
            factory = DocumentBuilderFactory.newInstance();
            builder = factory.newDocumentBuilder();
            doc = builder.parse(is);
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            doc.getDocumentElement().normalize();
            // rootElement
            Element rootElement = doc.getDocumentElement();
            status = getValue("status", rootElement);

            if (status.equalsIgnoreCase("1")) {
                // Reads only the first dropzones element under the root, and from it every
                // dropzone child's id and name.
                Element dropzonesNode = (Element) rootElement.getElementsByTagName("dropzones").item(0);
                NodeList dropzoneList = dropzonesNode.getElementsByTagName("dropzone");
                for(int i = 0; i < dropzoneList.getLength(); i++){
                    GetterSetterDropZone setterDropZone = new GetterSetterDropZone();
                  String id = getValue("id",(Element) dropzoneList.item(i));
                   String name = getValue("name",(Element) dropzoneList.item(i));
                   setterDropZone.set_id(id);
                   setterDropZone.set_name(name);
                    al_dropzone.add(setterDropZone);
                }
                // Hands the collected list to DropZoneSelectScreen and finishes this screen, so
                // returning from there does not land here.
                Intent itent1 = new Intent(SetDropZoneActivity.this, DropZoneSelectScreen.class);
                itent1.putExtra("al_dropzone",al_dropzone);
                startActivity(itent1);
                SetDropZoneActivity.this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

            } else {
                // On failure each msgs element shows its own msg text as a long toast; none is
                // shown if the reply has no msgs.
                NodeList nl = doc.getElementsByTagName("msgs");
                Log.i(""+getClass().getName(), "SIZE OF msgs = " + nl.getLength());
                for (int i = 0; i < nl.getLength(); i++) {
                    Element e = (Element) nl.item(i);
                    Toast toast = Toast.makeText(SetDropZoneActivity.this, getValue("msg", e), Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        } catch (Exception e) {
            System.out.print("Error");
        }
    }

    /**
     * Handles the reply to selecting a dropzone. On status "1" it saves gateway type, country,
     * weight units and currency, sets DEFAULT_CREDENTIAL_ID to "no" and clears the saveLoads
     * preferences; on any other status it toasts each msgs element and returns. An exception
     * inside that block is caught and execution continues to the navigation below, as on success.
     */
    void DomParsing(String result) {
        org.w3c.dom.Document doc = null;
        DocumentBuilderFactory factory;
        DocumentBuilder builder;
        InputStream is = new ByteArrayInputStream(result.getBytes());
        try {
            factory = DocumentBuilderFactory.newInstance();
            builder = factory.newDocumentBuilder();
            doc = builder.parse(is);
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // If parsing failed and doc is null, this throws, and the exception is printed here;
            // the next block then throws again on doc and is caught as well.
            doc.getDocumentElement().normalize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Element rootElement;
            rootElement = doc.getDocumentElement();
            String status = getValue("status", rootElement);
            if (status.equalsIgnoreCase("1")) {
                String gatewayType = getValue("gateway_type", rootElement);// gateway_type
                pref.setGatewayType(gatewayType);
                String country = getValue("country", rootElement);
                pref.setCountry(country);
                pref.setDEFAULT_CREDENTIAL_ID("no");
                String unitsWeight = getValue("units_weight", rootElement);
                pref.setunits_weight(unitsWeight);
                String wdigetcolor = getValue("currency", rootElement);
                pref.setcurrency(wdigetcolor);
                // Commits an empty saveLoads preferences file whenever a dropzone selection
                // succeeds.
                SharedPreferences settings = getApplicationContext().getSharedPreferences("saveLoads", 0);
                settings.edit().clear().commit();
            } else {
                NodeList nl = doc.getElementsByTagName("msgs");
                for (int i = 0; i < nl.getLength(); i++) {
                    Element e = (Element) nl.item(i);
                    Toast toast = Toast.makeText(SetDropZoneActivity.this, getValue("msg", e), Toast.LENGTH_LONG);
                    toast.show();
                }
                return;
            }
        } catch (Exception e) {
            System.out.print("Error");
        }
        // The jumper is marked as not checked in whenever the code reaches here after a selection.
        pref.setIsCheckedIn("false");
        if (from == null) {
            Log.e("form.......................", "null");
            System.out.println("from is null");
            // Both branches open MainMenu; the first-dropzone path also clears IS_FIRST_DZ so
            // later selections take the else branch, which hides the keyboard first.
            if (pref.getIS_FIRST_DZ()) {
                Intent in = new Intent(SetDropZoneActivity.this, MainMenu.class);
                startActivity(in);
                pref.setIS_FIRST_DZ(false);
                this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            } else {
                Log.e("form..else.....................", "null");
                if (searchBarEdit != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchBarEdit.getWindowToken(), 0);
                }
                startActivity(new Intent(SetDropZoneActivity.this, MainMenu.class));
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }

        } else if (from != null && !from.equalsIgnoreCase("")) {
            Log.e("form..else...if3333..................", "null");
            finish();
            if (searchBarEdit != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchBarEdit.getWindowToken(), 0);
            }
            if (from.equalsIgnoreCase("help")) {
                Intent intent = new Intent(SetDropZoneActivity.this, HelpActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            } else if (from.equalsIgnoreCase("message")) {
                Intent intent = new Intent(SetDropZoneActivity.this, MessageAlertActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        }
    }

    /**
     * Returns the text of the first descendant element named tag, taken as the node value of its
     * first child; <status>1</status> gives "1". A missing element or a childless one such as
     * <status/> throws, and the catch logs the tag and returns "".
     */
    private static String getValue(String tag, Element element) {
        try {
            org.w3c.dom.NodeList nodes = element.getElementsByTagName(tag).item(0)
                    .getChildNodes();
            Node node = (Node) nodes.item(0);
            return node.getNodeValue();
        } catch (Exception e) {
            Log.e("JoinLoad", "Null TAG = " + tag);
            return "";
        }
    }
}
