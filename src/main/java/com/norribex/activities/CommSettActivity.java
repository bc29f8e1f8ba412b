/*
 * Shows and saves twelve communication preferences of the signed-in jumper, held in four groups of
 * three switches: switches 1 to 3 for marketing emails, 4 to 6 for communication emails, 7 to 9
 * for marketing texts and 10 to 12 for communication texts. onCreate calls getstatus, and
 * DomParsing_GetComm sets the switches from the JSON reply that arrives under REQUEST_Comm. Every
 * tap on a switch, the save icon or a group's off-all text calls setStatus, which sends all twelve
 * states at once. DomParsing_done reports the reply to that call, which arrives under
 * REQUEST_SET_STATUS.
 */
package com.norribex.activities;

import android.content.ContentValues;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norribex.R;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTask;
import com.norribex.httpcall.WebCallTaskWithNVP;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommSettActivity extends AppCompatActivity implements View.OnClickListener, ResponseInterface {

    private ImageView iv_back,iv_save;
    private Switch switch_1,switch_2,switch_3,switch_4,switch_5,switch_6,switch_7,switch_8,switch_9,switch_10,switch_11,switch_12;
    private TextView tv_off_all1,tv_off_all2,tv_off_all3,tv_off_all4;

    /**
     * Request codes given to the web tasks and returned in onResponse to choose the parser.
     */
    private final int REQUEST_Comm = 136;
    private final int REQUEST_SET_STATUS = 7683;
    private NorribexPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_sett);

        pref = NorribexPreferences.getInstance(CommSettActivity.this);

        iv_save=findViewById(R.id.iv_save);
        iv_back=findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_save.setOnClickListener(this);

        switch_1=findViewById(R.id.switch_1);
        switch_2=findViewById(R.id.switch_2);
        switch_3=findViewById(R.id.switch_3);
        switch_4=findViewById(R.id.switch_4);
        switch_5=findViewById(R.id.switch_5);
        switch_6=findViewById(R.id.switch_6);
        switch_7=findViewById(R.id.switch_7);
        switch_8=findViewById(R.id.switch_8);
        switch_9=findViewById(R.id.switch_9);
        switch_10=findViewById(R.id.switch_10);
        switch_11=findViewById(R.id.switch_11);
        switch_12=findViewById(R.id.switch_12);

        // Click listeners react only to taps, so the setChecked calls in DomParsing_GetComm that
        // load the saved states do not send them straight back to the server.
        switch_1.setOnClickListener(this);
        switch_2.setOnClickListener(this);
        switch_3.setOnClickListener(this);
        switch_4.setOnClickListener(this);
        switch_5.setOnClickListener(this);
        switch_6.setOnClickListener(this);
        switch_7.setOnClickListener(this);
        switch_8.setOnClickListener(this);
        switch_9.setOnClickListener(this);
        switch_10.setOnClickListener(this);
        switch_11.setOnClickListener(this);
        switch_12.setOnClickListener(this);

        tv_off_all1=findViewById(R.id.tv_off_all1);
        tv_off_all2=findViewById(R.id.tv_off_all2);
        tv_off_all3=findViewById(R.id.tv_off_all3);
        tv_off_all4=findViewById(R.id.tv_off_all4);
        // Each off-all text clears its own group of three switches in onClick.
        tv_off_all4.setOnClickListener(this);
        tv_off_all1.setOnClickListener(this);
        tv_off_all2.setOnClickListener(this);
        tv_off_all3.setOnClickListener(this);

        // The switches keep their layout state until the reply to this call arrives and is parsed.
        getstatus();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Closes without another save; each change was already sent when its switch was
                // tapped.
                finish();
                break;

            case R.id.iv_save:
                // Each save sends all twelve states, so the save icon and every switch case lead
                // to the same request.
                setStatus();
            break;


            case R.id.switch_1:
                setStatus();
            break;

            case R.id.switch_4:
                setStatus();
            break;

            case R.id.switch_7:
                setStatus();
            break;

            case R.id.switch_10:
                setStatus();
            break;

            case R.id.switch_2:
                setStatus();
            break;

            case R.id.switch_3:
                setStatus();
            break;

            case R.id.switch_5:
                setStatus();
            break;

            case R.id.switch_6:
                setStatus();
            break;

            case R.id.switch_8:
                setStatus();
            break;

            case R.id.switch_9:
                setStatus();
            break;

            case R.id.switch_11:
                setStatus();
            break;

            case R.id.switch_12:
                setStatus();
            break;


            case R.id.tv_off_all1:
                // Every switch in the group is cleared. setChecked does not fire onClick, so the
                // save has to be called here.
                switch_1.setChecked(false);
                switch_2.setChecked(false);
                switch_3.setChecked(false);
                setStatus();
                break;

            case R.id.tv_off_all2:
                switch_4.setChecked(false);
                switch_5.setChecked(false);
                switch_6.setChecked(false);
                setStatus();
                break;

            case R.id.tv_off_all3:
                switch_7.setChecked(false);
                switch_8.setChecked(false);
                switch_9.setChecked(false);
                setStatus();
                break;

            case R.id.tv_off_all4:
                switch_10.setChecked(false);
                switch_11.setChecked(false);
                switch_12.setChecked(false);
                setStatus();
                break;

        }
    }

    public void getstatus() {

        try {
            if (Util1.isNetWorking(CommSettActivity.this)) {

                // The access key and jumper id come from preferences, and DomParsing_GetComm reads
                // the reply as JSON.
                String REQUEST_STATUS_URL = Constant.liveUrl + "cfe_privacy/get_settings?access_key=" + pref.getAccessKey()+"&jumper_id="+pref.getJumperId()+"&type=Communication settings&format=json";
                new WebCallTask(REQUEST_STATUS_URL, CommSettActivity.this, CommSettActivity.this, REQUEST_Comm, getResources().getString(R.string.please_wait), true).execute();
            } else {
                Toast.makeText(CommSettActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception here gets the same no-connection text on standard output and nothing
            // on screen.
            System.out.print("Error: No Internet Connection");
        }
    }

    @Override
    public void onResponse(String result, int requestCode) {

        // Exceptions from the parsers are swallowed here with no message to the user; JSON errors
        // are already caught and printed inside each parser.
        switch (requestCode) {

           case REQUEST_Comm:
                try {
                    DomParsing_GetComm(result);
                } catch (Exception e) {
                }
                break;

            case REQUEST_SET_STATUS:
                try {
                    DomParsing_done(result);
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    public void onError(String result) {

    }


    private void DomParsing_done(String result) {

        // The whole reply is logged at error level before parsing.
        Log.e("Respo URL", result);
        try {
            JSONObject jresult = new JSONObject(result);

            // status must be an integer or a numeric string; a missing status throws
            // JSONException, which is caught below, so no toast appears.
            if (jresult.getInt("status") == 1) {
                Toast.makeText(getApplicationContext(), "Successfully updated", Toast.LENGTH_SHORT).show();
            }
                else {
                    // On failure the msgs text is shown; if msgs is absent, getString throws, and
                    // the catch prints the error without a toast.
                    Toast.makeText(getApplicationContext(), jresult.getString("msgs"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void DomParsing_GetComm(String result) {

        Log.e("Respo URL", result);
        try {
            JSONObject jresult = new JSONObject(result);

            if (jresult.getInt("status") == 1) {

                // The keys come in groups of three: plain, norribex_ and all_. switch_3 holds
                // norribex_ and switch_2 holds all_, not the other way round. A missing key throws
                // part way, and switches set before it keep their new state.
                JSONObject myID = jresult.getJSONObject("settings");

                // A value of exactly 1 turns a switch on; any other number, such as 0 or 2, turns
                // it off.
                switch_1.setChecked(myID.getInt("marketing_emails") == 1 ? true : false);
                switch_3.setChecked(myID.getInt("norribex_marketing_emails") == 1 ? true : false);
                switch_2.setChecked(myID.getInt("all_marketing_emails") == 1 ? true : false);

                switch_4.setChecked(myID.getInt("communication_emails") == 1 ? true : false);
                switch_6.setChecked(myID.getInt("norribex_communication_emails") == 1 ? true : false);
                switch_5.setChecked(myID.getInt("all_communication_emails") == 1 ? true : false);

                switch_7.setChecked(myID.getInt("marketing_texts") == 1 ? true : false);
                switch_9.setChecked(myID.getInt("norribex_marketing_texts") == 1 ? true : false);
                switch_8.setChecked(myID.getInt("all_marketing_texts") == 1 ? true : false);

                switch_10.setChecked(myID.getInt("communication_texts") == 1 ? true : false);
                switch_12.setChecked(myID.getInt("norribex_communication_texts") == 1 ? true : false);
                switch_11.setChecked(myID.getInt("all_communication_texts") == 1 ? true : false);


            }
                else {
                    Toast.makeText(getApplicationContext(), jresult.getString("msgs"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void setStatus() {

        try {

                // The settings go as a one-element JSON array wrapping a single object with twelve
                // keys, each 1 for on and 0 for off. For example, with only switch_1 on,
                // marketing_emails is 1 and the other eleven keys are 0.
                JSONArray mJSONArray=new JSONArray();

                JSONObject mJSONObject=new JSONObject();
                if (switch_1.isChecked()) {
                    mJSONObject.put("marketing_emails", 1);
                } else {
                    mJSONObject.put("marketing_emails", 0);
                }

                if (switch_3.isChecked()) {
                    mJSONObject.put("norribex_marketing_emails", 1);
                } else {
                    mJSONObject.put("norribex_marketing_emails", 0);
                }

                // Switches 2, 5, 8 and 11 hold the all_ keys.
                mJSONObject.put("all_marketing_emails", switch_2.isChecked() ? 1 : 0);


                if (switch_4.isChecked()) {
                    mJSONObject.put("communication_emails", 1);
                } else {
                    mJSONObject.put("communication_emails", 0);
                }

                mJSONObject.put("all_communication_emails", switch_5.isChecked() ? 1 : 0);

                if (switch_6.isChecked()) {
                    mJSONObject.put("norribex_communication_emails", 1);
                } else {
                    mJSONObject.put("norribex_communication_emails", 0);
                }

                if (switch_7.isChecked()) {
                    mJSONObject.put("marketing_texts", 1);
                } else {
                    mJSONObject.put("marketing_texts", 0);
                }

                mJSONObject.put("all_marketing_texts", switch_8.isChecked() ? 1 : 0);

                if (switch_9.isChecked()) {
                    mJSONObject.put("norribex_marketing_texts", 1);
                } else {
                    mJSONObject.put("norribex_marketing_texts", 0);
                }


                if (switch_10.isChecked()) {
                    mJSONObject.put("communication_texts", 1);
                } else {
                    mJSONObject.put("communication_texts", 0);
                }

                mJSONObject.put("all_communication_texts", switch_11.isChecked() ? 1 : 0);

                if (switch_12.isChecked()) {
                    mJSONObject.put("norribex_communication_texts", 1);
                } else {
                    mJSONObject.put("norribex_communication_texts", 0);
                }

                mJSONArray.put(mJSONObject);


                // The array text is Base64-encoded with DEFAULT flags, which break the output into
                // lines and end it with a newline; the encoded text is also logged.
                String base64 = Base64.encodeToString(mJSONArray.toString().getBytes(), Base64.DEFAULT);
                Log.e("EncodedData", base64);

            String url = Constant.liveUrl + "cfe_privacy/save_settings";
            // The fields go as name-value pairs through WebCallTaskWithNVP rather than in the URL,
            // and settings holds the Base64 text.
            ContentValues contentValues = new ContentValues();
            contentValues.put("access_key", pref.getAccessKey());
            contentValues.put("jumper_id", pref.getJumperId());
            contentValues.put("format", "json");
            contentValues.put("settings", base64);

            System.out.println("Add keypad code=======" + url);
            // The connection check comes after the payload is built, so the encoding runs even
            // when offline, and only the no-connection toast follows.
            if (Util1.isNetWorking(CommSettActivity.this)) {
                new WebCallTaskWithNVP(url, CommSettActivity.this, CommSettActivity.this, REQUEST_SET_STATUS, getResources().getString(R.string.please_wait), contentValues, true).execute();
            } else {
                Toast.makeText(CommSettActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
            } catch (Exception e) {
            // Any exception while building the payload or starting the call is printed with the
            // same no-connection text, and nothing is sent.
            System.out.print("Error: No Internet Connection");
        }
    }

}
