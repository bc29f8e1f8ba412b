/*
 * Serves as an account-settings menu. It opens other screens, walks the user through chained
 * single-field dialogs to change email, password or PIN, and posts each change to the backend,
 * whose XML reply becomes toasts. On every resume it fetches the notification flags into
 * preferences, and the waiver button fetches a link through Retrofit and opens it in a browser.
 * The form-style web calls hand a request code to a task that calls back into onResponse, which
 * uses that code to pick the matching XML parser. Shared fields carry state between steps: the
 * dialog strings between chained dialogs, isFROM/isON between setStatus and its reply, and
 * isloactionFromswitch between the location flow and onResult.
 */
package com.norribex.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norribex.Pojo.GetLinkPojo;
import com.norribex.R;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTask;
import com.norribex.httpcall.WebCallTaskWithNVP;
import com.norribex.model.GetterSetterDropZone;
import com.norribex.retrofit_api.ApiClient;
import com.norribex.retrofit_api.ApiInterface;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own listener for every callback it needs: view clicks, web-task replies
 * through onResponse, location-settings results through onResult, and Play services client
 * connection events.
 */
public class EditProfileMenu extends Activity implements
        OnClickListener,ResponseInterface,ResultCallback<LocationSettingsResult>,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
    ImageView btnBack;
    Button txtCompanyName;
    LinearLayout btnEdtEmail, btnEdtPassword, btnEdtPin, btnEdtProfile,btn_connect_sigma,btn_sigma;
    LinearLayout btn_noti, btn_credent, btn_waiver;
    Dialog notiDialog;
    Switch switch_location, switch_chat, switch_menifest;
    NorribexPreferences pref;
    private Util1 util1;
    Dialog privacyDialog;
    Typeface typeface, typefacebold;
    /**
     * Step ids for showCustomDialogue. The confirm handler switches on them to decide which field
     * receives the typed text and which dialog opens next, so the values in this group must stay
     * distinct from each other.
     */
    private final int OLD_PASSWORD = 1;
    private final int NEW_PASSWORD = 2;
    private final int CONFIRM_PASSWORD = 3;
    private final int NEW_PIN = 4;
    private final int CONFIRM_PIN = 5;
    private final int OLD_EMAIL = 6;
    private final int NEW_EMAIL = 7;
    private final int CONFIRM_EMAIL = 8;
    private static final long INTERVAL = 5000; //5 secs
    private static final long FASTEST_INTERVAL = 5000; //5 sec
    /**
     * Serves both as the runtime-permission request code and as the request code passed to
     * startResolutionForResult. It shares the number 1 with OLD_PASSWORD, but those belong to a
     * separate switch and never meet.
     */
    private static final int READ_LOCATION_PERMISSIONS_REQUEST = 1;
    /**
     * Built once from mLocationRequest and reused by every checkLocationSettings call.
     */
    protected LocationSettingsRequest mLocationSettingsRequest;
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    /**
     * Values collected across the chained dialogs. Each menu click resets the fields for its own
     * flow before opening the first dialog, so leftovers from an earlier attempt are not sent.
     */
    String newPassword,confirmPassword,oldPassword,newEmail,confirmEmail,oldEmail,newPin,confirlPin;
    /**
     * Request codes given to the web tasks and echoed back to onResponse, which switches on them
     * to choose the parser for the reply.
     */
    private final int REQUEST_NOTI_SETTING = 1220,REQUEST_SET_STATUS = 1221, REQUEST_GET_STATUS = 1222;
    /**
     * These three codes also pick the success toast inside DomParsing, so a reply for one change
     * is never reported as another.
     */
    private final int REQURST_EMAIL = 10;
    private final int REQURST_PASSWORD = 11;
    private final int REQURST_PIN = 12;
    /**
     * Request code for the device registration posted from the location check-in dialog.
     */
    private final int REQUEST_DEVICE = 1992;
    /**
     * isFROM and isON record which notification type and value the last setStatus call sent, so
     * the reply parser can store the confirmed value in the matching preference. They only change
     * when the type is "manifest" or "Chat", compared ignoring case.
     */
    private String isFROM = "",isON="";
    final int REQUEST_ADD_DROPZONE = 13;
    /**
     * Filled by DomParsingForDropZone and handed whole to the selection screen as an intent extra.
     * ArrayList goes in as a Serializable extra, so its elements must serialize too.
     */
    ArrayList<GetterSetterDropZone> al_dropzone = new ArrayList<>();
    Button btn_logout;
    ImageView btnLogout;
    /**
     * Shown while the waiver-link request runs and dismissed in both Retrofit callbacks, because
     * setCancelable(false) leaves the user no other way to close it.
     */
    ProgressDialog mProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_profile_screen);
        // The settings request built next reads mLocationRequest, so this call must come first or
        // a null request would be added to the builder.
        createLocationRequest();
        util1 = new Util1();
        buildLocationSettingsRequest();
        // The client is built but not connected here. connect is called later, from the check-in
        // dialog or after a location permission is granted.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // The typefaces are not loaded here; they come from static fields of LoginActivity, so
        // they hold whatever LoginActivity put there.
        typeface = LoginActivity.typeface;
        typefacebold = LoginActivity.typeface_bold;
        // Passing 0 clears the window animation style, so the menu appears without the default
        // window transition.
        getWindow().setWindowAnimations(0);
        pref = NorribexPreferences.getInstance(this);
        // initHeader reads the selected company name from pref, so it must run after pref is
        // assigned.
        initHeader();
        btnEdtEmail = findViewById(R.id.btn_edt_email);
        btnEdtEmail.setOnClickListener(this);
        btn_noti = findViewById(R.id.btn_noti);
        btn_noti.setOnClickListener(this);
        btn_credent = findViewById(R.id.btn_credent);
        btn_credent.setOnClickListener(this);
        btnEdtPassword = findViewById(R.id.btn_edt_password);
        btnEdtPassword.setOnClickListener(this);
        btnEdtProfile = findViewById(R.id.btn_edt_profile);
        btnEdtProfile.setOnClickListener(this);
        btn_connect_sigma  = findViewById(R.id.btn_connect_sigma);
        btn_connect_sigma.setOnClickListener(this);
        btn_waiver = findViewById(R.id.btn_waiver);
        btn_waiver.setOnClickListener(this);
        btn_sigma = findViewById(R.id.btn_sigma);
        // Every row is registered with this activity as the listener, and onClick tells the rows
        // apart by view id.
        btn_logout = findViewById(R.id.btn_logout);
        btn_sigma.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
        btnEdtPin = findViewById(R.id.btn_edt_pin);
        btnEdtPin.setOnClickListener(this);
    }

    /**
     * Binds the header. The header logout icon and the bottom logout button share one onClick
     * case, so both clear preferences the same way.
     */
    void initHeader() {
        txtCompanyName = findViewById(R.id.txt_company_name_edit_profile_screen);
        txtCompanyName.setText(pref.getCmpanySelected());
        txtCompanyName.setOnClickListener(this);
        txtCompanyName.setTypeface(typefacebold);
        btnBack = findViewById(R.id.btn_back_edit_profile_screen);
        btnBack.setOnClickListener(this);
        btnLogout = findViewById(R.id.btn_logout_edit_profile_screen);
        btnLogout.setOnClickListener(this);
    }
    /**
     * onResume registers the receiver, so this unregistration keeps exactly one registration per
     * pause/resume cycle.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(broadcastReceiver);
        Log.i("","");
    }
    /**
     * Wraps the single high-accuracy request into the settings request that Play services checks
     * against the device's current location settings.
     */
    protected void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }
    /**
     * Asks for high accuracy with a 5000 ms interval and fastest interval. In this activity the
     * request is only passed to the settings builder, to describe what the settings check must
     * satisfy.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the chat and manifest notification flags from the server each time the screen
        // returns to the foreground.
        getStatus();
        IntentFilter filter=new IntentFilter("com.norribex.pushnotifications.B_CUSTOM_INTENT");
        // RECEIVER_NOT_EXPORTED keeps other apps from sending this custom action to the receiver.
        ContextCompat.registerReceiver(this, broadcastReceiver , filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // Re-reads the company name because the header opens SetDropZoneActivity, which may change
        // the selected company while this screen is paused.
        txtCompanyName.setText(pref.getCmpanySelected());
    }
    /**
     * Receives the custom push action while the activity is resumed; its body is empty, so a
     * delivery has no effect on this screen.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) { }
    };
    /**
     * Parses the reply to an email, password or PIN change. The text becomes a DOM and its first
     * status value is read. "1" gives a success toast chosen by val; anything else gives one toast
     * per msgs element. If parsing fails the document stays null, and the resulting exception
     * lands in the outer catch, which shows the generic parse-problem toast. Example: a reply with
     * status 0 and two msgs elements shows two toasts.
     */
    void DomParsing(String response, int val) {
        Document document = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            // The reply string is turned into bytes with the platform default charset, which is
            // UTF-8 on Android, and fed to the parser as a stream.
            document = db.parse(new InputSource(new ByteArrayInputStream(response.getBytes())));
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        try {
            document.getDocumentElement().normalize();
            System.out.println("Root element :" + document.getDocumentElement().getNodeName());
            // getValue returns an empty string rather than null when the tag is missing, so a
            // reply without status falls into the message branch.
            String status = getValue("status", (Element) document.getDocumentElement());
            if (status != null && status.equalsIgnoreCase("1")) {

                // A val outside the three change codes matches no case and shows nothing even on
                // success.
                switch (val) {
                    case REQURST_EMAIL:
                        Toast.makeText(EditProfileMenu.this, getResources().getString(R.string.email_chnge_successfully), Toast.LENGTH_LONG).show();
                        break;
                    case REQURST_PASSWORD:
                        Toast.makeText(EditProfileMenu.this, getResources().getString(R.string.pswd_chnge_successfully), Toast.LENGTH_LONG).show();
                        break;
                    case REQURST_PIN:
                        Toast.makeText(EditProfileMenu.this, getResources().getString(R.string.pin_chnge_successfully), Toast.LENGTH_LONG).show();
                        break;
                }
            } else {
                // Searching from the document matches msgs elements at any depth, not only direct
                // children of the root.
                NodeList nodeList = document.getElementsByTagName("msgs");
                Element element1;
                Log.i("" + getClass().getName(), "SIZE OF msgs = " + nodeList.getLength());
                for (int ss = 0; ss < nodeList.getLength(); ss++) {
                    element1 = (Element) nodeList.item(ss);
                    String msg = getValue("msg", element1);
                    Toast.makeText(this, "" + msg, Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(EditProfileMenu.this, getResources().getString(R.string.response_passing_prob), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Returns the value of the first child node of the first descendant named tag. Any failure,
     * such as a missing tag, an empty element or a null element, is caught and turns into "".
     * Examples: for status holding the text 1 it returns "1". For an empty status element, item(0)
     * of its children is null and the call throws, giving "". If the first child is itself an
     * element, getNodeValue yields null.
     */
    private static String getValue(String tag, Element element) {
        try {
            NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
            Node node = (Node)nodes.item(0);
            return node.getNodeValue();
        }
        catch (Exception e){
            Log.e("EditProfileMenu", "Null TAG = "+tag);
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids without a case do nothing.
        switch (v.getId()) {
            case R.id.btn_back_edit_profile_screen:
                finish();
                // Set right after finish so the closing uses the back-slide animation instead of
                // the default one.
                overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);
                break;

            case R.id.btn_logout_edit_profile_screen:
            case R.id.btn_logout:
                // Stored data is wiped before the login screen starts. CLEAR_TASK with NEW_TASK
                // removes every activity in the task, so Back cannot return to this menu.
                pref.nukeAllData();
                Intent i = new Intent(EditProfileMenu.this, LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);
                break;

            case R.id.btn_noti:
                privacySettingDialog();
                break;
            case R.id.btn_credent:
                Intent i_dropzone = new Intent(EditProfileMenu.this, Credentials.class);
                startActivity(i_dropzone);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case R.id.btn_edt_email:
                // The email flow starts at the new-email step. The old email comes from
                // preferences and is not asked for.
                oldEmail = pref.getEmailID();
                newEmail = "";
                confirmEmail = "";
                showCustomDialogue(getResources().getString(R.string.new_email), NEW_EMAIL);
                break;
            case R.id.btn_edt_password:
                // The password flow runs three dialogs (old, new, confirm) starting with the old
                // password.
                oldPassword = "";
                newPassword = "";
                confirmPassword = "";
                showCustomDialogue(getResources().getString(R.string.Old_Password), OLD_PASSWORD);
                break;
            case R.id.btn_edt_profile:
                Intent intent_EditProfile = new Intent(EditProfileMenu.this, EditProfile.class);
                startActivity(intent_EditProfile);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case R.id.btn_edt_pin:
                // The PIN flow runs two dialogs, and no current PIN is collected.
                newPin = "";
                confirlPin = "";
                showCustomDialogue(getResources().getString(R.string.new_pin), NEW_PIN);
                break;
            case R.id.btn_connect_sigma:
                startActivity(new Intent(EditProfileMenu.this, SigmaUpdateActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case R.id.btn_waiver:
                // Fetches the waiver link from the server and opens it in a browser.
                getLinkAPI();
                break;
            case R.id.btn_sigma:
                startActivity(new Intent(EditProfileMenu.this, SigmaActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case R.id.txt_company_name_edit_profile_screen:
                Intent i_dropzone1 = new Intent(EditProfileMenu.this, SetDropZoneActivity.class);

                // SetDropZoneActivity gets an empty "value" extra, and setcontext gives it a
                // static reference to this activity before it starts.
                i_dropzone1.putExtra("value", "");
                SetDropZoneActivity.setcontext(this);
                startActivity(i_dropzone1);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                break;
        }
    }

    private void getLinkAPI() {
        // The spinner cannot be cancelled, so the user waits until one of the Retrofit callbacks
        // dismisses it.
        mProgressDialog = new ProgressDialog(EditProfileMenu.this);
        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        ApiInterface apiInterface = ApiClient.getRetrofitMerchant().create(ApiInterface.class);
        final Call<GetLinkPojo> linkCall;

        // The whole URL, query included, is built here by string concatenation and passed to
        // getLink, carrying the access key, selected drop zone id and jumper id.
        linkCall = apiInterface.getLink(Constant.liveUrl + "cfe_dropzone/sport_waiver_link/format/json?access_key="
                + pref.getAccessKey() + "&dropzone_id=" + pref.getCmpanySelectedID()
                + "&jumper_id=" + pref.getJumperId() + "&format=json");

        // Only the path is logged so the access key stays out of the log
        Log.e("get link url......", linkCall.request().url().encodedPath());

        linkCall.enqueue(new Callback<GetLinkPojo>() {
            @Override
            public void onResponse(Call<GetLinkPojo> call, Response<GetLinkPojo> response) {
                // Dismissed before the body is inspected, so the spinner goes away even when the
                // body check throws.
                mProgressDialog.dismiss();
                try {
                    // On a non-success HTTP code body() is null and this line throws; the catch
                    // then shows the parse-problem toast. A status other than 1 shows nothing.
                    if (response.body().getStatus() == 1) {
                        String link = response.body().getResponse().getLink();
                        if (!link.startsWith("http://") && !link.startsWith("https://")) {
                            link = "http://" + link;
                        }
                        // If no installed app can view the URI, startActivity throws and the catch
                        // below shows the parse-problem toast.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        startActivity(browserIntent);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(EditProfileMenu.this, getResources().getString(R.string.response_passing_prob), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetLinkPojo> call, Throwable t) {
                // A network failure is only logged; the user sees the spinner disappear with no
                // message.
                mProgressDialog.dismiss();
                Log.e("get link onFailure......", String.valueOf(t.getMessage()));
            }
        });

    }

    /**
     * Posts one notification type with its on/off value to the server. The reply arrives as
     * REQUEST_SET_STATUS, and its parser saves isON into the preference chosen by isFROM.
     */
    public void setStatus(String value, String isON_Value) {
        String url;
        try {
            if (value.equalsIgnoreCase("manifest")) {
                isFROM = "manifest";
                isON = isON_Value;
            } else if (value.equalsIgnoreCase("Chat")) {
                isFROM = "Chat";
                isON = isON_Value;
            }


            url = Constant.liveUrl + "cfe_notifications/set_notification_status";
            ContentValues cv = new ContentValues();
            cv.put("access_key", pref.getAccessKey());
            cv.put("jumper_id", pref.getJumperId());
            // FirebaseInstanceId.getToken returns null until a token has been generated, in which
            // case device_id is sent as null.
            String deviceid = FirebaseInstanceId.getInstance().getToken();
            cv.put("device_id", deviceid);
            cv.put("type", value);
            cv.put("status", isON_Value);

            System.out.println("Add keypad code=======" + url);
            // Without a network, the request is skipped and the no-connection toast is shown
            // instead.
            if (Util1.isNetWorking(this)) {
                new WebCallTaskWithNVP(url, this, this, REQUEST_SET_STATUS, getResources().getString(R.string.please_wait), cv, true).execute();
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            System.out.print("Error: No Internet Connection");
        }
    }

    /**
     * Reads both notification flags for this jumper and device with a GET request. The reply is
     * parsed by DomParsing_GetStatus, which writes both values into preferences.
     */
    public void getStatus() {
        try {
            if (Util1.isNetWorking(this)) {
                String deviceid = FirebaseInstanceId.getInstance().getToken();
                String url = Constant.liveUrl + "cfe_notifications/get_notification_status?access_key=" + pref.getAccessKey() + "&jumper_id=" + pref.getJumperId() + "&device_id=" + deviceid;

                new WebCallTask(url, this, this, REQUEST_GET_STATUS, getResources().getString(R.string.please_wait), false).execute();
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            System.out.print("Error: No Internet Connection");
        }

    }

    /**
     * Builds a full-screen dialog of privacy-related rows, each opening a screen, a web page or
     * the forget-me dialog.
     */
    public void privacySettingDialog() {
        privacyDialog = new Dialog(EditProfileMenu.this, R.style.DialogTheme);
        privacyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        privacyDialog.getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        privacyDialog.setContentView(R.layout.layout_privacy_dialog);

        Window window = privacyDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clearing FLAG_BLUR_BEHIND keeps the activity behind the dialog from being blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        privacyDialog.show();

        // Set after show() so the dialog window fills the screen rather than keeping the size from
        // its theme.
        privacyDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // These locals shadow the activity's btnBack and txtCompanyName fields; they are the
        // dialog's own header views.
        ImageView btnBack = privacyDialog.findViewById(R.id.btn_back_drop_zone_menu);

        Button txtCompanyName = privacyDialog.findViewById(R.id.txt_company_name_drop_zone_menu);
        LinearLayout comm_sett = privacyDialog.findViewById(R.id.ll_comm);
        LinearLayout norribexFun = privacyDialog.findViewById(R.id.ll_functions);
        LinearLayout emerencyLoc = privacyDialog.findViewById(R.id.ll_emer);
        RelativeLayout privacyPolicy = privacyDialog.findViewById(R.id.ll_privacy_policy);

        privacyPolicy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy policy page in whichever app handles web URLs.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://company.example/page/privacy_policy/"));
                startActivity(intent);
            }
        });

        ((LinearLayout) privacyDialog.findViewById(R.id.ll_forgot)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the forget-me confirmation dialog.
                AleartDialog();
            }
        });

        comm_sett.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The application context is used as the caller for these screens, while
                // overridePendingTransition still applies the slide animations to this activity.
                Intent intent = new Intent(getApplicationContext(), CommSettActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
        norribexFun.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), NorribexFunctionsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
        emerencyLoc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), Emergeny_loc_tracking.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only closes the dialog, leaving the menu underneath.
                privacyDialog.dismiss();
            }
        });

    }

    /**
     * Shows a non-cancelable confirmation for a data-deletion request. The view with id tv_select
     * just closes the dialog, while the one with id tv_cancel closes it and opens an email
     * composer with a fixed subject.
     */
    void AleartDialog() {
        final Dialog myDialog1 = new Dialog(this);
        myDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog1.setContentView(R.layout.email_dialog);
        // The transparent window background lets the layout's own shape and colours show without
        // the default dialog frame.
        myDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so Back and touches outside cannot close it; one of the two text views
        // must be tapped.
        myDialog1.setCancelable(false);
        TextView btnSelect = myDialog1.findViewById(R.id.tv_select);
        TextView btn_cancel = myDialog1.findViewById(R.id.tv_cancel);
        btnSelect.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog1.cancel();
            }
        });
        // Here the layout is set before show(), unlike the privacy dialog.
        myDialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog1.cancel();
                // ACTION_SENDTO with a mailto URI limits the handlers to email apps, and the
                // chooser lets the user pick one each time.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", "info@support.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Request to be forgotten by Skyhop");
                startActivity(Intent.createChooser(emailIntent, null));

            }
        });
        myDialog1.show();

    }

    /**
     * Asks Play services asynchronously whether the device settings meet mLocationSettingsRequest;
     * the answer comes back to onResult because this activity is the callback.
     */
    protected void checkLocationSettings() {
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(
                        mGoogleApiClient,
                        mLocationSettingsRequest
                );
        result.setResultCallback(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the location request code is handled here; every other code goes to the superclass.
        if (requestCode == READ_LOCATION_PERMISSIONS_REQUEST) {
            if (requestCode == READ_LOCATION_PERMISSIONS_REQUEST) {
                // Exactly one permission was requested, so a single granted entry means the user
                // allowed fine location.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The settings check is queued first, then the client is connected.
                    if (mGoogleApiClient != null) {
                        checkLocationSettings();
                        mGoogleApiClient.connect();
                    }
                } else {
                    // The return value is discarded, so a denial shows nothing to the user.
                    shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
        }
        else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * Shows one step of a chained input flow. On confirm, the typed text goes into the field for
     * this step, and then either the next step opens through a recursive call or the pair is
     * compared and the change is sent. Example for the password flow: OLD_PASSWORD, then
     * NEW_PASSWORD, then CONFIRM_PASSWORD. With new "Abc1" and confirm "abc1" the exact comparison
     * fails and a mismatch toast appears. The PIN and email flows compare ignoring case, so "Me"
     * and "me" would match there.
     */
    void showCustomDialogue(String titleValue, final int value) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View subView = inflater.inflate(R.layout.dialog_edt_custom, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(subView);
        TextView tv_heading = subView.findViewById(R.id.dialogue_heading);
        Button btnCancel = subView.findViewById(R.id.btn_cancel);
        Button btnConfirm = subView.findViewById(R.id.btn_cnfrm);
        tv_heading.setText(titleValue);
        final EditText userInput = subView.findViewById(R.id.dialogue_edit_text);

        // Sets the hint and input style for this step. Password steps mask the text. PIN steps use
        // setRawInputType, which changes the keyboard shown but leaves the view's key listener as
        // it is. The confirm-email step keeps the layout's default hint.
        switch (value) {
            case OLD_PASSWORD:
                userInput.setHint("Enter Old Password");
                userInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case NEW_PASSWORD:
                userInput.setHint("Enter New Password");
                userInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case CONFIRM_PASSWORD:
                userInput.setHint("Enter Confirm Password");
                userInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case NEW_PIN:
                userInput.setHint("Enter New PIN");
                userInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case CONFIRM_PIN:
                userInput.setHint("Enter Confirm PIN");
                userInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case NEW_EMAIL:
                userInput.setHint("Enter New Email");
                break;
            case CONFIRM_EMAIL:
                break;
        }

        // The dialog is shown before the listeners are attached; they go on buttons inside the
        // inflated view, so the order does not matter.
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }

        });

        btnConfirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Empty text keeps the dialog open with a toast. Text is not trimmed, so a single
                // space counts as input.
                if (userInput.getText().toString().length() == 0) {
                    Toast.makeText(EditProfileMenu.this, getResources().getString(R.string.plz_fill_all_credential), Toast.LENGTH_SHORT).show();
                } else {
                    switch (value) {

                        case OLD_PASSWORD:
                            oldPassword = userInput.getText().toString();
                            // The next step's dialog opens before this one is dismissed below, so
                            // both exist for a moment.
                            showCustomDialogue(getResources().getString(R.string.new_pswd), NEW_PASSWORD);
                            break;
                        case NEW_PASSWORD:
                            newPassword = userInput.getText().toString();
                            showCustomDialogue(getResources().getString(R.string.confirm_password), CONFIRM_PASSWORD);
                            break;
                        case CONFIRM_PASSWORD:
                            confirmPassword = userInput.getText().toString();

                            try {
                                // Password confirmation is compared exactly, case included.
                                if (newPassword.equals(confirmPassword)) {
                                    webCallPassword(oldPassword, newPassword);
                                } else {
                                    Toast.makeText(EditProfileMenu.this, getResources().getString(R.string.new_pswd_confirm), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception ex) {
                                System.out.print("Error: No Internet Connection");
                            }
                            break;
                        case NEW_PIN:
                            newPin = userInput.getText().toString();
                            showCustomDialogue(getResources().getString(R.string.confirm_pin), CONFIRM_PIN);
                            break;
                        case CONFIRM_PIN:
                            confirlPin = userInput.getText().toString();

                            // PIN confirmation is compared ignoring case, and only the confirmed
                            // PIN is sent.
                            if (newPin.equalsIgnoreCase(confirlPin)) {
                                webCallPin(confirlPin);
                            } else {
                                Toast.makeText(EditProfileMenu.this, getResources().getString(R.string.new_pin_confirm), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case NEW_EMAIL:
                            newEmail = userInput.getText().toString();
                            showCustomDialogue(getResources().getString(R.string.confirm_email), CONFIRM_EMAIL);
                            break;
                        case CONFIRM_EMAIL:
                            confirmEmail = userInput.getText().toString();

                            // Email confirmation also ignores case, and the old email from
                            // preferences goes along with the new one.
                            if (newEmail.equalsIgnoreCase(confirmEmail)) {
                                webCallEmail(oldEmail, newEmail);
                            } else {
                                Toast.makeText(EditProfileMenu.this, getResources().getString(R.string.new_email_confirm), Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                    // Runs after any non-empty confirm, including a mismatch, so a mismatch ends
                    // the flow and the user has to restart it from the menu button.
                    alertDialog.dismiss();
                }

            }
        });
    }
    @Override
    public void onResponse(String response, int requstCode) {

        switch (requstCode) {

            case REQUEST_NOTI_SETTING:
                try {
                    // On success this parser chains into setStatus, so a second request follows
                    // this one.
                    DomParsingForNotiSetting(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(EditProfileMenu.this, getResources().getString(R.string.response_passing_prob), Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_SET_STATUS:
                try {
                    DomParsing_SetStatus(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(EditProfileMenu.this, getResources().getString(R.string.response_passing_prob), Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_GET_STATUS:
                try {
                    DomParsing_GetStatus(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(EditProfileMenu.this, getResources().getString(R.string.response_passing_prob), Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_ADD_DROPZONE:
                try {
                    DomParsingForDropZone(response, requstCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(EditProfileMenu.this, getResources().getString(R.string.response_passing_prob), Toast.LENGTH_SHORT).show();
                }
                break;

            case REQURST_EMAIL:
                try {
                    DomParsing(response, requstCode);
                } catch (Exception e) {

                    e.printStackTrace();
                    Toast.makeText(EditProfileMenu.this, getResources().getString(R.string.response_passing_prob), Toast.LENGTH_SHORT).show();
                }
                break;
            case REQURST_PASSWORD:
                try {
                    DomParsing(response, requstCode);
                } catch (Exception e) {

                    e.printStackTrace();
                    Toast.makeText(EditProfileMenu.this, getResources().getString(R.string.response_passing_prob), Toast.LENGTH_SHORT).show();
                }
                break;
            case REQURST_PIN:
                try {

                    DomParsing(response, requstCode);
                } catch (Exception e) {

                    e.printStackTrace();
                    Toast.makeText(EditProfileMenu.this, getResources().getString(R.string.response_passing_prob), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Has no catch of its own, so a failed parse or a missing element throws into onResponse's
     * catch, which shows the parse-problem toast.
     */
    void DomParsing_SetStatus(String response) {
        Document document = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            document = db.parse(new InputSource(new ByteArrayInputStream(response.getBytes())));
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        document.getDocumentElement().normalize();
        System.out.println("Root element :" + document.getDocumentElement().getNodeName());
        Element element = (Element) document.getDocumentElement();
        String status = getValue("status", element);
        // On success, the value sent by the last setStatus call is stored in the manifest or chat
        // preference, whichever isFROM names. Any other isFROM stores nothing.
        if (status.equalsIgnoreCase("1")) {
            if (isFROM.equalsIgnoreCase("manifest")) {
                pref.setNotifyManifest(isON);
            } else if (isFROM.equalsIgnoreCase("Chat")) {
                pref.setNotifyChat(isON);
            }

        } else {
            // Only the first msgs element is shown here, whereas DomParsing toasts each one.
            NodeList nodeList = element.getElementsByTagName("msgs");
            Element element1 = (Element) nodeList.item(0);
            String msg = getValue("msg", element1);
            Toast.makeText(this, "" + msg, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Stores the server's chat and manifest flags as raw strings. A missing tag stores "" because
     * of getValue. Exceptions are caught and printed here, so nothing reaches onResponse's toast.
     */
    void DomParsing_GetStatus(String response) {
        Document document = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            document = db.parse(new InputSource(new ByteArrayInputStream(response.getBytes())));
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        try {
            document.getDocumentElement().normalize();
            System.out.println("Root element :" + document.getDocumentElement().getNodeName());
            Element element = (Element) document.getDocumentElement();

            String status = getValue("status", element);
            if (status.equalsIgnoreCase("1")) {
                String enable_chat_notifications = getValue("enable_chat_notifications", element);
                String enable_manifest_notifications = getValue("enable_manifest_notifications", element);

                pref.setNotifyManifest(enable_manifest_notifications);
                pref.setNotifyChat(enable_chat_notifications);

            } else {
                NodeList nodeList = element.getElementsByTagName("msgs");
                Element element1;
                element1 = (Element) nodeList.item(0);
                // On a failed status the message is read but not shown to the user.
                getValue("msg", element1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the status of a notification-setting reply and, on success, calls setStatus with the
     * stored isFROM and isON to send the second request.
     */
    void DomParsingForNotiSetting(String response) {
        Document document = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            document = db.parse(new InputSource(new ByteArrayInputStream(response.getBytes())));
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        document.getDocumentElement().normalize();
        System.out.println("Root element :" + document.getDocumentElement().getNodeName());
        Element element = (Element) document.getDocumentElement();
        String status = getValue("status", element);
        if (status.equalsIgnoreCase("1")) {

            setStatus(isFROM, isON);

        } else {
            NodeList nodeList = element.getElementsByTagName("msgs");
            Element element1 = (Element) nodeList.item(0);
            String msg = getValue("msg", element1);
            Toast.makeText(this, "" + msg, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Collects every dropzone entry under the first dropzones element into al_dropzone, then opens
     * the selection screen with the list and finishes this menu. Errors only print "Error" to
     * standard output, with no toast.
     */
    private void DomParsingForDropZone(String response, int val) {
        Document document = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            document = db.parse(new InputSource(new ByteArrayInputStream(response.getBytes())));
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        try {
            document.getDocumentElement().normalize();
            System.out.println("Root element :" + document.getDocumentElement().getNodeName());
            Element element = (Element) document.getDocumentElement();
            String status = getValue("status", element);
            if (status.equalsIgnoreCase("1")) {
                // Only the first dropzones element is read; entries under any later one are
                // ignored.
                Element subelement = (Element) element.getElementsByTagName("dropzones").item(0);
                NodeList nodeList = subelement.getElementsByTagName("dropzone");
                for (int ass = 0; ass < nodeList.getLength(); ass++) {
                    GetterSetterDropZone g = new GetterSetterDropZone();
                    Element element_e = (Element) nodeList.item(ass);
                    // A missing id or name becomes "" through getValue, so the entry is still
                    // added.
                    String id = getValue("id", element_e);
                    String dropzoneName = getValue("name", element_e);
                    g.set_id(id);
                    g.set_name(dropzoneName);
                    al_dropzone.add(g);
                }
                Intent i = new Intent(this, DropZoneSelectScreen.class);
                i.putExtra("al_dropzone", al_dropzone);
                startActivity(i);
                // Finishing right after the start takes this menu off the back stack, so Back from
                // the selection screen skips it.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            } else {
                NodeList nodeList = document.getElementsByTagName("msgs");
                Element element1;
                Log.i("" + getClass().getName(), "SIZE OF msgs = " + nodeList.getLength());
                for (int ss = 0; ss < nodeList.getLength(); ss++) {
                    element1 = (Element) nodeList.item(ss);
                    String msg = getValue("msg", element1);
                    Toast.makeText(this, "" + msg, Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            System.out.print("Error");
        }
    }



    /**
     * Posts the new and old email with the access key. The reply comes back as REQURST_EMAIL and
     * is reported by DomParsing.
     */
    void webCallEmail(String oldOne, String newOne) {
        Log.i("", "Web call called  ---- oldOne = " + oldOne);
        Log.i("", "Web call called  ---- newOne = " + newOne);

        String url;

        ContentValues cv = new ContentValues();
        cv.put("new_email", newOne);
        cv.put("old_email", oldOne);
        cv.put("access_key", pref.getAccessKey());

        try {
            if (Util1.isNetWorking(this)) {
                url = Constant.liveUrl + "cfe_jumper/change_email";
                // Unlike setStatus and the device registration, this call uses the constructor
                // without the trailing boolean argument.
                new WebCallTaskWithNVP(url, this, this, REQURST_EMAIL, getResources().getString(R.string.update_email_plz_wait), cv).execute();
            } else {
                // The offline message comes from the model package's Constant, not the utils
                // Constant used for URLs.
                Toast.makeText(this, com.norribex.model.Constant.NETWORK_NOT__WORKING, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            System.out.print("Error: No Internet Connection");
        }


    }

    /**
     * Posts the old and new password with the access key. Both values are masked in the log lines,
     * and the reply is reported by DomParsing under REQURST_PASSWORD.
     */
    void webCallPassword(String oldOne, String newOne) {
        Log.i("", "Web call called  ---- oldOne = ***");
        Log.i("", "Web call called  ---- newOne = ***");


        String url;

        ContentValues cv = new ContentValues();
        cv.put("new_password", newOne);
        cv.put("old_password", oldOne);
        cv.put("access_key", pref.getAccessKey());
        try {
            if (Util1.isNetWorking(this)) {
                url = Constant.liveUrl + "cfe_jumper/change_password";
                new WebCallTaskWithNVP(url, this, this, REQURST_PASSWORD, getResources().getString(R.string.update_password_plz_wait), cv).execute();
            } else {
                Toast.makeText(this, com.norribex.model.Constant.NETWORK_NOT__WORKING, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            System.out.print("Error: No Internet Connection");
        }

    }

    /**
     * Posts only the new PIN and the access key; the reply is reported by DomParsing under
     * REQURST_PIN.
     */
    void webCallPin(String newOne) {
        Log.i("", "Web call called  ---- newOne = ***");


        String url;

        ContentValues cv = new ContentValues();
        cv.put("new_pin", newOne);
        cv.put("access_key", pref.getAccessKey());
        try {
            if (Util1.isNetWorking(this)) {
                url = Constant.liveUrl + "cfe_jumper/change_pin";
                new WebCallTaskWithNVP(url, this, this, REQURST_PIN, getResources().getString(R.string.update_pin_plz_wait), cv).execute();
            } else {
                Toast.makeText(this, com.norribex.model.Constant.NETWORK_NOT__WORKING, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            System.out.print("Error: No Internet Connection");
        }

    }
    /**
     * Chooses the branch taken in onResult. When true, the app's own dialogs handle the outcome;
     * when false, the system resolution dialog is started. Both branches that read it reset it to
     * false.
     */
    boolean isloactionFromswitch = false;
    /**
     * Client connection events and onError are accepted without any action.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onError(String s) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Handles the outcome of the settings check. SUCCESS, with the flag set, checks the location
     * switch, saves "1" and shows a notice. RESOLUTION_REQUIRED shows the app's check-in dialog if
     * the flag is set, and otherwise starts the system dialog that lets the user change the
     * settings. SETTINGS_CHANGE_UNAVAILABLE is only logged.
     */
    @Override
    public void onResult(LocationSettingsResult result) {
        final Status status = result.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                Log.i("#", "All location settings are satisfied.");

                if(isloactionFromswitch){
                    switch_location.setChecked(true);
                    pref.setLocationUp("1");

                    noNeedshowCustomDialog();

                    isloactionFromswitch = false;
                }
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                Log.i("#", "Location settings are not satisfied. Show the user a dialog to" +
                        "upgrade location settings ");
                if(isloactionFromswitch) {
                    isloactionFromswitch = false;
                    showCustomDialog();
                }
                else {
                    isloactionFromswitch = false;
                    try {
                        // The resolution dialog reuses the location permission request code, so
                        // its outcome returns under that code.
                        status.startResolutionForResult(
                                this,
                                READ_LOCATION_PERMISSIONS_REQUEST);
                    } catch (IntentSender.SendIntentException e) {
                        Log.i("#", "PendingIntent unable to execute request.");
                    }
                }

                break;

            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Log.i("#", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                break;
        }


    }

    /**************************************
     * ** SHOW CUSTOM DIALOG TO ASK USER TO CHECKIN
     *****************************************/

    private void showCustomDialog() {
        // Offers check-in or decline for location sharing. Check-in saves "1", makes sure a
        // location permission is held, starts the settings check and client connection, registers
        // the device, then calls util1.getNearestLoadTime. Both decline options uncheck the switch
        // and save "0".
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(false);
        View subView = getLayoutInflater().inflate(R.layout.custom_setting_dialog, null);

        TextView check_in = subView.findViewById(R.id.tv_checkin);
        TextView save = subView.findViewById(R.id.tv_save);
        TextView no_thanks = subView.findViewById(R.id.tv_msg);

        alertDialog.setView(subView);
        check_in.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                pref.setLocationUp("1");
                isloactionFromswitch = false;

                // Runtime permissions exist from API 23, so older devices skip straight to the
                // settings check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The request is made only when neither fine nor coarse location is granted;
                    // either one is enough to continue.
                    if (ActivityCompat.checkSelfPermission(EditProfileMenu.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(EditProfileMenu.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                READ_LOCATION_PERMISSIONS_REQUEST);
                        // Returning here skips the device registration and the load-time call. The
                        // permission callback later runs the settings check and connection, but
                        // not those two steps.
                        return;
                    } else {
                        checkLocationSettings();
                        mGoogleApiClient.connect();
                    }
                } else {
                    checkLocationSettings();
                    mGoogleApiClient.connect();
                }

                String deviceid  = FirebaseInstanceId.getInstance().getToken();
                try {
                    // With no network the registration is skipped silently, with no toast.
                    if (Util1.isNetWorking(EditProfileMenu.this)) {
                        String url = Constant.liveUrl + "tracker/set_location_phone";
                        ContentValues cv = new ContentValues();
                        cv.put("access_key", pref.getAccessKey());
                        cv.put("jumper_id", pref.getJumperId());
                        cv.put("device_id", deviceid);
                        System.out.println("Add keypad code=======" + url);
                        String msg = EditProfileMenu.this.getResources().getString(R.string.please_wait);
                        // The reply comes back under REQUEST_DEVICE, which onResponse does not
                        // route to any parser.
                        new WebCallTaskWithNVP(url,EditProfileMenu.this,EditProfileMenu.this,REQUEST_DEVICE,msg,cv,false).execute();

                    }
                } catch (Exception ex) {
                    System.out.print("Error: No Internet Connection");
                }

                // Runs whether or not the registration was sent.
                util1.getNearestLoadTime(EditProfileMenu.this);

            }
        });
        no_thanks.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both decline views behave the same: the switch is unchecked, "0" is saved and
                // the dialog closes.
                switch_location.setChecked(false);
                pref.setLocationUp("0");
                alertDialog.dismiss();
            }
        });
        save.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch_location.setChecked(false);
                pref.setLocationUp("0");
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }



    /**
     * Shows a non-cancelable notice that location is set up; tapping its message view is the only
     * way to close it.
     */
    private void noNeedshowCustomDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(false);
        View subView = getLayoutInflater().inflate(R.layout.custom_se_dialog, null);

        TextView msg = subView.findViewById(R.id.tv_msg);

        alertDialog.setView(subView);
        msg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
