/*
 * Decides where the app goes at launch. onCreate wires the retry button and calls checkRelease,
 * which, when online, asks the release-info endpoint whether a forced update exists and opens
 * ForceUpdateActivity if so. Otherwise a stored preference chooses between opening LoginActivity
 * directly and validating the stored access key in access_key. That check routes to LoginActivity,
 * ChangePinActivity or MainMenu, and it first saves the last drop zone's gateway type, currency
 * and country when going to MainMenu. Failures on this path call showErrorDialog, and the retry
 * button restarts the whole chain from checkRelease.
 */
package com.norribex.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.norribex.R;
import com.norribex.retrofit_api.AccessKeyResponse;
import com.norribex.retrofit_api.ApiClient;
import com.norribex.retrofit_api.ApiInterface;
import com.norribex.retrofit_api.LastDropzone;
import com.norribex.retrofit_api.ReleaseInfoJsonModel;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity             extends Activity {
    Button retryButton;

    AlertDialog.Builder errorDialog;
    NorribexPreferences pref;
    ProgressBar loadingProgressBar;
    ApiInterface apiService;
    /**
     * Counts checkRelease calls, including retries; it is used only in the log.
     */
    int checkReleaseAttemptCount;
    ImageView logo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_main);
        apiService = ApiClient.getClient().create(ApiInterface.class);
        retryButton = findViewById(R.id.retry_button);
        loadingProgressBar = findViewById(R.id.splash_loading_progress_bar);
        errorDialog = new AlertDialog.Builder(this);
        pref = NorribexPreferences.getInstance(this);

        // Reverses what showErrorDialog did, so the spinner is visible again while the new attempt
        // runs.
        retryButton.setOnClickListener(view -> {
            loadingProgressBar.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            checkRelease();
        });
        init();
        checkRelease();
    }
    private void init(){
        logo = findViewById(R.id.logo);
    }
    private String handleDeepLink(){
        Intent intent = getIntent();
        String destinationUri = null;
        if (intent != null && intent.getData() != null) {
            String scheme = intent.getData().getScheme();
            if (scheme.equals("https")){
                List<String> uriPathList = intent.getData().getPathSegments();
                if (uriPathList.size() > 0){
                    destinationUri = uriPathList.get(0);
                    Log.d("debug", "handleDeepLink: "+destinationUri);
                }
            }
        }
        return destinationUri;
    }
    private void checkRelease() {
        checkReleaseAttemptCount++;
        Log.d("debug", "checkReleaseAttemptCount: " + checkReleaseAttemptCount);

        // When offline, no request is made and the retry button appears at once.
        if (Util1.isNetWorking(SplashScreenActivity.this)) {
            Call<ReleaseInfoJsonModel> call = apiService.getReleaseInfo(
                    "https://core.vendor.example/rest/releases/release_info",
                    "application/json",
                    "android",
                    "8.7.9"
            );

            call.enqueue(new Callback<ReleaseInfoJsonModel>() {
                @Override
                public void onResponse(Call<ReleaseInfoJsonModel> call, Response<ReleaseInfoJsonModel> response) {
                    // A non-2xx reply is handled like a lost connection: the retry button and the
                    // same toast.
                    if (response.isSuccessful()) {
                        Log.d("debug", "onResponse: " + response.body());
                        Boolean hasRelease = response.body().getHasRelease();
                        // Boolean.TRUE.equals makes a missing hasRelease count as no pending
                        // update.
                        if (Boolean.TRUE.equals(hasRelease)) {
                            Intent intent = new Intent(SplashScreenActivity.this, ForceUpdateActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // When this preference is false, the stored key is not checked and the
                            // user goes straight to login.
                            if (pref.getShowEmailPassword()==true){
                                Log.d("debug", "onResponse: "+pref.getShowEmailPassword());
                                // A JSONException here is only printed; no screen change follows
                                // and the spinner stays up.
                                try {
                                    access_key();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }else {
                                Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                            }
                        }
                    } else {
                        showErrorDialog();
                        Toast.makeText(SplashScreenActivity.this, "Check internet connection", Toast.LENGTH_SHORT).show();


                    }
                }

                @Override
                public void onFailure(Call<ReleaseInfoJsonModel> call, Throwable t) {
                    Log.d("debug", "onFailure: " + t.getMessage());
                    Toast.makeText(SplashScreenActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    showErrorDialog();


                }
            });
        } else {
            Toast.makeText(this, "Check internet connection", Toast.LENGTH_SHORT).show();
            showErrorDialog();



        }
    }

        /**
         * Shows no dialog: it only swaps the spinner for the retry button, which is the single way
         * back into checkRelease.
         */
        private void showErrorDialog() {
        retryButton.setVisibility(View.VISIBLE);
        loadingProgressBar.setVisibility(View.GONE);
    }

    /**
     * Validates the saved access key by putting it in the query of a GET against Constant.liveUrl
     * and asking for JSON.
     */
    private void access_key() throws JSONException {
        Call<AccessKeyResponse> call = apiService.check_access_key(Constant.liveUrl +
                "cfe_auth/check_access_key?access_key="+ pref.getAccessKey()+"&format=json");
        // Only the path is logged; the query carries the access key
        Log.e("call..................", call.request().url().encodedPath());
        call.enqueue(new Callback<AccessKeyResponse>() {
            @Override
            public void onResponse(Call<AccessKeyResponse> call, Response<AccessKeyResponse> response) {

                // The body is read before the success check, so on an error reply this is null and
                // only its log line uses it.
                AccessKeyResponse accessKeyResponse = response.body();
                Log.d("debug", "onResponse: "+accessKeyResponse);
                Log.e("signin url", call.request().url().encodedPath());
                // Other exceptions while routing are only logged, and the splash screen stays open.
                try {
                    if (response.isSuccessful()) {

                        Gson g = new Gson();
                        Log.w("response", g.toJson(response.body()));

                        // The status is compared as text, so a numeric 1 and the string "1" both
                        // match.
                        if (accessKeyResponse.getStatus().toString().equals("1")) {

                            Log.e("status", "status j");
                            // The null check comes first so that a missing flag does not fail on
                            // unboxing; when the flag is 1, each server message is shown as a long
                            // toast and the user must log in again.
                            if (accessKeyResponse.getNeedChangePassword() != null && accessKeyResponse.getNeedChangePassword() == 1) {
                                for (String s : accessKeyResponse.getMessages()) {
                                    Toast.makeText(SplashScreenActivity.this, s, Toast.LENGTH_LONG).show();
                                }
                                Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                            }
                            else {
                                try {
                                    // Integer.valueOf(1).equals treats a missing hasTempPassword
                                    // as no temporary password.
                                    if (Integer.valueOf(1).equals(accessKeyResponse.getHasTempPassword())) {
                                        Intent intent = new Intent(SplashScreenActivity.this, ChangePinActivity.class);
                                        intent.putExtra("email", pref.getEmailID());
                                        // ChangePinActivity receives the stored email; the finish
                                        // below applies to this branch as well as to the MainMenu
                                        // branch.
                                        startActivity(intent);

                                    }   else {

                                        // A missing last drop zone makes the next line throw
                                        // NullPointerException, which the catch below turns into a
                                        // trip to login.
                                        LastDropzone last_dropzone = accessKeyResponse.getLastDropzone();
                                        // The gateway type is stored as text, so 3 becomes "3".
                                        int gatewayType = last_dropzone.getGateway_type();
                                        String currenc = last_dropzone.getCurrency();
                                        String count = last_dropzone.getCountry();
                                        pref.setGatewayType(Integer.toString(gatewayType));
                                        pref.setcurrency(currenc);
                                        pref.setCountry(count);
                                        Intent intent = new Intent(SplashScreenActivity.this, MainMenu.class);
                                        // Only the path "jumper" is forwarded to MainMenu; any
                                        // other deep link path is dropped.
                                        String deeplinkPath = handleDeepLink();
                                        if(deeplinkPath!=null){
                                            if (deeplinkPath.equals("jumper")){
                                                intent.putExtra("DEEP_LINK_URI_PATH", deeplinkPath);
                                            }
                                        }
                                        startActivity(intent);
                                        pref.setIS_FIRST_DZ(false);
                                    }

                                    finish();
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                } catch (NullPointerException e) {
                                    Log.e("ERROR", "onResponse: ", e);
                                    startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class));
                                    finish();
                                }
                            }
                        } else {
                            // Any status other than 1 means the key was not accepted, so the user
                            // signs in again.
                            Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                        }
                    } else {
                        showErrorDialog();
                    }

                } catch (Exception e) {
                    Log.e("exception","" + e );
                }
            }

            @Override
            public void onFailure(Call<AccessKeyResponse> call, Throwable t) {
                // A network failure on the key check is logged, and the retry button is shown.
                Log.e("errror",String.valueOf(t));
                showErrorDialog();


            }
        });
    }




}
