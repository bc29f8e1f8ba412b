/*
 * Screen that checks whether the user's account is linked to an external service and labels its
 * single button to match. Pressing the button then opens the service's login page, or requests an
 * authentication URL to start linking. Both server calls pass the stored access key and their own
 * request code to WebCallTask, and onResponse uses that code to pick the JSON parser. When the
 * authentication URL is opened, isFromback is set, so onResume re-queries the status on return
 * from the browser and clears the flag. The click handler reads its state from the button text,
 * not from a field.
 */
package com.norribex.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norribex.R;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTask;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;

import org.json.JSONException;
import org.json.JSONObject;

public class SigmaConnectionActivity extends AppCompatActivity  implements View.OnClickListener,ResponseInterface {

    private NorribexPreferences pref;
    private final int REQUEST_URL = 126;
    private final int REQUEST_Status_URL = 1526;
    private TextView tv_connect_sigma;
    private boolean isConnected = false;
    /**
     * This flag is set only in DomParsing_GetURL, just before the browser is launched, and read
     * and cleared in onResume.
     */
    private boolean isFromback = false;
    private TextView tv_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sigma_connection);
        pref = NorribexPreferences.getInstance(this);
        tv_text = findViewById(R.id.tv_text);

        tv_connect_sigma = findViewById(R.id.tv_connect_sigma);
        tv_connect_sigma.setOnClickListener(this);
        getStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate on first launch. The flag is false at that
        // point, so the status is not requested twice.
        if (isFromback) {
            Toast.makeText(SigmaConnectionActivity.this, "From bacllsdfsdfsd", Toast.LENGTH_SHORT).show();
            getStatus();
            isFromback = false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_connect_sigma) {
            // The decision compares the displayed label, ignoring case, with the text
            // DomParsing_GetStatus sets for a linked account. Any other label leads to getURL.
            if (tv_connect_sigma.getText().toString().equalsIgnoreCase("Manage My Sigma Account")) {
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("https://sig.ma/login"));
                startActivity(in);
            } else {
                getURL();
            }
        }
    }

    public void getURL() {
        String URL;
        try {
            // Connectivity is checked first. When offline, only a toast is shown and no request is
            // made.
            if (Util1.isNetWorking(SigmaConnectionActivity.this)) {
                URL = Constant.liveUrl + "cfe_credential/get_customer_merits_information?" + "access_key=" + pref.getAccessKey() + "&format=json";
                // The arguments are the URL, this activity as the ResponseInterface callback, the
                // context, the request code that onResponse switches on, a progress message and a
                // boolean flag.
                new WebCallTask(URL, this, SigmaConnectionActivity.this, REQUEST_URL, getResources().getString(R.string.please_wait), true).execute();
            } else {
                Toast.makeText(SigmaConnectionActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            System.out.print("Error: No Internet Connection");
        }
    }

    public void getStatus() {
        String URL;
        try {
            if (Util1.isNetWorking(SigmaConnectionActivity.this)) {
                URL = Constant.liveUrl + "cfe_credential/get_jumper_sigma_connections?" + "access_key=" + pref.getAccessKey() + "&format=json";
                new WebCallTask(URL, this, SigmaConnectionActivity.this, REQUEST_Status_URL, getResources().getString(R.string.please_wait), true).execute();
            } else {
                Toast.makeText(SigmaConnectionActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            System.out.print("Error: No Internet Connection");
        }
    }

    @Override
    public void onResponse(String response, int request_code) {
        try {
            if (request_code == REQUEST_URL) {
                // The two request codes (126 and 1526) must stay distinct, since they alone route
                // each response; exceptions from either parser are logged and reported here.
                DomParsing_GetURL(response);
            } else if (request_code == REQUEST_Status_URL) {
                DomParsing_GetStatus(response);
            }
        } catch (Exception exception) {
            Log.e("SigmaConnection", "Response handling failed", exception);
            Toast.makeText(SigmaConnectionActivity.this, "Unable to process the response", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String error) {
    }

    void DomParsing_GetURL(String response) {
        Log.e("Respo URL", response);
        try {
            JSONObject jsonObj = new JSONObject(response);
            // getInt throws JSONException when "status" is missing or not numeric. The catch below
            // only prints it. Any status other than 1 does nothing.
            int status = jsonObj.getInt("status");
            if (status == 1) {
                String access_key = jsonObj.getString("authentication_url");
                // The flag is set before the browser opens, so that this activity's onResume
                // refreshes the link status when the user returns.
                isFromback = true;
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(access_key));
                startActivity(in);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void DomParsing_GetStatus(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            int status = jsonObj.getInt("status");
            if (status == 1) {
                // A missing "auth0_user_id" key throws JSONException, which leaves the button
                // label unchanged.
                String auth0_user_id = jsonObj.getString("auth0_user_id");
                // The two negations cancel, so this tests isEmpty(). An id of "" gives the connect
                // label and isConnected false, while any non-empty id gives the manage label that
                // onClick checks for.
                if (!!auth0_user_id.isEmpty()) {
                    tv_connect_sigma.setText("Connect My Sigma Account");
                    isConnected = false;
                } else {

                    tv_connect_sigma.setText("Manage My Sigma Account");
                    isConnected = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
