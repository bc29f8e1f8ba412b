/*
 * Settings screen that loads a user's privacy and notification settings from the server on
 * creation and writes the whole set back on most changes. Two switches, two three-way radio
 * choices and a nickname field make up the state. getstatus sends a GET whose JSON reply fills the
 * controls. setStatus gathers every control into one JSON object, Base64-encodes it as a
 * one-element array and posts it with the stored access key and jumper id. onResponse tells the
 * two replies apart by request code and passes each to its own parser.
 */
package com.norribex.activities;

import android.content.ContentValues;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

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

public class NorribexFunctionsActivity extends AppCompatActivity implements View.OnClickListener, ResponseInterface {
    private NorribexPreferences pref;
    /**
     * Request codes handed to the web tasks and matched again in onResponse, so the two values
     * must stay distinct.
     */
    private final int REQUEST_other = 1876;
    private final int REQUEST_SET_STATUS = 3445;

    private RadioButton check1, check2, check3, logBookAlways, logBookCurrentDropzone, logBookNever;
    private LinearLayout ll_radio1, ll_radio2, ll_radio3;
    private ConstraintLayout logBookLinear1, logBookLinear2, logBookLinear3;
    private Switch switch_1, switch_2;
    private ImageView iv_back, iv_save;
    private EditText et_nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_norribex_functions);
        pref = NorribexPreferences.getInstance(this);

        ll_radio1 = (LinearLayout) findViewById(R.id.ll_radio1);
        ll_radio2 = (LinearLayout) findViewById(R.id.ll_radio2);
        ll_radio3 = (LinearLayout) findViewById(R.id.ll_radio3);

        ll_radio1 = (LinearLayout) findViewById(R.id.ll_radio1);
        logBookLinear1 = (ConstraintLayout) findViewById(R.id.logbook_linear1);
        logBookLinear2 = (ConstraintLayout) findViewById(R.id.logbook_linear2);
        logBookLinear3 = (ConstraintLayout) findViewById(R.id.logbook_linear3);
        iv_save = (ImageView) findViewById(R.id.iv_save);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_save.setOnClickListener(this);
        check1 = (RadioButton) findViewById(R.id.check1);
        check2 = (RadioButton) findViewById(R.id.check2);
        check3 = (RadioButton) findViewById(R.id.check3);
        logBookAlways = (RadioButton) findViewById(R.id.logbook_display_always);
        logBookCurrentDropzone = (RadioButton) findViewById(R.id.logbook_display_current_dropzone);
        logBookNever = (RadioButton) findViewById(R.id.logbook_display_never);
        logBookLinear1.setOnClickListener(this);

        logBookLinear2.setOnClickListener(this);
        logBookLinear3.setOnClickListener(this);

        switch_1 = (Switch) findViewById(R.id.switch_1);
        switch_2 = (Switch) findViewById(R.id.switch_2);
        et_nickname = (EditText) findViewById(R.id.et_nickname);

        switch_1.setOnClickListener(this);
        switch_2.setOnClickListener(this);
        ll_radio1.setOnClickListener(this);
        ll_radio2.setOnClickListener(this);
        ll_radio3.setOnClickListener(this);

        // Runs after every view is bound, because the reply handler writes to the switches, radio
        // buttons and nickname field.
        getstatus();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_save:
                setStatus();
                break;
            // Each row click checks its own button and unchecks the other two by hand, so exactly
            // one of the three stays checked.
            case R.id.ll_radio1:
                et_nickname.setVisibility(View.GONE);
                check1.setChecked(true);
                check2.setChecked(false);
                check3.setChecked(false);

                setStatus();
                break;
            case R.id.ll_radio2:
                et_nickname.setVisibility(View.GONE);
                check1.setChecked(false);
                check2.setChecked(true);
                check3.setChecked(false);

                setStatus();
                break;
            case R.id.ll_radio3:
                // Choosing the third display-name option only reveals the nickname field and does
                // not save. The typed name is sent once another control changes or the save icon
                // is pressed.
                et_nickname.setVisibility(View.VISIBLE);
                check1.setChecked(false);
                check2.setChecked(false);
                check3.setChecked(true);
                break;
            case R.id.logbook_linear1:
                logBookAlways.setChecked(true);
                logBookCurrentDropzone.setChecked(false);
                logBookNever.setChecked(false);

                setStatus();
                break;
            case R.id.logbook_linear2:
                logBookAlways.setChecked(false);
                logBookCurrentDropzone.setChecked(true);
                logBookNever.setChecked(false);

                setStatus();
                break;
            case R.id.logbook_linear3:
                logBookAlways.setChecked(false);
                logBookCurrentDropzone.setChecked(false);
                logBookNever.setChecked(true);

                setStatus();
                break;
            // A Switch flips its checked state before the click listener runs, so setStatus sends
            // the new value.
            case R.id.switch_1:
                setStatus();
                break;
            case R.id.switch_2:
                setStatus();
                break;
        }

    }

    public void getstatus() {
        String url = "";
        try {
            if (Util1.isNetWorking(NorribexFunctionsActivity.this)) {
                // The query carries the access key, the jumper id, a fixed settings type and a
                // request for a JSON reply. The reply arrives in onResponse under REQUEST_other.
                url = Constant.liveUrl + "cfe_privacy/get_settings?" + "access_key="
                        + pref.getAccessKey() + "&" + "jumper_id="
                        + pref.getJumperId() + "&" + "type=" + "Privacy settings"
                        + "&" + "format=json";

                WebCallTask webCallTask = new WebCallTask(url, this,
                        NorribexFunctionsActivity.this, REQUEST_other, getResources()
                        .getString(R.string.please_wait), true);
                webCallTask.execute();
            } else {
                Toast.makeText(NorribexFunctionsActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception while building or starting the request is reduced to this console
            // message, whatever its cause.
            System.out.print("Error: No Internet Connection");
        }
    }

    public void setStatus() {
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();

            if (switch_1.isChecked()) {
                jsonObject.put("manifest_notifications", 1);
            } else {
                jsonObject.put("manifest_notifications", 0);
            }
            if (switch_2.isChecked()) {
                jsonObject.put("chat_notifications", 1);
            } else {
                jsonObject.put("chat_notifications", 0);
            }
            // The nickname is sent on every save, even while its field is hidden.
            jsonObject.put("display_name", et_nickname.getText().toString());

            // If none of the three is checked, display_name_mode is left out of the object; the
            // same holds for log_book_privacy_mode below. The codes 1, 2 and 3 match the ones the
            // load parser reads back.
            if (check1.isChecked()) {
                jsonObject.put("display_name_mode", 1);
            } else if (check2.isChecked()) {
                jsonObject.put("display_name_mode", 2);
            } else if (check3.isChecked()) {
                jsonObject.put("display_name_mode", 3);
            }

            if (logBookAlways.isChecked()) {
                jsonObject.put("log_book_privacy_mode", 1);
            } else if (logBookCurrentDropzone.isChecked()) {
                jsonObject.put("log_book_privacy_mode", 2);
            } else if (logBookNever.isChecked()) {
                jsonObject.put("log_book_privacy_mode", 3);
            }

            Log.e("JsonData", jsonObject.toString());
            jsonArray.put(jsonObject);


            String url = Constant.liveUrl + "cfe_privacy/save_settings";

            // Uses the platform's default charset. The bytes are plain JSON text, Base64-encoded
            // below, and are not encrypted.
            byte[] cipherText = jsonArray.toString().getBytes();
            Log.e("CipherText", cipherText.toString());

            // DEFAULT inserts a line break every 76 output characters and adds one at the end, so
            // the posted value can contain newlines.
            String encodedData = android.util.Base64.encodeToString(cipherText,
                    android.util.Base64.DEFAULT);
            Log.e("EncodedData", encodedData);

            ContentValues values = new ContentValues();
            // The request is sent as name-value pairs, with the encoded array in "settings" next
            // to the credentials and format.
            values.put("access_key", pref.getAccessKey());
            values.put("jumper_id", pref.getJumperId());

            values.put("format", "json");
            values.put("settings", encodedData);

            System.out.println("Add keypad code=======" + url);
            if (Util1.isNetWorking(NorribexFunctionsActivity.this)) {
                WebCallTaskWithNVP webCallTaskWithNVP = new WebCallTaskWithNVP(
                        url, this, NorribexFunctionsActivity.this, REQUEST_SET_STATUS, getResources()
                        .getString(R.string.please_wait), values, true);
                webCallTaskWithNVP.execute();
            } else {
                Toast.makeText(NorribexFunctionsActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            System.out.print("Error: No Internet Connection");
        }
    }

    @Override
    public void onResponse(String response, int request_code) {

        try {
            // Exceptions thrown by either parser or by a toast are swallowed here, so a bad reply
            // leaves the screen unchanged.
            switch (request_code) {
                case REQUEST_other:
                    DomParsing_GetComm(response);
                    break;
                case REQUEST_SET_STATUS:
                    DomParsing_done(response);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(String error) {

    }

    private void DomParsing_done(String respo) {


        Log.e("Respo URL", respo);


        JSONObject jobj;
        try {

            jobj = new JSONObject(respo);

            // getInt throws JSONException when "status" is absent or not numeric, which skips both
            // toasts and only prints the stack trace.
            if (jobj.getInt("status") == 1) {
                Toast.makeText(getApplicationContext(), "Successfully updated", Toast.LENGTH_SHORT).show();
            } else {
                // On failure "msgs" is read as one string and shown as it is.
                Toast.makeText(getApplicationContext(), jobj.getString("msgs"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void DomParsing_GetComm(String respo) {

        Log.e("Respo URL", respo);

        JSONObject jobj;
        try {

            jobj = new JSONObject(respo);

            if (jobj.getInt("status") == 1) {
                JSONObject jobjSettings = jobj.getJSONObject("settings");
                // setChecked fires no OnClickListener, so filling the controls from the reply does
                // not trigger setStatus and post the settings back.
                switch_1.setChecked(jobjSettings.getInt("manifest_notifications") == 1 ? true : false);
                switch_2.setChecked(jobjSettings.getInt("chat_notifications") == 1 ? true : false);

                // A mode of 0 is treated like 1, selecting the first option. Values above 3 leave
                // the three buttons and the nickname field as they were.
                if (jobjSettings.getInt("display_name_mode") == 0 || jobjSettings.getInt("display_name_mode") == 1) {
                    et_nickname.setVisibility(View.GONE);
                    check1.setChecked(true);
                    check2.setChecked(false);
                    check3.setChecked(false);

                } else if (jobjSettings.getInt("display_name_mode") == 2) {
                    et_nickname.setVisibility(View.GONE);
                    check1.setChecked(false);
                    check2.setChecked(true);
                    check3.setChecked(false);
                } else if (jobjSettings.getInt("display_name_mode") == 3) {
                    et_nickname.setVisibility(View.VISIBLE);
                    check1.setChecked(false);
                    check2.setChecked(false);
                    check3.setChecked(true);
                }

                // Only the matching button is checked and the other two are not cleared. Any value
                // outside 1 to 3 leaves all three untouched.
                switch (jobjSettings.getInt("log_book_privacy_mode")) {

                    case 1:
                        logBookAlways.setChecked(true);
                        break;
                    case 2:
                        logBookCurrentDropzone.setChecked(true);
                        break;
                    case 3:
                        logBookNever.setChecked(true);
                        break;
                }

                // Set last, so a reply missing "display_name" still updates the earlier controls
                // before the JSONException is caught.
                et_nickname.setText(jobjSettings.getString("display_name"));


            } else {
                Toast.makeText(getApplicationContext(), jobj.getString("msgs"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
