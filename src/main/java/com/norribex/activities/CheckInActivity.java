/*
 * Fetches the signed-in jumper's check-in record from the server and shows it on a single screen
 * of fields. onCreate binds the views and, when a network is available, starts a WebCallTask
 * tagged with REQUEST_CHECK_IN. The task answers through onResponse, which passes the XML to
 * DomParsing. DomParsing fills the string fields and intAccBal through getValue, then messages
 * handler. handleMessage adds a currency symbol to the balance, converts each date through
 * showDateStyles and colours it through checkExpired or Util1.isDateWithin2Week. Tapping a data
 * field shows a dialog telling the user to contact the drop zone, and the header button switches
 * to SetDropZoneActivity.
 */
package com.norribex.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norribex.R;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTask;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * One instance acts both as the click listener for the header and field views and as the
 * ResponseInterface callback that WebCallTask reports back to.
 */
public class CheckInActivity extends Activity implements View.OnClickListener, ResponseInterface {
    TextView txtCheckedIn, reason;
    /**
     * Set by DomParsing from is_checkedin; handleMessage uses it to choose the green status text
     * or the red status text with a reason.
     */
    boolean isCheckedIn = false;
    String strAccountBalance;
    /**
     * Holds the parsed balance; DomParsing sets the text colour from its sign and then stores the
     * magnitude, so handleMessage never sees a minus sign.
     */
    float intAccBal = 0;
    Button txtCompanyName;
    String strCustomerID;
    String strE_WaiverExpire;
    String strP_WaiverExpire;
    String strFirstName;
    String strLastJump;
    String strLastName;
    String strLicenseExpire;
    String strMedicalExpire;
    String strRinExpire;
    String strTotalJumps;
    /**
     * Request code handed to WebCallTask and matched again in onResponse; both uses must see the
     * same value for the response to be parsed.
     */
    final int REQUEST_CHECK_IN = 9;
    String id;
    /**
     * Text of the first msg inside msgs when the jumper is not checked in; shown in the reason
     * view.
     */
    String NotCheckedMSG;
    EditText edtCustomerID, edtE_WaiverExpires, edtP_WaiverExpires, edtFirstName, edtLastJump, edtLastName,
            edtLicenseExpire, edtMedicalExpires, edtRigExpires, edtTotalJumps, edtAccountBalance;
    TextView txtCustomerID, txtE_WaiverExpires, txtP_WaiverExpires, txtFirstName, txtLastJump, txtLastName,
            txtLicenseExpire, txtMedicalExpires, txtRigExpires, txtTotalJumps, txtAccountBalance;
    ImageView btnLogout, btnBack;
    Typeface typeface, typefacebold;
    NorribexPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(0);
        setContentView(R.layout.check_in_screen);
        // Typefaces come from static fields of LoginActivity rather than being loaded here.
        typeface = LoginActivity.typeface;
        typefacebold = LoginActivity.typeface_bold;
        txtCheckedIn = (TextView) findViewById(R.id.txt_checked_in);
        reason = (TextView) findViewById(R.id.reason);
        edtAccountBalance = (EditText) findViewById(R.id.edt_account_balance);
        // Each field gets this activity as its click listener, so a tap reaches onClick, which
        // answers with the contact dialog.
        edtAccountBalance.setOnClickListener(this);
        edtCustomerID = (EditText) findViewById(R.id.edt_customer_id);
        edtCustomerID.setOnClickListener(this);
        edtE_WaiverExpires = (EditText) findViewById(R.id.edt_e_waiver_expires);
        edtE_WaiverExpires.setOnClickListener(this);
        edtP_WaiverExpires = (EditText) findViewById(R.id.edt_p_waiver_expires);
        edtP_WaiverExpires.setOnClickListener(this);
        edtFirstName = (EditText) findViewById(R.id.edt_first_name);
        edtFirstName.setOnClickListener(this);
        edtLastJump = (EditText) findViewById(R.id.edt_last_jump);
        edtLastJump.setOnClickListener(this);
        edtLastName = (EditText) findViewById(R.id.edt_last_name);
        edtLastName.setOnClickListener(this);
        edtLicenseExpire = (EditText) findViewById(R.id.edt_license_expire);
        edtLicenseExpire.setOnClickListener(this);
        edtMedicalExpires = (EditText) findViewById(R.id.edt_medical_ecpires);
        edtMedicalExpires.setOnClickListener(this);
        edtRigExpires = (EditText) findViewById(R.id.edt_rem_expire);
        edtRigExpires.setOnClickListener(this);
        edtTotalJumps = (EditText) findViewById(R.id.edt_total_jump);
        edtTotalJumps.setOnClickListener(this);
        txtAccountBalance = (TextView) findViewById(R.id.txt_account_balance);
        txtCustomerID = (TextView) findViewById(R.id.txt_customer_id);
        txtE_WaiverExpires = (TextView) findViewById(R.id.txt_e_waiver_expires);
        txtP_WaiverExpires = (TextView) findViewById(R.id.txt_p_waiver_expires);
        txtFirstName = (TextView) findViewById(R.id.txt_first_name);
        txtLastName = (TextView) findViewById(R.id.txt_last_name);
        txtLicenseExpire = (TextView) findViewById(R.id.txt_license_expire);
        txtLastJump = (TextView) findViewById(R.id.txt_last_jump);
        txtMedicalExpires = (TextView) findViewById(R.id.txt_medical_ecpires);
        txtRigExpires = (TextView) findViewById(R.id.txt_rem_expire);
        txtTotalJumps = (TextView) findViewById(R.id.txt_total_jump);
        txtCompanyName = (Button) findViewById(R.id.txt_company_name_check_in);
        txtCompanyName.setOnClickListener(this);
        // pref must be assigned before initHeader, because initHeader reads the selected company
        // name from it.
        pref = NorribexPreferences.getInstance(CheckInActivity.this);
        initHeader();
        txtCheckedIn.setTypeface(typefacebold);
        edtAccountBalance.setTypeface(typeface);
        edtCustomerID.setTypeface(typeface);
        edtE_WaiverExpires.setTypeface(typeface);
        edtP_WaiverExpires.setTypeface(typeface);
        edtFirstName.setTypeface(typeface);
        edtLastName.setTypeface(typeface);
        edtLicenseExpire.setTypeface(typeface);
        edtMedicalExpires.setTypeface(typeface);
        edtRigExpires.setTypeface(typeface);
        edtTotalJumps.setTypeface(typeface);
        txtAccountBalance.setTypeface(typeface);
        txtCustomerID.setTypeface(typeface);
        txtE_WaiverExpires.setTypeface(typeface);
        txtP_WaiverExpires.setTypeface(typeface);
        txtFirstName.setTypeface(typeface);
        txtLastName.setTypeface(typeface);
        txtLicenseExpire.setTypeface(typeface);
        txtMedicalExpires.setTypeface(typeface);
        txtRigExpires.setTypeface(typeface);
        txtTotalJumps.setTypeface(typeface);
        txtLastJump.setTypeface(typeface);
        txtCompanyName.setText(pref.getCmpanySelected());
        try {
            // The request is only sent when Util1 reports a network; otherwise a toast is shown
            // and every field stays empty.
            if (Util1.isNetWorking(CheckInActivity.this)) {
                // The query carries the access key and jumper id kept in preferences.
                String url1 = Constant.liveUrl + "cfe_jumper/checkin?access_key=" + pref.getAccessKey() + "&jumper_id=" + pref.getJumperId();
                // This activity is passed as both the context and the ResponseInterface, together
                // with the request code and a wait message, so the result arrives in onResponse.
                WebCallTask task = new WebCallTask(url1, this, this, REQUEST_CHECK_IN,
                        getResources().getString(R.string.please_wait));
                task.execute();
            } else {
                Toast.makeText(CheckInActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception raised while building or starting the request is only printed.
            System.out.print("Error: No Internet Connection");
        }
    }

    /**
     * Listens for the custom push-notification action while the screen is in the foreground;
     * onReceive takes no action.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so the receiver is only registered between
        // resume and pause.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        ContextCompat.registerReceiver(CheckInActivity.this, broadcastReceiver,
                new IntentFilter("com.norribex.pushnotifications.B_CUSTOM_INTENT"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        // Refreshed on every resume, so a drop zone chosen on another screen shows up when the
        // user returns.
        txtCompanyName.setText(pref.getCmpanySelected());
        txtCompanyName.setTypeface(typefacebold);
    }

    /**
     * Binds the header views. It finds the company button a second time and attaches this activity
     * as listener to the back and logout icons.
     */
    void initHeader() {
        txtCompanyName = (Button) findViewById(R.id.txt_company_name_check_in);
        txtCompanyName.setText(pref.getCmpanySelected());
        txtCompanyName.setTypeface(typefacebold);
        btnBack = (ImageView) findViewById(R.id.btn_back_check_in);
        btnBack.setOnClickListener(this);
        btnLogout = (ImageView) findViewById(R.id.btn_logout_check_in);
        btnLogout.setOnClickListener(this);
        // The logout icon is hidden, so onLogout can only be reached if it is made visible.
        btnLogout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Header ids navigate; every field id falls through to the same contact dialog.
        switch (v.getId()) {
            case R.id.btn_back_check_in:
                // Finishing with the reverse slide animation returns to the previous screen.
                this.finish();
                overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);
                break;
            case R.id.btn_logout_check_in:
                onLogout();
                break;
            case R.id.txt_company_name_check_in:
                // Opens SetDropZoneActivity with an empty value extra and hands it this activity
                // through its static setcontext. This screen then finishes, so back does not
                // return here.
                Intent i = new Intent(CheckInActivity.this, SetDropZoneActivity.class);
                i.putExtra("value", "");
                SetDropZoneActivity.setcontext(CheckInActivity.this);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case R.id.edt_account_balance:
                AleartDialog();
                break;
            case R.id.edt_customer_id:
                AleartDialog();
                break;
            case R.id.edt_e_waiver_expires:
                AleartDialog();
                break;
            case R.id.edt_p_waiver_expires:
                AleartDialog();
                break;
            case R.id.edt_first_name:
                AleartDialog();
                break;
            case R.id.edt_last_name:
                AleartDialog();
                break;
            case R.id.edt_license_expire:
                AleartDialog();
                break;
            case R.id.edt_last_jump:
                AleartDialog();
                break;
            case R.id.edt_medical_ecpires:
                AleartDialog();
                break;
            case R.id.edt_rem_expire:
                AleartDialog();
                break;
            case R.id.edt_total_jump:
                AleartDialog();
                break;
        }

    }

    /**
     * Shows the contact-your-drop-zone message. The OK listener has an empty body, so the button
     * only dismisses the dialog.
     */
    public void AleartDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(getResources().getString(R.string.contact_ur_dz));
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    /**
     * Clears the logged-in flag. It then starts LoginActivity with NEW_TASK and CLEAR_TASK, which
     * removes every activity in the current task, so back cannot return to this screen.
     */
    void onLogout() {
        pref.setISLggedIn(false);
        Intent i = new Intent(CheckInActivity.this, LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);

    }

    @Override
    public void onResponse(String strResponse, int URL_TYPE) {
        // Only REQUEST_CHECK_IN is handled; other request codes are ignored.
        switch (URL_TYPE) {
            case REQUEST_CHECK_IN:
                try {
                    // Exceptions that escape DomParsing turn into the response-problem toast.
                    DomParsing(strResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CheckInActivity.this, getResources().getString(R.string.response_passing_prob), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onError(String strError) {

    }

    /**
     * Created without a Looper, so it runs on the thread that builds the activity, the main
     * thread, and can touch views. DomParsing sends it a message only after every field is
     * assigned; the message's what value is not checked.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                edtFirstName.setText(strFirstName);
                edtLastName.setText(strLastName);
                // Maps the stored currency code to a display symbol. INR and SEK show the code
                // itself, and any code not listed falls back to "$".
                String currencysymbl = "INR";
                if (pref.getcurrency().equalsIgnoreCase("USD")) {
                    currencysymbl = "$";
                } else if (pref.getcurrency().equalsIgnoreCase("EUR")) {
                    currencysymbl = "€";
                } else if (pref.getcurrency().equalsIgnoreCase("JPY")) {
                    currencysymbl = "¥";
                } else if (pref.getcurrency().equalsIgnoreCase("GBP")) {
                    currencysymbl = "£";
                } else if (pref.getcurrency().equalsIgnoreCase("AUD")) {
                    currencysymbl = "$";
                } else if (pref.getcurrency().equalsIgnoreCase("CHF")) {
                    currencysymbl = "Fr";
                } else if (pref.getcurrency().equalsIgnoreCase("CAD")) {
                    currencysymbl = "$";
                } else if (pref.getcurrency().equalsIgnoreCase("CZK")) {
                    currencysymbl = "Kč";
                } else if (pref.getcurrency().equalsIgnoreCase("DKK")) {
                    currencysymbl = "kr.";
                } else if (pref.getcurrency().equalsIgnoreCase("HUF")) {
                    currencysymbl = "Ft";
                } else if (pref.getcurrency().equalsIgnoreCase("PLN")) {
                    currencysymbl = "zł";
                } else if (pref.getcurrency().equalsIgnoreCase("HKD")) {
                    currencysymbl = "$";
                } else if (pref.getcurrency().equalsIgnoreCase("SEK")) {
                    currencysymbl = "SEK";
                } else if (pref.getcurrency().equalsIgnoreCase("NZD")) {
                    currencysymbl = "$";
                } else if (pref.getcurrency().equalsIgnoreCase("KRW")) {
                    currencysymbl = "₩";
                } else if (pref.getcurrency().equalsIgnoreCase("SGD")) {
                    currencysymbl = "$";
                } else if (pref.getcurrency().equalsIgnoreCase("NOK")) {
                    currencysymbl = "kr";
                } else if (pref.getcurrency().equalsIgnoreCase("MXN")) {
                    currencysymbl = "$";
                } else if (pref.getcurrency().equalsIgnoreCase("INR")) {
                    currencysymbl = "INR";
                } else if (pref.getcurrency().equalsIgnoreCase("ZAR")) {
                    currencysymbl = "R";
                } else {
                    currencysymbl = "$";
                }

                // Pads a one-digit fraction to two digits. For example, 12.5 becomes "12.5", its
                // fraction "5" has length 1, so the text becomes "12.50"; 12.25 stays as it is.
                String str = "" + intAccBal;
                if (str.contains(".")) {
                    String dbpoint = str.split("\\.")[1];
                    if (dbpoint.length() < 2) {
                        dbpoint = str + "0";
                        str = dbpoint;
                    }
                    // Re-parsing "12.50" gives 12.5 again, so intAccBal keeps its value and only
                    // str carries the padding.
                    intAccBal = Float.parseFloat(str);
                    // Position 1 puts the symbol first, as in "$12.50"; any other value puts it
                    // after, as in "12.50$".
                    if (pref.getcurrencyPosition() == 1) {
                        edtAccountBalance.setText(currencysymbl + str);
                    } else {
                        edtAccountBalance.setText(str + currencysymbl);
                    }

                } else {
                    // A string without a decimal point gets ".00" appended, with the symbol on the
                    // side that the stored position selects.
                    if (pref.getcurrencyPosition() == 1) {
                        edtAccountBalance.setText(currencysymbl + intAccBal + ".00");
                    } else {
                        edtAccountBalance.setText(intAccBal + ".00" + currencysymbl);
                    }
                }
                // Each date is shown only when its text is non-empty. getValue returns "" for a
                // missing tag, so that tag's field is left blank.
                if (!strLastJump.equalsIgnoreCase("") && !strLastJump.isEmpty() && !strLastJump.equalsIgnoreCase(null)) {
                    String formattedDate = showDateStyles(Locale.getDefault(), strLastJump);
                    edtLastJump.setText(formattedDate);
                }
                if (!strLicenseExpire.equalsIgnoreCase("") && !strLicenseExpire.isEmpty() && !strLicenseExpire.equalsIgnoreCase(null)) {
                    String formattedDate = showDateStyles(Locale.getDefault(), strLicenseExpire);
                    edtLicenseExpire.setText(formattedDate);
                    // The licence colour comes from Util1.isDateWithin2Week, while the other
                    // expiry dates use checkExpired.
                    edtLicenseExpire.setTextColor(Util1.isDateWithin2Week(strLicenseExpire));
                }
                edtCustomerID.setText(strCustomerID);
                if (!strE_WaiverExpire.equalsIgnoreCase("") && !strE_WaiverExpire.isEmpty() && !strE_WaiverExpire.equalsIgnoreCase(null)) {
                    String formattedDate = showDateStyles(Locale.getDefault(), strE_WaiverExpire);
                    edtE_WaiverExpires.setText(formattedDate);
                    edtE_WaiverExpires.setTextColor(checkExpired(strE_WaiverExpire));
                }
                if (!strP_WaiverExpire.equalsIgnoreCase("") && !strP_WaiverExpire.isEmpty() && !strP_WaiverExpire.equalsIgnoreCase(null)) {
                    String formattedDate = showDateStyles(Locale.getDefault(), strP_WaiverExpire);
                    edtP_WaiverExpires.setText(formattedDate);
                    edtP_WaiverExpires.setTextColor(checkExpired(strP_WaiverExpire));
                }
                if (!strRinExpire.equalsIgnoreCase("") && !strRinExpire.isEmpty() && !strRinExpire.equalsIgnoreCase(null)) {
                    String formattedDate = showDateStyles(Locale.getDefault(), strRinExpire);
                    edtRigExpires.setText(formattedDate);
                    edtRigExpires.setTextColor(checkExpired(strRinExpire));
                }
                edtTotalJumps.setText(strTotalJumps);
                // Checked in shows green text and hides the reason; otherwise the text is red and
                // the server's message is shown beneath it.
                if (isCheckedIn) {
                    reason.setVisibility(View.GONE);
                    txtCheckedIn.setTextColor(Color.argb(255, 0, 255, 0));
                    txtCheckedIn.setText(getResources().getString(R.string.u_r_chkedin));
                } else {
                    txtCheckedIn.setTextColor(getResources().getColor(R.color.red));
                    txtCheckedIn.setText(getResources().getString(R.string.u_rNot_chkedin));
                    reason.setText(NotCheckedMSG);
                    reason.setVisibility(View.VISIBLE);
                }
                if (!strMedicalExpire.equalsIgnoreCase("") && !strMedicalExpire.isEmpty() && !strMedicalExpire.equalsIgnoreCase(null)) {
                    String formattedDate = showDateStyles(Locale.getDefault(), strMedicalExpire);
                    edtMedicalExpires.setText(formattedDate);
                    edtMedicalExpires.setTextColor(checkExpired(strMedicalExpire));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Formats the current time with the given pattern in the default locale.
     */
    String getToday(String format) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * Returns red when the month/day/year string is before today, and green when it is today or
     * later. Example: with today as day 15 of month 6, an input of month 6 day 14 in the same year
     * gives red, and month 7 day 1 gives green.
     */
    int checkExpired(String dateStr) {
        String date = dateStr;
        String arr[] = date.split("/");
        // These parses run before the try. A non-numeric part or fewer than three parts throws
        // NumberFormatException or ArrayIndexOutOfBoundsException to the caller, where
        // handleMessage's catch stops the remaining updates.
        int day = Integer.parseInt(arr[1]);
        int month = Integer.parseInt(arr[0]);
        int year = Integer.parseInt(arr[2]);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        try {
            String date1 = getToday("dd/MM/yyyy"), date2 = dateStr;
            // The parsed value is discarded; this call matters only because a ParseException leads
            // to red.
            dateFormat.parse(date2);
            // The round trip through the formatter leaves today's string in day/month/year order,
            // which the indexes below rely on.
            date1 = dateFormat.format(dateFormat.parse(date1));
            String arr1[] = date1.split("/");
            System.out.println("str comingDate" + date2);
            System.out.println("str Today" + date1);
            int dayToday = Integer.parseInt(arr1[0]);
            int monthToday = Integer.parseInt(arr1[1]);
            int yearToday = Integer.parseInt(arr1[2]);
            if (year < yearToday) {
                return getResources().getColor(R.color.red);
            } else {
                if (year == yearToday) {
                    if (month < monthToday) {
                        return getResources().getColor(R.color.red);
                    } else if (month == monthToday) {
                        if (day < dayToday) {
                            return getResources().getColor(R.color.red);
                        } else {
                            return Color.argb(255, 0, 255, 0);
                        }
                    } else {
                        return Color.argb(255, 0, 255, 0);
                    }
                } else {
                    return Color.argb(255, 0, 255, 0);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return getResources().getColor(R.color.red);
        }
    }

    /**
     * Strictly parses a month/day/year string, formats it in the locale's MEDIUM date style, then
     * takes that style's pattern, parses the output back and reformats it with English symbols.
     * Month names therefore come out in English, in the locale's field order. Returns null if any
     * step throws.
     */
    private String showDateStyles(Locale locale, String dateselected) {
        SimpleDateFormat input;
        String getFinal = null;
        try {
            input = new SimpleDateFormat("MM/dd/yyyy");
            Date d = null;
            try {
                input.setLenient(false);
                d = input.parse(dateselected);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Log.i("check error", "" + dateselected + "===== ====" + locale);
            DateFormat formatShort;
            formatShort = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
            String output = formatShort.format(d);

            // The cast assumes the locale's date instance is a SimpleDateFormat; a different class
            // throws, and the outer catch returns null.
            String str = ((SimpleDateFormat) formatShort).toPattern();
            Log.e("get pattern", "" + str);
            SimpleDateFormat tosend = new SimpleDateFormat(str, Locale.ENGLISH);
            // input1 uses the default locale, which matches the output text because each caller
            // passes Locale.getDefault().
            SimpleDateFormat input1 = new SimpleDateFormat(str);

            try {
                input.setLenient(false);
                Date d11 = input1.parse(output);
                getFinal = tosend.format(d11);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.e("get final==", getFinal);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return getFinal;
    }

    /**
     * Parses the check-in XML into the fields that handleMessage reads. On a success status it
     * assigns all of them before sending the message; on any other status it toasts the server's
     * message.
     */
    void DomParsing(String response) {
        String xml = response;
        Document doc = null;
        DocumentBuilder db;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            db = dbf.newDocumentBuilder();
            // getBytes uses the platform default charset, which on Android is UTF-8.
            InputStream is = new ByteArrayInputStream(xml.getBytes());
            doc = db.parse(is);
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

        // Any parse failure leaves doc null, so only a toast is shown and the fields keep their
        // earlier values.
        if (doc == null) {
            Toast.makeText(CheckInActivity.this, getResources().getString(R.string.response_passing_prob), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            doc.getDocumentElement().normalize();
            Element el = doc.getDocumentElement();
            // A status text of "1" means success; anything else, including a missing tag read as
            // "", takes the error branch.
            if (getValue("status", el).equalsIgnoreCase("1")) {

                id = getValue("id", el);
                strFirstName = getValue("first_name", el);
                strLastName = getValue("last_name", el);
                strMedicalExpire = getValue("medical_expires", el);
                strTotalJumps = getValue("total_jumps", el);
                // strRinExpire is assigned again from reserve_expires further down, so the rig
                // date shown comes from that later tag.
                strRinExpire = getValue("rig_expire_soonest", el);
                strAccountBalance = getValue("account_balance", el);
                strCustomerID = getValue("internal_jumper_id", el);
                // The check-in state is also saved in preferences as the string "true" or "false".
                if (getValue("is_checkedin", el).equals("1")) {
                    isCheckedIn = true;
                    pref.setIsCheckedIn("true");
                } else {
                    isCheckedIn = false;
                    pref.setIsCheckedIn("false");

                    // The reason is read from the first msg under the first msgs element. If msgs
                    // is absent, eleFail is null and getValue returns "".
                    Element eleFail = (Element) doc.getDocumentElement().getElementsByTagName("msgs").item(0);
                    // The returned value is discarded.
                    getValue("msgs", el);
                    String getVal = getValue("msg", eleFail);
                    NotCheckedMSG = getVal;
                    Log.e("MSG", getVal);
                } // end else
                // An empty balance makes parseFloat throw. That exception lands in the outer catch
                // before handler is messaged, so none of the fields are filled.
                if (strAccountBalance != null) {
                    intAccBal = Float.parseFloat(strAccountBalance);
                    String str = "" + intAccBal;
                    if (str.contains(".")) {
                        String dbpoint = str.split("\\.")[1];
                        if (dbpoint.length() < 2) {
                            dbpoint = str + "0";
                            str = dbpoint;
                        }
                        intAccBal = Float.parseFloat(str);
                    }

                    // Zero or negative balances are red and positive ones green. A negative value
                    // is then stored without its sign; for example, -25.5 is shown in red as
                    // 25.50.
                    if (intAccBal <= 0.0f) {
                        if (intAccBal == 0) {
                            intAccBal = intAccBal;
                        } else {
                            intAccBal = intAccBal * Float.parseFloat("-1");
                        }
                        edtAccountBalance.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        edtAccountBalance.setTextColor(Color.argb(255, 0, 255, 0));
                    }
                }
                strRinExpire = getValue("reserve_expires", el);
                strE_WaiverExpire = getValue("e_waiver_expires", el);
                strP_WaiverExpire = getValue("p_waiver_expires", el);
                strLastJump = getValue("last_jumped", el);
                strLicenseExpire = getValue("uspa_expires", el);
                // Sent last so that handleMessage sees every field assigned above.
                handler.sendEmptyMessage(1);

            } else {
                getValue("msgs", el);
                // The toast shows the first msg under msgs, or empty text if either element is
                // missing.
                String val = getValue("msg", (Element) el.getElementsByTagName("msgs").item(0));
                Toast.makeText(CheckInActivity.this, val + "", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the value of the first child node of the first descendant element with the given
     * tag, searched in document order. For example, <first_name>abc</first_name> gives "abc",
     * while an empty tag, a missing tag or a null element gives "" through the catch.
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
}
