/*
 * Shows a load's jumpers (or a standby list's) and lets the user remove the selected ones, send
 * them on to JoinLoadActivity, or open a chat with them. onCreate reads seven positional strings
 * and the jumper list from the launching intent and fills the header. It then either fetches
 * formations first (on first launch or when none are cached) or builds the
 * LeaveConfirmationAdapter at once. Click handlers read the current selection from static lists on
 * LeaveConfirmationAdapter, and the confirm button posts the chosen ids through
 * WebCallTaskWithNVP. onResponse routes each reply by its request code to DomParse or
 * DomParsing_getFormations, and the fields tempstr, selectedIds and selectedNames carry the
 * selection from the click to the parsed reply.
 */
package com.norribex.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norribex.R;
import com.norribex.adapter.LeaveConfirmationAdapter;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTask;
import com.norribex.httpcall.WebCallTaskWithNVP;
import com.norribex.model.Formation;
import com.norribex.model.GetterSetterLeaveLoadJumper;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.MapWrapper;
import com.norribex.utils.Util1;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class LeaveLoadConfirmationActivity extends Activity implements OnClickListener, ResponseInterface {
    Typeface typefacebold;
    NorribexPreferences pref;
    Typeface typeface;
    String status;
    Element eRoot;
    ProgressDialog mProgressDialog;
    /**
     * Positional values from the intent: 0 is the top-bar text, 1 the status, 2 the slots, 3 the
     * load id ("0" means standby), 4 and 5 the takeoff time parts, and 6 the self-manifested flag;
     * onCreate reads all seven indexes, so a shorter list throws.
     */
    ArrayList<String> selectedValues = new ArrayList<String>();
    TextView edtleaveStatus, edtleaveSlots;
    static InputStream is = null;
    String json;
    NodeList nodes;
    ListView lv_leave_jumper;
    TextView btn_selectAll_prior, create_chat, txtSlots, txt_jumpers_in_group;
    ImageView btnBackLeaveLoadConfrrmation, btnMainMenu;
    TextView btnConfirm;
    Button txtCompanyNameDropZoneMenu;
    /**
     * The jumpers shown in the list; DomParse removes entries from it after a successful removal
     * and rebuilds the adapter around it.
     */
    ArrayList<GetterSetterLeaveLoadJumper> al_LeaveLoad = new ArrayList<GetterSetterLeaveLoadJumper>();

    boolean[] isLeaderArr;
    TextView btn_select_prior;
    TextView txtTopBarSoup, txtStatus, txtSchedule_takeoff_value;
    LeaveConfirmationAdapter mConformationAdapter;
    HttpResponse response;

    /**
     * Filled by DomParsing_getFormations from the server reply, then serialized to shared
     * preferences; it is cleared at the start of each parse, so a second reply replaces the list
     * rather than adding to it.
     */
    private final ArrayList<Formation> formationList = new ArrayList<Formation>();
    /**
     * Name of the preferences file that holds only the first-run flag read by isFirst; the
     * formations themselves go to the separate "saveformation" file.
     */
    private final String MY_PREFERENCES = "formation";
    /**
     * Request codes passed to the web tasks and echoed back to onResponse; the two must stay
     * distinct or replies would be routed to the wrong parser.
     */
    final int REQUEST_LIST_FORMATIONS = 12569;
    private ArrayList<String> undeleteList;

    /**
     * Registered in onResume and unregistered in onPause; onReceive is empty, so broadcasts on its
     * action cause no change on this screen.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    /**
     * tempstr collects the bracketed id list sent to the server and is reset to "" after every
     * confirm path and in DomParse; selectedIds keeps the same ids without brackets so DomParse
     * can split them; selectedNames holds the comma-joined names for the success toast.
     */
    String tempstr = "", selectedIds = "", selectedNames = "";
    boolean isLeader = false;
    String leave_time_check;
    /**
     * Copied from selectedValues index 6; the confirm button acts only when it equals "1".
     */
    private String self_manifested;
    final int LEAVE_LOAD = 2133;

    /**
     * The intent must carry extras, because getExtras() is dereferenced directly for both the
     * string list and the serialized jumper list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_leave_load_one);
        this.getWindow().setWindowAnimations(0);
        pref = NorribexPreferences.getInstance(this);
        typeface = LoginActivity.typeface;
        typefacebold = LoginActivity.typeface_bold;
        Intent intent = getIntent();
        leave_time_check = intent.getStringExtra("leave_time_check");
        selectedValues = intent.getExtras().getStringArrayList("selectedValues");
        al_LeaveLoad = (ArrayList<GetterSetterLeaveLoadJumper>) intent.getExtras().getSerializable("leaveload_jumpers");
        lv_leave_jumper = (ListView) findViewById(R.id.listView_leave_jumper);
        txt_jumpers_in_group = (TextView) findViewById(R.id.txt_leave_jumpers_in_group);
        btnBackLeaveLoadConfrrmation = (ImageView) findViewById(R.id.btn_back_leaveload_confrrmation);
        btnBackLeaveLoadConfrrmation.setOnClickListener(this);
        btnConfirm = (TextView) findViewById(R.id.btn_confirm);
        btn_select_prior = (TextView) findViewById(R.id.btn_select_prior);
        btn_select_prior.setOnClickListener(this);
        create_chat = (TextView) findViewById(R.id.create_chat);
        create_chat.setOnClickListener(this);
        btn_selectAll_prior = (TextView) findViewById(R.id.btn_selectAll_prior);
        btn_selectAll_prior.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnMainMenu = (ImageView) findViewById(R.id.btn_main_menu);
        btnMainMenu.setOnClickListener(this);
        txtTopBarSoup = (TextView) findViewById(R.id.txt_leave_top_bar_soup);
        txtStatus = (TextView) findViewById(R.id.txt_leave_status);
        txtSlots = (TextView) findViewById(R.id.txt_leave_slots);
        txtSchedule_takeoff_value = (TextView) findViewById(R.id.txt_leave_schedule_takeoff_value);
        edtleaveStatus = (TextView) findViewById(R.id.edt_leave_status);
        edtleaveSlots = (TextView) findViewById(R.id.edt_leave_slots);

        // A first value of "1" is shown as "Stand By"; any other value is shown as given.
        if (selectedValues.get(0).equals("1")) {
            txtTopBarSoup.setText("Stand By");
        } else {
            txtTopBarSoup.setText(selectedValues.get(0));
        }

        // An empty status is shown as "1".
        if (selectedValues.get(1).equals("")) {
            edtleaveStatus.setText("1");
        } else {
            edtleaveStatus.setText(selectedValues.get(1));
        }
        self_manifested = selectedValues.get(6);
        edtleaveSlots.setText(selectedValues.get(2));
        // Example: values "10" and "AM" at indexes 4 and 5 display as "10 MINS AM".
        txtSchedule_takeoff_value.setText(selectedValues.get(4) + " MINS " + selectedValues.get(5));

        txtCompanyNameDropZoneMenu = (Button) findViewById(R.id.txt_company_name_leaveloadconfirm);
        // This listener is set on the view object directly, so clicks on the company button open
        // SetDropZoneActivity from here and are not routed through onClick below.
        txtCompanyNameDropZoneMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent menuIntent = new Intent(LeaveLoadConfirmationActivity.this, SetDropZoneActivity.class);
                menuIntent.putExtra("value", "");
                SetDropZoneActivity.setcontext(LeaveLoadConfirmationActivity.this);
                startActivity(menuIntent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
        txtCompanyNameDropZoneMenu.setText(pref.getCmpanySelected());


        txt_jumpers_in_group.setTypeface(this.typeface);
        btnConfirm.setTypeface(this.typeface);
        txtTopBarSoup.setTypeface(this.typeface);
        txtStatus.setTypeface(this.typeface);
        txtSlots.setTypeface(this.typeface);
        txtSchedule_takeoff_value.setTypeface(this.typeface);
        txtCompanyNameDropZoneMenu.setTypeface(typefacebold);

        // Reads the formations cached by an earlier DomParsing_getFormations run; null means
        // nothing has been saved yet.
        String mfourmations = getApplicationContext().getSharedPreferences("saveformation", MODE_PRIVATE).getString("saved_formations", null);
        // isFirst sits on the left of the OR, so it is always called and always clears its
        // first-run flag, even when the cache is empty. When formations are fetched, the adapter
        // is built only after the reply is parsed, so the list stays empty until then.
        if (isFirst(this) || mfourmations == null) {
            getFormations();
        } else {
            mConformationAdapter = new LeaveConfirmationAdapter(this, selectedValues, al_LeaveLoad);
            lv_leave_jumper.setAdapter(mConformationAdapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_join_load_confirmation, menu);
        return true;
    }

    /**
     * Returns true only on the first call ever made against the "formation" preferences file, and
     * on that call stores false so every later call returns false. commit() writes synchronously,
     * so the flag is set before the method returns.
     */
    public boolean isFirst(final Context context) {
        SharedPreferences settings = context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
        if (settings.getBoolean("is_first_time", true)) {
            settings = context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("is_first_time", false);
            editor.commit();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks the server for formations with a GET carrying the access key in the query string; the
     * reply returns through onResponse under REQUEST_LIST_FORMATIONS.
     */
    private void getFormations() {
        String URL_LIST_FORMATIONS = (Constant.liveUrl + "cfe_jumper/get_formations?access_key=" + pref.getAccessKey());
        try {
            // Without a network the user sees a toast and no request is made, which also means the
            // adapter is never built on this path.
            if (!Util1.isNetWorking(this)) {
                Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            } else {
                Log.i(ContentValues.TAG, "------------- ");
                WebCallTask task = new WebCallTask(URL_LIST_FORMATIONS, this, this, REQUEST_LIST_FORMATIONS, getResources().getString(R.string.please_wait));
                task.execute();
            }

        } catch (Exception e) {
            System.out.print("Error: No Internet Connection");
        }
    }

    /**
     * Routes taps on the registered views; each case either navigates, builds a selection string,
     * or posts a removal request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_company_name_drop_zone_menu:
                Intent menuIntent = new Intent(LeaveLoadConfirmationActivity.this, SetDropZoneActivity.class);
                menuIntent.putExtra("value", "");
                SetDropZoneActivity.setcontext(LeaveLoadConfirmationActivity.this);
                startActivity(menuIntent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case R.id.btn_back_leaveload_confrrmation:
                finish();
                overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);
                break;
            case R.id.linear_layout_parent:
                Intent intent = new Intent(this, DropZoneMainMenu.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case R.id.btn_main_menu:
                Intent intent1 = new Intent(this, DropZoneMainMenu.class);
                startActivity(intent1);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case R.id.btn_select_prior:
                // Joins the selected ids from LeaveConfirmationAdapter.aaa into a bracketed list.
                // Example: ["12","15"] gives "[12,15]", and an empty list gives "[]".
                int size = LeaveConfirmationAdapter.aaa.size();
                String[] a = new String[size];
                String selectedStr = "";
                for (int i = 0; i < LeaveConfirmationAdapter.aaa.size(); i++) {
                    a[i] = LeaveConfirmationAdapter.aaa.get(i);
                    System.out.println("a=======i====" + i + "=============" + a[i]);
                    if (i != size - 1) {
                        selectedStr = selectedStr + a[i] + ",";
                    } else {
                        selectedStr = selectedStr + a[i];
                    }
                }
                String selectedList = "[" + selectedStr + "]";
                System.out.println("tempst========" + selectedList);
                // With nothing selected, a dialog is shown instead of opening JoinLoadActivity.
                // Otherwise the ids go out as the "temp" extra, alongside an always-empty map list
                // under "object".
                if (LeaveConfirmationAdapter.aaa.size() != 0) {
                    Intent i = new Intent(this, JoinLoadActivity.class);
                    ArrayList<HashMap<String, String>> mapList = new ArrayList<>();
                    i.putExtra("temp", selectedList);
                    i.putExtra("object", mapList);
                    startActivity(i);
                    finish();
                } else {
                    dialog(getResources().getString(R.string.select_jumper_from_list));
                }
                break;
            case R.id.btn_selectAll_prior:
                // Same joining as above, but over every jumper in al_LeaveLoad by jumper id,
                // regardless of what is selected.
                int size_all = al_LeaveLoad.size();
                String[] ab = new String[size_all];
                String allStr = "";
                for (int k = 0; k < al_LeaveLoad.size(); k++) {
                    ab[k] = al_LeaveLoad.get(k).get_jumper_id();
                    System.out.println("a=======i====" + k + "=============" + ab[k]);
                    if (k != size_all - 1) {
                        allStr = allStr + ab[k] + ",";
                    } else {
                        allStr = allStr + ab[k];
                    }
                }
                String allList = "[" + allStr + "]";
                System.out.println("tempst========" + allList);
                if (al_LeaveLoad.size() != 0) {
                    Intent i = new Intent(this, JoinLoadActivity.class);
                    ArrayList<HashMap<String, String>> mapList = new ArrayList<>();
                    i.putExtra("temp", allList);
                    i.putExtra("object", mapList);
                    startActivity(i);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.select_jumper_from_list), Toast.LENGTH_SHORT).show();
                }
                break;
            // Two nearly identical branches: load id "0" posts to the standby removal endpoint
            // without a load_id, and any other load id posts to remove_jumpers with it. When
            // self_manifested is not "1", the click does nothing.
            case R.id.btn_confirm:
                if (self_manifested.equals("1")) {
                    if (selectedValues.get(3).equals("0")) {
                        int size3 = LeaveConfirmationAdapter.aaa.size();
                        undeleteList = new ArrayList<>();
                        selectedNames = "";
                        // Walks LeaveConfirmationAdapter.checklist, appending each id to tempstr
                        // and each name to selectedNames, comma-separated with no trailing comma.
                        // A jumper goes into undeleteList when it is neither the current user nor
                        // led by the current user.
                        for (int i = 0; i < LeaveConfirmationAdapter.checklist.size(); i++) {

                            if (i != LeaveConfirmationAdapter.checklist.size() - 1) {
                                tempstr = tempstr + LeaveConfirmationAdapter.checklist.get(i).get_jumper_id() + ",";
                                selectedNames = selectedNames + LeaveConfirmationAdapter.checklist.get(i).get_jumper_name() + ",";
                                // Example: user id "5", and checklist entries (id 5, leader 5),
                                // (id 8, leader 5), (id 9, leader 3). This gives tempstr "5,8,9"
                                // and puts only jumper 9's name into undeleteList, which blocks
                                // the request.
                                if (!LeaveConfirmationAdapter.checklist.get(i).get_jumper_id().equalsIgnoreCase(pref.getJumperId())) {
                                    if (!LeaveConfirmationAdapter.checklist.get(i).getLeaderID().equalsIgnoreCase(pref.getJumperId())) {
                                        undeleteList.add(LeaveConfirmationAdapter.checklist.get(i).get_jumper_name());
                                    }
                                }
                            } else {
                                tempstr = tempstr + LeaveConfirmationAdapter.checklist.get(i).get_jumper_id();
                                selectedNames = selectedNames + LeaveConfirmationAdapter.checklist.get(i).get_jumper_name();
                                if (!LeaveConfirmationAdapter.checklist.get(i).get_jumper_id().equalsIgnoreCase(pref.getJumperId())) {
                                    if (!LeaveConfirmationAdapter.checklist.get(i).getLeaderID().equalsIgnoreCase(pref.getJumperId())) {
                                        undeleteList.add(LeaveConfirmationAdapter.checklist.get(i).get_jumper_name());
                                    }
                                }
                            }
                        }
                        // The unbracketed ids are kept for DomParse; only tempstr gets the
                        // brackets, so "5,8" becomes "[5,8]" for the server.
                        selectedIds = tempstr;
                        tempstr = "[" + tempstr + "]";
                        System.out.println("tempst========" + tempstr);
                        // The timestamp is in whole seconds and, like leave_time_check, is only
                        // written to the log.
                        Long tsLong = System.currentTimeMillis() / 1000;
                        Log.i("leave load befre time==", leave_time_check + "");
                        Log.i("current time ==", tsLong + "");
                        // The gate checks the size of aaa, not checklist, so a removal is
                        // attempted only when aaa has entries.
                        if (LeaveConfirmationAdapter.aaa.size() != 0) {
                            // Any jumper the user may not remove stops the whole request. The
                            // names are joined with commas into the dialog text, and the pending
                            // state is reset so the next tap starts clean.
                            if (undeleteList.size() > 0) {
                                String arrayListAsString = "";
                                for (int i = 0; i < undeleteList.size(); i++) {
                                    if (i != undeleteList.size() - 1) {
                                        arrayListAsString = arrayListAsString + undeleteList.get(i) + ",";
                                    } else {
                                        arrayListAsString = arrayListAsString + undeleteList.get(i);
                                    }
                                }
                                dialog("You have not permission to delete " + arrayListAsString);
                                tempstr = "";
                                undeleteList.clear();
                            } else {
                                // Standby removal sends access_key, leader_id and jumpers; the
                                // reply arrives in onResponse as LEAVE_LOAD and is handled by
                                // DomParse.
                                String url = Constant.liveUrl + "cfe_loads/remove_jumpers_from_standby";
                                ContentValues nvp = new ContentValues();
                                nvp.put("access_key", pref.getAccessKey());
                                nvp.put("leader_id", pref.getJumperId());
                                nvp.put("jumpers", tempstr);
                                WebCallTaskWithNVP dropZones = new WebCallTaskWithNVP(url, this, this, LEAVE_LOAD, this.getResources().getString(R.string.please_wait), nvp, true);
                                dropZones.execute();
                                // tempstr is cleared right after the request starts; DomParse
                                // relies on selectedIds and selectedNames, not tempstr, to apply
                                // the result.
                                tempstr = "";
                                undeleteList.clear();
                            }
                        } else {
                            System.out.println("tempst else ========" + tempstr);
                            tempstr = "";
                            dialog(getResources().getString(R.string.select_jumper_from_list));
                        }
                    } else {
                        // Same selection and permission logic as the standby branch above; only
                        // the endpoint and the extra load_id field differ.
                        int size3 = LeaveConfirmationAdapter.aaa.size();
                        undeleteList = new ArrayList<>();
                        selectedNames = "";
                        for (int i = 0; i < LeaveConfirmationAdapter.checklist.size(); i++) {

                            if (i != LeaveConfirmationAdapter.checklist.size() - 1) {
                                tempstr = tempstr + LeaveConfirmationAdapter.checklist.get(i).get_jumper_id() + ",";
                                selectedNames = selectedNames + LeaveConfirmationAdapter.checklist.get(i).get_jumper_name() + ",";
                                if (!LeaveConfirmationAdapter.checklist.get(i).get_jumper_id().equalsIgnoreCase(pref.getJumperId())) {
                                    if (!LeaveConfirmationAdapter.checklist.get(i).getLeaderID().equalsIgnoreCase(pref.getJumperId())) {
                                        undeleteList.add(LeaveConfirmationAdapter.checklist.get(i).get_jumper_name());
                                    }
                                }
                            } else {
                                tempstr = tempstr + LeaveConfirmationAdapter.checklist.get(i).get_jumper_id();
                                selectedNames = selectedNames + LeaveConfirmationAdapter.checklist.get(i).get_jumper_name();
                                if (!LeaveConfirmationAdapter.checklist.get(i).get_jumper_id().equalsIgnoreCase(pref.getJumperId())) {
                                    if (!LeaveConfirmationAdapter.checklist.get(i).getLeaderID().equalsIgnoreCase(pref.getJumperId())) {
                                        undeleteList.add(LeaveConfirmationAdapter.checklist.get(i).get_jumper_name());
                                    }
                                }
                            }
                        }
                        selectedIds = tempstr;
                        tempstr = "[" + tempstr + "]";
                        System.out.println("tempst========" + tempstr);
                        Long tsLong = System.currentTimeMillis() / 1000;
                        Log.i("leave load befre time==", leave_time_check + "");
                        Log.i("current time ==", tsLong + "");
                        if (LeaveConfirmationAdapter.aaa.size() != 0) {
                            if (undeleteList.size() > 0) {
                                String arrayListAsString = "";
                                for (int i = 0; i < undeleteList.size(); i++) {
                                    if (i != undeleteList.size() - 1) {
                                        arrayListAsString = arrayListAsString + undeleteList.get(i) + ",";
                                    } else {
                                        arrayListAsString = arrayListAsString + undeleteList.get(i);
                                    }
                                }
                                dialog("You have not permission to delete " + arrayListAsString);
                                tempstr = "";
                                undeleteList.clear();
                            } else {
                                // Load removal adds load_id from selectedValues index 3 to the
                                // same fields the standby call sends.
                                String url = Constant.liveUrl + "cfe_loads/remove_jumpers";
                                ContentValues nvp = new ContentValues();
                                nvp.put("access_key", pref.getAccessKey());
                                nvp.put("leader_id", pref.getJumperId());
                                nvp.put("load_id", selectedValues.get(3));
                                nvp.put("jumpers", tempstr);
                                WebCallTaskWithNVP dropZones = new WebCallTaskWithNVP(url, this, this, LEAVE_LOAD, this.getResources().getString(R.string.please_wait), nvp, true);
                                dropZones.execute();
                                tempstr = "";
                                undeleteList.clear();
                            }
                        } else {
                            System.out.println("tempst else ========" + tempstr);
                            tempstr = "";
                            dialog(getResources().getString(R.string.select_jumper_from_list));
                        }
                    }
                }
                break;
            // Builds the id list for a chat. If the current user's own id is among the selected
            // ids, a toast is shown and the method returns without opening the chat.
            case R.id.create_chat:
                try {
                    int size1 = LeaveConfirmationAdapter.aaa.size();
                    String namesstr = "[";
                    String[] a1 = new String[size1];
                    // The closing bracket is added only on the last element. Example: ["7","9"]
                    // gives "[7,9]"; an empty selection leaves "[", but that case never reaches
                    // ChatScreen.
                    for (int i = 0; i < LeaveConfirmationAdapter.aaa.size(); i++) {
                        a1[i] = LeaveConfirmationAdapter.aaa.get(i);
                        if (i != size1 - 1) {
                            if (a1[i].equalsIgnoreCase(pref.getJumperId())) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.chat_your), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            namesstr = namesstr + a1[i] + ",";
                        } else {
                            if (a1[i].equalsIgnoreCase(pref.getJumperId())) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.chat_your), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            namesstr = namesstr + a1[i] + "]";
                        }
                    }
                    // Joins the display names from LeaveConfirmationAdapter.bbb with commas and no
                    // brackets, and passes them as the "jumpers" extra.
                    int size2 = LeaveConfirmationAdapter.bbb.size();
                    String[] a2 = new String[size2];
                    String jumpersNames = "";
                    for (int i = 0; i < LeaveConfirmationAdapter.bbb.size(); i++) {
                        a2[i] = LeaveConfirmationAdapter.bbb.get(i);
                        Log.e("names my", a2[i]);
                        if (i != size2 - 1) {
                            jumpersNames = jumpersNames + a2[i] + ",";
                        } else {
                            jumpersNames = jumpersNames + a2[i];
                        }
                    }
                    Log.e("String my", jumpersNames);
                    // ChatScreen gets "for"="loads", the bracketed ids and the joined names; with
                    // nothing selected, only a toast is shown.
                    if (LeaveConfirmationAdapter.aaa.size() != 0) {
                        Intent i = new Intent(this, ChatScreen.class);
                        i.putExtra("for", "loads");
                        i.putExtra("ids", namesstr);
                        i.putExtra("jumpers", jumpersNames);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.select_jumper_from_list), Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                }
                break;
        }
    }

    /**
     * Shows a one-button alert whose title is always the no-jumper-selected string, even when the
     * message is about delete permission. The button's listener is empty; AlertDialog dismisses
     * itself when a button is pressed.
     */
    void dialog(String message) {

        AlertDialog alertDialog = new AlertDialog.Builder(LeaveLoadConfirmationActivity.this).create();
        alertDialog.setTitle(getResources().getString(R.string.no_jumper_selected));
        alertDialog.setMessage(message);
        alertDialog.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();

    }

    /**
     * Background removal call against remove_jumpers that works apart from the WebCallTaskWithNVP
     * path. It shows a non-cancelable spinner, posts and parses off the main thread, and reacts in
     * onPostExecute. It passes its result through the outer fields status and eRoot rather than
     * the return value.
     */
    class ConfirmationLeaveLoad extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(LeaveLoadConfirmationActivity.this);
            mProgressDialog.setMessage(getResources().getString(R.string.please_wait));
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        /**
         * Sends the same fields as the load branch of the confirm button, using whatever tempstr
         * holds when the task runs. If parsing fails, doc is null and the next dereference throws
         * into the outer catch, leaving status unchanged from before.
         */
        @Override
        protected String doInBackground(String... args) {
            String strurl = Constant.liveUrl + "cfe_loads/remove_jumpers";
            try {
                ContentValues nvp = new ContentValues();
                nvp.put("access_key", pref.getAccessKey());
                nvp.put("leader_id", pref.getJumperId());
                nvp.put("load_id", selectedValues.get(3));
                nvp.put("jumpers", tempstr);
                Log.i("Url for remove", "=== " + strurl);
                json = request(strurl, nvp).toString();
                System.out.println("Js===confrm===" + json);

                final DocumentBuilder db;
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                Document doc;
                try {
                    db = dbf.newDocumentBuilder();
                    final InputSource insrc = new InputSource(new ByteArrayInputStream(json.getBytes()));
                    doc = db.parse(insrc);

                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                    doc = null;
                } catch (SAXException e) {
                    e.printStackTrace();
                    doc = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    doc = null;
                }
                doc.getDocumentElement().normalize();
                System.out.println("Root element :" + doc.getDocumentElement().getNodeName());
                eRoot = doc.getDocumentElement();
                status = getValue("status", eRoot);
                System.out.println("status========" + status);
            } catch (Exception e) {
                Log.e("log_tag>>>>>>>", "Error converting result " + e.toString());
            }
            // Always returns null; onPostExecute reads the outer status and eRoot instead.
            return null;
        }

        /**
         * Same POST routine as request below, returning the reply lines joined without line
         * breaks.
         */
        private StringBuffer requestOLD(String urlString, ContentValues nvp) {
            HttpURLConnection urlConnection = null;
            StringBuffer response1 = new StringBuffer();
            try {
                URL url = new URL(urlString);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty("User-Agent", "");
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.connect();

                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
                writer.write(getQuery(nvp));
                writer.flush();
                writer.close();
                os.close();

                InputStream is = urlConnection.getInputStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(is));
                String line = "";
                while ((line = in.readLine()) != null) {
                    response1.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response1;
        }

        /**
         * Posts nvp as a form-encoded body and returns the reply lines concatenated with their
         * line breaks dropped. An IOException is printed and whatever was read so far is returned,
         * which may be empty.
         */
        private StringBuffer request(String urlString, ContentValues nvp) {
            HttpURLConnection urlConnection = null;
            StringBuffer response1 = new StringBuffer();
            try {
                URL url = new URL(urlString);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty("User-Agent", "");
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.connect();

                // The body is written as UTF-8 and the stream is closed before the reply is read.
                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
                writer.write(getQuery(nvp));
                writer.flush();
                writer.close();
                os.close();

                InputStream is = urlConnection.getInputStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(is));
                String line = "";
                while ((line = in.readLine()) != null) {
                    response1.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response1;
        }

        /**
         * Encodes every entry as key=value with URLEncoder in UTF-8, joined by "&" in the order
         * valueSet iterates. Example: access_key "k" and jumpers "[5,8]" give
         * "access_key=k&jumpers=%5B5%2C8%5D". A null value would throw from toString.
         */
        public String getQuery(ContentValues params) throws UnsupportedEncodingException {
            StringBuilder result = new StringBuilder();
            boolean first = true;

            for (Map.Entry<String, Object> entry : params.valueSet()) {
                if (first)
                    first = false;
                else
                    result.append("&");

                result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                result.append("=");
                result.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
            }

            return result.toString();
        }

        /**
         * Same encoding as getQuery, but for a list of NameValuePair, in list order.
         */
        private String getQueryOLD(List<NameValuePair> params) throws UnsupportedEncodingException {
            StringBuilder result = new StringBuilder();
            boolean first = true;
            for (NameValuePair pair : params) {
                if (first)
                    first = false;
                else
                    result.append("&");
                result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
                result.append("=");
                result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            return result.toString();
        }


        /**
         * Returns the text of the first child of the first descendant named tag. Example:
         * <status>1</status> yields "1". A missing tag or an empty element such as <status/>
         * throws inside the try and yields "", with the tag name logged.
         */
        private String getValue(String tag, Element element) {
            try {
                NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
                Node node = nodeList.item(0);
                return node.getNodeValue();
            } catch (Exception e) {
                Log.e("JoinLoad", "Null TAG = " + tag);
                return "";
            }
        }

        /**
         * Clears tempstr first. Status "1" shows the removed toast and replaces this screen with
         * DropZoneMainMenu; any other status shows the first <msg> under the first <msgs>. A null
         * status or a missing <msgs> throws into the catch, which shows the network error toast.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            tempstr = "";
            try {
                if (status.equalsIgnoreCase("1")) {
                    Toast.makeText(LeaveLoadConfirmationActivity.this, getResources().getString(R.string.jumper_removed), Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(LeaveLoadConfirmationActivity.this, DropZoneMainMenu.class);
                    LeaveLoadConfirmationActivity.this.startActivity(i);
                    LeaveLoadConfirmationActivity.this.finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                } else {
                    nodes = eRoot.getElementsByTagName("msgs");
                    if (nodes.item(0).getFirstChild() != null) {
                        Node firstChild = nodes.item(0).getFirstChild();
                        System.out.println("csdcs===" + firstChild.getNodeName());
                    }
                    String resp1 = getValue("msg", (Element) nodes.item(0));
                    System.out.println("msg sh===" + resp1);
                    Toast.makeText(LeaveLoadConfirmationActivity.this, resp1, Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                Toast.makeText(LeaveLoadConfirmationActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, so this
     * relies on onResume having run first, as the activity lifecycle guarantees.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Registers with RECEIVER_NOT_EXPORTED, so only broadcasts from this app reach the receiver.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ContextCompat.registerReceiver(this, broadcastReceiver, new IntentFilter("com.norribex.pushnotifications.B_CUSTOM_INTENT"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    /**
     * Parses the formations reply, caches the formations as JSON and only then builds the jumper
     * list adapter. A parse failure leaves doc1 null; the next dereference throws into the outer
     * catch, which prints "Error", and no adapter is set.
     */
    private void DomParsing_getFormations(String response) {
        formationList.clear();
        final DocumentBuilder db;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        Document doc1;
        try {
            System.out.println("Single response " + response);
            db = dbf.newDocumentBuilder();
            final InputSource insrc = new InputSource(new ByteArrayInputStream(response.getBytes()));
            doc1 = db.parse(insrc);
        } catch (SAXException e) {
            e.printStackTrace();
            doc1 = null;
        } catch (IOException e) {
            e.printStackTrace();
            doc1 = null;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            doc1 = null;
        }

        try {
            doc1.getDocumentElement().normalize();
            // Walks direct children only: the root must be named xml, then formations, then
            // formation (case-insensitive). A missing step returns null, and the next
            // getChildNodes call throws into the outer catch.
            Node mNode = getNode("xml", doc1.getChildNodes());
            mNode = getNode("formations", mNode.getChildNodes());
            mNode = getNode("formation", mNode.getChildNodes());
            // With no formation element under formations, the reply is logged as empty and the
            // adapter is not built.
            if (mNode == null) {
                System.out.println("formations list is empty");
            } else {
                NodeList nl = mNode.getChildNodes();
                Node mNode1;
                Element eRoot = doc1.getDocumentElement();

                String status1 = getValue("status", eRoot);
                System.out.println("hdx===" + status1);
                // A non-"1" status shows the server's first msg as a toast styled black on white,
                // but processing continues and formations may still be read.
                if (!status1.equalsIgnoreCase("1")) {
                    String googleResp1 = getValue("msg", (Element) eRoot.getElementsByTagName("msgs").item(0));
                    Toast toast = Toast.makeText(LeaveLoadConfirmationActivity.this, "" + googleResp1, Toast.LENGTH_SHORT);
                    // Toast.getView can return null, in which case the toast shows without the
                    // styling.
                    LinearLayout toastLayout = (LinearLayout) toast.getView();
                    if (toastLayout != null) {
                        TextView toastTV = (TextView) toastLayout.getChildAt(0);
                        toastTV.setBackgroundColor(Color.WHITE);
                        toastTV.setTextColor(Color.BLACK);
                        toastTV.setTextSize(18f);
                    }
                    toast.show();
                }
                // This is a plain text match on the raw reply; when an empty <formation/> tag
                // appears anywhere, nothing is cached and no adapter is set.
                if (response.contains("<formation/>")) {
                    System.out.println("if");
                } else {
                    System.out.println("else");
                    nodes = eRoot.getElementsByTagName("formations");
                    if (nodes.item(0).getFirstChild() != null) {
                        mNode1 = nodes.item(0).getFirstChild();
                        System.out.println("csdcs===" + mNode1.getNodeName());
                    }
                    // Reads every formation element under the first formations element. Each one
                    // yields a Formation with the text of its id and name children, or "" where
                    // either is missing.
                    Element element = (Element) nodes.item(0);
                    if (element.getNodeType() == Node.ELEMENT_NODE) {
                        NodeList ndList = element.getElementsByTagName("formations");
                        if (((Element) nodes.item(0)).getNodeType() == Node.ELEMENT_NODE) {
                            ndList = element.getElementsByTagName("formation");
                            for (int i = 0; i < ndList.getLength(); i++) {
                                Element ele = (Element) ndList.item(i);
                                Formation formation = new Formation();
                                formation.setF_id(getValue("id", ele));
                                formation.setF_name(getValue("name", ele));
                                formationList.add(formation);
                            }
                            // The list is wrapped in MapWrapper and stored as JSON under
                            // "saved_formations"; onCreate checks this key on later launches to
                            // skip the fetch.
                            Gson gson = new Gson();
                            MapWrapper wrapper = new MapWrapper();
                            wrapper.setFormationList(formationList);
                            String json = gson.toJson(wrapper);
                            SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("saveformation", MODE_PRIVATE).edit();
                            editor.putString("saved_formations", json);
                            editor.commit();
                            // The adapter is created only here on the fetch path, after the cache
                            // write, so the list appears once the formations are stored.
                            mConformationAdapter = new LeaveConfirmationAdapter(this, selectedValues, al_LeaveLoad);
                            lv_leave_jumper.setAdapter(mConformationAdapter);
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.print("Error");
        }
    }

    /**
     * Returns the first node in the list whose name matches tagName, ignoring case, or null if
     * none does; it does not search deeper levels.
     */
    protected Node getNode(String tagName, NodeList nodes) {
        for (int x = 0; x < nodes.getLength(); x++) {
            Node node = nodes.item(x);
            if (node.getNodeName().equalsIgnoreCase(tagName)) {
                return node;
            }
        }
        return null;
    }

    /**
     * Same lookup as the inner class's getValue, returning the first child's text of the first
     * matching descendant, but without logging; any missing piece yields "".
     */
    private String getValue(String tag, Element element) {
        try {
            NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
            Node node = nodeList.item(0);
            String val = node.getNodeValue();
            return val;
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Dispatches each web reply by the request code it was sent with. Any exception from either
     * parser is swallowed, so a failed parse changes nothing on screen.
     */
    @Override
    public void onResponse(String response, int requestCode) {
        switch (requestCode) {
            case LEAVE_LOAD:
                try {
                    DomParse(response);
                } catch (Exception e) {
                }
                break;
            case REQUEST_LIST_FORMATIONS:
                try {
                    DomParsing_getFormations(response);
                } catch (Exception e) {
                }
                break;
        }

    }

    /**
     * Handles the reply to a removal request. It relies on selectedIds and selectedNames having
     * been set by the confirm button before the request was sent.
     */
    private void DomParse(String response) {
        // A reply that equals the literal "12345" (ignoring case) is not parsed; it sends the user
        // to MainMenu and closes this screen.
        if (response.equalsIgnoreCase("12345")) {
            Intent i = new Intent(this, MainMenu.class);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        } else {
            final DocumentBuilder db;
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            Document doc;
            try {
                db = dbf.newDocumentBuilder();
                final InputSource insrc = new InputSource(new ByteArrayInputStream(response.getBytes()));
                doc = db.parse(insrc);
            } catch (SAXException e) {
                e.printStackTrace();
                doc = null;
            } catch (IOException e) {
                e.printStackTrace();
                doc = null;
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
                doc = null;
            }
            // A reply that fails to parse leaves doc null; the network error toast is shown and
            // the screen stays as it was.
            if (doc == null) {
                Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                return;
            }
            doc.getDocumentElement().normalize();
            System.out.println("Root element :" + doc.getDocumentElement().getNodeName());
            eRoot = doc.getDocumentElement();
            status = getValue("status", eRoot);
            System.out.println("status========" + status);
            // m becomes 1 if the current user's own id is among the removed ids; the loop breaks
            // at the first match, so m is never more than 1.
            tempstr = "";
            int m = 0;
            try {
                if (status.equalsIgnoreCase("1")) {

                    String arrayValues[] = null;
                    if (selectedIds.length() > 0) {
                        arrayValues = selectedIds.split(",");
                        for (int i = 0; i < arrayValues.length; i++) {
                            if (arrayValues[i].equalsIgnoreCase(pref.getJumperId())) {
                                m++;
                                break;
                            }
                        }
                    }
                    // When the user removed themselves, the screen is left for MainMenu. Otherwise
                    // the removed jumpers are taken out of the local list and the list is redrawn.
                    if (m != 0) {
                        Toast.makeText(LeaveLoadConfirmationActivity.this, getResources().getString(R.string.jumper_removed), Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(this, MainMenu.class);
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    } else {
                        // Example: list ids [3,5,8] and selectedIds "5,8". Index 0 keeps 3; index
                        // 1 matches 5 and is removed, then rechecked and matches 8, which is
                        // removed too, leaving [3].
                        for (int i = 0; i < al_LeaveLoad.size(); i++) {
                            for (int j = 0; j < arrayValues.length; j++) {
                                if (al_LeaveLoad.get(i).get_jumper_id().equalsIgnoreCase(arrayValues[j])) {
                                    al_LeaveLoad.remove(i);
                                    // the following jumper has moved into this index
                                    i--;
                                    break;
                                }
                            }
                        }
                        // The list view is detached from its old adapter before a new one is built
                        // over the trimmed al_LeaveLoad.
                        lv_leave_jumper.setAdapter(null);
                        mConformationAdapter = new LeaveConfirmationAdapter(this, selectedValues, al_LeaveLoad);
                        lv_leave_jumper.setAdapter(mConformationAdapter);
                        // The toast starts with the comma-joined names of the removed jumpers;
                        // selectedNames is then cleared so the next removal starts empty.
                        Toast.makeText(LeaveLoadConfirmationActivity.this, selectedNames + " " + getResources().getString(R.string.jumper_removed), Toast.LENGTH_SHORT).show();
                        selectedNames = "";
                    }
                } else {
                    // On a non-"1" status, the first <msg> inside the first <msgs> is shown. If
                    // <msgs> is absent, item(0) is null and the catch shows the network error
                    // toast instead.
                    nodes = eRoot.getElementsByTagName("msgs");
                    if (nodes.item(0).getFirstChild() != null) {
                        Node firstChild = nodes.item(0).getFirstChild();
                        System.out.println("csdcs===" + firstChild.getNodeName());
                    }
                    Element msgsElement = (Element) nodes.item(0);
                    String resp1 = getValue("msg", msgsElement);
                    System.out.println("msg sh===" + resp1);
                    Toast.makeText(this, resp1, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Does nothing, so a failure reported through this callback leaves the screen unchanged and
     * shows no message.
     */
    @Override
    public void onError(String response) {

    }


}
