/*
 * Shows and edits which dropzones may use the user's linked account, and drives it all through a
 * chain of web requests whose replies come back through onResponse, keyed by request code. Loading
 * runs getStatus, then getAlldrop, then getStatus1. The first picks connect or update mode, the
 * second fills the facility list and the global switch, and the third joins the per-dropzone allow
 * flags onto those facilities to build the rows. Saving either opens an authentication link in a
 * browser or posts the edited flags, and the status is fetched again in onResume after a browser
 * round trip.
 */
package com.norribex.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norribex.R;
import com.norribex.adapter.UpdateSigmaAdapter;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.ResponseInterfaceValue;
import com.norribex.httpcall.WebCallTask;
import com.norribex.httpcall.WebCallTaskWithNVP;
import com.norribex.model.CompantGetterSetter;
import com.norribex.model.SigmaModel;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.SendDataFromAdapter;
import com.norribex.utils.Util1;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Acts as the listener for its own clicks, for web task results and for row-list updates pushed
 * through SendDataFromAdapter.
 */
public class SigmaUpdateActivity extends AppCompatActivity implements View.OnClickListener,
        ResponseInterface, SendDataFromAdapter.OnCustomStateListener, ResponseInterfaceValue {

    ImageView btnBack;
    private CheckBox check1;
    private LinearLayout ll_check_all;
    private LinearLayout ll_switch;
    private Switch switch_2;
    private TextView tv_text, tv_text1, tv_text_new, tv_title;
    private TextView tv_connect_sigma;
    private RecyclerView recycler_view;
    private UpdateSigmaAdapter adapter;

    private NorribexPreferences pref;
    /**
     * Request codes passed to each web task and matched in onResponse to pick the parser for that
     * reply, so they must stay distinct.
     */
    private final int REQUEST_URL = 126;
    private final int REQUEST_DISCONNECT_URL = 832;
    /**
     * Rows shown in the recycler view. DomParsing_GetStatus1 rebuilds them, and the switch,
     * check-all, adapter callback and stateChangedFragment change them in place.
     */
    List<SigmaModel> list = new ArrayList<>();
    /**
     * Allow values captured when rows load, index-aligned with list, so callUpdate can find the
     * first row the user changed. callUpdate reads it by list index, so it must be at least as
     * long as list.
     */
    List<Integer> duplicatelist = new ArrayList<>();
    /**
     * Index compared with the loop position in callUpdate and updateDropZones to decide isLast.
     */
    int lastPos = 0;
    /**
     * Facility id and name pairs from the dropzone XML, excluding the id -1 entry.
     * DomParsing_GetStatus1 looks up row names here by id.
     */
    ArrayList<CompantGetterSetter> al = new ArrayList<CompantGetterSetter>();
    private final int REQUEST_Status_URL = 1526;
    private final int REQUEST_Status_URL1 = 1;
    private final int REQUEST_UPDATE_LAST_CALL = 443;
    private final int REQUEST_UPDATE_DETAILS = 923;
    private final int REQUEST_GET_DROPZONES = 767;
    private final boolean isReturnFromURL = false;
    /**
     * Set just before a browser link is opened, so that onResume reloads the status once the user
     * comes back.
     */
    private boolean isFromback = false;
    /**
     * Makes an update show the progress dialog only once. The connect button clears it before each
     * save.
     */
    boolean isLOADER = false;
    boolean loadFirst = false;
    int posii = 333;
    private TextView cancelMerit;
    /**
     * After a successful post, 1 makes updatResp1 continue with callUpdate; any other value
     * confirms and closes the screen.
     */
    int isStatus = 0;
    /**
     * True when the row just sent sits at lastPos. A REQUEST_UPDATE_DETAILS reply then dismisses
     * progress and reloads the connections.
     */
    boolean isLast = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sigma_update);

        pref = com.norribex.utils.NorribexPreferences.getInstance(this);
        //Come back icon
        btnBack = (ImageView) findViewById(R.id.btn_back_jumper_group);
        btnBack.setOnClickListener(this);

        check1 = findViewById(R.id.check1);
        ll_switch = findViewById(R.id.ll_switch);
        ll_check_all = findViewById(R.id.ll_check_all);
        ll_check_all.setOnClickListener(this);
        switch_2 = findViewById(R.id.switch_2);
        switch_2.setOnClickListener(this);
        // Turning the global switch off clears every row's allow flag and the check-all box, so no
        // dropzone stays allowed without the master permission. This also fires when allDrops sets
        // the switch from server data.
        switch_2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setAllow(0);
                }
                check1.setChecked(false);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

        });

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_text_new = (TextView) findViewById(R.id.tv_text_new);
        tv_text = (TextView) findViewById(R.id.tv_text);
        tv_text1 = (TextView) findViewById(R.id.tv_text1);
        tv_connect_sigma = (TextView) findViewById(R.id.tv_connect_sigma);
        tv_connect_sigma.setOnClickListener(this);
        // Registers for row-list updates. onDestroy removes the registration again.
        SendDataFromAdapter.getInstance().setListener(this);
        // Starts the status, dropzone and connection load chain. Its last step,
        // DomParsing_GetStatus1, is what sets the adapter on recycler_view.
        getStatus();
        cancelMerit = (TextView) findViewById(R.id.tv_disconnect_sigma);
        cancelMerit.setOnClickListener(this);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Requests the facility list, which allDrops parses as XML under REQUEST_GET_DROPZONES.
     * Without a connection it only shows a toast, and the load chain stops here.
     */
    private void getAlldrop() {
        try {
            if (Util1.isNetWorking(SigmaUpdateActivity.this)) {
                String url = Constant.liveUrl + "cfe_credential/get_merits_facilities?access_key=" + pref.getAccessKey();
                WebCallTask webCallTask = new WebCallTask(url,
                        this, this,
                        REQUEST_GET_DROPZONES, getResources().getString(R.string.wait_getting_dz));
                webCallTask.execute();
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            System.out.print("Error: No Internet Connection");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status is reloaded only after returning from a browser link (connect or disconnect).
        // The flag is cleared so that later resumes do not fetch again.
        if (isFromback) {
            getStatus();
            isFromback = false;
        }
    }

    @Override
    public void onClick(View v) {
        int i = 0;
        switch (v.getId()) {
            case R.id.btn_back_jumper_group: {
                finish();
                overridePendingTransition(R.anim.back_slide_out_right,
                        R.anim.back_slide_in_right);
                break;
            }
            // Check-all flips the box and sets every row to match. Checking also turns the global
            // switch on, while unchecking leaves the switch as it is.
            case R.id.ll_check_all:
                if (check1.isChecked()) {
                    check1.setChecked(false);
                    for (int ii = 0; ii < list.size(); ii++) {
                        list.get(ii).setAllow(0);
                    }
                } else {
                    check1.setChecked(true);
                    for (int ii = 0; ii < list.size(); ii++) {
                        list.get(ii).setAllow(1);
                    }
                    switch_2.setChecked(true);
                }
                // adapter stays null until the connections reply arrives, so the refresh is
                // wrapped.
                try {
                    adapter.notifyDataSetChanged();
                } catch (Exception ignored) {
                }
                break;
            case R.id.tv_connect_sigma:
                isLOADER = false;
                // The mode is read from the button label set by DomParsing_GetStatus or
                // updatResp1. In update mode the flags are posted; the connect-mode label matches
                // neither string, so it falls through to fetching the authentication link.
                if (tv_connect_sigma.getText().toString().equalsIgnoreCase("Connect Selected Dropzones")
                        || tv_connect_sigma.getText().toString().equalsIgnoreCase("Update My Merit Connections")) {
                    try {
                        updateDropZones();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    getURL();
                }
                break;
            case R.id.tv_disconnect_sigma:
                cancelMerit();
                break;
        }
    }

    /**
     * Fetches a disconnect link as JSON. DomParsing_GetDisconnectURL opens it in a browser.
     */
    private void cancelMerit() {
        Util1.showProgress(this, "Loading...");
        String url = Constant.liveUrl + "cfe_credential/get_customer_merits_disconnect_link?access_key=" + pref.getAccessKey() + "&format=json";
        WebCallTask webCallTask = new WebCallTask(url, this, this,
                REQUEST_DISCONNECT_URL, getResources().getString(R.string.please_wait), true);
        webCallTask.execute();

    }

    /**
     * Sends at most one change per call. It walks list against the duplicatelist snapshot, posts
     * only the first row whose allow differs, and records that index in posii and whether it
     * equals lastPos in isLast. If no row differs, an empty array is still posted, progress is
     * dismissed and a confirmation toast is shown. Example: snapshot [1,0,1] and current [1,1,1]
     * post only index 1 with allow 1.
     */
    public void callUpdate() {
        try {
            JSONArray jsonArray = new JSONArray();
            boolean isDone = false;
            for (int i = 0; i < list.size(); i++) {
                if (duplicatelist.get(i) != list.get(i).getAllow()) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("dropzone_id", list.get(i).getDrop_id());
                    jsonObject.put("allow", list.get(i).getAllow());
                    jsonArray.put(jsonObject);
                    String getDroId = list.get(i).getDrop_id();
                    if (!isLOADER) {
                        isLOADER = true;
                        Util1.showProgress(this, getResources().getString(R.string.please_wait));
                    }
                    isLast = false;
                    posii = i;
                    if (i == lastPos)
                        isLast = true;
                    isDone = true;
                    break;
                }
            }
            updateDeatil(jsonArray);
            if (!isDone) {
                Util1.dismissProgress();
                Toast.makeText(SigmaUpdateActivity.this, "Connections updated", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hits the same endpoint as getStatus but under REQUEST_URL, so the reply goes to
     * DomParsing_GetURL and opens the authentication link instead of setting up the screen.
     */
    public void getURL() {
        try {
            if (Util1.isNetWorking(SigmaUpdateActivity.this)) {
                String url = Constant.liveUrl + "cfe_credential/get_customer_merits_information?access_key=" + pref.getAccessKey() + "&format=json";
                WebCallTask webCallTask = new WebCallTask(url,
                        this, this,
                        REQUEST_URL, getResources().getString(R.string.please_wait), true);
                webCallTask.execute();
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            System.out.print("Error: No Internet Connection");
        }
    }

    /**
     * First step of the load chain. DomParsing_GetStatus handles the reply.
     */
    public void getStatus() {
        try {
            if (Util1.isNetWorking(SigmaUpdateActivity.this)) {
                String url = Constant.liveUrl + "cfe_credential/get_customer_merits_information?access_key=" + pref.getAccessKey() + "&format=json";
                WebCallTask webCallTask = new WebCallTask(url,
                        this, this,
                        REQUEST_Status_URL, getResources().getString(R.string.please_wait), true);
                webCallTask.execute();
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            System.out.print("Error: No Internet Connection");
        }
    }

    /**
     * Last step of the load chain. It fetches the per-dropzone allow flags as JSON for
     * DomParsing_GetStatus1, which relies on al having been filled by allDrops.
     */
    public void getStatus1() {
        try {
            if (Util1.isNetWorking(SigmaUpdateActivity.this)) {
                String url = Constant.liveUrl + "cfe_credential/get_jumper_sigma_connections?access_key=" + pref.getAccessKey() + "&format=json";
                WebCallTask webCallTask = new WebCallTask(url,
                        this, this,
                        REQUEST_Status_URL1, getResources().getString(R.string.please_wait), true);
                webCallTask.execute();
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            System.out.print("Error: No Internet Connection");
        }
    }

    @Override
    public void onResponse(String response, int reqcode, String paymentID, String amt) {
        // Only REQUEST_UPDATE_DETAILS is handled here. When the row sent was at lastPos, progress
        // is dismissed and the connections are reloaded before the toast.
        if (reqcode == REQUEST_UPDATE_DETAILS) {
            try {
                if (isLast) {
                    Util1.dismissProgress();
                    getStatus1();
                }
                Toast.makeText(SigmaUpdateActivity.this, "Dropzone failed to connect", Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {

            }
        }
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onResponse(String response, int reqcode) {
        switch (reqcode) {
            case REQUEST_URL:
                try {
                    DomParsing_GetURL(response);
                } catch (Exception e) {
                }
                break;
            case REQUEST_DISCONNECT_URL:
                DomParsing_GetDisconnectURL(response);
                break;
            case REQUEST_Status_URL:
                try {
                    DomParsing_GetStatus(response);
                } catch (Exception e) {
                }
                break;
            case REQUEST_Status_URL1:
                try {
                    DomParsing_GetStatus1(response);
                } catch (Exception e) {
                }
                break;
            case REQUEST_UPDATE_LAST_CALL:
                // Progress is dismissed before parsing, so it closes even if the reply cannot be
                // read.
                Util1.dismissProgress();
                try {
                    updatResp1(response);
                } catch (Exception e) {
                }
                break;
            case REQUEST_GET_DROPZONES:
                try {
                    allDrops(response);
                } catch (Exception e) {
                }

                break;
        }
    }

    /**
     * Handles the save reply in two modes. Right after an authentication round trip (the
     * first-time flag set by DomParsing_GetURL), it clears the flag, reloads the dropzones and
     * switches the screen to update mode without reading the reply. Otherwise it reads the XML
     * status element and, on "1", either continues with callUpdate or confirms and finishes,
     * depending on isStatus.
     */
    private void updatResp1(String response) {
        if (pref.isFirstTime()) {
            pref.setFirstTime(false);
            getAlldrop();
            Log.e("response", response);
            tv_text1.setVisibility(View.VISIBLE);
            tv_text.setVisibility(View.VISIBLE);
            ll_check_all.setVisibility(View.VISIBLE);
            tv_text_new.setVisibility(View.GONE);
            tv_text.setText(getResources().getString(R.string.enable_dis));
            tv_title.setText("Update Merit Account");
            ll_switch.setVisibility(View.VISIBLE);
            tv_connect_sigma.setText("Update My Merit Connections");
        } else {
            final String RESULT = "status";
            String xmlRecords = response;
            Document doc = null;
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db;
            try {
                db = dbf.newDocumentBuilder();
                // If parsing fails, doc stays null, the dereference below falls into the catch,
                // and nothing further happens.
                doc = db.parse(new ByteArrayInputStream(xmlRecords.getBytes()));

            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            }
            try {
                doc.getDocumentElement().normalize();
                Element root = doc.getDocumentElement();
                doc.getDocumentElement().normalize();
                root = doc.getDocumentElement();
                String RETURN_STATUS = getValue(RESULT, root);
                // Any status other than "1" ends quietly and leaves the screen open.
                if (RETURN_STATUS.equalsIgnoreCase("1")) {
                    if (isStatus == 1) {
                        callUpdate();
                    } else {
                        Toast.makeText(SigmaUpdateActivity.this, getResources().getString(R.string.updated_success), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            } catch (Exception es) {
                es.printStackTrace();
            }
        }
    }

    /**
     * Expects JSON with an integer status and, when status is 1, a url string. Other statuses do
     * nothing. Setting isFromback makes the status reload when the user returns.
     */
    void DomParsing_GetDisconnectURL(String response) {
        Log.e("Respo URL", response);
        try {
            JSONObject jobj = new JSONObject(response);
            int status = jobj.getInt("status");
            if (status == 1) {
                String url = jobj.getString("url");
                isFromback = true;
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the screen mode from the JSON status reply. An empty auth0_user_id means no account is
     * linked, so connect mode hides the list controls, the switch and the disconnect action;
     * otherwise update mode shows them. A missing field throws JSONException and stops here. The
     * chain continues with getAlldrop only when status is 1.
     */
    void DomParsing_GetStatus(String response) {
        boolean isPeopleLoaded = false;
        Log.e("Respo URL", response);
        try {
            JSONObject jobj = new JSONObject(response);
            int status = jobj.getInt("status");
            if (status == 1) {
                String name = jobj.getString("auth0_user_id");
                if (!name.isEmpty()) {
                    isPeopleLoaded = true;
                }
                tv_connect_sigma.setVisibility(View.VISIBLE);
                if (!isPeopleLoaded) {
                    tv_text1.setVisibility(View.GONE);
                    ll_check_all.setVisibility(View.GONE);
                    tv_text.setVisibility(View.VISIBLE);
                    tv_title.setText("Connect Merit Account");
                    tv_connect_sigma.setText("Connect My Merit Account");
                    cancelMerit.setVisibility(View.GONE);
                    tv_text_new.setVisibility(View.VISIBLE);
                    tv_text_new.setText(getResources().getString(R.string.first_txt));
                    ll_switch.setVisibility(View.GONE);
                } else {
                    tv_text1.setVisibility(View.VISIBLE);
                    tv_text.setVisibility(View.VISIBLE);
                    ll_check_all.setVisibility(View.VISIBLE);
                    tv_text_new.setVisibility(View.GONE);
                    tv_text.setText(getResources().getString(R.string.enable_dis));
                    tv_title.setText("Update Merit Account");
                    ll_switch.setVisibility(View.VISIBLE);
                    tv_connect_sigma.setText("Update My Merit Connections");
                    cancelMerit.setVisibility(View.VISIBLE);
                }
                getAlldrop();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the facility XML, where each facility element gives id, name and connected. The entry
     * with id -1 is not a dropzone: it carries the global permission and sets switch_2, and every
     * other entry goes into al. Example: a facility with id -1 and connected 1 turns the switch
     * on. A missing or non-numeric id or connected value makes parseInt throw past these catches
     * to onResponse, and getStatus1 is skipped.
     */
    void allDrops(String response) {
        final String DROP_ID = "id";
        final String DROP_NAME = "name";

        String xmlRecords = response;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder db = null;
            db = dbf.newDocumentBuilder();
            Document doc = null;
            doc = db.parse(new ByteArrayInputStream(xmlRecords.getBytes()));
            doc.getDocumentElement().normalize();
            Element root = doc.getDocumentElement();

            java.util.ArrayList s_ID = new java.util.ArrayList();
            java.util.ArrayList s_name = new java.util.ArrayList();

            NodeList dropZones = doc.getElementsByTagName("facilities");
            NodeList dropZone = doc.getElementsByTagName("facility");
            // Cleared first so that a reload does not append duplicates to the earlier facilities.
            al.clear();
            for (int i = 0; i < dropZone.getLength(); i++) {
                Element infoE = (Element) dropZone.item(i);

                int str_ID = Integer.parseInt(getValue(DROP_ID, infoE));

                Log.i("", "DROP ZONE ID = " + getValue(DROP_ID, infoE));
                Log.i("", "dropzone_name = " + getValue(DROP_NAME, infoE));
                CompantGetterSetter gs = new CompantGetterSetter();
                gs.setID(getValue(DROP_ID, infoE));
                gs.setName(getValue(DROP_NAME, infoE));
                int str_con = Integer.parseInt(getValue("connected", infoE));
                if (str_ID == -1) {
                    switch_2.setChecked(str_con == 1);
                } else {
                    al.add(gs);
                }
            }
            // Connection replies can be matched to names only once al is filled, so the next
            // request starts here.
            getStatus1();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
    }

    /**
     * On status 1 it sets the first-time flag so the next save reply takes updatResp1's first
     * branch, marks a return from the browser, and opens authentication_url. Otherwise it only
     * shows the disconnect action.
     */
    void DomParsing_GetURL(String response) {
        Log.e("Respo URL", response);
        try {
            String url = "";
            JSONObject jobj = new JSONObject(response);
            int status = jobj.getInt("status");
            if (status == 1) {
                cancelMerit.setVisibility(View.GONE);
                url = jobj.getString("authentication_url");
                isFromback = true;
                pref.setFirstTime(true);
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent1);
            } else {
                cancelMerit.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the rows by matching each connection's dropzone_id with al by string id. Connections
     * whose id is not in al are dropped, and row order follows the connections array. Example: a
     * connection with dropzone_id 7 and allow 1, plus an al entry with id "7" named X, gives one
     * allowed row X. It then snapshots the allow values and creates a new adapter.
     */
    void DomParsing_GetStatus1(String response) {
        Log.e("Respo URL", response);
        try {
            JSONObject jobj = new JSONObject(response);
            int status = jobj.getInt("status");
            if (status == 1) {
                JSONArray jsonArray = jobj.getJSONArray("connections");
                list.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    String zoneID = String.valueOf(jsonArray.getJSONObject(i).getInt("dropzone_id"));
                    for (int j = 0; j < al.size(); j++) {
                        if (zoneID.equalsIgnoreCase(al.get(j).getID())) {
                            SigmaModel model = new SigmaModel();
                            model.setAllow(jsonArray.getJSONObject(i).getInt("allow"));
                            model.setDrop_id(zoneID);
                            model.setDname(al.get(j).getName());
                            list.add(model);
                        }
                    }
                }

                // The snapshot is taken again on every load, so callUpdate compares against what
                // the server last reported.
                duplicatelist.clear();
                for (int i = 0; i < list.size(); i++) {
                    duplicatelist.add(i, list.get(i).getAllow());
                }
                // Allowing any single row also turns the global switch on, as check-all does.
                adapter = new UpdateSigmaAdapter(SigmaUpdateActivity.this, list, selectedModel -> {
                    if (selectedModel.getAllow() == 1) {
                        switch_2.setChecked(true);
                    }
                });
                recycler_view.setAdapter(adapter);
            }
        } catch (JSONException e) {
            Log.e("$$$", "Excep");
            e.printStackTrace();
        }

    }

    /**
     * Posts the full state in one array. The first entry is dropzone_id -1 carrying the global
     * switch, followed by every row, with each row's allow forced to 0 while the switch is off.
     * Example: switch off and one row 7 with allow 1 posts [{-1,0},{7,0}]. With no rows only the
     * -1 entry is sent and no progress is shown. posii ends on the last row index.
     */
    private void updateDropZones() {
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dropzone_id", -1);
            if (switch_2.isChecked()) {
                jsonObject.put("allow", 1);
            } else {
                jsonObject.put("allow", 0);
            }
            jsonArray.put(jsonObject);
            for (int i = 0; i < list.size(); i++) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("dropzone_id", list.get(i).getDrop_id());
                jsonObject1.put("allow", list.get(i).getAllow());
                if (!switch_2.isChecked()) {
                    jsonObject1.put("allow", 0);
                }
                jsonArray.put(jsonObject1);
                if (!isLOADER) {
                    isLOADER = true;
                    Util1.showProgress(this, getResources().getString(R.string.please_wait));
                }
                isLast = false;
                posii = i;
                if (i == lastPos)
                    isLast = true;
            }
            updateDeatil(jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text of the first child of the first element named tag found at any depth under
     * element. When the tag or its child is missing, the exception is caught and an empty string
     * is returned. Example: tag id on a facility whose id text is 12 returns "12".
     */
    private static String getValue(String tag, Element element) {
        String i = null;
        try {
            NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
            Node node = (Node) nodes.item(0);
            i = node.getNodeValue();
        } catch (Exception e) {
            Log.e("JoinLoad", "Null TAG = " + tag);
            i = "";

        }
        return i;
    }

    /**
     * Encodes the JSON array text as Base64 (DEFAULT flags wrap the output with line breaks) and
     * posts it with the access key as the form fields connections and access_key. The reply comes
     * back under REQUEST_UPDATE_LAST_CALL to updatResp1.
     */
    public void updateDeatil(JSONArray json) {
        try {
            Log.e("values== ", "" + json.toString());
            String encoderStatus = android.util.Base64.encodeToString(json.toString().getBytes(), android.util.Base64.DEFAULT);
            String url = Constant.liveUrl + "cfe_credential/modify_jumper_sigma_connection";
            ContentValues values = new ContentValues();
            values.put("access_key", pref.getAccessKey());
            values.put("connections", encoderStatus);
            Log.e("Encoded  ", encoderStatus);
            System.out.println("Add keypad code=======" + url);
            WebCallTaskWithNVP webCallTask = new WebCallTaskWithNVP(url, this, this,
                    REQUEST_UPDATE_LAST_CALL, getResources().getString(R.string.please_wait), values, false);
            webCallTask.execute();
        } catch (Exception e) {
            System.out.print("Error: No Internet Connection");
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the singleton's listener before destruction, so later adapter events do not reach
        // a finished activity.
        SendDataFromAdapter.getInstance().setListener(null);
        super.onDestroy();
    }

    @Override
    public void stateChangedFragment(List<SigmaModel> list1) {
        List<SigmaModel> custlist1 = new ArrayList<>();
        custlist1.addAll(list1);
        list.clear();
        list.addAll(custlist1);
    }


}
