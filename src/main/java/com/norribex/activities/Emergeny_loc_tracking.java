/*
 * Shows two emergency tracking switches and saves their state: one turns location sharing on or
 * off on this device, and one holds a flag stored on the server. On create, the location switch is
 * restored from preferences and getstatus fetches the server flag, which onResponse then applies
 * to the second switch. Turning location on checks permission, then asks Play services whether the
 * device's location settings satisfy the request. onResult either confirms and stores "1" or shows
 * a dialog that leads to the system resolution. The isloactionFromswitch flag is shared by the
 * listener, onResult and the dialog, and decides which path a settings result takes.
 */
package com.norribex.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.norribex.R;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTask;
import com.norribex.httpcall.WebCallTaskWithNVP;
import com.norribex.services.MyService;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Emergeny_loc_tracking extends AppCompatActivity implements View.OnClickListener,ResponseInterface,
        ResultCallback<LocationSettingsResult>,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * switch_location mirrors the stored location flag ("1" or "0"), while switch_2 mirrors the
     * server's emergency_tracking_shareable value; setStatus sends both.
     */
    private Switch switch_location, switch_2;
    private ImageView iv_back, iv_save;
    /**
     * The same request code is used for the fine-location permission request and for
     * startResolutionForResult in onResult.
     */
    private static final int READ_LOCATION_PERMISSIONS_REQUEST = 1;

    protected LocationSettingsRequest mLocationSettingsRequest;
    LocationRequest mLocationRequest;
    /**
     * Both intervals are 5000 ms, so the request asks for a fix every five seconds and accepts
     * none more often than that.
     */
    private static final long INTERVAL = 5 * 1000;
    private static final long FASTEST_INTERVAL = 1000 * 5;
    /**
     * Built in onCreate but connected only once location permission is held, from the switch
     * listener, the permission callback or the dialog.
     */
    GoogleApiClient mGoogleApiClient;
    private NorribexPreferences pref;
    /**
     * These codes are handed to the web tasks and come back as the method argument of onResponse;
     * only REQUEST_other and REQUEST_SET_STATUS have a case there, so a reply tagged
     * REQUEST_DEVICE gets no handling.
     */
    private final int REQUEST_DEVICE = 1992;
    private final int REQUEST_other = 22;
    private final int REQUEST_SET_STATUS = 876;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergeny_loc_tracking);
        pref = NorribexPreferences.getInstance(this);
        // createLocationRequest must run before buildLocationSettingsRequest, because the builder
        // reads mLocationRequest; in the reverse order it would be given null.
        createLocationRequest();
        util1=new Util1();
        buildLocationSettingsRequest();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        switch_location=findViewById(R.id.switch_1);
        switch_2=findViewById(R.id.switch_2);
        switch_2.setOnClickListener(this);
        iv_save=findViewById(R.id.iv_save);
        iv_back=findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_save.setOnClickListener(this);
        // The stored value is applied before the listener is attached, so restoring "1" on create
        // does not start the permission and settings flow.
        switch_location.setChecked(pref.getLocationUp().equalsIgnoreCase("1")?true:false);

        switch_location.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // Marks the next settings result as coming from the switch, so onResult shows
                    // this screen's own dialogs instead of starting the system resolution.
                    isloactionFromswitch=true;

                    if (Build.VERSION.SDK_INT >= 23) {
                        // Permission is requested only when both fine and coarse location are
                        // missing; holding coarse alone is enough to go straight to the settings
                        // check.
                        if (ActivityCompat.checkSelfPermission(Emergeny_loc_tracking.this,
                                Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                                Emergeny_loc_tracking.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {

                            // The flow continues in onRequestPermissionsResult, which repeats the
                            // settings check and connect if the permission is granted.
                            requestPermissions(
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    READ_LOCATION_PERMISSIONS_REQUEST);
                        } else {
                            // The settings check is sent before connect; its answer arrives
                            // asynchronously in onResult.
                            checkLocationSettings();
                            mGoogleApiClient.connect();
                        }
                    } else {
                        checkLocationSettings();
                        mGoogleApiClient.connect();
                    }
                } else{
                    // Turning off stops the background service and stores "0". This branch also
                    // runs when a dialog button unchecks the switch.
                    stopService(new Intent(Emergeny_loc_tracking.this, MyService.class));
                    pref.setLocationUp("0");
                }
            }
        });

        getstatus();
    }


    /**
     * Builds a high-accuracy request at the five-second intervals above; the request is used only
     * to describe the needed settings in buildLocationSettingsRequest.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    protected void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * The result is delivered to this activity's onResult.
     */
    protected void checkLocationSettings() {
        LocationServices.SettingsApi.checkLocationSettings(
                mGoogleApiClient,
                mLocationSettingsRequest
        ).setResultCallback(this);
    }
    /**
     * Fetches the server's emergency settings. The reply comes back through onResponse under
     * REQUEST_other and is applied by DomParsing_GetComm. When offline, only a toast is shown.
     */
    public void getstatus() {
        try {
            if (Util1.isNetWorking(this)) {
                String tag_json_obj = Constant.liveUrl
                        + "cfe_privacy/get_settings?access_key="+pref.getAccessKey()+"&jumper_id="+pref.getJumperId()+"&type=Emergency settings&format=json";

                WebCallTask task = new WebCallTask(tag_json_obj, Emergeny_loc_tracking.this, Emergeny_loc_tracking.this, REQUEST_other,
                        getResources().getString(R.string.please_wait), true);
                task.execute();

            } else {
                Toast.makeText(Emergeny_loc_tracking.this,
                        getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception e) {
            System.out.print("Error: No Internet Connection");
        }
    }

    @Override
    public void onClick(View v) {
        // The save icon and a click on switch_2 both send the full state. For switch_2, the click
        // listener runs after the toggle, so isChecked already holds the new value.
        switch (v.getId()) {
            case R.id.iv_save:
                setStatus();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.switch_2:
                setStatus();
                break;
        }
    }

    /**
     * A reply with status 1 shows a fixed success toast, and any other status shows the server's
     * msgs text. A missing key or a non-JSON reply throws JSONException, which is caught here, so
     * no toast appears.
     */
    private void DomParsing_done(String response) {
        Log.e("Respo URL", response);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);

            if (jsonObject.getInt("status") == 1) {

                Toast.makeText(getApplicationContext(),
                        "Successfully updated", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(),
                        jsonObject.getString("msgs"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies only the server's shareable flag to switch_2. setChecked does not fire the click
     * listener, so this does not trigger another save. switch_location is left at its preference
     * value.
     */
    private void DomParsing_GetComm(String response) {
        Log.e("Respo URL", response);

        JSONObject jsonObject=null;
        try {
            jsonObject=new JSONObject(response);

            if (jsonObject.getInt("status")==1){
                JSONObject jq=jsonObject.getJSONObject("settings");
                switch_2.setChecked(jq.getInt("emergency_tracking_shareable")==1?true:false);
            }else {
                Toast.makeText(getApplicationContext(), jsonObject.getString("msgs"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds a one-element JSON array, for example
     * [{"allow_tracking":1,"emergency_tracking_shareable":0}] when only the location switch is on.
     * It Base64-encodes the text and posts it as the settings field along with the access key and
     * jumper id. The reply returns under REQUEST_SET_STATUS.
     */
    public void setStatus() {
        try {
            JSONArray JSONArray = new JSONArray();
            org.json.JSONObject requestJson = new org.json.JSONObject();

            if(switch_location.isChecked()){
                requestJson.put("allow_tracking", 1);
            }else {
                requestJson.put("allow_tracking", 0);
            }

            if (switch_2.isChecked()){
                requestJson.put("emergency_tracking_shareable", 1);
            } else {
                requestJson.put("emergency_tracking_shareable", 0);
            }
            JSONArray.put(requestJson);
                String tag_json_obj = Constant.liveUrl+"cfe_privacy/save_settings";
                // Base64.DEFAULT adds line terminators to the encoded text, including one at the
                // end, so the settings value carries a trailing newline.
                String encode = Base64.encodeToString(JSONArray.toString().getBytes(),
                        Base64.DEFAULT);
                Log.e("EncodedData", encode);

                ContentValues contentValues=new ContentValues();
                contentValues.put("access_key",pref.getAccessKey());
                contentValues.put("jumper_id",pref.getJumperId());
                contentValues.put("format", "json");
                contentValues.put("settings", encode);

            System.out.println("Add keypad code======="+tag_json_obj);

                // The network check comes after the payload is built; when offline, only a toast
                // is shown and nothing is sent.
                if (Util1.isNetWorking(Emergeny_loc_tracking.this)) {
                    WebCallTaskWithNVP callTask = new WebCallTaskWithNVP(tag_json_obj, Emergeny_loc_tracking.this,
                            this, REQUEST_SET_STATUS, getResources().getString(R.string.please_wait),
                            contentValues,true);
                    callTask.execute();
                } else {
                    Toast.makeText(Emergeny_loc_tracking.this,
                            getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT)
                            .show();
                }

        } catch (Exception e) {
            System.out.print("Error: No Internet Connection");
        }
    }

    @Override
    public void onResponse(String response, int method) {

        // Routes the reply by the request code given to the task. Each parser is wrapped so that a
        // runtime failure shows the parsing-problem toast instead of escaping; any other code
        // falls through with no action.
        switch (method){
            case REQUEST_other:
                try {
                    DomParsing_GetComm(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(Emergeny_loc_tracking.this,
                            getResources().getString(R.string.response_passing_prob), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case REQUEST_SET_STATUS:
                try {
                    DomParsing_done(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(Emergeny_loc_tracking.this,
                            getResources().getString(R.string.response_passing_prob), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == READ_LOCATION_PERMISSIONS_REQUEST){
            if (requestCode == READ_LOCATION_PERMISSIONS_REQUEST)
            {
                // Only fine location is requested, so a grant yields exactly one result. An empty
                // array, as when the request is interrupted, is treated as a denial.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    // These are the same two steps as the switch listener's granted branch, so the
                    // settings answer again reaches onResult with the flag still set.
                    if (mGoogleApiClient != null) {
                        checkLocationSettings();
                        mGoogleApiClient.connect();
                    }
                } else {
                    // The returned boolean is not used, so a denial leads to no further action
                    // here.
                    shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
        }else {
            // Request codes other than the location one go to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public void onError(String error) {

    }

    /**
     * The connection callbacks have empty bodies; the flow on this screen is driven by the
     * settings result in onResult.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
    /**
     * util1 is created in onCreate. isloactionFromswitch is set by the switch listener and cleared
     * by the SUCCESS and RESOLUTION_REQUIRED branches below and by the dialog's check-in button.
     */
    private Util1 util1;
    boolean isloactionFromswitch=false;

    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        // Example: the user turns the switch on with location off. The flag is true, so the result
        // is RESOLUTION_REQUIRED and the custom dialog opens. Check-in clears the flag and checks
        // again, and that second RESOLUTION_REQUIRED takes the else branch to the system
        // resolution.
        final Status status = locationSettingsResult.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                Log.i("#", "All location settings are satisfied.");
                // After a toggle, the switch is already checked, so setChecked(true) does not fire
                // the listener again. Without the flag, a success changes nothing.
                if (isloactionFromswitch)
                {
                    switch_location.setChecked(true);
                    pref.setLocationUp("1");
                    util1.getNearestLoadTime(Emergeny_loc_tracking.this);
                    noNeedshowCustomDialog();
                    isloactionFromswitch=false;
                }
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                Log.i("#", "Location settings are not satisfied. Show the user a dialog to" +
                        "upgrade location settings ");

                // The flag is cleared in both branches so that only the first failure after a
                // toggle shows the custom dialog.
                if (isloactionFromswitch){
                    isloactionFromswitch = false;
                    showCustomDialog();
                } else{
                    isloactionFromswitch=false;
                    try {
                        status.startResolutionForResult(Emergeny_loc_tracking.this, READ_LOCATION_PERMISSIONS_REQUEST);
                    } catch (IntentSender.SendIntentException e) {
                        Log.i("#", "PendingIntent unable to execute request.");
                    }
                }
                break;
            // Nothing changes here; if the check began from the switch, the flag stays set for the
            // next result.
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Log.i("#", "Location settings are inadequate, and cannot be fixed here. Dialog " +
                        "not created.");
                break;
        }
    }
    /**
     * Shows a non-cancelable informational dialog after a successful settings check; it closes
     * only when the message text is tapped.
     */
    private void noNeedshowCustomDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(Emergeny_loc_tracking.this).create();
        alertDialog.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.custom_se_dialog, null);
        // Get the custom alert dialog view widgets reference
        final TextView tvMsg = (TextView) dialogView.findViewById(R.id.tv_msg);

        alertDialog.setView(dialogView);
        tvMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }

    /**
     * Shows a non-cancelable dialog with three tap targets. Check-in continues toward enabling
     * location, while the message text and the save text both uncheck the switch and store "0".
     */
    private void showCustomDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(Emergeny_loc_tracking.this).create();
        alertDialog.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.custom_setting_dialog, null);
        // Get the custom alert dialog view widgets reference
        final TextView tvCheckin = (TextView) dialogView.findViewById(R.id.tv_checkin);
        final TextView tvSave = (TextView) dialogView.findViewById(R.id.tv_save);
        final TextView tvMsg = (TextView) dialogView.findViewById(R.id.tv_msg);

        alertDialog.setView(dialogView);
        tvCheckin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores "1" and clears the flag before checking again, so any further resolution
                // need goes to the system dialog rather than back here.
                alertDialog.dismiss();
                pref.setLocationUp("1");
                isloactionFromswitch = false;
                // If permission is still missing, the return skips the device registration and
                // getNearestLoadTime below; they run only when permission is already held.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ActivityCompat.checkSelfPermission(Emergeny_loc_tracking.this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                            Emergeny_loc_tracking.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                READ_LOCATION_PERMISSIONS_REQUEST);
                        return;
                    } else {
                        checkLocationSettings();
                        mGoogleApiClient.connect();
                    }
                } else {
                    checkLocationSettings();
                    mGoogleApiClient.connect();
                }
                // The messaging token is posted as device_id with REQUEST_DEVICE; onResponse has
                // no case for that code, so the reply is not read.
                String refreshedToken = FirebaseInstanceId.getInstance().getToken();
                try {
                    // When offline, the registration is skipped silently, with no toast unlike the
                    // other requests, and getNearestLoadTime still runs.
                    if (util1.isNetWorking(Emergeny_loc_tracking.this)) {
                        String tag_json_obj = Constant.liveUrl+"tracker/set_location_phone";
                        ContentValues contentValues=new ContentValues();
                        contentValues.put("access_key",pref.getAccessKey());
                        contentValues.put("jumper_id",pref.getJumperId());
                        contentValues.put("device_id", refreshedToken);

                        System.out.println("Add keypad code======="+tag_json_obj);
                        String msg = getResources().getString(R.string.please_wait);

                            WebCallTaskWithNVP callTask = new WebCallTaskWithNVP(tag_json_obj,
                                    Emergeny_loc_tracking.this, Emergeny_loc_tracking.this,
                                    REQUEST_DEVICE, msg, contentValues,false);
                            callTask.execute();

                    }

                } catch (Exception e) {
                    System.out.print("Error: No Internet Connection");
                }
                util1.getNearestLoadTime(Emergeny_loc_tracking.this);
            }
        });

        tvMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unchecking fires the switch listener's off branch, which already stops the
                // service and stores "0", so the store here repeats it.
                switch_location.setChecked(false);
                pref.setLocationUp("0");
                alertDialog.dismiss();
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This behaves the same as tapping the message text: the switch is unchecked, "0"
                // is stored and the dialog closes.
                switch_location.setChecked(false);
                pref.setLocationUp("0");
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }
}
