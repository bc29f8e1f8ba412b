/*
 * Shows the user's credentials in a list, filtered by source and organization through two
 * spinners, with all data loaded over WebCallTask and every reply routed by request code in
 * onResponse. Each onResume starts a chain: the status reply decides whether the source spinner
 * has three entries or one, and then organizations and all credentials are requested. The
 * all-credentials reply names each credential's organization and source, keeps only organizations
 * that own a credential in the organization spinner, and fills the RecyclerView. Later spinner
 * changes pick a new credential request from item1pos and item2pos, and organization-filtered
 * replies look the chosen organization up in orgList_final by position. sourseList, orgList_temp,
 * orgList_final and credList are shared by the listeners and parsers, which clear and refill them
 * rather than replace them.
 */
package com.norribex.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.norribex.Pojo.Credential;
import com.norribex.Pojo.Organization;
import com.norribex.Pojo.Source;
import com.norribex.R;
import com.norribex.adapter.SigmaAdapter;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTask;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the ResponseInterface of every WebCallTask it starts, so every reply comes back
 * to onResponse together with the request code it was started with.
 */
public class SigmaActivity extends AppCompatActivity implements ResponseInterface {

    private TextView tv_no_credentials;
    /**
     * spinner2's adapter is set in method_SetSource and spinner1's in getCredentials_ForOrg, so
     * neither spinner has entries until the status reply and the all-credentials reply have been
     * parsed.
     */
    private Spinner spinner1, spinner2;
    private RecyclerView recycler_view;
    /**
     * Tapping reload fetches nothing by itself; it only sets isReload and scrolls the list back to
     * the top.
     */
    private ImageView reload;
    RelativeLayout rl_manage_sigma;
    /**
     * Built by showProgress for the all-credentials request only and dismissed when that reply
     * arrives; the other requests pass their please-wait text to WebCallTask instead.
     */
    ACProgressFlower dialogg;
    private NorribexPreferences pref;
    /**
     * onResponse tells replies apart only by these codes, so each code must differ from all the
     * others.
     */
    final int REQUEST_SOURSE = 8978;
    final int REQUEST_ORGANI = 8979;
    final int REQUEST_CREDENT = 5689;
    final int REQUEST_CREDENT_WITHID = 5690;
    final int REQUEST_CREDENT_WITHID_IDORG = 75690;
    final int REQUEST_CREDENT_WITH_ORGONLY = 775690;
    final int REQUEST_CREDENT_ALL = 55690;
    private final int REQUEST_Status_URL = 1526;
    /**
     * item1pos indexes sourseList through spinner2, and item2pos indexes orgList_final through
     * spinner1; DomParsingCred_ORGID reads orgList_final.get(item2pos) directly.
     */
    int item1pos = 0;
    int item2pos = 0;
    /**
     * Set from the status reply: true when auth0_user_id is non-empty, which selects the
     * three-entry source list.
     */
    Boolean is_OK = false;
    /**
     * Holds every organization from the last organizations reply, plus an All entry with id 0
     * inserted at index 0; getCredentials_ForOrg clears to_show on organizations that own no
     * credential.
     */
    ArrayList<Organization> orgList_temp = new ArrayList<Organization>();
    /**
     * The subset of orgList_temp shown in spinner1: the All entry plus each organization that owns
     * at least one credential, so spinner positions index this list and not orgList_temp.
     */
    ArrayList<Organization> orgList_final = new ArrayList<Organization>();
    /**
     * Filled only by method_SetSource; its ids are compared as text with each credential's
     * source_id to set source names.
     */
    ArrayList<Source> sourseList = new ArrayList<Source>();
    /**
     * Credentials currently shown; each credential parser clears it, refills it, sorts it and
     * hands it to a new SigmaAdapter.
     */
    ArrayList<Credential> credList = new ArrayList<Credential>();
    private SigmaAdapter adapter;
    Boolean spinnerTouc = false;
    ImageView img_back;
    /**
     * Set by the reload button's delayed runnable and reset to false by the next
     * getCredentials_BasedOnID or getCredentials_ALL call, which for that one request passes false
     * as WebCallTask's last argument.
     */
    Boolean isReload=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pref supplies the access key added to every request URL, so it has to be set before
        // onResume issues the first request.
        pref = NorribexPreferences.getInstance(this);
        setContentView(R.layout.activity_sigma);

        tv_no_credentials = (TextView) this.findViewById(R.id.tv_no_credentials);
        spinner2 = (Spinner) this.findViewById(R.id.spinner2);
        spinner1 = (Spinner) this.findViewById(R.id.spinner1);
        rl_manage_sigma = this.findViewById(R.id.rl_manage_sigma);
        recycler_view = this.findViewById(R.id.recycler_view);
        img_back = (ImageView) this.findViewById(R.id.img_back);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        reload = (ImageView) this.findViewById(R.id.reload);

        // Returning from SigmaUpdateActivity resumes this activity, and onResume reruns the status
        // request, so sources, organizations and credentials are all fetched again.
        rl_manage_sigma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SigmaActivity.this, SigmaUpdateActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
        // spinner1 picks the organization (item2pos), spinner2 the source (item1pos)
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Stored before branching, so a later change in spinner2 reuses this organization
                // position.
                item2pos = position;
                if (!spinnerTouc) {
                    spinnerTouc = false;
                    item2pos = position;

                    // With a single source only Norribex (id -1) exists, so the source position is
                    // ignored and the organization position alone picks the request.
                    if (sourseList.size()==1){
                        if (item2pos==0){
                            // Organization position 0 is All, so only the source filter applies
                            // and the reply goes through DomParsingCredAll.
                            getCredentials_BasedOnID(-1);
                        }else {
                            // The reply is then narrowed in DomParsingCred_ORGID to credentials of
                            // orgList_final.get(item2pos).
                            getCredentials_BasedOnID_IDORG(-1);
                        }
                    }else {

                        // With three sources, positions 0, 1 and 2 are All, Norribex (-1) and Merit
                        // (47) as built in method_SetSource, and the id passed is that source's
                        // id. Organization position 0 is the All entry, meaning no organization
                        // filter.
                        if (item1pos == 0) {
                            if (item2pos == 0) {
                                getCredentials_ALL(-1);
                            } else {
                                // Requests credentials of every source, with no source_id in the
                                // URL, and leaves DomParsingCred_ORGID to keep only the chosen
                                // organization's credentials.
                                getCredentials_Based_ORGONLY(-1);
                            }
                        } else {
                            if (item2pos == 0) {
                                if (item1pos == 1) {
                                    getCredentials_BasedOnID(-1);
                                } else {
                                    // Example: source position 2 with organization position 0 ends
                                    // here and requests source_id=47, Merit's id in
                                    // method_SetSource.
                                    getCredentials_BasedOnID(47);
                                }
                            } else {
                                if (item1pos == 1) {
                                    getCredentials_BasedOnID_IDORG(-1);
                                } else {
                                    getCredentials_BasedOnID_IDORG(47);
                                }
                            }
                        }
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Uses the same decision table as spinner1's listener, driven by the newly chosen source
        // position and the organization position last stored in item2pos. Setting spinner2's
        // adapter in method_SetSource can fire this listener, which then issues a credential
        // request.
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                item1pos = position;

                // Example: with is_OK false sourseList has one entry, so item1pos is 0, and
                // organization position 0 requests source_id=-1 through getCredentials_BasedOnID.
                if (sourseList.size()==1){
                    if (item2pos==0){
                        getCredentials_BasedOnID(-1);
                    }else {
                        getCredentials_BasedOnID_IDORG(-1);
                    }
                }else {

                    if (item1pos == 0) {
                        if (item2pos == 0) {
                            getCredentials_ALL(-1);
                        } else {
                            getCredentials_Based_ORGONLY(-1);
                        }
                    } else {
                        if (item2pos == 0) {
                            if (item1pos == 1) {
                                getCredentials_BasedOnID(-1);
                            } else {
                                getCredentials_BasedOnID(47);
                            }
                        } else {
                            if (item1pos == 1) {
                                getCredentials_BasedOnID_IDORG(-1);
                            } else {
                                getCredentials_BasedOnID_IDORG(47);
                            }
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Shows Util1's progress for 800 ms, then sets isReload and scrolls to the top. No request
        // is made here, so the flag waits for the next getCredentials_BasedOnID or
        // getCredentials_ALL call, which may come from a later spinner change.
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util1.showProgress(SigmaActivity.this, getResources().getString(R.string.please_wait));
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isReload=true;
                        recycler_view.scrollToPosition(0);
                        Util1.dismissProgress();
                    }
                }, 800);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including the first after onCreate, and its
        // reply rebuilds the source spinner, the organization spinner and the list.
        method_GetStatus();
    }

    /**
     * Requests the credentials of one source (the listeners pass -1 or 47) under
     * REQUEST_CREDENT_WITHID, whose reply DomParsingCredAll shows without changing the
     * organization spinner. With no network the request is skipped and a toast is shown.
     */
    private void getCredentials_BasedOnID(int id) {
        try {
            if (Util1.isNetWorking(SigmaActivity.this)) {
                String url;
                // Example: with id 47 the query string is the access key, then
                // &source_id=47&format=json.
                url = Constant.liveUrl + "cfe_credential/get_credentials2?access_key=" + pref.getAccessKey() + "&source_id="+id+"&format=json";
                WebCallTask webCallTask;
                // A pending reload flag switches the last WebCallTask argument to false for this
                // request only and is cleared right after.
                if (isReload==false){
                    webCallTask = new WebCallTask(url,
                            SigmaActivity.this, this, REQUEST_CREDENT_WITHID,
                            getResources().getString(R.string.please_wait),true);
                }else {
                    webCallTask = new WebCallTask(url,  SigmaActivity.this, this, REQUEST_CREDENT_WITHID,
                            getResources().getString(R.string.please_wait),false);
                    isReload=false;
                }

                webCallTask.execute();
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception while building or starting the request is handled here by printing the
            // same message.
            System.out.print("Error: No Internet Connection");
        }
    }

    /**
     * Uses the same URL as getCredentials_BasedOnID but under REQUEST_CREDENT_WITHID_IDORG, so the
     * reply is also filtered to the organization at item2pos; isReload is neither read nor cleared
     * here.
     */
    private void getCredentials_BasedOnID_IDORG(int id) {
        try {
            if (Util1.isNetWorking(SigmaActivity.this)) {
                String url;
                url = Constant.liveUrl + "cfe_credential/get_credentials2?access_key=" + pref.getAccessKey() + "&source_id=" + id + "&format=json";
                WebCallTask webCallTask;
                webCallTask = new WebCallTask(url,  SigmaActivity.this, this, REQUEST_CREDENT_WITHID_IDORG,
                        getResources().getString(R.string.please_wait),true);
                webCallTask.execute();
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            System.out.print("Error: No Internet Connection");
        }
    }

    /**
     * Requests the credentials of every source under REQUEST_CREDENT_WITH_ORGONLY; the
     * organization filter is applied to the reply in DomParsingCred_ORGID.
     */
    private void getCredentials_Based_ORGONLY(int id) {
        try {
            if (Util1.isNetWorking(SigmaActivity.this)) {
                String url;
                url = Constant.liveUrl + "cfe_credential/get_credentials2?access_key=" + pref.getAccessKey() + "&format=json";
                WebCallTask webCallTask;
                webCallTask = new WebCallTask(url, SigmaActivity.this, this, REQUEST_CREDENT_WITH_ORGONLY,
                        getResources().getString(R.string.please_wait),true);
                webCallTask.execute();
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            System.out.print("Error: No Internet Connection");
        }
    }

    /* For Getting Status */
    private void method_GetStatus() {
        try {
            if (Util1.isNetWorking(SigmaActivity.this)) {
                String url;
                // The reply goes to DomParsing_GetStatus, which builds the sources and then starts
                // the organization and all-credentials requests.
                url = Constant.liveUrl + "cfe_credential/get_customer_merits_information?access_key=" + pref.getAccessKey() + "&format=json";
                WebCallTask webCallTask;
                webCallTask = new WebCallTask(url, SigmaActivity.this, this, REQUEST_Status_URL,
                        getResources().getString(R.string.please_wait),false);
                webCallTask.execute();
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            System.out.print("Error: No Internet Connection");
        }
    }
    /* For OrgAnisation */
    private void getOrganizations() {
        try {
            if (Util1.isNetWorking(SigmaActivity.this)) {
                String url;
                // The reply only fills orgList_temp; the organization spinner is built from it
                // later, when the all-credentials reply is parsed.
                url = Constant.liveUrl + "cfe_credential/get_organizations" + "?access_key=" + pref.getAccessKey() + "&format=json";
                WebCallTask webCallTask;
                webCallTask = new WebCallTask(url, SigmaActivity.this, this, REQUEST_ORGANI,
                        getResources().getString(R.string.please_wait),false);
                webCallTask.execute();
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            System.out.print("Error: No Internet Connection");
        }
    }


    /**
     * Builds a non-cancelable flower dialog into dialogg and shows it; it is used only by
     * getCredentials_Sourc_Sort.
     */
    private void showProgress(Context context, String msg) {
        dialogg = new ACProgressFlower.Builder(context)
                .direction(100)
                .themeColor(Color.WHITE)
                .textSize((int) context.getResources().getDimension(R.dimen._12ssp))
                .textColor(context.getResources().getColor(R.color.white))
                .text(msg)
                .bgAlpha(50)
                .bgColor(context.getResources().getColor(R.color.black))
                .petalThickness((int) context.getResources().getDimension(R.dimen._3ssp))
                .fadeColor(context.getResources().getColor(R.color.colorPrimary))
                .build();
        dialogg.setCancelable(false);
        dialogg.show();
    }

    /**
     * Called from onResponse when the REQUEST_CREDENT reply arrives; any exception from the check
     * or the dismiss is caught and ignored, so parsing still goes on.
     */
    private void dismissProgress() {
        try {
            if (dialogg.isShowing() || dialogg != null) {
                dialogg.dismiss();
            }
        } catch (Exception f) {

        }
    }

    /**
     * Requests credentials of every source under REQUEST_CREDENT. Its reply is the only one parsed
     * by DomParsingCred, which also rebuilds the organization spinner, and it is started from
     * DomParsing_GetStatus right after getOrganizations.
     */
    private void getCredentials_Sourc_Sort() {
        try {
            if (Util1.isNetWorking(SigmaActivity.this)) {
                String url;
                url = Constant.liveUrl + "cfe_credential/get_credentials2?access_key=" + pref.getAccessKey() + "&format=json";
                WebCallTask webCallTask;
                webCallTask = new WebCallTask(url,  SigmaActivity.this, this, REQUEST_CREDENT,
                        getResources().getString(R.string.please_wait),false);
                webCallTask.execute();
                // The dialog is shown after execute() and closed in onResponse before
                // DomParsingCred runs.
                showProgress(SigmaActivity.this, getResources().getString(R.string.please_wait));
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            System.out.print("Error: No Internet Connection");
        }
    }

    /**
     * Uses the same URL as getCredentials_Sourc_Sort but under REQUEST_CREDENT_ALL, so the reply
     * goes through DomParsingCredAll and leaves orgList_final and spinner1 as they are, which
     * keeps item2pos pointing at the same organization.
     */
    private void getCredentials_ALL(int id) {
        try {
            if (Util1.isNetWorking(SigmaActivity.this)) {
                String url;
                url = Constant.liveUrl + "cfe_credential/get_credentials2?access_key=" + pref.getAccessKey() + "&format=json";
                WebCallTask webCallTask;
                if (isReload==false){
                    webCallTask = new WebCallTask(url,
                            SigmaActivity.this, this, REQUEST_CREDENT_ALL,
                            getResources().getString(R.string.please_wait),true);
                }else {
                    webCallTask = new WebCallTask(url,  SigmaActivity.this, this, REQUEST_CREDENT_ALL,
                            getResources().getString(R.string.please_wait),false);
                    isReload=false;
                }
                webCallTask.execute();
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            System.out.print("Error: No Internet Connection");
        }
    }
    /*-----------------------For Response Implment------------------------------*/

    @Override
    public void onResponse(String response, int requestCode) {
        // Codes not listed here are ignored. Any exception a parser throws outside its own
        // JSONException catch, such as IndexOutOfBoundsException or NumberFormatException, is
        // swallowed here, and the screen stays as the parser left it.
        try {
            if (requestCode == REQUEST_SOURSE) {
                DomParsingSource(response);
            } else if (requestCode == REQUEST_ORGANI) {
                DomParsingOrg(response);
            } else if (requestCode == REQUEST_CREDENT) {
                // The dialog is closed before parsing, so a parse failure cannot leave it on
                // screen.
                dismissProgress();
                DomParsingCred(response);
            } else if (requestCode == REQUEST_Status_URL) {
                DomParsing_GetStatus(response);
            } else if (requestCode == REQUEST_CREDENT_ALL) {
                DomParsingCredAll(response,"first");
            } else if (requestCode == REQUEST_CREDENT_WITHID) {
                // Unfiltered and source-filtered replies share DomParsingCredAll, and both
                // organization-filtered requests share DomParsingCred_ORGID.
                DomParsingCredAll(response,"id_filter");
            } else if (requestCode == REQUEST_CREDENT_WITHID_IDORG) {
                DomParsingCred_ORGID(response,"id_filter");
            } else if (requestCode == REQUEST_CREDENT_WITH_ORGONLY) {
                DomParsingCred_ORGID(response,"id_filter");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(String error) {

    }

    /**
     * Only status 1 goes on. A non-empty auth0_user_id adds the All and Merit sources, and an
     * empty one leaves Norribex only. A missing key throws JSONException, and no further request is
     * made.
     */
    void DomParsing_GetStatus(String response) {
        Log.e("Respo URL", response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                String error_msg = "First";
                error_msg = jsonObject.getString("auth0_user_id");
                 is_OK = jsonObject.getString("auth0_user_id").isEmpty() ? false : true;
                if (is_OK) {
                    method_SetSource(3);
                } else {
                    method_SetSource(1);
                }
                // Organizations are requested before credentials, so if their replies arrive in
                // that order, DomParsingCred finds organization names in orgList_temp.
                getOrganizations();
               getCredentials_Sourc_Sort();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the source spinner. Length 3 gives All (0), Norribex (-1) and Merit (47) at positions
     * 0, 1 and 2, and length 1 gives Norribex (-1) alone. Both spinner listeners rely on these
     * positions and ids.
     */
    void method_SetSource(Integer length) {
        sourseList.clear();
        for (int i = 0; i < length; i++) {
            Source source = new Source();
            if (length == 3) {
                if (i == 0) {
                    source.setId(0);
                    source.setName("All");
                } else if (i == 1) {
                    source.setId(-1);
                    source.setName("Norribex");
                } else {
                    source.setId(47);
                    source.setName("Merit");
                }
            } else {
                if (i == 0) {
                    source.setId(-1);
                    source.setName("Norribex");
                }
            }
            sourseList.add(source);
        }
        ArrayAdapter<Source> dataAdapter = new ArrayAdapter<Source>(SigmaActivity.this, R.layout.simple_spinner_item_two, sourseList);
        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        // Setting the adapter puts spinner2 back on its first entry, which is All with three
        // sources and Norribex with one.
        spinner2.setAdapter(dataAdapter);
        spinner1.setSelected(false);
        int width = 140;
        // The drop-down width is the _140sdp dimension converted to pixels.
        width = (int) getResources().getDimensionPixelSize(R.dimen._140sdp);
        spinner1.setDropDownWidth(width);
        // Passing false selects position 0 without animation.
        spinner1.setSelection(0, false);

    }
    /*-----------------------For Response Parsing------------------------------*/
    private void DomParsingSource(String response)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            List<Source> sourceList=new ArrayList<>();
            JSONArray sorceArray = jsonObject.getJSONArray("sources");
            for (int i=0; i<sorceArray.length(); i++)
            {
                Source sorce= new Source();
                sorce.setId(sorceArray.getJSONObject(i).getInt("id"));
                sorce.setIsActive(sorceArray.getJSONObject(i).getInt("is_active"));
                sorce.setIsWritable(sorceArray.getJSONObject(i).getBoolean("is_writable"));
                sorce.setMainIsActive(sorceArray.getJSONObject(i).getInt("main_is_active"));
                sorce.setName(sorceArray.getJSONObject(i).getString("name"));
                sorce.setPriority(sorceArray.getJSONObject(i).getInt("priority"));
                sourceList.add(sorce);
            }
            ArrayAdapter<Source> dataAdapter = new ArrayAdapter<Source>(this, R.layout.simple_spinner_item, sourceList);
            dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            spinner2.setAdapter(dataAdapter);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Parses the organizations reply into orgList_temp, marks each entry to_show, then puts the
     * All entry with id 0 at index 0, so real organizations start at index 1. A missing key throws
     * JSONException mid-loop, which leaves the entries parsed so far and no All entry.
     */
    private void DomParsingOrg(String response)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            orgList_temp.clear();
            JSONArray orgArray = jsonObject.getJSONArray("organizations");
            for (int i=0; i<orgArray.length(); i++)
            {
                Organization organization= new Organization();
                organization.setId(orgArray.getJSONObject(i).getInt("id"));
                organization.setRegion(orgArray.getJSONObject(i).getString("region"));
                organization.setDescription(orgArray.getJSONObject(i).getString("description"));
                organization.setName(orgArray.getJSONObject(i).getString("name"));
                organization.setTo_show(true);
                orgList_temp.add(organization);
            }
            Organization organization1 = new Organization();
            organization1.setId(0);
            organization1.setName("All");
            organization1.setDescription("All");
            orgList_temp.add(0,organization1);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Parses the all-credentials reply into credList, sets organization and source names, then
     * calls getCredentials_ForOrg to rebuild the organization spinner and show the list.
     */
    private void DomParsingCred(String response)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            credList.clear();
            JSONArray credArray = jsonObject.getJSONArray("credentials");
            // credentials[i] is paired with list_of_credentails[i] by index, so the second array
            // needs at least as many entries as the first. A shorter one throws JSONException
            // mid-loop, and the list on screen is not rebuilt.
            JSONArray list_of_credentails = jsonObject.getJSONArray("list_of_credentails");
            for (int i=0; i<credArray.length(); i++)
            {
                Credential credential= new Credential();
                credential.setId(credArray.getJSONObject(i).getInt("id"));
                credential.setAllow_edit_in_burbleme_credentials(credArray.getJSONObject(i).getString("allow_edit_in_burbleme_credentials"));
                credential.setCategory(credArray.getJSONObject(i).getString("category"));
                credential.setDescription(credArray.getJSONObject(i).getString("description"));
                credential.setDisplay_in_burbleme_credentials(credArray.getJSONObject(i).getString("display_in_burbleme_credentials"));
                credential.setDzm_jumper_detail_target(credArray.getJSONObject(i).getString("dzm_jumper_detail_target"));
                credential.setExpires_date(credArray.getJSONObject(i).getString("expires_date"));
                credential.setExpires_source(credArray.getJSONObject(i).getString("expires_source"));

                credential.setHas_credential_canopy_size(credArray.getJSONObject(i).getString("has_credential_canopy_size"));
                // error_msg, updated_on, id, expires, source_id, license and canopy_size are read
                // from the paired list_of_credentails entry, and the other fields from the
                // credentials entry.
                credential.setError_msg(""+list_of_credentails.getJSONObject(i).getString("error_msg"));
                credential.setUpdated_on(""+list_of_credentails.getJSONObject(i).getString("updated_on"));




                credential.setHas_credential_expires(credArray.getJSONObject(i).getString("has_credential_expires"));
                credential.setHas_credential_id(credArray.getJSONObject(i).getString("has_credential_id"));
                credential.setHas_credential_license(credArray.getJSONObject(i).getString("has_credential_license"));
                credential.setHas_credential_verified(credArray.getJSONObject(i).getString("has_credential_verified"));

                credential.setId_source(credArray.getJSONObject(i).getString("id_source"));
                credential.setIs_dz_based(credArray.getJSONObject(i).getString("is_dz_based"));
                credential.setLong_name(credArray.getJSONObject(i).getString("long_name"));
                credential.setOld_id(credArray.getJSONObject(i).getString("old_id"));
                credential.setOrganization_id(credArray.getJSONObject(i).getInt("organization_id"));
                credential.setShort_name(credArray.getJSONObject(i).getString("short_name"));
                credential.setSources(credArray.getJSONObject(i).getString("sources"));
                credential.setType_id(credArray.getJSONObject(i).getString("type_id"));
                credential.setValid_for(credArray.getJSONObject(i).getString("valid_for"));
                credential.setValid_from(credArray.getJSONObject(i).getString("valid_from"));
                credential.setVerified_source(credArray.getJSONObject(i).getString("verified_source"));

                credential.setMember_id(list_of_credentails.getJSONObject(i).getString("id"));
                credential.setExpires(list_of_credentails.getJSONObject(i).getString("expires"));
                credential.setSource_id(list_of_credentails.getJSONObject(i).getString("source_id"));
                credential.setLicense(list_of_credentails.getJSONObject(i).getString("license"));
                credential.setCanopy_size(list_of_credentails.getJSONObject(i).getString("canopy_size"));



                // Searches orgList_temp in order and stops at the first id match; if the
                // organizations reply has not been parsed yet, no organization name is set. An
                // organization_id of 0 matches the All entry.
                for (int j=0;j<orgList_temp.size();j++){

                    if (credArray.getJSONObject(i).getInt("organization_id")==orgList_temp.get(j).getId()){
                        credential.setOrgan_name(orgList_temp.get(j).getName());
                        break;
                    }
                }

                credList.add(credential);
            }
            /********************** FOR ORG/SRC NAME ***************************/
            for (int i = 0; i < credList.size(); i++) {
                for (int j = 0; j < sourseList.size(); j++) {
                    // source_id is compared as text with each source id, so "47" gives Merit and
                    // "-1" gives Norribex. With only Norribex in sourseList, credentials from
                    // source 47 get no source name.
                    if (credList.get(i).getSource_id().equalsIgnoreCase(sourseList.get(j).getId() + "")) {
                        credList.get(i).setSource_name(sourseList.get(j).getName());
                    }
                }
            }
            // This is the only parser that calls getCredentials_ForOrg, so only the
            // all-credentials reply changes which organizations spinner1 offers.
            getCredentials_ForOrg();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Hides organizations that own no credential, builds orgList_final for spinner1, then sorts
     * credList and shows it. It resets spinner1 to its first entry, so any earlier organization
     * choice is dropped.
     */
    private void getCredentials_ForOrg() {
        for (int h=0;h<orgList_temp.size();h++){
            // org_id only marks whether a matching credential was found: it stays null when none
            // was.
            String org_id=null;
            for (int j=0;j<credList.size();j++){
                if (credList.get(j).getOrganization_id()==orgList_temp.get(h).getId()){
                    org_id="";
                    break;
                }
            }
            if (org_id==null){
                // to_show is never set back to true here; only a new organizations reply restores
                // it.
                orgList_temp.get(h).setTo_show(false);
            }
        }

        orgList_final.clear();
        for (int gg=0;gg<orgList_temp.size();gg++){
            // Index 0 is the All entry, kept whatever its to_show. Example: orgList_temp [All(0),
            // A(5), B(9)] with credentials only in organization 9 gives orgList_final [All, B], so
            // spinner position 1 then means id 9.
            if (gg==0){
                orgList_final.add(orgList_temp.get(gg));
            }else {
                if (orgList_temp.get(gg).getTo_show()){
                    orgList_final.add(orgList_temp.get(gg));
                }
            }
        }
        ArrayAdapter<Organization> dataAdapter = new ArrayAdapter<Organization>(SigmaActivity.this, R.layout.simple_spinner_item, orgList_final);
        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(dataAdapter);
        spinner1.setSelected(false);
        spinner1.setSelection(0, false);
        // The old adapter is detached before sorting, and a new SigmaAdapter is attached once
        // credList is in its final order.
        recycler_view.setAdapter(null);
        recycler_view.setLayoutManager(new LinearLayoutManager(SigmaActivity.this));

        /********************** SORTING ***************************/
        Collections.reverse(credList);
        Collections.sort(credList, new Comparator<Credential>() {
            @Override
            public int compare(Credential lhs, Credential rhs) {
                // A source_id that is not an integer string throws NumberFormatException here,
                // which onResponse swallows.
                return Integer.valueOf(lhs.getSource_id()).compareTo(Integer.valueOf(rhs.getSource_id()));
            }
        });
        Collections.reverse(credList);
        adapter = new SigmaAdapter(SigmaActivity.this, credList);
        recycler_view.setAdapter(adapter);
        if (credList.size() > 0) {
            tv_no_credentials.setVisibility(View.GONE);
        }else {
            // An empty reply, or one whose every credential was dropped, shows the no-credentials
            // text instead of the list.
            tv_no_credentials.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses like DomParsingCred but leaves orgList_temp's flags, orgList_final and spinner1
     * untouched, so organization positions keep their meaning. It is used for unfiltered and
     * source-filtered replies.
     */
    private void DomParsingCredAll(String response,String action)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            credList.clear();
            JSONArray credArray = jsonObject.getJSONArray("credentials");
            JSONArray list_of_credentails = jsonObject.getJSONArray("list_of_credentails");
            for (int i=0; i<credArray.length(); i++)
            {
                Credential credential= new Credential();
                credential.setId(credArray.getJSONObject(i).getInt("id"));
                credential.setAllow_edit_in_burbleme_credentials(credArray.getJSONObject(i).getString("allow_edit_in_burbleme_credentials"));
                credential.setCategory(credArray.getJSONObject(i).getString("category"));
                credential.setDescription(credArray.getJSONObject(i).getString("description"));
                credential.setDisplay_in_burbleme_credentials(credArray.getJSONObject(i).getString("display_in_burbleme_credentials"));
                credential.setDzm_jumper_detail_target(credArray.getJSONObject(i).getString("dzm_jumper_detail_target"));
                credential.setExpires_date(credArray.getJSONObject(i).getString("expires_date"));
                credential.setExpires_source(credArray.getJSONObject(i).getString("expires_source"));

                credential.setHas_credential_canopy_size(credArray.getJSONObject(i).getString("has_credential_canopy_size"));
                credential.setError_msg(""+list_of_credentails.getJSONObject(i).getString("error_msg"));
                credential.setUpdated_on(""+list_of_credentails.getJSONObject(i).getString("updated_on"));




                credential.setHas_credential_expires(credArray.getJSONObject(i).getString("has_credential_expires"));
                credential.setHas_credential_id(credArray.getJSONObject(i).getString("has_credential_id"));
                credential.setHas_credential_license(credArray.getJSONObject(i).getString("has_credential_license"));
                credential.setHas_credential_verified(credArray.getJSONObject(i).getString("has_credential_verified"));

                credential.setId_source(credArray.getJSONObject(i).getString("id_source"));
                credential.setIs_dz_based(credArray.getJSONObject(i).getString("is_dz_based"));
                credential.setLong_name(credArray.getJSONObject(i).getString("long_name"));
                credential.setOld_id(credArray.getJSONObject(i).getString("old_id"));
                credential.setOrganization_id(credArray.getJSONObject(i).getInt("organization_id"));
                credential.setShort_name(credArray.getJSONObject(i).getString("short_name"));
                credential.setSources(credArray.getJSONObject(i).getString("sources"));
                credential.setType_id(credArray.getJSONObject(i).getString("type_id"));
                credential.setValid_for(credArray.getJSONObject(i).getString("valid_for"));
                credential.setValid_from(credArray.getJSONObject(i).getString("valid_from"));
                credential.setVerified_source(credArray.getJSONObject(i).getString("verified_source"));

                credential.setMember_id(list_of_credentails.getJSONObject(i).getString("id"));
                credential.setExpires(list_of_credentails.getJSONObject(i).getString("expires"));
                credential.setSource_id(list_of_credentails.getJSONObject(i).getString("source_id"));
                credential.setLicense(list_of_credentails.getJSONObject(i).getString("license"));
                credential.setCanopy_size(list_of_credentails.getJSONObject(i).getString("canopy_size"));

               /********************** FOR ORG/SRC NAME ***************************/
                for (int j=0;j<orgList_temp.size();j++){
                    if (credArray.getJSONObject(i).getInt("organization_id")==orgList_temp.get(j).getId()){
                        credential.setOrgan_name(orgList_temp.get(j).getName());
                        break;
                    }
                }
                credList.add(credential);
            }
            for (int i = 0; i < credList.size(); i++) {
                for (int j = 0; j < sourseList.size(); j++) {
                    if (credList.get(i).getSource_id().equalsIgnoreCase(sourseList.get(j).getId() + "")) {
                        credList.get(i).setSource_name(sourseList.get(j).getName());
                    }
                }
            }
            recycler_view.setAdapter(null);
            // Sorts the same way as getCredentials_ForOrg, reverse, stable sort and reverse, which
            // gives descending source id with reply order kept within a source.
            Collections.reverse(credList);
            recycler_view.setLayoutManager(new LinearLayoutManager(SigmaActivity.this));

            /********************** SORTING ***************************/

            Collections.sort(credList, new Comparator<Credential>() {
                @Override
                public int compare(Credential lhs, Credential rhs) {
                    return Integer.valueOf(lhs.getSource_id()).compareTo(Integer.valueOf(rhs.getSource_id()));
                }
            });
            Collections.reverse(credList);
            adapter = new SigmaAdapter(SigmaActivity.this, credList);
            recycler_view.setAdapter(adapter);
            if (credList.size() > 0) {
                tv_no_credentials.setVisibility(View.GONE);
            }else {
                tv_no_credentials.setVisibility(View.VISIBLE);
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Parses like DomParsingCredAll but adds a credential only if its organization_id equals the
     * id at orgList_final.get(item2pos), so the request's source filter and this organization
     * filter combine. The spinner listeners reach this handler only when item2pos is above 0,
     * never for the All entry.
     */
    private void DomParsingCred_ORGID(String response,String action)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            credList.clear();
            JSONArray credArray = jsonObject.getJSONArray("credentials");
            JSONArray list_of_credentails = jsonObject.getJSONArray("list_of_credentails");
            for (int i=0; i<credArray.length(); i++)
            {
                Credential credential= new Credential();
                credential.setId(credArray.getJSONObject(i).getInt("id"));
                credential.setAllow_edit_in_burbleme_credentials(credArray.getJSONObject(i).getString("allow_edit_in_burbleme_credentials"));
                credential.setCategory(credArray.getJSONObject(i).getString("category"));
                credential.setDescription(credArray.getJSONObject(i).getString("description"));
                credential.setDisplay_in_burbleme_credentials(credArray.getJSONObject(i).getString("display_in_burbleme_credentials"));
                credential.setDzm_jumper_detail_target(credArray.getJSONObject(i).getString("dzm_jumper_detail_target"));
                credential.setExpires_date(credArray.getJSONObject(i).getString("expires_date"));
                credential.setExpires_source(credArray.getJSONObject(i).getString("expires_source"));

                credential.setHas_credential_canopy_size(credArray.getJSONObject(i).getString("has_credential_canopy_size"));
                credential.setError_msg(""+list_of_credentails.getJSONObject(i).getString("error_msg"));
                credential.setUpdated_on(""+list_of_credentails.getJSONObject(i).getString("updated_on"));




                credential.setHas_credential_expires(credArray.getJSONObject(i).getString("has_credential_expires"));
                credential.setHas_credential_id(credArray.getJSONObject(i).getString("has_credential_id"));
                credential.setHas_credential_license(credArray.getJSONObject(i).getString("has_credential_license"));
                credential.setHas_credential_verified(credArray.getJSONObject(i).getString("has_credential_verified"));

                credential.setId_source(credArray.getJSONObject(i).getString("id_source"));
                credential.setIs_dz_based(credArray.getJSONObject(i).getString("is_dz_based"));
                credential.setLong_name(credArray.getJSONObject(i).getString("long_name"));
                credential.setOld_id(credArray.getJSONObject(i).getString("old_id"));
                credential.setOrganization_id(credArray.getJSONObject(i).getInt("organization_id"));
                credential.setShort_name(credArray.getJSONObject(i).getString("short_name"));
                credential.setSources(credArray.getJSONObject(i).getString("sources"));
                credential.setType_id(credArray.getJSONObject(i).getString("type_id"));
                credential.setValid_for(credArray.getJSONObject(i).getString("valid_for"));
                credential.setValid_from(credArray.getJSONObject(i).getString("valid_from"));
                credential.setVerified_source(credArray.getJSONObject(i).getString("verified_source"));

                credential.setMember_id(list_of_credentails.getJSONObject(i).getString("id"));
                credential.setExpires(list_of_credentails.getJSONObject(i).getString("expires"));
                credential.setLicense(list_of_credentails.getJSONObject(i).getString("license"));
                credential.setSource_id(list_of_credentails.getJSONObject(i).getString("source_id"));

                credential.setCanopy_size(list_of_credentails.getJSONObject(i).getString("canopy_size"));

                /********************** FOR ORG/SRC NAME ***************************/
                for (int j=0;j<orgList_temp.size();j++){
                    if (credArray.getJSONObject(i).getInt("organization_id")==orgList_temp.get(j).getId()){
                        credential.setOrgan_name(orgList_temp.get(j).getName());
                        break;
                    }
                }
               /******************** FOR ID CHECK ************************/
                if (credArray.getJSONObject(i).getInt("organization_id")==orgList_final.get(item2pos).getId()){
                    credList.add(credential);
                }
            }
            // Source names are set only for credentials that passed the organization filter.
            for (int i = 0; i < credList.size(); i++) {
                for (int j = 0; j < sourseList.size(); j++) {
                    if (credList.get(i).getSource_id().equalsIgnoreCase(sourseList.get(j).getId() + "")) {
                        credList.get(i).setSource_name(sourseList.get(j).getName());
                    }
                }
            }

            recycler_view.setAdapter(null);
            // Same ordering as the other parsers: descending source id, with reply order kept
            // within a source.
            Collections.reverse(credList);
            recycler_view.setLayoutManager(new LinearLayoutManager(SigmaActivity.this));

            /********************** SORTING ***************************/

            Collections.sort(credList, new Comparator<Credential>() {
                @Override
                public int compare(Credential lhs, Credential rhs) {
                    return Integer.valueOf(lhs.getSource_id()).compareTo(Integer.valueOf(rhs.getSource_id()));
                }
            });
            Collections.reverse(credList);
            adapter = new SigmaAdapter(SigmaActivity.this, credList);
            recycler_view.setAdapter(adapter);
            // An organization with no credential from the requested source ends here with an empty
            // list and shows the no-credentials text.
            if (credList.size() > 0) {
                tv_no_credentials.setVisibility(View.GONE);
            }else {
                tv_no_credentials.setVisibility(View.VISIBLE);
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
