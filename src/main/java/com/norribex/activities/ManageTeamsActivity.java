/*
 * Lets a user list, create, edit and delete teams of jumpers through a remote XML API, and pass
 * ticked team members on to JoinLoadActivity to be placed on a load. onResume requests the team
 * list and, when the activity was started with a team_id extra, that team's details; each reply
 * comes back through onResponse, which routes it by request code to one DOM parser. The parsers
 * fill shared lists (team_names, al_teammembers, teammemberrs_selected, the two jumper lists and
 * the static JoinLoadActivity.team_detail) and then open the member dialog (teammembers), the
 * add-jumper dialog (addjumper), the create dialog or the QR scan dialog. A QR scan checks the
 * jumper's status, may update it, and only then posts add_jumpers. Selecting members for a load
 * runs AddUser, which checks each member's check-in, and only when all are checked in runs
 * Gettypes, which loads pay types and starts the intent that the select button stored in
 * selectIntent.
 */
package com.norribex.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;

import com.norribex.R;
import com.norribex.adapter.ManageAddJumperAdapter;
import com.norribex.adapter.ManageTeamMemberAdapter;
import com.norribex.adapter.PriorLoadAdapter;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTask;
import com.norribex.httpcall.WebCallTaskWithNVP;
import com.norribex.model.SearchGetterSetter;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Class used for ManageTeams Activity
 */

public class ManageTeamsActivity extends Activity implements ResponseInterface, QRCodeReaderView.OnQRCodeReadListener {
    public static final int HTTP_TIMEOUT = 60000;
    /**
     * Select-all state, held inverted: teammembers() sets it true, the select-all checkbox sets it
     * false when it ticks every member into ManageTeamMemberAdapter.teamids, and sets it true
     * again when it clears them.
     */
    public static boolean selection_temmembers;
    /**
     * Select-all checkbox of the member dialog; it is looked up again each time teammembers()
     * builds the dialog, and the add flows make it visible after posting new members.
     */
    public static CheckBox btnselection_teammember;
    /**
     * QR View Variables
     **/
    private static final int CAMERA_PERMISSIONS_REQUEST = 1;
    /**
     * Adapter bound to list_jumpers at the moment; handleSetAdapter and the checked-in toggle
     * replace it, and the add-jumper search box filters whichever one is current.
     */
    ManageAddJumperAdapter adapter = null;
    Boolean togleON;
    /**
     * Scratch list of jumpers elements, reused by the jumper list parser and the team detail
     * parser.
     */
    private NodeList n;
    /**
     * QR CODE
     **/
    String tempstr = "";
    /**
     * Text of the first QR read in the current scan dialog, used as the jumper id for getStatus
     * and both status parsers; tempstr holds it wrapped in brackets for add_jumpers.
     */
    String decodedQR = "";
    /**
     * Decides whether teammembers() opens the add-jumper dialog right away: the create dialog sets
     * it true before creating a team, the edit menu item sets it false before loading a team.
     */
    private boolean isNew = true;
    private ListView list_teamnames;
    private ListView list_teammembers;
    private EditText searchBarEditt;
    private Button CancelSearchBtnn;
    private ListView list_jumpers;
    private Dialog teammembers_dialog, addjumper_dialog;
    private Button txt_displayteams, txtCompanyName, txtCompany, textTeamNames;
    private Button txtcompny_teammember;
    private Button selectgroup, btnSelectLoad, btnMessage, cancelBtn;
    private ToggleButton togglejumpers;
    private Button btnaddselected_team, saveteam;
    private Button add_by_qr, btn_delete_teammember, btn_select_teammember;
    private LinearLayout check_all;
    LinearLayout layout_teammember;
    private ImageView bckbtn, bckbtndisplayteams, line_image, btn_create_newteam;
    EditText EdtSearch;
    ImageButton bckbtnteammembers, btn_add_teammember;
    Typeface typeface, typefacebold;
    /**
     * Title of the member dialog; set from the start extras, the edit menu item or the create
     * dialog. teammembers() upper-cases its first character with substring(0, 1), so it must be
     * non-empty there.
     */
    private String team_name;
    private NorribexPreferences pref;
    /**
     * Team that add_jumpers, remove_jumpers and get_team_info requests target; set from extras,
     * the edit menu item, the create response, and from the first team_detail entry when AddUser
     * reopens the member dialog.
     */
    private String selected_team_id;
    private QRCodeReaderView mydecoderview;
    private Dialog scanDialog;
    private TextView myTextView;
    /**
     * Index of the team_detail entry Gettypes is filling; shared with the loop body so the paytype
     * list and default_pay are written to the same entry.
     */
    int position_user;
    ProgressDialog mProgressDialog;
    /*Objects*/
    Intent intent;
    /**
     * Row models for the add-jumper list: al_gs holds every organizable jumper, al_gs_checkedin
     * only those the server marked as checked in; both are rebuilt by handleSetAdapter.
     */
    ArrayList<SearchGetterSetter> al_gs, al_gs_checkedin;
    SearchGetterSetter gs, gs_checkedin;
    private TeamNames teamNames = null;
    /**
     * When true, a team detail reply opens the member dialog; teammembers() and
     * domParsing_team_detail set it true, the select button sets it false.
     */
    Boolean teammembers_details = false;
    /**
     * One map per member of the loaded team (id, names, checkin, team_name). After the select
     * button filters it, index i must describe the same jumper as JoinLoadActivity.team_detail
     * index i, because AddUser writes check-in results into both by the same index.
     */
    ArrayList<HashMap<String, String>> teammemberrs_selected = new ArrayList<HashMap<String, String>>();
    /**
     * Rows shown in the member dialog; setArraY_Team merges into it without duplicate ids, the
     * delete button removes from it before the server confirms, and domParsing_team_detail clears
     * it.
     */
    ArrayList<HashMap<String, String>> al_teammembers = new ArrayList<HashMap<String, String>>();
    /**
     * Request codes that onResponse switches on; Java rejects duplicate case labels, so they must
     * stay distinct. onResume passes the literals 1458 and 1798, which equal REQUEST_GET_Teams and
     * REQUEST_TEAM_DETAIL.
     */
    final int REQUEST_GET_Teams = 1458, REQUEST_GET_STATUS = 12233, REQUEST_UPDATE_STATUS = 43214, REQUEST_TEAM_DETAIL = 1798, REQUEST_LIST_JUMPER = 12009,
            REQUEST_MAKE_TEAM = 8918, REQUEST_ADD_Jumper_Team = 6060, REQUEST_MEMBER_DELETE = 99882;
    /**
     * Team rows (id, name and extra fields) for the team list. TeamNames keeps this same list
     * object, not a copy, and its filter rewrites it in place.
     */
    ArrayList<HashMap<String, String>> team_names = new ArrayList<HashMap<String, String>>();
    /* Fields */
    Boolean teammember = false;
    /**
     * count guards QR reads: scanQR resets it to 0, onQRCodeRead only acts while it is 0 and then
     * increments it, so one scan dialog handles one code.
     */
    int counter = 0, repeat = 0, count = 0;
    private HttpClient mHttpClient;
    /**
     * Chooses how a successful add_jumpers reply updates the member list: true after a QR add, so
     * the team is reloaded from the server; false after the list button, so ticked rows are merged
     * locally.
     */
    boolean isQR = false;
    /** The load screen "select for load" opens once the ticked members are checked in and have pay types. */
    Intent selectIntent;

    /**
     * Jumper maps (id, jumper_name) from get_organizable_jumpers; jumperlist_checkedin holds the
     * same map objects for jumpers whose is_checkedin was "1". Both are cleared at the start of
     * each jumper list parse.
     */
    ArrayList<HashMap<String, String>> jumperlist_hashmap = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> jumperlist_checkedin = new ArrayList<HashMap<String, String>>();

    /**
     * Last check-in result read by AddUser's background loop; it is overwritten for each member.
     */
    Boolean isCheckedIn;

    /* Handler that builds the jumper lists and sets the jumper adapter */
    Handler handleSetAdapter = new Handler() {
        // Posted to by DomParsing_getListjumpers; a Handler made with no looper binds to the
        // thread that built the activity, so this runs on the main thread and may touch the list
        // views. It turns the parsed maps into unticked SearchGetterSetter rows, binds the full
        // jumper list and re-enables the buttons addjumper disabled.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // String.compareTo orders by char code, so every capitalized name sorts before every
            // lower-case one: Zed comes before amy here.
            Collections.sort(jumperlist_hashmap, new Comparator<HashMap<String, String>>() {
                @Override
                public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                    return lhs.get("jumper_name").compareTo(rhs.get("jumper_name"));
                }
            });

            Collections.sort(jumperlist_checkedin, new Comparator<HashMap<String, String>>() {
                @Override
                public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                    return lhs.get("jumper_name").compareTo(rhs.get("jumper_name"));
                }
            });

            // New lists on every run, so ticks made in an earlier add-jumper list are not carried
            // over.
            al_gs = new ArrayList<SearchGetterSetter>();
            al_gs_checkedin = new ArrayList<SearchGetterSetter>();


            al_gs.clear();
            al_gs_checkedin.clear();
            for (int j = 0; j < jumperlist_hashmap.size(); j++) {
                gs = new SearchGetterSetter();
                gs.setFist_name(jumperlist_hashmap.get(j).get("jumper_name"));
                gs.setJumper_Id(jumperlist_hashmap.get(j).get("id"));
                // Every row starts unticked; AddedjumperId and selected_jumpers_add later read the
                // ticks the user sets.
                Boolean checked = false;
                gs.setChecked(checked);
                al_gs.add(gs);
            }
            for (int i = 0; i < jumperlist_checkedin.size(); i++) {
                gs_checkedin = new SearchGetterSetter();
                gs_checkedin.setFist_name(jumperlist_checkedin.get(i).get("jumper_name"));
                gs_checkedin.setJumper_Id(jumperlist_checkedin.get(i).get("id"));
                Boolean checked_checkedin = false;
                gs_checkedin.setChecked(checked_checkedin);
                al_gs_checkedin.add(gs_checkedin);
            }

            //sort groups in A-Z  Order
            Collections.sort(al_gs, new Comparator<SearchGetterSetter>() {
                @Override
                public int compare(SearchGetterSetter o1, SearchGetterSetter o2) {
                    // Unlike the map sort above, this ignores case, so amy sorts before Zed;
                    // al_gs_checkedin is only sorted this way when the toggle switches to it.
                    return o1.getFist_name().compareToIgnoreCase(o2.getFist_name());
                }
            });

            // The full jumper list is bound here; the toggle listener in addjumper swaps in the
            // checked-in list only when its state changes.
            adapter = new ManageAddJumperAdapter(ManageTeamsActivity.this, al_gs, typeface);
            list_jumpers.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // These three buttons are disabled by addjumper while jumperlist_hashmap is empty;
            // they come back on once a non-empty reply is parsed.
            selectgroup.setEnabled(true);
            btnaddselected_team.setEnabled(true);
            saveteam.setEnabled(true);
        }
    };
    /**
     * Posted to by the team list parser and the create-team parser; sorts team_names by name
     * (case-sensitive, as above) and binds a new TeamNames adapter built from it on the main
     * thread.
     */
    Handler handlerStatus = new Handler() {
        public void handleMessage(Message msg) {

            Collections.sort(team_names, new Comparator<HashMap<String, String>>() {
                @Override
                public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                    return lhs.get("name").compareTo(rhs.get("name"));
                }
            });

            // A new adapter takes its unfiltered copy from team_names as it is now; text already
            // in the search box is not applied again until it changes.
            teamNames = new TeamNames(team_names, getApplicationContext());
            list_teamnames.setAdapter(teamNames);
        }
    };

    /**
     * onCreate method for initializing fields
     *
     * @param savedInstanceState variable used for types of runtime changes
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.displayteams);
        // permitAll lifts StrictMode's thread checks, so network or disk work on the main thread
        // is not flagged or blocked.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // 0 clears the window animation style, so the screen appears without a transition.
        getWindow().setWindowAnimations(0);
        // Kept for onResume, which reads team_id and team_name from its extras each time the
        // activity resumes.
        intent = getIntent();
        pref = NorribexPreferences.getInstance(ManageTeamsActivity.this);

        typeface = LoginActivity.typeface;
        typefacebold = LoginActivity.typeface_bold;
        searchBarEditt = (EditText) findViewById(R.id.searchBarEdit);
        CancelSearchBtnn = (Button) findViewById(R.id.CancelSearchBtn);
        txt_displayteams = (Button) findViewById(R.id.txt_displayteams);
        list_teamnames = (ListView) findViewById(R.id.list_view_displayteams);
        btn_create_newteam = (ImageView) findViewById(R.id.btn_add_newteam);
        bckbtndisplayteams = (ImageView) findViewById(R.id.btn_back_displayteams);

        bckbtndisplayteams.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // Creating from the plus icon sets teammember, so CreatingJson sends no jumpers and
        // domParsing_MakeTeam adds the new name to the list itself.
        btn_create_newteam.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                teammember = true;
                showCustomDialogue(); // Customer Dialog is called
            }
        });

        searchBarEditt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelSearchBtnn.setTextColor(getResources().getColor(R.color.blue));
            }
        });

        // The cancel label stays grey until the search box is tapped or typed into.
        CancelSearchBtnn.setTextColor(getResources().getColor(R.color.light_gray));

        // Clearing the text also fires the text watcher below with an empty string; the explicit
        // filter("") resets the list in any case.
        CancelSearchBtnn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBarEditt.setText("");
                if (teamNames != null)
                    teamNames.filter("");

                CancelSearchBtnn.setTextColor(getResources().getColor(R.color.light_gray));


                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchBarEditt.getWindowToken(), 0);
            }
        });

        // Filters on every edit; TeamNames.filter keeps names that start with the lower-cased
        // text.
        searchBarEditt.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                String text = searchBarEditt.getText().toString().toLowerCase(Locale.getDefault());
                if (teamNames != null)
                    teamNames.filter(text);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

        });

        // The company label doubles as a button back to drop-zone selection; this activity
        // finishes so it is not left on the back stack.
        txt_displayteams.setText(pref.getCmpanySelected());
        txt_displayteams.setTypeface(typefacebold);
        txt_displayteams.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManageTeamsActivity.this, SetDropZoneActivity.class);
                intent.putExtra("value", "");
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * onResume method
     */
    @Override
    protected void onResume() {
        // service call for team names
        super.onResume();
        // Runs on every resume, so the team list is reloaded after returning from other screens;
        // the reply is parsed by domParsing_displayteamname.
        try {
            if (Util1.isNetWorking(ManageTeamsActivity.this)) {
                String url = Constant.liveUrl + "cfe_teams/get_list?" + "access_key=" + pref.getAccessKey();
                new WebCallTask(url, ManageTeamsActivity.this, ManageTeamsActivity.this, 1458, getResources().getString(R.string.please_wait), true).execute();
            } else {
                Toast.makeText(ManageTeamsActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            // A failure here only prints to standard output; the screen keeps its previous list.
            System.out.print("Error: No Internet Connection");
        }

        // Started with extras, the activity also loads the given team; the reply goes to
        // domParsing_team_detail, which opens the member dialog for it.
        if (intent != null) {
            Bundle b = intent.getExtras();
            if (b != null) {
                String team_id = b.getString("team_id");
                team_name = b.getString("team_name");
                selected_team_id = team_id;

                try {
                    if (Util1.isNetWorking(ManageTeamsActivity.this)) {
                        String url = Constant.liveUrl + "cfe_teams/get_team_info?" + "access_key=" + pref.getAccessKey() + "&team_id=" + team_id;
                        new WebCallTask(url, ManageTeamsActivity.this, ManageTeamsActivity.this, 1798, getResources().getString(R.string.please_wait)).execute();
                    } else {
                        Toast.makeText(ManageTeamsActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    System.out.print("Error: No Internet Connection");
                }
            }
        }
    }

    /**
     * onRespnse method containing response code for various service call
     */
    @Override
    public void onResponse(String str_response, int REQUEST_CONSTANT) {
        // Each branch swallows any exception from its parser, so a malformed or failed reply
        // leaves the screen as it was; unknown codes are ignored.
        switch (REQUEST_CONSTANT) {
            case REQUEST_GET_STATUS:
                try {
                    domparsing_get_status(str_response);
                } catch (Exception ex) {

                }
                break;
            case REQUEST_ADD_Jumper_Team:
                try {
                    domparsing_add_member(str_response);
                } catch (Exception ex) {

                }
                break;
            case REQUEST_TEAM_DETAIL:
                try {
                    domParsing_team_detail(str_response);

                } catch (Exception ex) {

                }
                break;
            case REQUEST_LIST_JUMPER:
                try {
                    DomParsing_getListjumpers(str_response);
                } catch (Exception ex) {

                }
                break;
            case REQUEST_GET_Teams:
                try {
                    domParsing_displayteamname(str_response);
                } catch (Exception ex) {

                }
                break;
            case REQUEST_MAKE_TEAM:
                try {
                    domParsing_MakeTeam(str_response);
                } catch (Exception ex) {

                }
                break;
            case REQUEST_MEMBER_DELETE:
                try {
                    domparsing_delete_member(str_response);
                } catch (Exception ex) {

                }
                break;

            case REQUEST_UPDATE_STATUS:
                try {
                    domparsing_update_status(str_response);
                } catch (Exception ex) {

                }
                break;
        }
    }

    /**
     * Network failures reported here are not acted on; no dialog or list changes.
     */
    @Override
    public void onError(String volleyError) {
    }

    // Parsing for update status response
    void domparsing_update_status(String str) {
        // Handles the reply to updateStatus. When status is "1" it closes the scan dialog and
        // posts the scanned id to add_jumpers for the selected team; otherwise it shows a toast.
        Document doc = null;
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            InputSource is = new InputSource();
            is.setByteStream(new ByteArrayInputStream(str.getBytes()));

            doc = db.parse(is);
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        // If parsing failed, doc is still null and this line throws; onResponse's catch absorbs
        // it.
        doc.getDocumentElement().normalize();
        System.out.println("Root element :" + doc.getDocumentElement().getNodeName());
        Element element = doc.getDocumentElement();
        String status = getValue("status", element);

        if (status.equalsIgnoreCase("1")) {

            scanDialog.dismiss();
            // Scanned id 345 becomes [345], without the quotes the list button puts around each
            // id.
            tempstr = "[" + decodedQR + "]";
            try {
                // Set before posting so domparsing_add_member reloads the team from the server
                // instead of merging ticked rows.
                isQR = true;

                String url = Constant.liveUrl + "cfe_teams/add_jumpers";
                ContentValues contentValues = new ContentValues();

                contentValues.put("access_key", pref.getAccessKey());
                contentValues.put("team_id", selected_team_id);
                contentValues.put("jumper_ids", tempstr);
                Log.e("tempstr", tempstr);
                System.out.println("Add keypad code=======" + url);
                if (Util1.isNetWorking(ManageTeamsActivity.this)) {
                    new WebCallTaskWithNVP(url, ManageTeamsActivity.this, ManageTeamsActivity.this, REQUEST_ADD_Jumper_Team, getResources().getString(R.string.please_wait), contentValues).execute();
                    // The add-jumper dialog is closed and the select-all controls shown right
                    // after the post is queued, before its reply arrives.
                    addjumper_dialog.dismiss();
                    btnselection_teammember.setVisibility(View.VISIBLE);
                    check_all.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(ManageTeamsActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception ex) {
                System.out.print("Error: No Internet Connection");
            }
        } else {
            Toast.makeText(ManageTeamsActivity.this, "Status is Not updated", Toast.LENGTH_LONG).show();
        }
    }

    /*Domparsing method for parsing status response*/
    void domparsing_get_status(String str) {
        // Handles the reply to getStatus for a scanned id. With status "1", mode "1" and mode "3"
        // post the id to add_jumpers at once, and mode "2" first calls updateStatus with "3",
        // whose reply then does the add. Any other status or mode does nothing and leaves the scan
        // dialog open.
        Document doc = null;
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            InputSource is = new InputSource();
            is.setByteStream(new ByteArrayInputStream(str.getBytes()));

            doc = db.parse(is);
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        doc.getDocumentElement().normalize();
        System.out.println("Root element :" + doc.getDocumentElement().getNodeName());
        Element element = doc.getDocumentElement();
        String status = getValue("status", element);
        String mode = getValue("mode", element);

        if (status.equalsIgnoreCase("1")) {
            if (mode.equalsIgnoreCase("1")) {
                scanDialog.dismiss();
                tempstr = "[" + decodedQR + "]";
                try {
                    isQR = true;
                    String url = Constant.liveUrl + "cfe_teams/add_jumpers";
                    ContentValues contentValues = new ContentValues();

                    contentValues.put("access_key", pref.getAccessKey());
                    contentValues.put("team_id", selected_team_id);
                    contentValues.put("jumper_ids", tempstr);
                    Log.e("tempstr", tempstr);
                    System.out.println("Add keypad code=======" + url);
                    if (Util1.isNetWorking(ManageTeamsActivity.this)) {
                        new WebCallTaskWithNVP(url, ManageTeamsActivity.this, ManageTeamsActivity.this, REQUEST_ADD_Jumper_Team, getResources().getString(R.string.please_wait), contentValues).execute();
                        addjumper_dialog.dismiss();
                        btnselection_teammember.setVisibility(View.VISIBLE);
                        check_all.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(ManageTeamsActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {
                    System.out.print("Error: No Internet Connection");
                }
            } else if (mode.equalsIgnoreCase("2")) {
                // The add is deferred: domparsing_update_status performs it once the status update
                // returns status "1".
                String Jumper_id = decodedQR;
                updateStatus("3", Jumper_id);

            } else if (mode.equalsIgnoreCase("3")) {
                scanDialog.dismiss();
                tempstr = "[" + decodedQR + "]";
                try {
                    isQR = true;
                    String url = Constant.liveUrl + "cfe_teams/add_jumpers";
                    ContentValues contentValues = new ContentValues();

                    contentValues.put("access_key", pref.getAccessKey());
                    contentValues.put("team_id", selected_team_id);
                    contentValues.put("jumper_ids", tempstr);
                    Log.e("tempstr", tempstr);
                    System.out.println("Add keypad code=======" + url);
                    if (Util1.isNetWorking(ManageTeamsActivity.this)) {
                        new WebCallTaskWithNVP(url, ManageTeamsActivity.this, ManageTeamsActivity.this, REQUEST_ADD_Jumper_Team, getResources().getString(R.string.please_wait), contentValues).execute();
                        addjumper_dialog.dismiss();
                        btnselection_teammember.setVisibility(View.VISIBLE);
                        check_all.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(ManageTeamsActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {
                    System.out.print("Error: No Internet Connection");
                }
            }
        }
    }

    /*Domparsing method for parsing  make team response*/
    void domParsing_MakeTeam(String str) {

        // Handles the create_team reply. On status "1" it stores the new team id, updates the list
        // or offers to open the team, and then requests the team's info so domParsing_team_detail
        // opens the member dialog; since the create dialog set isNew, the add-jumper dialog opens
        // on top at once.
        Document doc = null;
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            InputSource is = new InputSource();
            is.setByteStream(new ByteArrayInputStream(str.getBytes()));

            doc = db.parse(is);
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

        try {
            doc.getDocumentElement().normalize();
            System.out.println("Root element :" + doc.getDocumentElement().getNodeName());
            Element element = doc.getDocumentElement();

            String status = getValue("status", element);

            if (status.equalsIgnoreCase("1")) {
                // The new id becomes the target of later add and remove requests.
                final String new_team = getValue("team_id", element);
                selected_team_id = new_team;
                // Created from the plus icon: the row is added locally from the text still in the
                // create dialog's field, so the list shows the team without reloading.
                if (teammember) {
                    HashMap<String, String> c_team_names = new HashMap<String, String>();

                    c_team_names.put("id", new_team);
                    c_team_names.put("name", userInput.getText().toString());
                    team_names.add(c_team_names);
                    // Rebinds the list on the main thread with the new row sorted into place.
                    handlerStatus.sendEmptyMessage(1);
                    teammembers_details = true;
                    selected_team_id = new_team;

                    try {
                        if (Util1.isNetWorking(ManageTeamsActivity.this)) {
                            String url = Constant.liveUrl + "cfe_teams/get_team_info?" + "access_key=" + pref.getAccessKey() + "&team_id=" + selected_team_id;
                            new WebCallTask(url, ManageTeamsActivity.this, ManageTeamsActivity.this, REQUEST_TEAM_DETAIL, getResources().getString(R.string.please_wait));
                        } else {
                            Toast.makeText(ManageTeamsActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        System.out.print("Error: No Internet Connection");
                    }
                } else {
                    // Created from the add-jumper dialog's save button, with the ticked jumpers
                    // already sent in the create request.
                    AlertDialog.Builder builder = new AlertDialog.Builder(ManageTeamsActivity.this);

                    builder.setTitle(getResources().getString(R.string.infomation));

                    builder.setMessage(getResources().getString(R.string.new_team_created));

                    builder.setCancelable(false)
                            .setPositiveButton(getResources().getString(R.string.add_to_group), new DialogInterface.OnClickListener() {

                                public void onClick(final DialogInterface dialog,
                                                    int id) {
                                    try {
                                        teammembers_details = false;
                                        selection_temmembers = false;
                                        if (Util1.isNetWorking(ManageTeamsActivity.this)) {
                                            // new_team is final so the click listener can still
                                            // read the id after this method returns.
                                            String url = Constant.liveUrl + "cfe_teams/get_team_info?" + "access_key=" + pref.getAccessKey() + "&team_id=" + new_team;
                                            String message = getResources().getString(R.string.please_wait);
                                            new WebCallTask(url, ManageTeamsActivity.this, ManageTeamsActivity.this, REQUEST_TEAM_DETAIL, message).execute();
                                        } else {
                                            Toast.makeText(ManageTeamsActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception ex) {
                                        System.out.print("Error: No Internet Connection");
                                    }

                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog,
                                                            int id) {
                                        }
                                    });
                    AlertDialog alert = builder.create();

                    alert.show();
                }
                // Runs after either branch, so the member dialog opens for the new team whichever
                // way it was created.
                try {
                    if (Util1.isNetWorking(ManageTeamsActivity.this)) {
                        String url = Constant.liveUrl + "cfe_teams/get_team_info?" + "access_key=" + pref.getAccessKey() + "&team_id=" + selected_team_id;
                        new WebCallTask(url, ManageTeamsActivity.this, ManageTeamsActivity.this, REQUEST_TEAM_DETAIL, getResources().getString(R.string.please_wait)).execute();
                    } else {
                        Toast.makeText(ManageTeamsActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    System.out.print("Error: No Internet Connection");
                }
            } else {
                // On failure each msgs block's first msg is shown as its own long toast.
                NodeList nlList = doc.getElementsByTagName("msgs");
                for (int temp = 0; temp < nlList.getLength(); temp++) {
                    Element msg = (Element) nlList.item(temp);
                    Toast.makeText(ManageTeamsActivity.this, getValue("msg", msg), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            System.out.print("Error");
        }
    }

    /*Domparsing method for parsing  delete member response*/
    void domparsing_delete_member(String str) {
        // Handles the remove_jumpers reply. The delete button has already removed the rows from
        // al_teammembers, so on status "1" this only rebinds the list and confirms.
        Document doc = null;
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            InputSource is = new InputSource();
            is.setByteStream(new ByteArrayInputStream(str.getBytes()));
            doc = db.parse(is);
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        doc.getDocumentElement().normalize();
        Element element = doc.getDocumentElement();
        String status = getValue("status", element);
        if (status.equalsIgnoreCase("1")) {
            // The adapter is created before setAdapter, so notifyDataSetChanged here has no list
            // attached; setAdapter itself draws the rows.
            ManageTeamMemberAdapter adt = new ManageTeamMemberAdapter(al_teammembers, ManageTeamsActivity.this);
            adt.notifyDataSetChanged();
            list_teammembers.setAdapter(adt);
            AlertDialog alertDialog = new AlertDialog.Builder(ManageTeamsActivity.this).create();
            alertDialog.setTitle(getResources().getString(R.string.infomation));
            alertDialog.setMessage(getResources().getString(R.string.jumper_removed));
            alertDialog.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alertDialog.show();
        } else {
            Toast.makeText(ManageTeamsActivity.this, "status not 1", Toast.LENGTH_LONG).show();

        }
    }

    /*Domparsing method for parsing  adding jumper response*/
    void domparsing_add_member(String str) {
        // Handles the add_jumpers reply. With status "1" and ok "1" it updates the member list
        // (reload for QR adds, local merge for list adds) and confirms; with ok other than "1" it
        // shows the server's fail entries in a toast.
        Document doc = null;
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            InputSource is = new InputSource();
            is.setByteStream(new ByteArrayInputStream(str.getBytes()));

            doc = db.parse(is);
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        doc.getDocumentElement().normalize();
        System.out.println("Root element :" + doc.getDocumentElement().getNodeName());
        Element element = doc.getDocumentElement();
        String status = getValue("status", element);
        if (status.equalsIgnoreCase("1")) {
            String ok = getValue("ok", element);


            if (ok.equalsIgnoreCase("1")) {

                // A QR add only knows the id, so the names come from reloading the team via
                // get_team_info.
                if (isQR) {

                    try {
                        if (Util1.isNetWorking(ManageTeamsActivity.this)) {
                            String url = Constant.liveUrl + "cfe_teams/get_team_info?" + "access_key=" + pref.getAccessKey() + "&team_id=" + selected_team_id;
                            new WebCallTask(url, ManageTeamsActivity.this, ManageTeamsActivity.this, REQUEST_TEAM_DETAIL, getResources().getString(R.string.please_wait)).execute();
                        } else {
                            Toast.makeText(ManageTeamsActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        System.out.print("Error: No Internet Connection");
                    }

                } else {
                    // List adds merge the ticked rows, which carry their names, into
                    // al_teammembers without a round trip.
                    ArrayList<HashMap<String, String>> team = selected_jumpers_add();
                    setArraY_Team(team);


                }
                AlertDialog alertDialog = new AlertDialog.Builder(ManageTeamsActivity.this).create();
                alertDialog.setTitle(getResources().getString(R.string.infomation));
                alertDialog.setMessage(getResources().getString(R.string.jumper_added));
                alertDialog.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }

                });
                alertDialog.show();
            } else {
                // The fail texts are concatenated after a leading space and shown as Fail to add:
                // followed by them.
                NodeList nlList1 = element.getElementsByTagName("fails");
                Element msg1 = (Element) nlList1.item(0);
                NodeList nodes = msg1.getElementsByTagName("fail");
                String tt = " ";
                for (int i1 = 0; i1 < nodes.getLength(); i1++) {
                    Element msg2 = (Element) nlList1.item(i1);
                    getValue("fail", msg2);
                    tt = tt.concat(getValue("fail", msg2));

                }

                Toast toast = Toast.makeText(ManageTeamsActivity.this, "Fail to add:" + tt, Toast.LENGTH_SHORT);
                // Toast.getView can return null on newer Android versions, so the larger text size
                // is only applied when a view exists.
                LinearLayout toastLayout = (LinearLayout) toast.getView();
                toast.setGravity(Gravity.CENTER, 0, 0);
                if (toastLayout != null) {
                    TextView toastTV = (TextView) toastLayout.getChildAt(0);
                    toastTV.setTextSize(17);
                }
                toast.show();

            }
        } else {
            Toast.makeText(ManageTeamsActivity.this, "status not 1", Toast.LENGTH_LONG).show();
        }
    }

    /*Method for adding team members*/
    private void setArraY_Team(ArrayList<HashMap<String, String>> team) {
        // Appends each incoming member whose id is not already present, compared ignoring case,
        // then rebinds the list. Example: members with ids 5 and 9 plus incoming 9 and 12 give 5,
        // 9, 12.
        for (int i = 0; i < team.size(); i++) {
            if (al_teammembers.size() != 0) {
                boolean isExists = false;
                for (int j = 0; j < al_teammembers.size(); j++) {
                    if (al_teammembers.get(j).get("id").equalsIgnoreCase(team.get(i).get("id"))) {
                        isExists = true;
                        break;
                    }
                }
                if (!isExists)
                    al_teammembers.add(team.get(i));
            } else {
                al_teammembers.add(team.get(i));
            }
        }
        // The select-all checkbox only appears once there is someone to select.
        if (al_teammembers.size() != 0) {
            btnselection_teammember.setVisibility(View.VISIBLE);
        }
        ManageTeamMemberAdapter adpt = new ManageTeamMemberAdapter(al_teammembers, ManageTeamsActivity.this);
        adpt.notifyDataSetChanged();
        list_teammembers.setAdapter(adpt);

    }

    /**
     * Collects the rows ticked in ManageAddJumperAdapter.jumperlist as member maps with checkin
     * "true", ready for setArraY_Team.
     */
    public ArrayList<HashMap<String, String>> selected_jumpers_add() {

        List<SearchGetterSetter> users = ManageAddJumperAdapter.jumperlist;
        // The shared teammemberrs_selected list is reused, so the members loaded from team detail
        // are replaced by the ticked rows.
        teammemberrs_selected.clear();
        for (int i = 0; i < users.size(); i++) {
            HashMap<String, String> hm = new HashMap<String, String>();
            SearchGetterSetter singleStudent = users.get(i);
            if (singleStudent.getChecked()) {
                hm.put("id", users.get(i).getJumper_Id());
                hm.put("first_name", users.get(i).getFist_name());
                hm.put("last_name", users.get(i).getLast_name());
                hm.put("checkin", "true");
                teammemberrs_selected.add(hm);
            }
        }

        return teammemberrs_selected;

    }

    /*Domparsing method for parsing  jumper list response*/
    private void DomParsing_getListjumpers(String str) {

        // Parses get_organizable_jumpers into jumperlist_hashmap and jumperlist_checkedin, then
        // posts to handleSetAdapter to build and bind the rows. Both lists are cleared first, so a
        // failed or empty reply leaves them empty.
        jumperlist_hashmap.clear();
        jumperlist_checkedin.clear();

        Document doc = null;
        try {
            System.out.println("Single response " + str);
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            InputSource is = new InputSource();
            is.setByteStream(new ByteArrayInputStream(str.getBytes()));

            doc = db.parse(is);
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

        try {
            doc.getDocumentElement().normalize();

            // getNode only searches direct children, so the path must be document, then xml, then
            // jumpers, then jumper; a missing xml or jumpers element yields null, the next call
            // throws and the catch below ends the parse.
            Node root_node = getNode("xml", doc.getChildNodes());
            NodeList set_node = root_node.getChildNodes();

            Node child_node_series = getNode("jumpers", set_node);
            NodeList child_nodes = child_node_series.getChildNodes();

            Node child_node_series_Single = getNode("jumper", child_nodes);
            // No jumper child means returning before the handler is posted, so buttons addjumper
            // disabled stay disabled.
            if (child_node_series_Single == null) {
                System.out.println("jumper list is empty");
                return;
            }
            NodeList child_nodes_single = child_node_series_Single.getChildNodes();



            Element element = doc.getDocumentElement();
            String status = getValue("status", element);
            System.out.println("hdx===" + status);
            // A status other than "1" shows the first msgs entry in a white toast with black text
            // but still parses the jumpers below.
            if (!status.equalsIgnoreCase("1")) {
                getValue("msgs", element);
                NodeList nlList = element.getElementsByTagName("msgs");
                Element msg = (Element) nlList.item(0);
                Toast toast = Toast.makeText(ManageTeamsActivity.this, "" + getValue("msg", msg), Toast.LENGTH_SHORT);
                LinearLayout toastLayout = (LinearLayout) toast.getView();
                if (toastLayout != null) {
                    TextView toastTV = (TextView) toastLayout.getChildAt(0);
                    toastTV.setBackgroundColor(Color.WHITE);
                    toastTV.setTextColor(Color.BLACK);
                    toastTV.setTextSize(18);
                }
                toast.show();
            }

            // An empty self-closed jumper element in the raw text skips the loop, but the handler
            // is still posted with the now empty lists.
            if (str.contains("<jumper/>")) {
                System.out.println("if");
            } else {

                System.out.println("else");
                n = element.getElementsByTagName("jumpers");
                if (n.item(0).getFirstChild() != null) {
                    n.item(0).getFirstChild().getNodeName();
                    System.out.println("csdcs===" + n.item(0).getFirstChild().getNodeName());
                }

                Element msgs = (Element) n.item(0);
                if (msgs.getNodeType() == Node.ELEMENT_NODE) {
                    Element elemen = (Element) msgs;
                    NodeList NodeName = elemen.getElementsByTagName("jumpers");
                    if (((Element) n.item(0)).getNodeType() == Node.ELEMENT_NODE) {


                        // getElementsByTagName searches every depth below jumpers, so all jumper
                        // elements are read in document order.
                        NodeList nodes = elemen.getElementsByTagName("jumper");

                        for (int i = 0; i < nodes.getLength(); i++) {
                            HashMap<String, String> hm = new HashMap<String, String>();
                            Element msgs1 = (Element) nodes.item(i);
                            hm.put("id", getValue("id", msgs1));
                            hm.put("jumper_name", getValue("jumper_name", msgs1));
                            jumperlist_hashmap.add(hm);
                            Boolean isCheckedIn = false;
                            // getValue returns "" when is_checkedin is missing, which counts as
                            // not checked in.
                            isCheckedIn = (getValue("is_checkedin", msgs1).equals("1"));
                            if (isCheckedIn) {
                                // The same map object goes into both lists, so both refer to one
                                // entry for a checked-in jumper.
                                jumperlist_checkedin.add(hm);
                            }


                        }
                    }
                }
            }
            handleSetAdapter.sendEmptyMessage(0);
        } catch (Exception ex) {
            System.out.print("Error");
        }
    }

    /*Domparsing method for parsing  team name response*/
    void domParsing_displayteamname(String str) {
        // Clears the list first and rebuilds it from each team element at any depth; the handler
        // then sorts and binds it.
        team_names.clear();
        Document doc = null;
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            InputSource is = new InputSource();

            is.setByteStream(new ByteArrayInputStream(str.getBytes()));

            doc = db.parse(is);
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        doc.getDocumentElement().normalize();
        Element element1 = doc.getDocumentElement();

        NodeList nlList = doc.getElementsByTagName("teams");
        NodeList nodes = doc.getElementsByTagName("team");

        for (int temp = 0; temp < nodes.getLength(); temp++) {
            HashMap<String, String> c_team_names = new HashMap<String, String>();
            Element msg = (Element) nodes.item(temp);
            c_team_names.put("id", getValue("id", msg));
            c_team_names.put("team_type_id", getValue("team_type_id", msg));
            String capitalized_teamnm = getValue("name", msg);
            // Upper-cases the first character: alpha team becomes Alpha team. An empty name makes
            // substring throw, which ends the loop and leaves the handler unposted.
            capitalized_teamnm = capitalized_teamnm.substring(0, 1).toUpperCase() + capitalized_teamnm.substring(1);
            c_team_names.put("name", capitalized_teamnm);
            c_team_names.put("is_copy_of", getValue("is_copy_of", msg));
            c_team_names.put("is_keep", getValue("is_keep", msg));
            c_team_names.put("created_by", getValue("created_by", msg));
            c_team_names.put("created_on", getValue("created_on", msg));
            team_names.add(c_team_names);
        }
        // Posting hands the binding to the main thread via handlerStatus.
        handlerStatus.sendEmptyMessage(1);

    }

    /**
     * Returns the value of the first child of the first tag element found at any depth below
     * element, in document order. Example: status containing the text 1 gives "1". A missing tag,
     * an empty element or a null element lands in the catch and gives "", so callers comparing
     * with "1" take their failure path.
     */
    private static String getValue(String tag, Element element) {
        try {
            NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
            Node node = (Node) nodes.item(0);
            return node.getNodeValue();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * First direct child whose name matches ignoring case, or null; deeper nodes are not searched.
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

    /*Returns the first text child of the element when the element has the given name*/
    protected String getNodeValue(String tagName, Element element) {
        // Example: for an element named a holding text x and then a child b, asking with "A"
        // returns "x", since names compare ignoring case and only text children count.
        if (element.getNodeName().equalsIgnoreCase(tagName)) {
            NodeList childNodes = element.getChildNodes();
            for (int x = 0; x < childNodes.getLength(); x++) {
                Node data = childNodes.item(x);
                if (data.getNodeType() == Node.TEXT_NODE)
                    return data.getNodeValue();
            }
        }
        return "";
    }

    /**
     * QR Scanning
     **/
    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        Log.e("QR called", "33");

        // Only the first callback after scanQR is acted on; the camera keeps reporting the same
        // code while it stays in view.
        if (count == 0) {
            if (text.length() > 0) {
                String val = text;


                // getBytes uses the platform charset, which is UTF-8 on Android, so decoding as
                // UTF-8 gives back the same text.
                byte ptext[] = val.getBytes();
                String value = new String(ptext, StandardCharsets.UTF_8);
                decodedQR = value;

                String jumperId = decodedQR;
                // The add itself happens only after the status reply, in domparsing_get_status or
                // domparsing_update_status.
                getStatus(jumperId);
                Log.e("Decoded QR", decodedQR);
                tempstr = "[" + decodedQR + "]";
            }
        }
        // Incremented on every call, so once it is past 0 all further reads in this dialog are
        // ignored.
        count = count + 1;

    }

    @Override
    public void cameraNotFound() {

    }

    @Override
    public void QRCodeNotFoundOnCamImage() {

    }

    // Parsing for team detail
    void domParsing_team_detail(String str) {
        // Parses get_team_info into JoinLoadActivity.team_detail (one entry per jumper with its
        // detail map, jump types and pay types) and teammemberrs_selected (one member map per
        // jumper, same order), then opens the member dialog. All three shared lists are cleared
        // first, so each reply replaces the previous team.
        JoinLoadActivity.team_detail.clear();
        teammemberrs_selected.clear();
        al_teammembers.clear();
        // Set at the start, so the member dialog opens both on the empty-team return below and
        // after the jumper loop.
        teammembers_details = true;
        Document doc = null;
        try {
            System.out.println("Single response " + str);
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            InputSource is = new InputSource();
            is.setByteStream(new ByteArrayInputStream(str.getBytes()));
            doc = db.parse(is);
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        try {
            doc.getDocumentElement().normalize();
            // Same getNode path as the jumper list parser: document, xml, jumpers, jumper, each
            // found only among direct children.
            Node root_node = getNode("xml", doc.getChildNodes());
            NodeList set_node = root_node.getChildNodes();
            Node child_node_series = getNode("jumpers", set_node);
            NodeList child_nodes = child_node_series.getChildNodes();
            Node child_node_series_Single = getNode("jumper", child_nodes);
            // A team with no jumper still opens the member dialog, with an empty list and a toast
            // saying the team has no jumpers.
            if (child_node_series_Single == null) {
                System.out.println("jumper is empty");
                Toast.makeText(ManageTeamsActivity.this, getResources().getString(R.string.no_jumper_in_team), Toast.LENGTH_SHORT).show();
                if (teammembers_details) {
                    teammembers(teammemberrs_selected);
                }

                return;
            }
            NodeList child_nodes_single = child_node_series_Single.getChildNodes();
            Element element = doc.getDocumentElement();
            String status = getValue("status", element);
            System.out.println("hdx===" + status);
            // A status other than "1" only shows the first message; parsing continues.
            if (!status.equalsIgnoreCase("1")) {
                getValue("msgs", element);
                NodeList nlList = element.getElementsByTagName("msgs");
                Element msg = (Element) nlList.item(0);
                Toast.makeText(ManageTeamsActivity.this, "" + getValue("msg", msg), Toast.LENGTH_LONG).show();
            }
            if (str.contains("<jumper/>")) {
                System.out.println("if");
            } else {
                System.out.println("else");
                n = element.getElementsByTagName("jumpers");
                if (n.item(0).getFirstChild() != null) {
                    n.item(0).getFirstChild().getNodeName();
                    System.out.println("csdcs===" + n.item(0).getFirstChild().getNodeName());
                }
                // The first team element supplies the team name copied into every member map.
                NodeList nlList1 = element.getElementsByTagName("team");
                Element msg1 = (Element) nlList1.item(0);

                if (((Element) n.item(0)).getNodeType() == Node.ELEMENT_NODE) {
                    Element elemen = (Element) n.item(0);
                    if (elemen.getNodeType() == Node.ELEMENT_NODE) {
                        NodeList NodeName = elemen.getElementsByTagName("jumper");


                        // Each jumper yields a HashMap with key detail (a one-item list of the
                        // load fields), jumptype and paytype; JoinLoadActivity and AddUser read
                        // detail through get(0).
                        for (int i = 0; i < NodeName.getLength(); i++) {

                            HashMap<String, ArrayList<HashMap<String, String>>> hm_plan = new HashMap<String, ArrayList<HashMap<String, String>>>();
                            ArrayList<HashMap<String, String>> hm_Plan_slots = new ArrayList<HashMap<String, String>>();
                            HashMap<String, String> hm = new HashMap<String, String>(); // for load details
                            HashMap<String, String> hm_teammember = new HashMap<String, String>(); // for all jumpers in team selected
                            Element msgs2 = (Element) NodeName.item(i);
                            hm.put("id", getValue("id", msgs2));
                            hm.put("team_id", getValue("team_id", msgs2));
                            hm.put("jumper_id", getValue("jumper_id", msgs2));
                            hm_teammember.put("id", getValue("jumper_id", msgs2));
                            hm.put("id", getValue("id", msgs2));
                            // An empty default_jump becomes "1". Otherwise, when db.checkRowExist
                            // reports a row for this entry's id, db.getData(id).getJumpID()
                            // replaces the server's value; when it does not, the server's value is
                            // kept.
                            if (getValue("default_jump", msgs2).equalsIgnoreCase(""))
                                hm.put("default_jump", "1");
                            else {
                                Database db = new Database(ManageTeamsActivity.this);
                                String id = (getValue("id", msgs2));
                                Log.i("", " Checking DATABASE for id = " + id);
                                boolean isExist = db.checkRowExist(id);
                                if (isExist == false) {
                                    Log.i("", "NOT EXIST === seting default = 1 ");
                                    hm.put("default_jump", getValue("default_jump", msgs2));
                                } else {
                                    String jumpID = db.getData(id).getJumpID();
                                    Log.i("", " EXIST === seting defsult = " + jumpID);
                                    hm.put("default_jump", jumpID);
                                }
                            }


                            // default_pay stays "0" until Gettypes picks a pay type; type "team"
                            // makes AddUser and Gettypes send jumper_id rather than id.
                            hm.put("default_pay", "0");
                            hm.put("type", "team");
                            hm.put("default_block_jump", getValue("default_block_jump", msgs2));
                            hm.put("is_active", getValue("is_active", msgs2));
                            hm.put("order", getValue("order", msgs2));
                            hm.put("is_owner", getValue("is_owner", msgs2));
                            hm.put("first_name", getValue("first_name", msgs2));
                            hm_teammember.put("first_name", getValue("first_name", msgs2));
                            hm.put("last_name", getValue("last_name", msgs2));
                            hm_teammember.put("last_name", getValue("last_name", msgs2));
                            // Every member starts as checked in; AddUser overwrites this with the
                            // server's result.
                            hm_teammember.put("checkin", "true");
                            hm_teammember.put("team_name", getValue("name", msg1));


                            hm_Plan_slots.add(hm);
                            hm_plan.put("detail", hm_Plan_slots);
                            // Added in the same iteration as the team_detail entry, so both lists
                            // share indexes.
                            teammemberrs_selected.add(hm_teammember);
                            //Jump Type
                            Element msgs4 = (Element) NodeName.item(i);
                            if (msgs4.getNodeType() == Node.ELEMENT_NODE) {
                                Element el_jump = (Element) msgs4.getElementsByTagName("jump_types").item(0);
                                ArrayList<HashMap<String, String>> hm1 = new ArrayList<HashMap<String, String>>();
                                if (msgs4.getNodeType() == Node.ELEMENT_NODE) {
                                    // jump_type elements are searched at any depth under the
                                    // jumper; the jumptype key is put only inside the loop, so a
                                    // jumper with none has no such key.
                                    NodeList NodeName1 = msgs4.getElementsByTagName("jump_type");
                                    for (int j = 0; j < NodeName1.getLength(); j++) {
                                        HashMap<String, String> hm_j1 = new HashMap<String, String>();
                                        Element msgs_j1 = (Element) NodeName1.item(j);
                                        hm_j1.put("id", getValue("id", msgs_j1));
                                        hm_j1.put("name", getValue("name", msgs_j1));
                                        hm_j1.put("short_name", getValue("short_name", msgs_j1));
                                        hm_j1.put("cost", getValue("cost", msgs_j1));
                                        hm_j1.put("total_cost", getValue("total_cost", msgs_j1));
                                        hm1.add(hm_j1);
                                        hm_plan.put("jumptype", hm1);
                                    }
                                }
                                // Pay type
                                Element msgs3 = (Element) NodeName.item(i);
                                if (msgs3.getNodeType() == Node.ELEMENT_NODE) {
                                    Element el_paytype = (Element) msgs3.getElementsByTagName("jump_types").item(0);
                                    ArrayList<HashMap<String, String>> hm_pay = new ArrayList<HashMap<String, String>>();
                                    if (msgs3.getNodeType() == Node.ELEMENT_NODE) {
                                        // Same for pay types: without a pay_type element the entry
                                        // has no paytype key, which Gettypes later reads.
                                        NodeList NodeName3 = msgs3.getElementsByTagName("pay_type");
                                        for (int k = 0; k < NodeName3.getLength(); k++) {
                                            Element msgs_k1 = (Element) NodeName3.item(k);
                                            HashMap<String, String> hm_k1 = new HashMap<String, String>();
                                            hm_k1.put("id", getValue("id", msgs_k1));
                                            hm_k1.put("name", getValue("name", msgs_k1));
                                            hm_pay.add(hm_k1);
                                            hm_plan.put("paytype", hm_pay);
                                        }
                                    }
                                }
                                JoinLoadActivity.team_detail.add(hm_plan);
                            }
                        }

                        // With the flag set at the start of this method, the member dialog is
                        // built from the parsed members.
                        if (teammembers_details) {
                            teammembers(teammemberrs_selected);
                        } else {
                            if (!selection_temmembers) {
                                new AddUser().execute();
                            } else {

                                int x = JoinLoadActivity.team_detail.size();
                                for (int i = 0; i < x; i++) {
                                    for (int z = 0; z < JoinLoadActivity.team_detail.size(); z++) {
                                        counter = 0;
                                        for (int j1 = 0; j1 < ManageTeamMemberAdapter.teamids.size(); j1++) {

                                            if (ManageTeamMemberAdapter.teamids.get(j1).equals(JoinLoadActivity.team_detail.get(z).get("detail").get(0).get("jumper_id"))) {
                                                counter = counter + 1;
                                                break;
                                            }


                                        }
                                        if (counter == 0) {
                                            JoinLoadActivity.team_detail.remove(z);
                                        }

                                    }
                                }
                                new AddUser().execute();
                            }
                        }

                    }
                }
            }
        } catch (Exception ex) {
            System.out.print("Error");
        }

    }

    // Team Names adapter----------------------------------------------------------------------
    public class TeamNames extends BaseAdapter implements ResponseInterface {
        public Context act;
        int position_user;
        ProgressDialog mProgressDialog;
        Typeface typeface;
        NodeList n;
        HashMap<String, String> gs;
        ArrayList<HashMap<String, String>> team_names;
        /**
         * Unfiltered copy taken in the constructor; filter rebuilds team_names from it, and a
         * successful delete removes the team from both.
         */
        private final ArrayList<HashMap<String, String>> arraylist;
        int pos_team;
        final int REQUEST_DELETE_TEAM = 8989;
        NorribexPreferences pref;

        /**
         * team_names is the activity's own list, so filtering here also changes the list the
         * activity sorts and adds to.
         */
        public TeamNames(ArrayList<HashMap<String, String>> team_names, Context act) {
            this.team_names = team_names;
            this.act = act;
            typeface = LoginActivity.typeface;
            this.pref = NorribexPreferences.getInstance(act);
            this.arraylist = new ArrayList<HashMap<String, String>>();
            this.arraylist.addAll(team_names);
        }

        public int getCount() {
            return team_names.size();
        }

        /**
         * Returns the position itself, not the row's map; rows are read from team_names by
         * position instead.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            // Recycled rows reuse their ViewHolder so findViewById runs once per row view.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(act);
                convertView = inflater.inflate(R.layout.teams, null);
                holder = new ViewHolder();

                holder.txtTeamName = (TextView) convertView.findViewById(R.id.txt_team_name);
                holder.txt_team_name_istalphabet = (TextView) convertView.findViewById(R.id.txt_team_name_istalphabet);
                holder.layout_team = (LinearLayout) convertView.findViewById(R.id.layout_team);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Names must be non-empty: substring(0, 1) and charAt(0) throw on an empty name.
            String capitalized_string = team_names.get(position).get("name");
            capitalized_string = capitalized_string.substring(0, 1).toUpperCase() + capitalized_string.substring(1);
            holder.txtTeamName.setText(capitalized_string);


            String strSequence = team_names.get(position).get("name");
            String FirstCharacter = String.valueOf(strSequence.charAt(0));
            holder.txt_team_name_istalphabet.setText(FirstCharacter.toUpperCase());

            holder.txtTeamName.setTypeface(typeface);
            holder.txt_team_name_istalphabet.setTypeface(typeface);


            // Tapping a row opens a three-button menu: setButton is the positive button,
            // setButton2 the negative and setButton3 the neutral.
            holder.layout_team.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    final AlertDialog alertDialog = new AlertDialog.Builder(ManageTeamsActivity.this).create();
                    alertDialog.setTitle("Norribex");
                    alertDialog.setMessage(getResources().getString(R.string.plase_choose));
                    alertDialog.setButton(getResources().getString(R.string.Select_For_Load), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> objects = new ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>>();
                            Intent product = new Intent(ManageTeamsActivity.this, JoinLoadActivity.class);
                            String temp = "";
                            product.putExtra("temp", temp);
                            // Starts the load screen with the team id, an empty temp and an empty
                            // object list.
                            product.putExtra("id", team_names.get(position).get("id"));
                            product.putExtra("object", objects);
                            startActivity(product);
                        }
                    });
                    alertDialog.setButton3(getResources().getString(R.string.delete_team), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {


                            final AlertDialog alertDialog_option_delete = new AlertDialog.Builder(ManageTeamsActivity.this).create();
                            alertDialog_option_delete.setTitle("Norribex");
                            alertDialog_option_delete.setMessage(getResources().getString(R.string.do_u_realy_want_delete));
                            alertDialog_option_delete.setButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // position is the row's index in the list as filtered when it
                                    // was drawn, and delete_team uses it as such.
                                    delete_team(position);
                                }
                            });
                            alertDialog_option_delete.setButton2(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            alertDialog_option_delete.show();


                        }
                    });

                    alertDialog.setButton2(getResources().getString(R.string.edit_team), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Clearing isNew keeps teammembers() from opening the add-jumper
                            // dialog when the loaded team arrives.
                            isNew = false;
                            selected_team_id = team_names.get(position).get("id");
                            team_name = team_names.get(position).get("name");


                            try {
                                if (Util1.isNetWorking(ManageTeamsActivity.this)) {
                                    String url = Constant.liveUrl + "cfe_teams/get_team_info?" + "access_key=" + pref.getAccessKey() + "&team_id=" + team_names.get(position).get("id");
                                    new WebCallTask(url, ManageTeamsActivity.this, ManageTeamsActivity.this, REQUEST_TEAM_DETAIL, getResources().getString(R.string.please_wait)).execute();
                                } else {
                                    Toast.makeText(ManageTeamsActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception ex) {
                                System.out.print("Error: No Internet Connection");
                            }

                        }
                    });
                    alertDialog.show();
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView txtTeamName, txt_team_name_istalphabet;
            ImageView btnSelectforoptions;
            LinearLayout layout_team;
        }

        /**
         * Rebuilds team_names from arraylist: empty text restores every row; otherwise names
         * starting with the text, ignoring case, are kept. Example: al keeps Alpha Team but not
         * Team Alpha.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            team_names.clear();
            if (charText.length() == 0) {
                team_names.addAll(arraylist);
            } else {
                for (int i = 0; i < arraylist.size(); i++) {
                    if (arraylist.get(i).get("name").toLowerCase(Locale.getDefault())
                            .startsWith(charText)) {
                        // Filtered rows carry only id and name, not the other fields the team list
                        // parser stored.
                        HashMap<String, String> h1 = new HashMap<String, String>();
                        h1.put("id", arraylist.get(i).get("id"));
                        h1.put("name", arraylist.get(i).get("name"));
                        team_names.add(h1);
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Records the row position so the reply can remove that row, then posts delete_team with
         * the team id.
         */
        void delete_team(int i) {
            pos_team = i;
            System.out.println("R====" + team_names.size());
            if (Util1.isNetWorking(act)) {
                String url = Constant.liveUrl + "cfe_teams/delete_team";
                ContentValues contentValues = new ContentValues();
                contentValues.put("team_id", team_names.get(i).get("id"));
                contentValues.put("access_key", pref.getAccessKey());
                String message = getResources().getString(R.string.please_wait);
                // This adapter is passed where the activity's calls pass the activity, and the
                // reply is handled by the REQUEST_DELETE_TEAM case of this adapter's onResponse.
                new WebCallTaskWithNVP(url, this, ManageTeamsActivity.this, REQUEST_DELETE_TEAM, message, contentValues).execute();
            } else {
                Toast.makeText(act, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * Handles the delete_team reply: on status "1" removes the team from the visible list and
         * from the unfiltered copy and confirms; otherwise shows each server message in a centered
         * toast.
         */
        void domParsing_DeleteTeam(String str) {
            Document doc = null;
            try {
                DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                InputSource is = new InputSource();
                is.setByteStream(new ByteArrayInputStream(str.getBytes()));

                doc = db.parse(is);
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            }
            try {
                doc.getDocumentElement().normalize();
                System.out.println("Root element :" + doc.getDocumentElement().getNodeName());
                Element element = doc.getDocumentElement();
                String status = getValue("status", element);
                if (status.equalsIgnoreCase("1")) {

                    // The id is read before removal so the same team can be found in the
                    // unfiltered copy by id.
                    String team_id = team_names.get(pos_team).get("id");
                    team_names.remove(pos_team);

                    for (int i = 0; i < arraylist.size(); i++) {
                        if (team_id.equalsIgnoreCase(arraylist.get(i).get("id"))) {
                            arraylist.remove(i);
                        }

                    }
                    notifyDataSetChanged();

                    AlertDialog alertDialog = new AlertDialog.Builder(ManageTeamsActivity.this).create();
                    alertDialog.setTitle(getResources().getString(R.string.infomation));
                    alertDialog.setMessage(getResources().getString(R.string.team_deleted));
                    alertDialog.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();

                } else {
                    NodeList nlList = doc.getElementsByTagName("msgs");
                    for (int temp = 0; temp < nlList.getLength(); temp++) {
                        Element msg = (Element) nlList.item(temp);
                        Toast toast = Toast.makeText(act, getValue("msg", msg), Toast.LENGTH_LONG);
                        LinearLayout toastLayout = (LinearLayout) toast.getView();
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        if (toastLayout != null) {
                            TextView toastTV = (TextView) toastLayout.getChildAt(0);
                            toastTV.setTextSize(17);
                        }
                        toast.show();
                    }

                }
            } catch (Exception ex) {
                System.out.print("Error");
            }

        }

        @Override
        public void onResponse(String str, int REQUEST_CONSTANT) {
            // Routes the delete reply, and a team detail reply, to their parsers; other codes are
            // ignored.
            switch (REQUEST_CONSTANT) {
                case REQUEST_DELETE_TEAM:
                    domParsing_DeleteTeam(str);
                    break;
                case REQUEST_TEAM_DETAIL:
                    domParsing_team_detail(str);
                    break;

            }

        }

        @Override
        public void onError(String volleyError) {

        }

    }

    /*Method to display selected member*/
    void teammembers(final ArrayList<HashMap<String, String>> teammemberrs_selected) {
        // Builds and shows the full-screen member dialog for the current team, fills its list from
        // the given members and wires its buttons: select all, back, add, delete and select for
        // load. Must be called with team_name set and non-empty.
        selection_temmembers = true;
        teammembers_details = true;
        teammembers_dialog = new Dialog(this,
                android.R.style.Theme_Translucent_NoTitleBar);

        teammembers_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        teammembers_dialog.setContentView(R.layout.team_members);

        // Set dialog properties
        Window window = teammembers_dialog.getWindow();
        WindowManager.LayoutParams windo = window.getAttributes();
        windo.gravity = Gravity.CENTER;
        // Clearing FLAG_DIM_BEHIND keeps the screen behind from being darkened.
        windo.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windo);
        teammembers_dialog.show();

        LinearLayout main = (LinearLayout) teammembers_dialog
                .findViewById(R.id.layout_ad_teammembers);

        // -1 is MATCH_PARENT, so the dialog fills the screen in both directions.
        teammembers_dialog.getWindow().setLayout(-1, -1);

        txtcompny_teammember = (Button) teammembers_dialog.findViewById(R.id.txt_compnyname_teammembers);
        TextView text_teamname = (TextView) teammembers_dialog.findViewById(R.id.text_teamname);
        list_teammembers = (ListView) teammembers_dialog.findViewById(R.id.list_view_teammembers);
        bckbtnteammembers = (ImageButton) teammembers_dialog.findViewById(R.id.btn_back_teammembers);
        btn_select_teammember = (Button) teammembers_dialog.findViewById(R.id.btn_selectload_teammembers);
        btn_add_teammember = (ImageButton) teammembers_dialog.findViewById(R.id.btn_add_teammembers);
        btn_delete_teammember = (Button) teammembers_dialog.findViewById(R.id.btn_delete_teammembers);
        btnselection_teammember = (CheckBox) teammembers_dialog.findViewById(R.id.btn_selection_teammembers);
        check_all = (LinearLayout) teammembers_dialog.findViewById(R.id.chech_all);

        txtcompny_teammember.setText(pref.getCmpanySelected());
        txtcompny_teammember.setTypeface(typefacebold);

        String capitalized_string = team_name;
        capitalized_string = capitalized_string.substring(0, 1).toUpperCase() + capitalized_string.substring(1);
        text_teamname.setText(capitalized_string);
        // Merges into al_teammembers, which domParsing_team_detail has already cleared for a newly
        // loaded team.
        setArraY_Team(teammemberrs_selected);


        // After creating a team, the add-jumper dialog opens on top so members can be added
        // straight away.
        if (isNew) {
            teammember = true;
            addjumper();
        }

        if (al_teammembers.size() == 0) {
            btnselection_teammember.setVisibility(View.GONE);
            check_all.setVisibility(View.GONE);
        }


        // Toggles between ticking every member (teamids filled with all ids) and ticking none
        // (teamids cleared); the adapter is rebuilt each time so the rows redraw with the new
        // selection.
        btnselection_teammember.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selection_temmembers == true) {
                    selection_temmembers = false;
                    btnselection_teammember.setChecked(true);

                    ManageTeamMemberAdapter adt = new ManageTeamMemberAdapter(al_teammembers, ManageTeamsActivity.this);
                    list_teammembers.setAdapter(adt);

                    ManageTeamMemberAdapter.teamids.clear();
                    for (int i = 0; i < al_teammembers.size(); i++) {
                        ManageTeamMemberAdapter.teamids.add(al_teammembers.get(i).get("id"));
                    }

                } else {
                    selection_temmembers = true;
                    btnselection_teammember.setChecked(false);
                    ManageTeamMemberAdapter.teamids.clear();
                    ManageTeamMemberAdapter adt = new ManageTeamMemberAdapter(al_teammembers, ManageTeamsActivity.this);
                    list_teammembers.setAdapter(adt);
                }

            }
        });

        bckbtnteammembers.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                teammembers_dialog.dismiss();
            }
        });

        // Shows the add-jumper dialog with the team-member layout in place of the jumper list
        // layout.
        btn_add_teammember.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                teammember = true;
                addjumper();
            }
        });
        btn_delete_teammember.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                JoinLoadActivity.delete_member_team = true;
                // With nothing ticked, the user is told to select a jumper and nothing is deleted.
                if (ManageTeamMemberAdapter.teamids.size() == 0) {
                    dialog();
                } else {
                    final AlertDialog alertDialog = new AlertDialog.Builder(ManageTeamsActivity.this).create();
                    alertDialog.setTitle("Norribex");
                    alertDialog.setMessage(getResources().getString(R.string.do_u_realy_want_delete));
                    alertDialog.setButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // Builds a JSON-style list of quoted ids: ticked 12 and 40 give
                            // ["12","40"], a single 12 gives ["12"].
                            String number[];
                            number = new String[ManageTeamMemberAdapter.teamids.size()];
                            String ids = "[";
                            for (int i = 0; i < ManageTeamMemberAdapter.teamids.size(); i++) {
                                number[i] = ManageTeamMemberAdapter.teamids.get(i);
                                if (i != (number.length - 1)) {
                                    ids = ids + "\"" + number[i] + "\"" + ",";
                                } else {
                                    ids = ids + "\"" + number[i] + "\"" + "]";
                                }

                                //********** Remove from User Arraylist ****************//
                                for (int j = 0; j < al_teammembers.size(); j++) {
                                    if (ManageTeamMemberAdapter.teamids.get(i).equals(al_teammembers.get(j).get("id"))) {
                                        al_teammembers.remove(j);
                                        break;
                                    }
                                }

                            }
                            if (al_teammembers.size() == 0)
                                btnselection_teammember.setVisibility(View.GONE);

                            ManageTeamMemberAdapter adt = new ManageTeamMemberAdapter(al_teammembers, ManageTeamsActivity.this);
                            adt.notifyDataSetChanged();

                            list_teammembers.setAdapter(adt);
                            // Posts the quoted ids to remove_jumpers for selected_team_id; the
                            // reply goes to domparsing_delete_member.
                            try {
                                if (Util1.isNetWorking(ManageTeamsActivity.this)) {

                                    String url = Constant.liveUrl + "cfe_teams/remove_jumpers";
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("access_key", pref.getAccessKey());
                                    contentValues.put("team_id", selected_team_id);
                                    contentValues.put("jumper_ids", ids);
                                    new WebCallTaskWithNVP(url, ManageTeamsActivity.this, ManageTeamsActivity.this, REQUEST_MEMBER_DELETE, getResources().getString(R.string.please_wait), contentValues).execute();
                                } else {
                                    Toast.makeText(ManageTeamsActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception ex) {
                                System.out.print("Error: No Internet Connection");
                            }
                        }
                    });

                    alertDialog.setButton2(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                        }
                    });
                    alertDialog.show();


                }
            }
        });

        btn_select_teammember.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // With nothing ticked, the user is asked to select a jumper first.
                    if (ManageTeamMemberAdapter.teamids.size() == 0 || ManageTeamMemberAdapter.teamids.equals(null)) {
                        dialog();
                    } else {

                        teammembers_dialog.dismiss();
                        teammembers_details = false;
                        String number[];
                        number = new String[ManageTeamMemberAdapter.teamids.size()];
                        String a2 = "";
                        String temp = "";
                        // temp is rebuilt in each pass and ends as the bracketed list of unquoted
                        // ids: 12 and 40 give [12,40].
                        for (int i = 0; i < ManageTeamMemberAdapter.teamids.size(); i++) {

                            number[i] = ManageTeamMemberAdapter.teamids.get(i);
                            System.out.println("a=======i====" + i + "=============" + number[i]);
                            if (i != (number.length - 1)) {
                                a2 = a2 + number[i] + ",";
                            } else {
                                a2 = a2 + number[i];
                            }

                            temp = "[" + a2 + "]";


                        }

                        System.out.println("tempst========" + temp);
                        ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> objects = new ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>>();
                        Intent intent = new Intent(ManageTeamsActivity.this, JoinLoadActivity.class);
                        intent.putExtra("temp", temp);
                        intent.putExtra("object", objects);
                        // Gettypes starts this intent only after AddUser finds every member
                        // checked in.
                        selectIntent = intent;
                        // The ticked members are checked for check-in and get their pay types
                        // (AddUser, then Gettypes, which opens the load screen with them). Both
                        // lists keep only them, so AddUser's shared index stays on one jumper.
                        JoinLoadActivity.team_detail.removeIf(t -> !ManageTeamMemberAdapter.teamids.contains(t.get("detail").get(0).get("jumper_id")));
                        // Example: teamids holding 12, with members 12 and 40 loaded, leaves one
                        // entry for jumper 12 at index 0 in both lists.
                        teammemberrs_selected.removeIf(m -> !ManageTeamMemberAdapter.teamids.contains(m.get("id")));
                        new AddUser().execute();
                    }
                } catch (Exception ex) {
                }
            }
        });

    }

    /*Sends a POST request with form-encoded parameters and returns the response body*/
    private StringBuffer request(String urlString, ContentValues postParam) {

        // POSTs the form-encoded parameters and returns the response body. On an IOException it
        // returns whatever was read so far, possibly nothing, and the callers' XML parse then
        // fails inside their own try blocks.
        StringBuffer chaine = new StringBuffer("");
        try {
            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // An empty User-Agent header is sent on every request.
            connection.setRequestProperty("User-Agent", "");
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);

            connection.connect();
            OutputStream os = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            // The body is written before the response is read, and the writer is closed so the
            // request is complete.
            writer.write(getQuery(postParam));
            writer.flush();
            writer.close();
            os.close();

            InputStream inputStream = connection.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";
            // readLine drops line breaks, so a body of two lines comes back joined into one
            // string.
            while ((line = rd.readLine()) != null) {
                chaine.append(line);
            }
        } catch (IOException e) {
            // writing exception to log
            e.printStackTrace();

        }
        return chaine;
    }

    /*Builds a URL-encoded query string from the given values*/
    public String getQuery(ContentValues params) throws UnsupportedEncodingException {
        // Joins each pair as key=value with & between them, both URL-encoded as UTF-8. Example:
        // access_key k 1 and team_id 7 give access_key=k+1&team_id=7, in the order valueSet yields
        // them.
        StringBuilder stringBuilder = new StringBuilder();

        boolean first = true;

        for (Map.Entry<String, Object> entry : params.valueSet()) {
            if (first)
                first = false;
            else
                stringBuilder.append("&");

            String key = URLEncoder.encode(entry.getKey(), "UTF-8");
            String value = URLEncoder.encode(entry.getValue().toString(), "UTF-8");
            stringBuilder.append(key).append("=").append(value);
        }
        return stringBuilder.toString();
    }

    /*Sends a GET request and returns the response body*/
    private StringBuffer request(String urlString) {

        // GET variant of request above, with the same empty User-Agent, joined lines and partial
        // result on IOException.
        StringBuffer chaine = new StringBuffer("");
        try {
            URL url = new URL(urlString);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("User-Agent", "");
            connection.setRequestMethod("GET");
            connection.setDoInput(true);

            connection.connect();
            InputStream inputStream = connection.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";
            while ((line = rd.readLine()) != null) {
                chaine.append(line);
            }
        } catch (IOException e) {
            // writing exception to log
            e.printStackTrace();

        }
        return chaine;
    }

    /*Method for custom dialog teammember adapter*/
    public void addjumper() {


        // Builds the full-screen add-jumper dialog: a searchable, tickable list of organizable
        // jumpers with a checked-in toggle, a QR scan entry, and buttons to add the ticked jumpers
        // to the selected team or save them as a new team. The jumper list is requested at the end
        // and bound when handleSetAdapter runs.
        addjumper_dialog = new Dialog(ManageTeamsActivity.this, android.R.style.Theme_Translucent_NoTitleBar);

        addjumper_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        addjumper_dialog.setContentView(R.layout.addjumper_new);

        // Set dialog properties
        Window window = addjumper_dialog.getWindow();
        WindowManager.LayoutParams windo = window.getAttributes();

        togleON = true;

        windo.gravity = Gravity.CENTER;
        windo.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windo);
        addjumper_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        addjumper_dialog.getWindow().setLayout(-1, -1);
        addjumper_dialog.show();

        LinearLayout layout_slot = (LinearLayout) addjumper_dialog.findViewById(R.id.ll_slot_layout);
        // The load slot controls and the prior-load options of this shared layout are hidden on
        // this screen.
        layout_slot.setVisibility(View.GONE);
        selectgroup = (Button) addjumper_dialog.findViewById(R.id.btn_select_group);
        cancelBtn = (Button) addjumper_dialog.findViewById(R.id.CancelSearchBtn);
        EdtSearch = (EditText) addjumper_dialog.findViewById(R.id.searchBarEdit);
        RelativeLayout layout_listjumper = (RelativeLayout) addjumper_dialog.findViewById(R.id.layout_listjumpers);

        LinearLayout add_prior_options = (LinearLayout) addjumper_dialog.findViewById(R.id.add_prior_options);
        add_prior_options.setVisibility(View.GONE);
        LinearLayout btn_scan_qr = (LinearLayout) addjumper_dialog.findViewById(R.id.btn_scan_qr);
        btn_scan_qr.setVisibility(View.VISIBLE);
        btn_scan_qr.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without camera permission the request is made, and onRequestPermissionsResult
                // starts the scan if it is granted.
                if (ActivityCompat.checkSelfPermission(ManageTeamsActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                    // We don't have permission so prompt the user
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSIONS_REQUEST);
                } else {

                    // teammembers_dialog must already exist here; the add-jumper dialog is opened
                    // from teammembers().
                    teammembers_dialog.dismiss();


                    // We have permission, so start scanning
                    scanQR();
                }
            }
        });

        LinearLayout layout_list_teammembers = (LinearLayout) addjumper_dialog.findViewById(R.id.layout_list_teammembers);

        cancelBtn.setTextColor(getResources().getColor(R.color.light_gray));
        saveteam = (Button) addjumper_dialog.findViewById(R.id.btn_save_team);
        list_jumpers = (ListView) addjumper_dialog.findViewById(R.id.list_jumper);
        txtCompanyName = (Button) addjumper_dialog.findViewById(R.id.txt_company_name_listjumper);
        bckbtn = (ImageView) addjumper_dialog.findViewById(R.id.btn_back_listjumper);
        togglejumpers = (ToggleButton) addjumper_dialog.findViewById(R.id.togle_jumpers);
        togglejumpers.setChecked(true);
        txtCompanyName.setText(pref.getCmpanySelected());
        txtCompanyName.setTypeface(typefacebold);
        TextView txt_togle = (TextView) addjumper_dialog.findViewById(R.id.txt_togle);

        btnaddselected_team = (Button) addjumper_dialog.findViewById(R.id.btn_addselected_team);
        btnaddselected_team.setText("Add to MyTeam");

        LinearLayout layout_addjumper = (LinearLayout) addjumper_dialog.findViewById(R.id.layout_addjumper);

        // With teammember set, the team-member layout replaces the jumper list layout.
        if (teammember) {
            layout_listjumper.setVisibility(View.GONE);
            layout_list_teammembers.setVisibility(View.VISIBLE);
        }

        // Checked shows the checked-in jumpers, unchecked shows all; each switch sorts the chosen
        // list ignoring case and binds a new adapter, so the search box's filter is not carried
        // over.
        togglejumpers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addjumper_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

                if (togglejumpers.isChecked()) {

                    togleON = true;

                    Collections.sort(al_gs_checkedin, new Comparator<SearchGetterSetter>() {
                        @Override
                        public int compare(SearchGetterSetter o1, SearchGetterSetter o2) {
                            return o1.getFist_name().compareToIgnoreCase(o2.getFist_name());
                        }
                    });
                    adapter = new ManageAddJumperAdapter(ManageTeamsActivity.this, al_gs_checkedin, typeface);
                    list_jumpers.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else if (!togglejumpers.isChecked()) {
                    togleON = false;

                    Collections.sort(al_gs, new Comparator<SearchGetterSetter>() {
                        @Override
                        public int compare(SearchGetterSetter o1, SearchGetterSetter o2) {
                            return o1.getFist_name().compareToIgnoreCase(o2.getFist_name());
                        }
                    });
                    adapter = new ManageAddJumperAdapter(ManageTeamsActivity.this, al_gs, typeface);
                    list_jumpers.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }

            }
        });
        // Clearing the text fires the text watcher, which filters with an empty string and so
        // shows every row again.
        cancelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                EdtSearch.setText("");
                cancelBtn.setTextColor(getResources().getColor(R.color.light_gray));
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(EdtSearch.getWindowToken(), 0);
            }
        });

        EdtSearch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelBtn.setTextColor(getResources().getColor(R.color.blue));
            }
        });

        EdtSearch.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                cancelBtn.setTextColor(getResources().getColor(R.color.blue));
                String text = EdtSearch.getText().toString().toLowerCase(Locale.getDefault());
                // adapter is null until a jumper list reply has been bound, so typing earlier does
                // nothing.
                if (adapter != null)
                    adapter.filter(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // Disabled until handleSetAdapter binds a non-empty reply and re-enables them.
        if (jumperlist_hashmap.size() == 0) {
            selectgroup.setEnabled(false);
            btnaddselected_team.setEnabled(false);
            saveteam.setEnabled(false);
        }


        // Asks for the jumpers the logged-in jumper may organize; the reply is parsed by
        // DomParsing_getListjumpers.
        String url = Constant.liveUrl + "cfe_jumper/get_organizable_jumpers?access_key=" + pref.getAccessKey() + "&jumper_id=" + pref.getJumperId();
        try {
            if (Util1.isNetWorking(ManageTeamsActivity.this)) {
                new WebCallTask(url, ManageTeamsActivity.this, ManageTeamsActivity.this, REQUEST_LIST_JUMPER, getResources().getString(R.string.please_wait), true).execute();
            } else {
                Toast.makeText(ManageTeamsActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            System.out.print("Error: No Internet Connection");
        }


        txtCompanyName.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ManageTeamsActivity.this, SetDropZoneActivity.class);
                intent.putExtra("value", "");
                startActivity(intent);
                finish();
            }
        });
        bckbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addjumper_dialog.dismiss();
            }
        });

        // Posts the ticked jumper ids to add_jumpers for selected_team_id; the reply merges the
        // ticked rows locally because isQR is false.
        btnaddselected_team.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AddedjumperId().size() == 0) {

                    dialog();
                } else {
                    repeat = 0;
                    addjumper_dialog.dismiss();
                    String number[];
                    number = new String[AddedjumperId().size()];
                    // Example: ticked 12 and 40 give ["12","40"]. AddedjumperId rebuilds the list
                    // on every call, so ticks must not change while this runs.
                    String ids = "[";
                    for (int i = 0; i < AddedjumperId().size(); i++) {
                        number[i] = AddedjumperId().get(i);
                        if (i != (number.length - 1)) {
                            ids = ids + "\"" + number[i] + "\"" + ",";
                        } else {
                            ids = ids + "\"" + number[i] + "\"" + "]";
                        }
                    }
                    try {
                        isQR = false;

                        String url = Constant.liveUrl + "cfe_teams/add_jumpers";
                        ContentValues contentValues = new ContentValues();

                        contentValues.put("access_key", pref.getAccessKey());
                        contentValues.put("team_id", selected_team_id);
                        contentValues.put("jumper_ids", ids);
                        Log.e("tempstr", ids);
                        System.out.println("Add keypad code=======" + url);
                        if (Util1.isNetWorking(ManageTeamsActivity.this)) {
                            String message = getResources().getString(R.string.please_wait);
                            new WebCallTaskWithNVP(url, ManageTeamsActivity.this, ManageTeamsActivity.this, REQUEST_ADD_Jumper_Team, message, contentValues).execute();
                            addjumper_dialog.dismiss();
                            btnselection_teammember.setVisibility(View.VISIBLE);
                            check_all.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(ManageTeamsActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception ex) {
                        System.out.print("Error: No Internet Connection");
                    }
                }
            }
        });

        // Saving clears teammember so CreatingJson sends the ticked jumpers with the new team and
        // domParsing_MakeTeam shows its added-team alert.
        saveteam.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AddedjumperId().size() == 0) {
                    dialog();
                } else {
                    teammember = false;
                    showCustomDialogue();
                }
            }
        });


    }

    /*custom method passing dialog box*/
    void dialog() {
        // Shared notice for buttons pressed with no jumper ticked.
        final AlertDialog alertDialog = new AlertDialog.Builder(ManageTeamsActivity.this).create();
        alertDialog.setTitle(getResources().getString(R.string.no_jumper_selected));
        alertDialog.setMessage(getResources().getString(R.string.select_jumper_option));
        alertDialog.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }

    /*input from custom dialog box*/
    EditText userInput;

    /**
     * Shows the new-team name prompt. The positive button carries the cancel label and the
     * negative button the OK label, so creating happens in the negative button's listener.
     */
    void showCustomDialogue() {
        LayoutInflater li = LayoutInflater.from(ManageTeamsActivity.this);
        final View promptsView = li.inflate(R.layout.teamname, null);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                ManageTeamsActivity.this);

        TextView txthead = (TextView) promptsView.findViewById(R.id.dialogue_heading);
        TextView txtmsg = (TextView) promptsView.findViewById(R.id.dialogue_text);

        alertDialogBuilder.setView(promptsView);
        txthead.setText("" + getResources().getString(R.string.new_team));

        userInput = (EditText) promptsView.findViewById(R.id.dialogue_edit_text);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput((View) userInput.getWindowToken(), 0);

        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(userInput.getWindowToken(), 0);
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            // An empty name shows a toast and sends nothing.
                            public void onClick(DialogInterface dialog, int id) {
                                if (userInput.getText().toString().length() == 0) {
                                    Toast.makeText(ManageTeamsActivity.this, getResources().getString(R.string.plz_fill_all_credential), Toast.LENGTH_SHORT).show();
                                } else {

                                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(userInput.getWindowToken(), 0);
                                    // Set before the request so the member dialog that follows the
                                    // create reply opens the add-jumper dialog.
                                    isNew = true;
                                    if (Util1.isNetWorking(ManageTeamsActivity.this)) {
                                        team_name = userInput.getText().toString();
                                        String url = Constant.liveUrl + "cfe_teams/create_team";
                                        ContentValues contentValues = new ContentValues();

                                        contentValues.put("access_key", pref.getAccessKey());
                                        contentValues.put("name", userInput.getText().toString());
                                        // CreatingJson returns "" when teammember is set, so a
                                        // team made from the plus icon starts with no jumpers.
                                        contentValues.put("jumpers", CreatingJson());
                                        String message = getResources().getString(R.string.please_wait);
                                        new WebCallTaskWithNVP(url, ManageTeamsActivity.this, ManageTeamsActivity.this, REQUEST_MAKE_TEAM, message, contentValues).execute();
                                    } else {
                                        Toast.makeText(ManageTeamsActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                                    }

                                    dialog.dismiss();
                                }
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Keeps the keyboard up for the name field while the dialog is shown.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // show it
        alertDialog.show();
        // getButton returns null until the dialog has been shown, so the sizes are set afterwards.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(21);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(21);
    }

    /**
     * Builds the jumpers parameter of create_team: "" when teammember is set, otherwise one object
     * per ticked jumper with empty default_jump and default_block_jump. Example: ticked 12 and 40
     * give a two-object array with ids "12" and "40"; no ticks give [].
     */
    String CreatingJson() {

        JSONArray jArray = new JSONArray();
        if (teammember) {
            return "";
        } else {
            for (int i = 0; i < AddedjumperId().size(); i++) {
                JSONObject json = new JSONObject();
                try {
                    json.put("id", AddedjumperId().get(i));
                    json.put("default_jump", "");
                    json.put("default_block_jump", "");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jArray.put(json);
            }
        }
        return jArray.toString();
    }

    /**
     * Ids of the rows ticked in ManageAddJumperAdapter.jumperlist, in list order; a new list is
     * built on each call.
     */
    public ArrayList<String> AddedjumperId() {

        List<SearchGetterSetter> users = ManageAddJumperAdapter.jumperlist;
        ArrayList<String> usercheck = new ArrayList<String>();
        usercheck.clear();
        for (int i = 0; i < users.size(); i++) {
            SearchGetterSetter singleStudent = users.get(i);
            if (singleStudent.getChecked()) {
                usercheck.add(users.get(i).getJumper_Id());
            }
        }

        return usercheck;

    }

    /// For QR Scanning Starts
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        // Only a single granted camera permission starts the scan; a denial leaves the add-jumper
        // dialog as it is.
        if (requestCode == CAMERA_PERMISSIONS_REQUEST) {
            if (requestCode == CAMERA_PERMISSIONS_REQUEST) {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    teammembers_dialog.dismiss();
                    scanQR();
                }
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Asks the server for the scanned jumper's status; domparsing_get_status decides from the
     * reply whether to add the jumper directly or update the status first.
     */
    private void getStatus(String jumperId) {
        try {
            if (Util1.isNetWorking(ManageTeamsActivity.this)) {

                String url = Constant.liveUrl + "cfe_jumper/get_dz_organizer_status?" + "access_key=" + pref.getAccessKey() + "&jumper_id=" + jumperId;
                new WebCallTask(url, this, ManageTeamsActivity.this, REQUEST_GET_STATUS, getResources().getString(R.string.loading)).execute();
            } else {
                Toast.makeText(ManageTeamsActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            System.out.print("Error: No Internet Connection");
        }
    }

    /**
     * Posts the new mode for the jumper; domparsing_update_status adds the jumper once the reply
     * has status "1".
     */
    private void updateStatus(String mode, String Jumperid) {
        try {
            if (Util1.isNetWorking(ManageTeamsActivity.this)) {
                ContentValues cv = new ContentValues();
                cv.put("access_key", pref.getAccessKey());
                cv.put("jumper_id", Jumperid);
                cv.put("mode", mode + "");
                String url = Constant.liveUrl + "cfe_jumper/update_dz_organizer_status";
                new WebCallTaskWithNVP(url, this, ManageTeamsActivity.this, REQUEST_UPDATE_STATUS, getResources().getString(R.string.loading), cv).execute();
            } else {
                Toast.makeText(ManageTeamsActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            System.out.print("Error: No Internet Connection");
        }
    }


    /**
     * Builds the full-screen scan dialog, attaches this activity as the QR listener and animates
     * the scan line.
     */
    public void scanQR() {
        // Reset so the first code read in this new dialog is handled.
        count = 0;
        scanDialog = new Dialog(ManageTeamsActivity.this, android.R.style.Theme_Translucent_NoTitleBar);

        scanDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        scanDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        scanDialog.setContentView(R.layout.layoutscan);

        Window window = scanDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        scanDialog.show();
        scanDialog.getWindow().setLayout(-1, -1);
        myTextView = (TextView) scanDialog.findViewById(R.id.exampleTextView);
        add_by_qr = (Button) scanDialog.findViewById(R.id.add_to_managelist);
        final EditText edit_jumperId = (EditText) scanDialog.findViewById(R.id.edit_jumperId);
        mydecoderview = (QRCodeReaderView) scanDialog.findViewById(R.id.qrdecoderview);

        TextView cancelBtn = (TextView) scanDialog.findViewById(R.id.btn_back_pay_type);
        cancelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                scanDialog.dismiss();

            }
        });


        Button cancel = (Button) scanDialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edit_jumperId.getWindowToken(), 0);
                scanDialog.dismiss();

            }
        });

        // Reads are delivered to onQRCodeRead on this activity, which is shared by every scan
        // dialog.
        mydecoderview.setOnQRCodeReadListener(ManageTeamsActivity.this);


        line_image = (ImageView) scanDialog.findViewById(R.id.red_line_image);

        // Moves the red line from the top down to half the parent's height in 1000 ms, then back,
        // forever, at constant speed.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.50f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setInterpolator(new LinearInterpolator());
        line_image.setAnimation(animation);


        add_by_qr.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edit_jumperId.getWindowToken(), 0);
            }
        });
    }
    // For QR Scanning Ends

    /*Random number used as the time parameter of pay type requests*/
    public int gen() {
        // Returns a number from 10000 to 29999 used as the time query value: nextInt(2) of 1 and
        // nextInt(10000) of 42 give 2 * 10000 + 42 = 20042. The seed is the current time, so calls
        // in the same millisecond return the same number.
        Random r = new Random(System.currentTimeMillis());
        return ((1 + r.nextInt(2)) * 10000 + r.nextInt(10000));
    }

    /*Class for checking the check-in status of each team member*/
    public class AddUser extends AsyncTask<String, String, String> {
        /**
         * Checks every team_detail entry's check-in status in the background and counts the
         * members who are not checked in in checkin. Afterwards it either reports who is not
         * checked in or, when all are, runs Gettypes.
         */
        int checkin = 0;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Assigned to the shared mProgressDialog, which Gettypes reuses for its own dialog.
            mProgressDialog = ProgressDialog.show(ManageTeamsActivity.this, "Norribex", getResources().getString(R.string.please_wait));
        }

        @Override
        protected String doInBackground(String... params) {
            for (int i = 0; i < JoinLoadActivity.team_detail.size(); i++) {
                String getRealtimeURL = Constant.liveUrl + "cfe_jumpers/get_checkin_status";
                Document doc = null;
                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("access_key", pref.getAccessKey());
                    // Entries built by domParsing_team_detail have type "team" and send jumper_id;
                    // other entries send their id.
                    if (JoinLoadActivity.team_detail.get(i).get("detail").get(0).get("type").equalsIgnoreCase("team")) {
                        contentValues.put("jumper_id", JoinLoadActivity.team_detail.get(i).get("detail").get(0).get("jumper_id"));
                    } else
                        contentValues.put("jumper_id", JoinLoadActivity.team_detail.get(i).get("detail").get(0).get("id"));
                    // Blocks this background thread until the POST finishes; a failed request
                    // yields an empty body and the parse below fails into its catch.
                    String response = String.valueOf(request(getRealtimeURL, contentValues));
                    Log.d("web service Response", response);
                    try {
                        DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        InputSource is = new InputSource();
                        is.setByteStream(new ByteArrayInputStream(response.getBytes()));

                        doc = db.parse(is);
                    } catch (SAXException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    }

                    try {
                        doc.getDocumentElement().normalize();
                        System.out.println("Root element :" + doc.getDocumentElement().getNodeName());
                        Element element = doc.getDocumentElement();

                        String status = getValue("status", element);
                        NodeList nlList;

                        if (!status.equalsIgnoreCase("1")) {
                            nlList = doc.getElementsByTagName("msgs");
                            for (int temp = 0; temp < nlList.getLength(); temp++) {
                                Element msg = (Element) nlList.item(temp);
                                // This runs on the background thread, so the toast is shown from the main one.
                                String text = getValue("msg", msg);
                                // doInBackground runs off the main thread, and toasts must be
                                // shown from the main one.
                                runOnUiThread(() -> {
                                    Toast toast = Toast.makeText(ManageTeamsActivity.this, text, Toast.LENGTH_LONG);
                                    LinearLayout toastLayout = (LinearLayout) toast.getView();
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                });
                            }
                        }

                        // A missing is_checkedin reads as "" and counts as not checked in.
                        isCheckedIn = (getValue("is_checkedin", element).equals("1"));
                        if (isCheckedIn) {
                            isCheckedIn = true;
                            JoinLoadActivity.team_detail.get(i).get("detail").get(0).put("checked", "true");
                            // Writes by the same index i as team_detail, so the two lists must
                            // list the same members in the same order.
                            teammemberrs_selected.get(i).put("checkin", "true");

                        } else {
                            isCheckedIn = false;
                            JoinLoadActivity.team_detail.get(i).get("detail").get(0).put("checked", "false");
                            // Each member not checked in raises the count that decides
                            // onPostExecute's branch.
                            checkin = checkin + 1;
                            teammemberrs_selected.get(i).put("checkin", "false");

                        }

                    } catch (Exception ex) {
                        System.out.print("Error");
                    }
                } catch (Exception ex) {

                    ex.printStackTrace();
                }

            }
            return null;
        }

        /*Closing the progress dialog*/
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            try {
                // Closes the prior-load dialogs held statically by JoinLoadActivity and
                // PriorLoadAdapter if either is showing.
                if (JoinLoadActivity.priorDialog != null && JoinLoadActivity.priorDialog.isShowing()) {
                    JoinLoadActivity.priorDialog.dismiss();
                }
                if (PriorLoadAdapter.addjumper_dialog_adpt != null && PriorLoadAdapter.addjumper_dialog_adpt.isShowing()) {
                    PriorLoadAdapter.addjumper_dialog_adpt.dismiss();
                }
                mProgressDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Any member not checked in stops the flow before pay types are fetched.
            if (checkin != 0) {
                if (!JoinLoadActivity.team_detail.get(0).get("detail").get(0).get("type").equalsIgnoreCase("team")) {
                    String text = "";

                    // Lists the not checked-in members: unchecked Ann Lee at index 0 and Bo Kim at
                    // index 2 give Ann  Lee, Bo  Kim, with two spaces between first and last name.
                    for (int z = 0; z < JoinLoadActivity.team_detail.size(); z++) {


                        if (JoinLoadActivity.team_detail.get(z).get("detail").get(0).get("checked").equalsIgnoreCase("false")) {
                            if (z == 0) {
                                text = text.concat(JoinLoadActivity.team_detail.get(z).get("detail").get(0).get("first_name") + "  " + JoinLoadActivity.team_detail.get(z).get("detail").get(0).get("last_name"));

                            } else {
                                text = text + ", ";
                                text = text.concat(JoinLoadActivity.team_detail.get(z).get("detail").get(0).get("first_name") + "  " + JoinLoadActivity.team_detail.get(z).get("detail").get(0).get("last_name"));
                            }
                        }


                    }

                    AlertDialog alertDialog = new AlertDialog.Builder(ManageTeamsActivity.this).create();
                    alertDialog.setTitle(getResources().getString(R.string.infomation));
                    alertDialog.setMessage(getResources().getString(R.string.unable_to_checkin) + " " + text + getResources().getString(R.string.select_other_load));
                    alertDialog.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                } else {
                    // Team entries reopen the member dialog with the check-in flags just written,
                    // and an alert explains how those members are marked.
                    selected_team_id = JoinLoadActivity.team_detail.get(0).get("detail").get(0).get("team_id");
                    teammembers(teammemberrs_selected);
                    AlertDialog alertDialog1 = new AlertDialog.Builder(ManageTeamsActivity.this).create();
                    alertDialog1.setTitle(getResources().getString(R.string.infomation));
                    alertDialog1.setMessage(getResources().getString(R.string.jumper_redColor));
                    alertDialog1.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog1.show();
                }
            } else {
                // All members checked in, so pay types are fetched and the load screen is started.
                new Gettypes().execute();
            }
        }
    }

    /*Class fro fetching pay types from webservice*/
    class Gettypes extends AsyncTask<String, String, String> {
        /**
         * Fetches pay types for every team_detail entry, stores them in the entry's paytype list
         * and picks default_pay, then starts selectIntent with the filled entries.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressDialog.show(ManageTeamsActivity.this, "Norribex", getResources().getString(R.string.getting_payment));

        }

        @Override
        protected String doInBackground(String... params) {

            // position_user follows i so the parse below writes into the entry this request
            // belongs to.
            position_user = 0;
            for (int i = 0; i < JoinLoadActivity.team_detail.size(); i++) {
                position_user = i;
                NorribexPreferences pref = NorribexPreferences.getInstance(ManageTeamsActivity.this);
                String url2;
                if (JoinLoadActivity.team_detail.get(i).get("detail").get(0).get("type").equalsIgnoreCase("team")) {

                    // Example: jumper 77 with default_jump 3 and gen() returning 20042 gives
                    // get_pay_types?access_key=...&time=20042&jumper_id=77&jumper_jump_type=3.
                    url2 = Constant.liveUrl + "cfe_jumpers/get_pay_types?access_key=" + pref.getAccessKey() + "&time=" + gen() + "&jumper_id=" + JoinLoadActivity.team_detail.get(i).get("detail").get(0).get("jumper_id") + "&jumper_jump_type=" + JoinLoadActivity.team_detail.get(i).get("detail").get(0).get("default_jump");

                } else {

                    url2 = Constant.liveUrl + "cfe_jumpers/get_pay_types?access_key=" + pref.getAccessKey() + "&time=" + gen() + "&jumper_id=" + JoinLoadActivity.team_detail.get(i).get("detail").get(0).get("id") + "&jumper_jump_type=" + JoinLoadActivity.team_detail.get(i).get("detail").get(0).get("default_jump");

                }
                try {
                    // Synchronous GET on this background thread; an empty body makes the parse
                    // below fail into its catch.
                    String result2 = String.valueOf(request(url2));
                    Document doc1 = null;
                    try {
                        DocumentBuilder db1 = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        InputSource is1 = new InputSource();
                        is1.setByteStream(new ByteArrayInputStream(result2.getBytes()));
                        doc1 = db1.parse(is1);
                    } catch (SAXException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    }
                    try {
                        doc1.getDocumentElement().normalize();
                        System.out.println("Root element :" + doc1.getDocumentElement().getNodeName());
                        Element element = doc1.getDocumentElement();

                        String status = getValue("status", element);
                        if (!status.equalsIgnoreCase("1")) {
                            NodeList nlList2;
                            nlList2 = doc1.getElementsByTagName("msgs");
                            for (int temp = 0; temp < nlList2.getLength(); temp++) {
                                Element msg = (Element) nlList2.item(temp);
                                String text = getValue("msg", msg);
                                runOnUiThread(() -> {
                                    Toast toast = Toast.makeText(ManageTeamsActivity.this, text, Toast.LENGTH_LONG);
                                    LinearLayout toastLayout = (LinearLayout) toast.getView();
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                });
                            }
                        }
                        NodeList value1 = element.getElementsByTagName("pay_types");
                        Element dpname1 = (Element) value1.item(0);
                        NodeList n2 = dpname1.getElementsByTagName("pay_type");
                        // The pay types stored from the team detail are replaced by this reply's
                        // list; an entry with no paytype key makes this throw, which the catch
                        // below absorbs, leaving the entry unchanged.
                        JoinLoadActivity.team_detail.get(position_user).get("paytype").clear();
                        for (int j = 0; j < n2.getLength(); j++) {
                            HashMap<String, String> hm = new HashMap<String, String>();
                            String id = getValue("id", (Element) n2.item(j));
                            String name = getValue("name", (Element) n2.item(j));
                            hm.put("dz_id", getValue("dz_id", (Element) n2.item(j)));
                            hm.put("id", id);
                            hm.put("name", name);
                            JoinLoadActivity.team_detail.get(position_user).get("paytype").add(j, hm);

                            // default pay type is the one with the highest positive id
                            int max = 0;
                            // Example: pay type ids 3, -1 and 7 give max 7 at index 2; with no
                            // positive id r stays 0 and the first pay type is chosen. The scan
                            // reruns after each add, so the last run sees the whole list.
                            int r = 0;
                            for (int k = 0; k < JoinLoadActivity.team_detail.get(position_user).get("paytype").size(); k++) {
                                if (Integer.parseInt(JoinLoadActivity.team_detail.get(position_user).get("paytype").get(k).get("id")) > 0) {
                                    if (Integer.parseInt(JoinLoadActivity.team_detail.get(position_user).get("paytype").get(k).get("id")) > max) {
                                        max = Integer.parseInt(JoinLoadActivity.team_detail.get(position_user).get("paytype").get(k).get("id"));
                                        r = k;

                                    }

                                }

                            }
                            // The chosen id becomes the entry's default_pay, replacing the "0" set
                            // by the team detail parser.
                            JoinLoadActivity.team_detail.get(position_user).get("detail").get(0).put("default_pay", JoinLoadActivity.team_detail.get(position_user).get("paytype").get(r).get("id"));

                        }

                    } catch (Exception ex) {
                        System.out.print("Error");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        /*Closing progress dialog*/
        @Override
        protected void onPostExecute(String result1) {
            // The progress dialog is closed before the next screen starts; a failure to close is
            // only logged.
            super.onPostExecute(result1);
            try {

                mProgressDialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // new ArrayList copies the outer list into the extra as a Serializable; the entry maps
            // inside are the same objects as in team_detail.
            selectIntent.putExtra("object", new ArrayList<>(JoinLoadActivity.team_detail));
            startActivity(selectIntent);
        }
    }
}
