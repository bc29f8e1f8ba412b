/*
 * Shows a user's account activity for a chosen period, either as a details list or as grouped
 * totals, along with the current balance. Period and filter controls update shared state (from and
 * to as yyyy/MM/dd text, selectd_day_type, total_select_value, mode and isTotal_enabled). They
 * then build a get_jumper_activities URL and start a WebCallTask, whose reply comes back to
 * onResponse under its request code. Details replies are XML read by DomParsing and totals replies
 * are JSON read by jsonParsing, each on a new thread; the rows are copied into the shared lists on
 * the main thread and drawn by handler or handlerTot. Parse reads the balance reply, and the
 * details rows can be exported as a CSV file.
 */
package com.norribex.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norribex.Pojo.Item;
import com.norribex.R;
import com.norribex.adapter.TransactionAdapter;
import com.norribex.adapter.TransactionTotalAdapter;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTask;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.opencsv.CSVWriter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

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
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Implements ResponseInterface so every WebCallTask started here reports back to onResponse or
 * onError, and View.OnClickListener so the single switch in onClick handles every control
 * registered with this in onCreate.
 */
public class TransactionActivity extends Activity implements ResponseInterface, View.OnClickListener {
    ImageView btnBack;
    private ImageView iv_pop;
    /**
     * Formats and parses the range ends. Every from and to value the code builds is in its
     * yyyy/MM/dd form, and the last-week arithmetic depends on that when it splits on slashes and
     * takes an eight-character yyyy/MM/ prefix.
     */
    DateFormat dateFormat;
    Button txtCompanyNameDetailScreen;
    /**
     * Balance and block labels come in pairs, one for the details layout and one ending in TOT for
     * the totals layout, and Parse writes both members of each pair so that whichever layout is
     * visible is current.
     */
    TextView txtCurrentBalance, txt_current_block, txtCurrentBalanceTOT, txt_current_blockTOT;
    /**
     * tv_total_items and tv_tot_amt belong to the details layout and are filled by handler; the
     * copies ending in t belong to the totals layout and are filled by handlerTot.
     */
    TextView tv_total_items, tv_tot_amt, tv_total_itemst, tv_tot_amtt;
    TextView btnToday, btnAll, btnThisWeek, btnLastWeek, btnThisYear, btnLastYear;
    TextView btn_data_all, btn_jumps, btn_payments, btn_others;
    TextView btn_data_all_f, btn_jumps_f, btn_payments_f, btn_others_f;
    TextView tv_load_label;
    /**
     * These show the range in the locale's medium date style, not the yyyy/MM/dd text sent to the
     * server; for the All period the start field shows a placeholder instead.
     */
    EditText etStart, etEnd;
    private ToggleButton togle_mode;
    /**
     * Reassigned each time the picker dialog opens; the Set handler reads the chosen year, month
     * and day from it.
     */
    DatePicker datep;
    Typeface typeface, typeface_bold;
    TransactionAdapter transactionAdapter;
    /**
     * The field date is the time the All paths format as the range end; it is set in onCreate and
     * reset to now by most period handlers, so All shows the time of the last such reset.
     */
    Date date, date2, datecheck;
    /**
     * Current range ends as yyyy/MM/dd text. onResume, the broadcast refresh, the filter buttons
     * and the totals requests all reuse them, so a handler that changes the period has to update
     * both before requesting.
     */
    String from, to, checkdate;
    /**
     * The picker stores the DatePicker's zero-based month here, so code that formats a date from
     * these fields adds one to the month.
     */
    Integer hour, minute, day, month, year;
    ImageView download_img;
    int currentIndex;

    /**
     * The picker dialog is kept as a field so the Set handler can dismiss it after reading the
     * date.
     */
    Dialog picker;
    NorribexPreferences pref;
    boolean state = true;
    /**
     * transactionListView shows details rows through transactionAdapter;
     * listView_transcation_total shows totals rows through adTot.
     */
    ListView transactionListView, listView_transcation_total;
    /**
     * Both are written by DomParsing while it reads a reply: the list of activities elements and
     * the activity elements under the first of them.
     */
    NodeList activityNodes;
    NodeList tagNodes;
    String info_for;
    /**
     * Written by showDateStyle as a side effect, startt when its flag is "1" and endd otherwise,
     * both in yyyy/MM/dd; the picker's Set handler then copies them into from and to.
     */
    String endd, startt;
    /**
     * The medium date pattern last used for the start and for the end display respectively, set by
     * showDateStyle.
     */
    private String pattern1, pattern2;
    private ImageView iv_currency;
    /**
     * Only one of these is visible at a time; the toggle shows ll_total in totals mode and ll_main
     * in details mode.
     */
    private LinearLayout ll_total, ll_main;
    /**
     * Holds the last period popup created, so the popup icon can tell whether to dismiss it or
     * open a new one.
     */
    private PopupWindow pw;
    /**
     * Reassigned by each period handler before it computes a range, so its value only matters
     * inside the handler that set it.
     */
    Calendar cal;
    /**
     * Symbol placed before or after every amount. It starts as "$" and Parse replaces it from the
     * stored currency code when the balance reply arrives; Parse then redraws both total labels,
     * so totals drawn earlier are updated.
     */
    String cuuerncyTYPE = "$";
    /**
     * Sent as the mode query parameter on every activities request; the toggle switches it between
     * "details" and "totals".
     */
    String mode = "details";
    /**
     * CSV header rows, which are also the JSON keys CreateCSV reads from each row; the payments
     * filter uses the three-column list without load_name.
     */
    String[] keysList = {"date", "load_name", "description", "amount"};
    String[] keysList2 = {"date", "description", "amount"};


    /**
     * Binds the views, routes their clicks to onClick, marks Today and the All filter as selected,
     * and sets from and to to today's date. No request is sent here; onResume, which Android runs
     * after onCreate, makes the first load with these values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = getLayoutInflater().inflate(R.layout.detail_screen, null, false);
        setContentView(v);

        // The typefaces are read from LoginActivity's static fields, so they are whatever that
        // class had assigned before this screen opened.
        typeface = LoginActivity.typeface;
        typeface_bold = LoginActivity.typeface_bold;
        info_for = getResources().getString(R.string.today);
        this.getWindow().setWindowAnimations(0);

        getfilterListBean = new ArrayList<GetterSetterTransaction>();

        etStart = (EditText) findViewById(R.id.edt_start);
        etStart.setOnClickListener(this);

        // Preferences supply the access key, user id, selected company, currency code and currency
        // position that the requests and formatting use throughout.
        pref = NorribexPreferences.getInstance(this);
        iv_currency = (ImageView) findViewById(R.id.iv_currency);
        iv_pop = (ImageView) findViewById(R.id.iv_pop);
        iv_pop.setOnClickListener(this);
        download_img = (ImageView) findViewById(R.id.download_img);

        txtCompanyNameDetailScreen = (Button) findViewById(R.id.txt_company_name_detail_screen);

        sort_rl = (RelativeLayout) findViewById(R.id.sort_rl);
        txtCompanyNameDetailScreen.setText(pref.getCmpanySelected());
        txtCompanyNameDetailScreen.setOnClickListener(this);
        sort_rl.setOnClickListener(this);
        download_img.setOnClickListener(this);
        ll_total = (LinearLayout) findViewById(R.id.ll_total);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        togle_mode = (ToggleButton) findViewById(R.id.togle_mode);


        iv_pop.setVisibility(View.VISIBLE);

        etEnd = (EditText) findViewById(R.id.edt_end);
        etEnd.setOnClickListener(this);
        btnToday = (TextView) findViewById(R.id.btn_today);
        btnToday.setOnClickListener(this);
        btnThisWeek = (TextView) findViewById(R.id.btn_this_week);
        btnThisWeek.setOnClickListener(this);
        btnLastWeek = (TextView) findViewById(R.id.btn_last_week);
        btnLastWeek.setOnClickListener(this);
        btnThisYear = (TextView) findViewById(R.id.btn_this_year);
        btnThisYear.setOnClickListener(this);
        btnLastYear = (TextView) findViewById(R.id.btn_last_year);
        btnLastYear.setOnClickListener(this);
        btnAll = (TextView) findViewById(R.id.btn_all);
        btnAll.setOnClickListener(this);


        btn_data_all = (TextView) findViewById(R.id.btn_data_all);
        btn_data_all.setOnClickListener(this);
        btn_jumps = (TextView) findViewById(R.id.btn_jumps);
        btn_jumps.setOnClickListener(this);
        btn_payments = (TextView) findViewById(R.id.btn_payments);
        btn_payments.setOnClickListener(this);
        btn_others = (TextView) findViewById(R.id.btn_others);
        btn_others.setOnClickListener(this);

        btn_data_all_f = (TextView) findViewById(R.id.btn_data_all_f);
        btn_data_all_f.setOnClickListener(this);
        btn_jumps_f = (TextView) findViewById(R.id.btn_jumps_f);
        btn_jumps_f.setOnClickListener(this);
        btn_payments_f = (TextView) findViewById(R.id.btn_payments_f);
        btn_payments_f.setOnClickListener(this);
        btn_others_f = (TextView) findViewById(R.id.btn_others_f);
        btn_others_f.setOnClickListener(this);

        tv_load_label = (TextView) findViewById(R.id.tv_load_label);


        btnBack = (ImageView) findViewById(R.id.btn_back_detail_screen);
        btnBack.setOnClickListener(this);
        transactionListView = (ListView) findViewById(R.id.listView_transcation);
        listView_transcation_total = (ListView) findViewById(R.id.listView_transcation_total);
        tv_total_items = (TextView) findViewById(R.id.tv_total_items);
        tv_tot_amt = (TextView) findViewById(R.id.tv_tot_amt);
        tv_total_itemst = (TextView) findViewById(R.id.tv_total_itemst);
        tv_tot_amtt = (TextView) findViewById(R.id.tv_tot_amtt);
        txtCurrentBalance = (TextView) findViewById(R.id.txt_current_balance);
        txt_current_block = (TextView) findViewById(R.id.txt_current_block);

        txtCurrentBalanceTOT = (TextView) findViewById(R.id.txt_current_balancet);
        txt_current_blockTOT = (TextView) findViewById(R.id.txt_current_blockt);


        etStart.setTypeface(typeface);
        etEnd.setTypeface(typeface);
        // Today starts highlighted to match the initial selectd_day_type of "today". Throughout
        // this class log_back_dark marks the selected control and log_back marks the others.
        btnToday.setBackgroundResource(R.color.log_back_dark);
        btnThisWeek.setBackgroundResource(R.color.log_back);
        btnLastWeek.setBackgroundResource(R.color.log_back);
        btnThisYear.setBackgroundResource(R.color.log_back);
        btnLastYear.setBackgroundResource(R.color.log_back);
        btnAll.setBackgroundResource(R.color.log_back);
        txtCurrentBalance.setTypeface(typeface);
        txtCurrentBalanceTOT.setTypeface(typeface);

        txtCompanyNameDetailScreen.setTypeface(typeface_bold);

        dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        date = new Date();
        // from and to both start as today's date, which is the range of the initial Today
        // selection.
        from = dateFormat.format(date);
        to = from;
        cal = Calendar.getInstance();

        // showDateStyles turns the yyyy/MM/dd text into the default locale's medium date layout; a
        // NullPointerException raised during that conversion is swallowed and the field keeps its
        // layout text.
        try {
            etStart.setText("" + showDateStyles(Locale.getDefault(), from));
        } catch (NullPointerException ex) {

        }
        // Today's parts are split from the to string, so month is stored here one-based as written
        // in the text.
        String[] a = to.split("/");
        month = Integer.parseInt(a[1]);
        day = Integer.parseInt(a[2]);
        year = Integer.parseInt(a[0]);
        try {
            etEnd.setText("" + showDateStyles(Locale.getDefault(), to));

        } catch (NullPointerException ex) {

        }


        // The details filter row starts with All highlighted, matching the initial
        // total_select_value of "all".
        btn_payments_f.setBackgroundResource(R.color.log_back);
        btn_others_f.setBackgroundResource(R.color.log_back);
        btn_jumps_f.setBackgroundResource(R.color.log_back);
        btn_data_all_f.setBackgroundResource(R.color.log_back_dark);

        // Flipping the toggle swaps the visible layout, sets mode and isTotal_enabled, copies the
        // shared filter highlight onto the row that becomes visible, and reloads data for the new
        // mode.
        togle_mode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                // Checked means totals mode, unchecked means details mode.
                if (togle_mode.isChecked()) {
                    // isTotal_enabled is what the popup period entries and the date picker check
                    // to choose between the totals and details request methods.
                    isTotal_enabled = true;
                    mode = "totals";

                    ll_main.setVisibility(View.GONE);
                    ll_total.setVisibility(View.VISIBLE);

                    // The filter may have been changed from the other row while this one was
                    // hidden, so the highlight is recomputed from total_select_value.
                    if (total_select_value.equalsIgnoreCase("all")) {
                        btn_payments.setBackgroundResource(R.color.log_back);
                        btn_others.setBackgroundResource(R.color.log_back);
                        btn_jumps.setBackgroundResource(R.color.log_back);
                        btn_data_all.setBackgroundResource(R.color.log_back_dark);
                    } else if (total_select_value.equalsIgnoreCase("jumps")) {
                        btn_payments.setBackgroundResource(R.color.log_back);
                        btn_others.setBackgroundResource(R.color.log_back);
                        btn_jumps.setBackgroundResource(R.color.log_back_dark);
                        btn_data_all.setBackgroundResource(R.color.log_back);
                    } else if (total_select_value.equalsIgnoreCase("payments")) {
                        btn_payments.setBackgroundResource(R.color.log_back_dark);
                        btn_others.setBackgroundResource(R.color.log_back);
                        btn_jumps.setBackgroundResource(R.color.log_back);
                        btn_data_all.setBackgroundResource(R.color.log_back);
                    } else if (total_select_value.equalsIgnoreCase("others")) {
                        btn_payments.setBackgroundResource(R.color.log_back);
                        btn_others.setBackgroundResource(R.color.log_back_dark);
                        btn_jumps.setBackgroundResource(R.color.log_back);
                        btn_data_all.setBackgroundResource(R.color.log_back);
                    }
                    // For the All period only the end field is refreshed to the date field and the
                    // start shows a placeholder. SedtDateInURL_total checks selectd_day_type
                    // itself and sends all=1, so the from and to it is passed are not used in that
                    // case.
                    if (selectd_day_type.equalsIgnoreCase("all")) {
                        to = dateFormat.format(date);
                        try {
                            etEnd.setText("" + showDateStyles(Locale.getDefault(), to));
                            etStart.setText("xxxx/xx/xx");

                        } catch (NullPointerException ex) {

                        }
                        System.out.print("Error: No Internet Connection");

                    }
                    // Reloads totals for the stored range, or for the whole history when the
                    // period is All.
                    SedtDateInURL_total(from, to);
                } else if (!togle_mode.isChecked()) {
                    isTotal_enabled = false;
                    mode = "details";

                    ll_main.setVisibility(View.VISIBLE);
                    ll_total.setVisibility(View.GONE);
                    if (total_select_value.equalsIgnoreCase("all")) {
                        btn_payments_f.setBackgroundResource(R.color.log_back);
                        btn_others_f.setBackgroundResource(R.color.log_back);
                        btn_jumps_f.setBackgroundResource(R.color.log_back);
                        btn_data_all_f.setBackgroundResource(R.color.log_back_dark);
                    } else if (total_select_value.equalsIgnoreCase("jumps")) {
                        btn_payments_f.setBackgroundResource(R.color.log_back);
                        btn_others_f.setBackgroundResource(R.color.log_back);
                        btn_jumps_f.setBackgroundResource(R.color.log_back_dark);
                        btn_data_all_f.setBackgroundResource(R.color.log_back);
                    } else if (total_select_value.equalsIgnoreCase("payments")) {
                        btn_payments_f.setBackgroundResource(R.color.log_back_dark);
                        btn_others_f.setBackgroundResource(R.color.log_back);
                        btn_jumps_f.setBackgroundResource(R.color.log_back);
                        btn_data_all_f.setBackgroundResource(R.color.log_back);
                    } else if (total_select_value.equalsIgnoreCase("others")) {
                        btn_payments_f.setBackgroundResource(R.color.log_back);
                        btn_others_f.setBackgroundResource(R.color.log_back_dark);
                        btn_jumps_f.setBackgroundResource(R.color.log_back);
                        btn_data_all_f.setBackgroundResource(R.color.log_back);
                    }

                    // In details mode All needs its own request, because SedtDateInURL always
                    // sends from and to and has no all=1 form.
                    if (selectd_day_type.equalsIgnoreCase("all")) {
                        to = dateFormat.format(date);
                        try {
                            etEnd.setText("" + showDateStyles(Locale.getDefault(), to));
                            etStart.setText("xxxx/xx/xx");

                        } catch (NullPointerException ex) {

                        }
                        try {
                            info_for = getResources().getString(R.string.all);
                            if (Util1.isNetWorking(TransactionActivity.this)) {
                                // The details list is emptied and redrawn before the request, so
                                // the count and net amount show zero while the reply is awaited.
                                clearingListView();
                                to = dateFormat.format(date);
                                try {
                                    etEnd.setText("" + showDateStyles(Locale.getDefault(), to));
                                    etStart.setText("xxxx/xx/xx");

                                } catch (NullPointerException ex) {

                                }
                                // The all-history details request: all=1 takes the place of from
                                // and to, and the reply comes back under REQUEST_TRANSACTION and
                                // is read by DomParsing as XML.
                                String url = Constant.liveUrl + "cfe_jumpers/get_jumper_activities?access_key="
                                        + pref.getAccessKey() + "&mode=" + mode
                                        + "&jumper_id=" + pref.getJumperId() + "&type=" + total_select_value + "&all=1";
                                // The message and the true flag are handed to WebCallTask;
                                // onResponse receives the reply with REQUEST_TRANSACTION.
                                new WebCallTask(url, TransactionActivity.this, TransactionActivity.this, REQUEST_TRANSACTION, "Please wait..", true).execute();
                            } else
                                Toast.makeText(TransactionActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {

                        }

                    } else {
                        // Any period other than All reloads details for the stored from and to.
                        SedtDateInURL(from, to);
                    }

                }
            }
        });
    }

    /**
     * Opens the file name dialog only when write permission to external storage is already held;
     * otherwise it only starts the permission request with STORAGE_PERMISSION_CODE and shows no
     * dialog in this call.
     */
    public void checkPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_DENIED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);

        } else {
            AskToDownloadAlert();
        }
    }



    /**
     * Asks for a file name in a dialog. OK with a non-empty name writes the CSV and closes the
     * dialog, OK with an empty name leaves it open, and Cancel closes it.
     */
    public void AskToDownloadAlert() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // sets the content view for your dialog
        dialog.setContentView(R.layout.ask_to_download_layout);

        final EditText name_et = (EditText) dialog.findViewById(R.id.name_et);
        TextView cancel_tv = (TextView) dialog.findViewById(R.id.cancel_tv);
        TextView ok_tv = (TextView) dialog.findViewById(R.id.ok_tv);

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The name is used as typed; CreateCSV appends .csv and writes into the Downloads
                // folder.
                String fileName = name_et.getText().toString();
                if (!fileName.equals("")) {
                    // CreateCSV catches its own exceptions, and any that reach here are only
                    // printed; either way the dialog closes once a name was given.
                    try {
                        try {
                            CreateCSV(fileName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();

                }
            }
        });

        // show is skipped if the dialog is already on screen, and an exception thrown while
        // showing it is ignored.
        final Dialog finalDialog = dialog;
        try {
            if (!finalDialog.isShowing())
                finalDialog.show();
        } catch (Exception e) {

        }


    }

    /**
     * Writes the current details rows to a CSV file in Downloads, one header row and then one row
     * per entry, with three columns for the payments filter and four for every other filter. The
     * path is shown in a success dialog if the file exists afterwards. Rows are obtained by
     * serializing al_Transaction with Gson, so the keys read below have to match the JSON names
     * Gson gives those objects' fields.
     */
    private void CreateCSV(String fileName) throws IOException, JSONException {

        try {
            Gson gson = new Gson();
            // toJsonTree on the list yields a JSON array with one object per row, in the list's
            // current order, so a sorted list exports in its sorted order.
            JsonElement element = gson.toJsonTree(al_Transaction);

            JsonArray jsonArray = element.getAsJsonArray();

            Long tsLong = Calendar.getInstance().getTimeInMillis();
            String timeStamp = tsLong.toString();
            // Files go to the shared public Downloads folder, which is created if it does not
            // exist.
            File exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment
                    .DIRECTORY_DOWNLOADS) + "/");
            if (!exportDir.exists()) {
                exportDir.mkdirs();

            }

            // A file with the same name is reused: createNewFile returns false when it already
            // exists, and FileWriter without append then overwrites its contents.
            File file = new File(exportDir, fileName + ".csv");


            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (file.exists()) {
                // Comma separator and double-quote quoting, with the quote character also used as
                // the escape character, and "\n" as the line end.
                CSVWriter csvWrite = new CSVWriter(new FileWriter(file), CSVWriter.DEFAULT_SEPARATOR,
                        CSVWriter.DEFAULT_QUOTE_CHARACTER, CSVWriter.DEFAULT_QUOTE_CHARACTER, "\n");


                // The header has to match the columns filled below: payments writes date,
                // description and amount, and every other filter adds load_name as the second
                // column.
                if (total_select_value.equalsIgnoreCase("payments")) {
                    csvWrite.writeNext(keysList2);
                } else {
                    csvWrite.writeNext(keysList);

                }

                String arrStr[][] = null;


                arrStr = new String[jsonArray.size()][];
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonObject explrObject = (JsonObject) jsonArray.get(i);
                    // The array length is the number of header columns.
                    String arr[] = new String[total_select_value.equalsIgnoreCase("payments") ? keysList2.length : keysList.length];

                    try {
                        // toString returns the JSON text of the value, so a string value abc
                        // arrives as "abc" with its quotes, which CSVWriter then escapes inside
                        // the cell. A missing key makes get return null, and the resulting
                        // NullPointerException leaves a single space in that cell.
                        arr[0] = explrObject.get("date").toString();
                    } catch (Exception ex) {

                        arr[0] = " ";
                    }
                    if (total_select_value.equalsIgnoreCase("payments")) {
                        try {
                            arr[1] = explrObject.get("description").toString();
                        } catch (Exception ex) {
                            arr[1] = " ";

                        }
                        try {
                            arr[2] = explrObject.get("amount").toString();
                        } catch (Exception ex) {
                            arr[2] = " ";

                        }
                    } else {
                        try {
                            arr[1] = explrObject.get("load_name").toString();
                        } catch (Exception ex) {
                            arr[1] = " ";
                        }
                        try {
                            arr[2] = explrObject.get("description").toString();
                        } catch (Exception ex) {
                            arr[2] = " ";
                        }
                        try {
                            arr[3] = explrObject.get("amount").toString();
                        } catch (Exception ex) {
                            arr[3] = " ";
                        }
                    }
                    // Each row is written as soon as it is built; arrStr only keeps a reference to
                    // it.
                    arrStr[i] = arr;
                    csvWrite.writeNext(arrStr[i]);
                }
                // Closing flushes the buffered rows to the file; the later existence check does
                // not depend on it.
                csvWrite.close();
            }

            Log.e("path...................", file.getAbsolutePath());
            // Success is reported whenever the file exists at this point.
            if (file.exists()) {
                successAlert(file.getAbsolutePath());
            }

        } catch (Exception sqlEx) {
            // A failure anywhere above is logged and printed, and no message is shown to the user.
            Log.e("log exception", sqlEx.getMessage());
            sqlEx.printStackTrace();
        }

    }


    /**
     * Shows a one-button dialog with the saved file path. cancel_tv is looked up but gets no
     * listener here, so OK is what closes the dialog.
     */
    public void successAlert(final String msg) {
        final Dialog dialog = new Dialog(TransactionActivity.this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // sets the content view for your dialog
        dialog.setContentView(R.layout.default_alert_layout);

        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        txt_title.setText("Successfully Downloaded");
        txt_msg.setText("You can view the download in your Files: " + msg);
        TextView cancel_tv = (TextView) dialog.findViewById(R.id.cancel_tv);
        TextView ok_tv = (TextView) dialog.findViewById(R.id.ok_tv);
        ok_tv.setText("Ok");
        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final Dialog finalDialog = dialog;
        try {
            if (!finalDialog.isShowing())
                finalDialog.show();
        } catch (Exception e) {

        }


    }

    /**
     * One switch handles every registered control. The six period buttons set selectd_day_type and
     * the range and reload details, the four plain filter buttons reload totals, and the four
     * filter buttons ending in _f reload details. The remaining cases open the date picker, toggle
     * the popup, start the CSV export, reverse the sort, go back or open the company screen.
     */
    @Override
    public void onClick(View v) {


        switch (v.getId()) {

            // Each period case sets selectd_day_type first, even when no request can be sent, so
            // later reloads and the popup highlight follow the choice.
            case R.id.btn_today:
                selectd_day_type = "today";

                btnToday.setBackgroundResource(R.color.log_back_dark);
                btnThisWeek.setBackgroundResource(R.color.log_back);
                btnLastWeek.setBackgroundResource(R.color.log_back);
                btnThisYear.setBackgroundResource(R.color.log_back);
                btnLastYear.setBackgroundResource(R.color.log_back);
                btnAll.setBackgroundResource(R.color.log_back);
                try {
                    info_for = getResources().getString(R.string.today);
                    // Util1.isNetWorking gates the request; without a connection only a toast is
                    // shown, and from, to and the date fields keep their previous values.
                    if (Util1.isNetWorking(TransactionActivity.this)) {
                        clearingListView();
                        // Both ends are today's date, so the server is asked for a single day.
                        from = to = dateFormat.format(new Date());
                        try {
                            etStart.setText("" + showDateStyles(Locale.getDefault(), from));
                            etEnd.setText("" + showDateStyles(Locale.getDefault(), to));
                        } catch (NullPointerException ex) {

                        }
                        SedtDateInURL(from, to);
                    } else
                        Toast.makeText(TransactionActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    System.out.print("Error: No Internet Connection");
                }
                break;
            case R.id.btn_this_week:


                selectd_day_type = "this_week";
                btnToday.setBackgroundResource(R.color.log_back);
                btnThisWeek.setBackgroundResource(R.color.log_back_dark);
                btnLastWeek.setBackgroundResource(R.color.log_back);
                btnThisYear.setBackgroundResource(R.color.log_back);
                btnLastYear.setBackgroundResource(R.color.log_back);
                btnAll.setBackgroundResource(R.color.log_back);

                try {
                    info_for = getResources().getString(R.string.this_week);

                    if (Util1.isNetWorking(TransactionActivity.this)) {
                        clearingListView();
                        cal = Calendar.getInstance();
                        // Weeks are taken to begin on Monday whatever the default locale.
                        cal.setFirstDayOfWeek(Calendar.MONDAY);
                        // Setting DAY_OF_WEEK to Monday moves to the Monday of the current week,
                        // which may fall in the previous month or year; from takes that date and
                        // to is today. On a Sunday, with Monday as the first day, this gives the
                        // Monday six days earlier.
                        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        date = new Date();

                        to = dateFormat.format(date);
                        from = dateFormat.format(cal.getTime());
                        try {
                            etStart.setText("" + showDateStyles(Locale.getDefault(), from));
                            etEnd.setText("" + showDateStyles(Locale.getDefault(), to));

                        } catch (NullPointerException ex) {

                        }
                        SedtDateInURL(from, to);
                    } else
                        Toast.makeText(TransactionActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();

                } catch (Exception e) {

                }
                break;
            case R.id.btn_last_week:
                selectd_day_type = "last_week";
                btnToday.setBackgroundResource(R.color.log_back);
                btnThisWeek.setBackgroundResource(R.color.log_back);

                btnLastWeek.setBackgroundResource(R.color.log_back_dark);
                btnThisYear.setBackgroundResource(R.color.log_back);
                btnLastYear.setBackgroundResource(R.color.log_back);
                btnAll.setBackgroundResource(R.color.log_back);

                try {
                    info_for = getResources().getString(R.string.last_week);
                    if (Util1.isNetWorking(TransactionActivity.this)) {
                        clearingListView();
                        if ((month + 1) < 10) {
                            if (day < 10) {
                                checkdate = year + "/0" + (month + 1) + "/0" + day;
                            } else {
                                checkdate = year + "/0" + (month + 1) + "/" + day;
                            }
                        } else {
                            if (day < 10) {
                                checkdate = year + "/" + (month + 1) + "/0" + day;
                            } else {
                                checkdate = year + "/" + (month + 1) + "/" + day;
                            }
                        }
                        // to briefly holds this week's Monday; its yyyy/MM/dd parts, split into a,
                        // drive the arithmetic that follows.
                        cal = Calendar.getInstance();
                        cal.setFirstDayOfWeek(Calendar.MONDAY);
                        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        date = new Date();

                        to = dateFormat.format(cal.getTime());

                        System.out.println("df.format(c.getTime())==m==" + to);
                        String a[] = to.split("/");

                        // start of last week is seven days before this week's Monday
                        int m_day = Integer.valueOf(a[2]) - 7;
                        int year_p = Integer.valueOf(a[0]);
                        // max_dm is the day count of the month before the current month. It is
                        // used both to wrap the start back into that month and to wrap the end
                        // forward.
                        final Calendar cal2 = Calendar.getInstance();
                        cal2.add(Calendar.MONTH, -1);
                        int max_dm = cal2.getActualMaximum(Calendar.DAY_OF_MONTH);
                        int m_month = 0;
                        // When this week's Monday falls on the 1st through the 7th, last week
                        // starts in the previous month. For example, if Monday is the 3rd and the
                        // previous month has 30 days, m_day = 30 + (3 - 7) = 26, and the start
                        // becomes the 26th of the previous month. In January the previous month is
                        // December of the year before.
                        if (Integer.valueOf(a[2]) <= 7) {
                            m_day = max_dm + m_day;
                            m_month = Integer.valueOf(a[1]);
                            if (m_month == 1) {
                                m_month = 12;
                                year_p = year_p - 1;
                            } else {
                                m_month = m_month - 1;

                            }
                        } else {
                            m_month = Integer.valueOf(a[1]);
                        }
                        System.out.println("pre====" + m_day);
                        // The end day is six days after the start, wrapped when it passes max_dm.
                        // For example, a start on the 26th of a 30-day month gives 32, which
                        // becomes 2.
                        int m_day2 = m_day + 6;
                        if (m_day2 > max_dm) {
                            m_day2 = m_day2 - max_dm;
                        }
                        // from is zero-padded into yyyy/MM/dd. For example, a Monday on the 15th
                        // gives m_day 8 and m_day2 14, so from is the 8th and to the 14th of the
                        // same month.
                        if (m_month < 10) {
                            if (m_day < 10) {
                                from = year_p + "/0" + m_month + "/0" + m_day;
                            } else {
                                from = year_p + "/0" + m_month + "/" + m_day;
                            }
                        } else {
                            if (m_day < 10) {
                                from = year_p + "/" + m_month + "/0" + m_day;
                            } else {
                                from = year_p + "/" + m_month + "/" + m_day;
                            }
                        }
                        // The end uses this week's Monday's year and month, taken from a[0] and
                        // a[1], unless that Monday is the 1st; then the end is the last day of the
                        // start's month. The day is the one before that Monday, once wrapped.
                        if (m_day2 < 10) {
                            to = a[0] + "/" + a[1] + "/0" + m_day2;
                        } else {
                            to = a[0] + "/" + a[1] + "/" + m_day2;
                        }
                        // A Monday on the 1st gives m_day2 equal to max_dm, for example 1 - 7 + 30
                        // + 6 = 30 for a 30-day previous month. to then takes from's first eight
                        // characters, its yyyy/MM/ prefix, so the end lands in the start's month.
                        if (Integer.valueOf(a[2]) == 1) {
                            to = from.substring(0, 8) + m_day2;
                        }
                        try {
                            etStart.setText("" + showDateStyles(Locale.getDefault(), from));
                            etEnd.setText("" + showDateStyles(Locale.getDefault(), to));

                        } catch (NullPointerException ex) {

                        }

                        SedtDateInURL(from, to);
                    } else
                        Toast.makeText(TransactionActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    System.out.print("Error: No Internet Connection");
                }


                break;
            case R.id.btn_this_year:
                selectd_day_type = "this_year";
                btnToday.setBackgroundResource(R.color.log_back);
                btnThisWeek.setBackgroundResource(R.color.log_back);
                btnLastWeek.setBackgroundResource(R.color.log_back);
                btnThisYear.setBackgroundResource(R.color.log_back_dark);
                btnLastYear.setBackgroundResource(R.color.log_back);
                btnAll.setBackgroundResource(R.color.log_back);

                try {
                    info_for = getResources().getString(R.string.this_year);

                    if (Util1.isNetWorking(TransactionActivity.this)) {
                        clearingListView();
                        // The time fields are cleared and DAY_OF_YEAR is set to 1, giving midnight
                        // on January 1 of the current year as the start; to is today.
                        cal = Calendar.getInstance();
                        cal.set(Calendar.HOUR_OF_DAY, 0);
                        cal.clear(Calendar.MINUTE);
                        cal.clear(Calendar.SECOND);
                        cal.clear(Calendar.MILLISECOND);

                        cal.set(Calendar.DAY_OF_YEAR, 1);

                        from = dateFormat.format(cal.getTime());

                        date = new Date();

                        to = dateFormat.format(date);

                        from = dateFormat.format(cal.getTime());
                        try {
                            etStart.setText("" + showDateStyles(Locale.getDefault(), from));
                            etEnd.setText("" + showDateStyles(Locale.getDefault(), to));

                        } catch (NullPointerException ex) {

                        }
                        SedtDateInURL(from, to);
                    } else
                        Toast.makeText(TransactionActivity.this, Constant.NETWORK_NOT__WORKING, Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    System.out.print("Error: No Internet Connection");
                }
                break;
            case R.id.btn_last_year:
                selectd_day_type = "last_year";
                btnToday.setBackgroundResource(R.color.log_back);
                btnThisWeek.setBackgroundResource(R.color.log_back);
                btnLastWeek.setBackgroundResource(R.color.log_back);
                btnThisYear.setBackgroundResource(R.color.log_back);
                btnLastYear.setBackgroundResource(R.color.log_back_dark);
                btnAll.setBackgroundResource(R.color.log_back);

                try {
                    info_for = getResources().getString(R.string.last_year);
                    if (Util1.isNetWorking(TransactionActivity.this)) {
                        clearingListView();
                        cal = Calendar.getInstance();
                        // day 0 of this year is the last day of last year
                        cal.set(Calendar.DAY_OF_YEAR, 0);
                        date = new Date();


                        System.out.println("df.format(c.getTime())==Y==" + dateFormat.format(cal.getTime()));
                        // to becomes the last day of last year, and from is January 1 of that same
                        // year, built from to's year text.
                        to = dateFormat.format(cal.getTime());
                        String[] a = to.split("/");
                        from = a[0] + "/01/01";
                        try {
                            etStart.setText("" + showDateStyles(Locale.getDefault(), from));
                            etEnd.setText("" + showDateStyles(Locale.getDefault(), to));

                        } catch (NullPointerException ex) {

                        }

                        // The request is given the same start as from, rebuilt from a[0].
                        SedtDateInURL(a[0] + "/01" + "/01", to);
                    } else
                        Toast.makeText(TransactionActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    System.out.print("Error: No Internet Connection");
                }


                break;

            case R.id.btn_all:
                selectd_day_type = "all";
                btnToday.setBackgroundResource(R.color.log_back);
                btnThisWeek.setBackgroundResource(R.color.log_back);
                btnLastWeek.setBackgroundResource(R.color.log_back);
                btnThisYear.setBackgroundResource(R.color.log_back);
                btnLastYear.setBackgroundResource(R.color.log_back);
                btnAll.setBackgroundResource(R.color.log_back_dark);

                try {
                    info_for = getResources().getString(R.string.all);
                    if (Util1.isNetWorking(TransactionActivity.this)) {
                        clearingListView();
                        // The end field shows the date field, which was last set by onCreate or by
                        // a period handler; the all=1 request itself sends no dates.
                        to = dateFormat.format(date);
                        try {
                            etEnd.setText("" + showDateStyles(Locale.getDefault(), to));
                            etStart.setText("xxxx/xx/xx");

                        } catch (NullPointerException ex) {

                        }

                        // all=1 replaces from and to. The reply arrives under REQUEST_TRANSACTION
                        // and is read by DomParsing.
                        String url = Constant.liveUrl + "cfe_jumpers/get_jumper_activities?access_key="
                                + pref.getAccessKey() + "&jumper_id=" + pref.getJumperId() + "&mode=" + mode + "&type=" + total_select_value
                                + "&all=1";
                        new WebCallTask(url, TransactionActivity.this, TransactionActivity.this, REQUEST_TRANSACTION, "Please wait..", true).execute();

                    } else
                        Toast.makeText(TransactionActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    System.out.print("Error: No Internet Connection");
                }
                break;

            // Totals filter row: sets the shared filter and reloads totals for the stored range.
            // The same steps follow for jumps, payments and others, with only the value and the
            // highlighted button changing.
            case R.id.btn_data_all:
                total_select_value = "all";

                btn_payments.setBackgroundResource(R.color.log_back);
                btn_others.setBackgroundResource(R.color.log_back);
                btn_jumps.setBackgroundResource(R.color.log_back);
                btn_data_all.setBackgroundResource(R.color.log_back_dark);
                // clearingTot_ListView runs here and again at the start of SedtDateInURL_total, so
                // the totals list is empty before the request either way.
                clearingTot_ListView();
                SedtDateInURL_total(from, to);
                break;
            case R.id.btn_jumps:
                total_select_value = "jumps";

                btn_payments.setBackgroundResource(R.color.log_back);
                btn_others.setBackgroundResource(R.color.log_back);
                btn_jumps.setBackgroundResource(R.color.log_back_dark);
                btn_data_all.setBackgroundResource(R.color.log_back);
                clearingTot_ListView();
                SedtDateInURL_total(from, to);

                break;
            case R.id.btn_payments:
                total_select_value = "payments";

                btn_payments.setBackgroundResource(R.color.log_back_dark);
                btn_others.setBackgroundResource(R.color.log_back);
                btn_jumps.setBackgroundResource(R.color.log_back);
                btn_data_all.setBackgroundResource(R.color.log_back);
                clearingTot_ListView();
                SedtDateInURL_total(from, to);

                break;
            case R.id.btn_others:
                total_select_value = "others";

                btn_payments.setBackgroundResource(R.color.log_back);
                btn_others.setBackgroundResource(R.color.log_back_dark);
                btn_jumps.setBackgroundResource(R.color.log_back);
                btn_data_all.setBackgroundResource(R.color.log_back);
                clearingTot_ListView();
                SedtDateInURL_total(from, to);
                break;

            // Details filter row. clearingListView shows or hides the load column label according
            // to total_select_value, so it has to run after the new value is set.
            case R.id.btn_data_all_f:
                total_select_value = "all";

                btn_payments_f.setBackgroundResource(R.color.log_back);
                btn_others_f.setBackgroundResource(R.color.log_back);
                btn_jumps_f.setBackgroundResource(R.color.log_back);
                btn_data_all_f.setBackgroundResource(R.color.log_back_dark);
                // reloadPeriod then repeats the last period's request with the new filter, using
                // all=1 for All and the stored range otherwise.
                clearingListView();
                reloadPeriod();
                break;
            case R.id.btn_jumps_f:
                total_select_value = "jumps";

                btn_payments_f.setBackgroundResource(R.color.log_back);
                btn_others_f.setBackgroundResource(R.color.log_back);
                btn_jumps_f.setBackgroundResource(R.color.log_back_dark);
                btn_data_all_f.setBackgroundResource(R.color.log_back);
                clearingListView();
                reloadPeriod();
                break;
            case R.id.btn_payments_f:
                total_select_value = "payments";

                btn_payments_f.setBackgroundResource(R.color.log_back_dark);
                btn_others_f.setBackgroundResource(R.color.log_back);
                btn_jumps_f.setBackgroundResource(R.color.log_back);
                btn_data_all_f.setBackgroundResource(R.color.log_back);
                clearingListView();
                reloadPeriod();
                break;
            case R.id.btn_others_f:
                total_select_value = "others";

                btn_payments_f.setBackgroundResource(R.color.log_back);
                btn_others_f.setBackgroundResource(R.color.log_back_dark);
                btn_jumps_f.setBackgroundResource(R.color.log_back);
                btn_data_all_f.setBackgroundResource(R.color.log_back);
                clearingListView();
                reloadPeriod();
                break;


            // A tap on either date field sets the two flags as a pair, then opens the picker; the
            // Set handler reads et_start_click to know which field the date belongs to.
            case R.id.edt_end:
                et_start_click = false;
                et_end_click = true;
                DialogForDatePicker();
                break;

            case R.id.edt_start:
                et_start_click = true;
                et_end_click = false;
                DialogForDatePicker();
                break;

            // The same icon opens and closes the popup; a new popup is built on each opening.
            case R.id.iv_pop:
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                } else {
                    initiatePopupWindow(findViewById(R.id.iv_pop));
                }
                break;

            case R.id.btn_back_detail_screen:
                finish();
                overridePendingTransition(R.anim.back_slide_out_right,R.anim.back_slide_in_right);
                break;
            // Export is offered only when there are details rows, and the CSV is built from
            // al_Transaction even while totals are shown.
            case R.id.download_img:
                if (al_Transaction.size() > 0) {
                    checkPermission();
                } else {
                    Toast.makeText(TransactionActivity.this, "No data found!", Toast.LENGTH_SHORT).show();
                }
                break;
            // Sorting only reverses the current order of al_Transaction and rebuilds the adapter.
            // DomParsing has already reversed the server's order, so each tap switches between the
            // two orders; the count and total labels are left as they are.
            case R.id.sort_rl:
                // Util1.progressDialog is shown and dismissed within this same call, around the
                // reverse and the adapter swap.
                Util1.progressDialog.show();
                state = !state;
                Collections.reverse(al_Transaction);
                transactionListView.setAdapter(null);
                transactionAdapter = new TransactionAdapter(TransactionActivity.this, al_Transaction, total_select_value);
                transactionListView.setAdapter(transactionAdapter);
                if (Util1.progressDialog != null && Util1.progressDialog.isShowing())
                    Util1.progressDialog.dismiss();
                break;

            case R.id.txt_company_name_detail_screen:
                Intent in = new Intent(TransactionActivity.this, SetDropZoneActivity.class);
                in.putExtra("value", "");
                // SetDropZoneActivity receives this activity before the company screen starts;
                // onResume later reads the selected company back into the button.
                SetDropZoneActivity.setcontext(TransactionActivity.this);
                startActivity(in);
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                break;
            default:
                break;
        }
    }

    /**
     * Requests totals with format=json under REQUEST_TRANSACTION_TOTAL, so onResponse hands the
     * reply to jsonParsing. For the All period the arguments are ignored and all=1 is sent;
     * otherwise from and to are sent as given.
     */
    public void SedtDateInURL_total(String from, String to) {
        // The totals list is cleared before the network check, so it is empty even when no request
        // can be sent.
        clearingTot_ListView();
        Log.e("##", "JAS WIND");

        if (selectd_day_type.equalsIgnoreCase("all")) {
            try {
                info_for = getResources().getString(R.string.all);
                if (Util1.isNetWorking(TransactionActivity.this)) {
                    clearingTot_ListView();


                    String url = Constant.liveUrl + "cfe_jumpers/get_jumper_activities?access_key="
                            + pref.getAccessKey() + "&jumper_id=" + pref.getJumperId()
                            + "&all=1&mode=" + mode + "&type=" + total_select_value + "&format=json";
                    new WebCallTask(url, TransactionActivity.this,
                            TransactionActivity.this, REQUEST_TRANSACTION_TOTAL,
                            "Please wait..", true).execute();

                } else
                    Toast.makeText(TransactionActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                System.out.print("Error: No Internet Connection");
            }
        } else {
            try {
                if (Util1.isNetWorking(TransactionActivity.this)) {
                    String url = Constant.liveUrl + "cfe_jumpers/get_jumper_activities?access_key="
                            + pref.getAccessKey() + "&jumper_id=" + pref.getJumperId()
                            + "&format=json&mode=" + mode + "&type=" + total_select_value + "&from=" + from + "&to=" + to;
                    new WebCallTask(url, TransactionActivity.this,
                            TransactionActivity.this, REQUEST_TRANSACTION_TOTAL,
                            getResources().getString(R.string.please_wait), true).execute();
                } else
                    Toast.makeText(TransactionActivity.this,
                            getResources().getString(R.string.no_internet_connection),
                            Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                System.out.print("Error: No Internet Connection");
            }

        }

    }

    /**
     * Reloads the details for the chosen period: All again, or the stored range.
     */
    private void reloadPeriod() {
        if (selectd_day_type.equalsIgnoreCase("all")) {
            // performClick runs the All button's case in onClick, which also re-highlights All,
            // checks the network and sends the all=1 details request.
            btnAll.performClick();
        } else {
            SedtDateInURL(from, to);
        }
    }

    /**
     * Requests details for the given range under REQUEST_TRANSACTION, so the reply is read as XML
     * by DomParsing. It does not look at selectd_day_type; All is requested through the all=1
     * paths instead. The list is cleared only when a connection is present.
     */
    public void SedtDateInURL(String from, String to) {
        try {
            if (Util1.isNetWorking(TransactionActivity.this)) {
                clearingListView();
                String url = Constant.liveUrl + "cfe_jumpers/get_jumper_activities?access_key="
                        + pref.getAccessKey() + "&jumper_id=" + pref.getJumperId() + "&mode=" + mode + "&type="
                        + total_select_value + "&from=" + from + "&to=" + to;
                new WebCallTask(url, TransactionActivity.this, TransactionActivity.this, REQUEST_TRANSACTION, getResources().getString(R.string.please_wait), true).execute();
            } else
                Toast.makeText(TransactionActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();


        } catch (Exception e) {
            System.out.print("Error: No Internet Connection");
        }

    }

    /**
     * Unregisters the receiver registered in onResume, so the two calls pair up over each pause
     * and resume cycle.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Runs after onCreate and on each return to the screen. It refreshes the company name, reloads
     * the stored range in the mode the toggle shows, fetches the balance and registers the refresh
     * receiver.
     */
    @Override
    protected void onResume() {
        super.onResume();

        txtCompanyNameDetailScreen.setText(pref.getCmpanySelected());
        // One from and to URL serves both modes; totals adds format=json and uses the totals
        // request code.
        String url = Constant.liveUrl + "cfe_jumpers/get_jumper_activities?access_key="
                + pref.getAccessKey() + "&mode=" + mode + "&jumper_id=" + pref.getJumperId() + "&type="
                + total_select_value + "&from=" + from + "&to=" + to;
        try {
            if (Util1.isNetWorking(TransactionActivity.this)) {
                clearingListView();

                // The toggle's checked state picks which parser receives the reply: totals go to
                // jsonParsing, details to DomParsing.
                if (togle_mode.isChecked()) {
                    new WebCallTask(url + "&format=json", TransactionActivity.this, TransactionActivity.this, REQUEST_TRANSACTION_TOTAL, getResources().getString(R.string.please_wait), true).execute();
                } else {
                    new WebCallTask(url, TransactionActivity.this, TransactionActivity.this, REQUEST_TRANSACTION, getResources().getString(R.string.please_wait), true).execute();

                }

                // The balance reply comes back under REQUEST_AVAIL_BAL and is read by Parse; this
                // WebCallTask call uses the constructor without the trailing flag.
                url = Constant.liveUrl + "cfe_jumper/get_available_balance?access_key=" + pref.getAccessKey() + "&jumper_id=" + pref.getJumperId();
                new WebCallTask(url, TransactionActivity.this, TransactionActivity.this, REQUEST_AVAIL_BAL, getResources().getString(R.string.no_internet_connection)).execute();
            } else
                Toast.makeText(TransactionActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            System.out.print("Error: No Internet Connection");
        }
        // Registered as not exported, so broadcasts from other apps are not delivered to it; it is
        // registered after the requests start and removed again in onPause.
        ContextCompat.registerReceiver(this, broadcastReceiver, new IntentFilter("com.norribex.pushnotifications.B_CUSTOM_INTENT"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Dispatches each reply by the request code given when its WebCallTask was created. Details
     * and totals replies are parsed on a new thread each, and those methods hand results back
     * through runOnUiThread; the balance reply is parsed within this call. onError has an empty
     * body.
     */
    @Override
    public void onResponse(final String respnce, int requestCode) {

        switch (requestCode) {
            case REQUEST_TRANSACTION:
                try {
                    // The try covers only creating and starting the thread; DomParsing catches its
                    // own exceptions on that thread.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DomParsing(respnce);
                        }
                    });
                    thread.start();


                } catch (Exception e) {
                    Toast.makeText(TransactionActivity.this, getResources().getString(R.string.response_passing_prob), Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_TRANSACTION_TOTAL:
                try {
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            jsonParsing(respnce);
                        }
                    });
                    thread.start();


                } catch (Exception e) {
                    Toast.makeText(TransactionActivity.this, getResources().getString(R.string.response_passing_prob), Toast.LENGTH_SHORT).show();
                }
                break;
            // Parse runs on the calling thread and writes straight into the balance and total
            // labels.
            case REQUEST_AVAIL_BAL:
                try {

                    Parse(respnce);

                } catch (Exception e) {
                    Toast.makeText(TransactionActivity.this, getResources().getString(R.string.response_passing_prob), Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override
    public void onError(String respnce) {
    }

    /**
     * Empties the details rows, sets the load column label for the current filter, and posts a
     * redraw through handler, which then shows a count of zero and a zero total.
     */
    void clearingListView() {
        al_Transaction.clear();
        // payments and others hide the load label; any other filter value, including all and
        // jumps, shows it.
        if (total_select_value.equalsIgnoreCase("payments") ||
                total_select_value.equalsIgnoreCase("others")) {
            tv_load_label.setVisibility(View.GONE);
        } else {
            tv_load_label.setVisibility(View.VISIBLE);
        }
        // A new adapter is built over the same list object, and handler installs it on the
        // ListView when the message is handled.
        transactionAdapter = new TransactionAdapter(TransactionActivity.this, al_Transaction, total_select_value);


        tv_total_items.setText("0");


        // sendEmptyMessage queues the redraw; handler recomputes the count and total from the now
        // empty list. With no rows the sum is 0.0, whose text "0.0" becomes "0.00", so the label
        // shows the symbol with 0.00.
        handler.sendEmptyMessage(1);
    }

    /**
     * Totals counterpart of clearingListView: empties al_Transaction_total, builds a fresh adTot
     * over it and posts a redraw through handlerTot, which shows zero items and 0.00.
     */
    void clearingTot_ListView() {

        al_Transaction_total.clear();
        // adTot has to be replaced before the message is sent, because handlerTot installs
        // whatever adapter the field holds.
        adTot = new TransactionTotalAdapter(TransactionActivity.this, al_Transaction_total);

        handlerTot.sendEmptyMessage(1);
    }

    /**
     * Runs on a worker thread. It reads status and the activities array from the totals reply,
     * maps each element to an Item with Gson and sorts the items by name ignoring case, then hands
     * them to the main thread for handlerTot. A status other than 1 leaves the list as it was, and
     * a JSON error is only printed.
     */
    void jsonParsing(String json) {

        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Gson uses this pattern for any Date field it reads into Item.
            gsonBuilder.setDateFormat("M/d/yy hh:mm a");
            Gson gson = gsonBuilder.create();
            JSONObject mainObject = new JSONObject(json);

            // A missing status or activities key throws JSONException, which the catch below
            // prints, leaving the screen unchanged.
            int status = mainObject.getInt("status");
            if (status == 1) {
                final ArrayList<Item> parsed = new ArrayList<Item>();
                JSONArray array_load = mainObject.getJSONArray("activities");
                if (array_load.length() > 0) {

                    for (int i = 0; i < array_load.length(); i++) {
                        JSONObject object = array_load.getJSONObject(i);
                        // Each element is parsed again from its text, so its keys have to match
                        // the names Gson uses for Item's fields.
                        Item countData = gson.fromJson(object.toString(), Item.class);
                        parsed.add(countData);
                        Log.e("### NAME &&", String.valueOf(parsed.get(i).getQuantity()));
                    }


                    // Items are ordered by getItem text, case-insensitive. The catch stops an
                    // exception from the comparator, such as one from a null name, from blocking
                    // the update below.
                    try
                    {
                        Collections.sort(parsed, new Comparator<Item>()
                        {

                            @Override
                            public int compare(Item lhs, Item rhs)
                            {


                                return lhs.getItem().compareToIgnoreCase(rhs.getItem());}
                        });
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The shared list is cleared and refilled on the main thread, where handlerTot
                    // also reads it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            al_Transaction_total.clear();
                            al_Transaction_total.addAll(parsed);
                            adTot = new TransactionTotalAdapter(TransactionActivity.this, al_Transaction_total);
                            handlerTot.sendEmptyMessage(1);
                        }
                    });

                } else {
                    // An empty activities array clears the totals on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            clearingTot_ListView();
                        }
                    });
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * DomParsing posts a message here after reading the rows; handleMessage has an empty body.
     */
    Handler handlerLast = new Handler() {
        @Override
        public void handleMessage(Message msg) {


        }
    };

    /**
     * Replaced before each handlerTot message; handlerTot installs whichever adapter the field
     * holds.
     */
    TransactionTotalAdapter adTot = null;

    /**
     * Redraws the totals. It installs adTot, adds each item's quantity into the item count and
     * each value into the net amount, then formats the amount with the currency symbol on the side
     * getcurrencyPosition chooses. The amount is shown without its sign, the text color marks the
     * sign, and the formatted figure is kept in totalAmount1 for Parse to reuse.
     */
    Handler handlerTot = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            listView_transcation_total.setAdapter(adTot);
            adTot.notifyDataSetChanged();
            int intQty = 0;
            double dblAmounttt, dblAmounttt_positive = 0, dblAmounttt_nagitive = 0;
            // Negative and non-negative values go into separate sums that are then added, which
            // gives the plain total.
            for (int i = 0; i < al_Transaction_total.size(); i++) {
                intQty = intQty + al_Transaction_total.get(i).getQuantity();
                if (al_Transaction_total.get(i).getValue() < 0) {

                    dblAmounttt_nagitive += al_Transaction_total.get(i).getValue();

                } else {
                    dblAmounttt_positive += al_Transaction_total.get(i).getValue();

                }
            }
            // The totals count is the sum of the items' quantities, not the number of rows;
            // handler's details count is the row count.
            tv_total_itemst.setText("" + intQty);

            dblAmounttt = dblAmounttt_positive + dblAmounttt_nagitive;
            String amounttt = String.valueOf(dblAmounttt);

            // Non-negative totals. For example, a total of 12.5 prints as "12.5"; appending "0"
            // gives "12.50", which parses back to 12.5, and %.2f prints 12.50.
            if (dblAmounttt >= 0) {
                if (amounttt.contains(".")) {
                    String splitAmt = amounttt;
                    double dAmount = 0.00;


                    dAmount = Double.parseDouble(splitAmt + "0");
                    // Position 1 puts the symbol before the number; any other value puts it after.
                    if (pref.getcurrencyPosition() == 1) {
                        tv_tot_amtt.setText("" + cuuerncyTYPE + String.format("%.2f", dAmount));
                        totalAmount1 = "" + (String.format("%.2f", dAmount));
                    } else {
                        tv_tot_amtt.setText("" + String.format("%.2f", dAmount) + cuuerncyTYPE);
                        totalAmount1 = "" + String.format("%.2f", dAmount);
                    }

                } else {
                    if (pref.getcurrencyPosition() == 1) {
                        tv_tot_amtt.setText("" + cuuerncyTYPE + dblAmounttt);
                        totalAmount1 = "" + dblAmounttt;
                    } else {
                        tv_tot_amtt.setText("" + dblAmounttt + cuuerncyTYPE);
                        totalAmount1 = "" + dblAmounttt;
                    }

                }
                tv_tot_amtt.setTextColor(Color.rgb(26, 135, 5));
            } else {
                // Negative totals lose their minus sign, and only the color marks them. For
                // example, -7.5 gives "-7.50", which parses to -7.5; the text after the minus,
                // "7.5", then parses to 7.5 and prints as 7.50.
                if (amounttt.contains("-")) {
                    String[] splitbyMinus = amounttt.split("-");
                    if (amounttt.contains(".")) {
                        String splitAmt = amounttt;
                        double dAmount = 0.00;


                        dAmount = Double.parseDouble(splitAmt + "0");

                        String splitAmt1 = String.valueOf(dAmount);
                        try {

                            if (splitAmt1.contains("-")) {
                                String[] amt_split2 = splitAmt1.split("-");
                                dAmount = Double.parseDouble(amt_split2[1]);


                            }

                        } catch (NumberFormatException ex) {
                            // If the text after the minus cannot be parsed, the absolute value of
                            // the parsed amount is used instead.
                            dAmount = Math.abs(dAmount);
                        }
                        if (pref.getcurrencyPosition() == 1) {

                            tv_tot_amtt.setText("" + cuuerncyTYPE + String.format("%.2f", dAmount));
                            totalAmount1 = "" + String.format("%.2f", dAmount);
                        } else {
                            tv_tot_amtt.setText("" + String.format("%.2f", dAmount) + cuuerncyTYPE);
                            totalAmount1 = "" + String.format("%.2f", dAmount);
                        }
                    } else {
                        if (pref.getcurrencyPosition() == 1) {
                            tv_tot_amtt.setText("" + cuuerncyTYPE + splitbyMinus[1]);
                            totalAmount1 = "" + splitbyMinus[1];
                        } else {
                            tv_tot_amtt.setText("" + splitbyMinus[1] + cuuerncyTYPE);
                            totalAmount1 = "" + splitbyMinus[1];
                        }

                    }

                } else {
                    if (pref.getcurrencyPosition() == 1) {
                        tv_tot_amtt.setText("" + cuuerncyTYPE + amounttt);
                        totalAmount1 = "" + amounttt;
                    } else {
                        tv_tot_amtt.setText("" + amounttt + cuuerncyTYPE);
                        totalAmount1 = "" + amounttt;
                    }
                }
                // Negative totals use the red color resource, while non-negative totals use the
                // fixed RGB color set above.
                tv_tot_amtt.setTextColor(getResources().getColor(R.color.red));
            }
        }


    };


    /**
     * Redraws the details. It sets the count to the number of rows, installs transactionAdapter
     * and sums each row's amount text into a net total, formatted like handlerTot's amount. The
     * figure is kept in totalAmount so Parse can rebuild the label once the currency symbol is
     * known.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This count is the row count, so the filter in force when the rows were fetched
            // decides what it covers.
            tv_total_items.setText("" + al_Transaction.size());
            transactionListView.setAdapter(transactionAdapter);

            double dblAmounttt, dblAmounttt_positive = 0, dblAmounttt_nagitive = 0;

            for (int i = 0; i < al_Transaction.size(); i++) {
                // Each amount has to be numeric text; the minus test only decides which partial
                // sum receives it.
                if (al_Transaction.get(i).getAmount().contains("-")) {
                    dblAmounttt_nagitive += Double.parseDouble(al_Transaction.get(i).getAmount());

                } else {
                    dblAmounttt_positive += Double.parseDouble(al_Transaction.get(i).getAmount());
                }
            }
            dblAmounttt = dblAmounttt_positive + dblAmounttt_nagitive;


            String amounttt = String.valueOf(dblAmounttt);

            // The same formatting as handlerTot. For example, rows of 10 and -2.5 give 7.5, which
            // is shown as 7.50 in the non-negative color.
            if (dblAmounttt >= 0) {
                if (amounttt.contains(".")) {
                    String splitAmt = amounttt;
                    double dAmount = 0.00;


                    dAmount = Double.parseDouble(splitAmt + "0");
                    if (pref.getcurrencyPosition() == 1) {
                        tv_tot_amt.setText("" + cuuerncyTYPE + String.format("%.2f", dAmount));
                        totalAmount = "" + (String.format("%.2f", dAmount));
                    } else {
                        tv_tot_amt.setText("" + String.format("%.2f", dAmount) + cuuerncyTYPE);
                        totalAmount = "" + String.format("%.2f", dAmount);

                    }
                } else {
                    if (pref.getcurrencyPosition() == 1) {
                        tv_tot_amt.setText("" + cuuerncyTYPE + dblAmounttt);
                        totalAmount = "" + dblAmounttt;
                    } else {
                        try {


                            tv_tot_amt.setText("" + dblAmounttt + cuuerncyTYPE);
                            totalAmount = "" + dblAmounttt;
                        } catch (NullPointerException ex) {

                        }

                    }
                }
                tv_tot_amt.setTextColor(Color.rgb(26, 135, 5));
            } else {
                if (amounttt.contains("-")) {
                    String[] splitbyMinus = amounttt.split("-");
                    if (amounttt.contains(".")) {
                        String splitAmt = amounttt;
                        double dAmount = 0.00;


                        // "-3.2" becomes "-3.20" and parses to -3.2; the part after the minus then
                        // gives 3.2, shown as 3.20.
                        dAmount = Double.parseDouble(splitAmt + "0");

                        String splitAmt1 = String.valueOf(dAmount);
                        try {

                            // Splitting the double's text on "-" keeps what follows the first
                            // minus, which is the unsigned figure for plain negative numbers.
                            if (splitAmt1.contains("-")) {
                                String[] amt_split2 = splitAmt1.split("-");
                                try {
                                    dAmount = Double.parseDouble(amt_split2[1]);

                                } catch (NumberFormatException ex) {
                                    String[] amt_split3 = amt_split2[1].split(".");
                                    dAmount = Math.abs(dAmount);

                                }

                            }

                        } catch (NumberFormatException ex) {

                        }
                        if (pref.getcurrencyPosition() == 1) {

                            tv_tot_amt.setText("" + cuuerncyTYPE + String.format("%.2f", dAmount));
                            totalAmount = "" + String.format("%.2f", dAmount);
                        } else {
                            tv_tot_amt.setText("" + String.format("%.2f", dAmount) + cuuerncyTYPE);

                            totalAmount = "" + String.format("%.2f", dAmount);
                        }
                    } else {
                        if (pref.getcurrencyPosition() == 1) {
                            tv_tot_amt.setText("" + cuuerncyTYPE + splitbyMinus[1]);
                            totalAmount = "" + splitbyMinus[1];
                        } else {
                            tv_tot_amt.setText("" + splitbyMinus[1] + cuuerncyTYPE);
                            totalAmount = "" + splitbyMinus[1];
                        }
                    }

                } else {
                    if (pref.getcurrencyPosition() == 1) {
                        tv_tot_amt.setText("" + cuuerncyTYPE + amounttt);
                        totalAmount = "" + amounttt;
                    } else {
                        tv_tot_amt.setText("" + amounttt + cuuerncyTYPE);
                        totalAmount = "" + amounttt;
                    }
                }
                tv_tot_amt.setTextColor(getResources().getColor(R.color.red));
            }
        }
    };

    /**
     * Opens a date dialog. On Set it writes the chosen date into the start or end field according
     * to et_start_click, recomputes both range ends through showDateStyle, and copies them into
     * from and to. It then marks the period as a custom range and reloads in the current mode.
     */
    public void DialogForDatePicker() {
        picker = new Dialog(TransactionActivity.this);

        picker.setContentView(R.layout.picker_frag);
        picker.setTitle(getResources().getString(R.string.select_dt));

        datep = (DatePicker) picker.findViewById(R.id.datePicker);
        Util1.initPicker(datep, getResources().getStringArray(R.array.months_values));
        Button btnSet = (Button) picker.findViewById(R.id.btnSet);
        btnSet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The date is read only when Set is tapped, and month is the DatePicker's
                // zero-based value.
                month = datep.getMonth();
                day = datep.getDayOfMonth();
                year = datep.getYear();

                // checkdate is rebuilt below with zero padding to keep the yyyy/MM/dd form used
                // everywhere else. For example, month 2 and day 5 give /03/05 after the year.
                checkdate = year + "/" + (month + 1) + "/" + day;

                if ((month + 1) < 10) {
                    if (day < 10) {
                        checkdate = year + "/0" + (month + 1) + "/0" + day;
                    } else {
                        checkdate = year + "/0" + (month + 1) + "/" + day;
                    }
                } else {
                    if (day < 10) {
                        checkdate = year + "/" + (month + 1) + "/0" + day;
                    } else {
                        checkdate = year + "/" + (month + 1) + "/" + day;
                    }
                }

                if (et_start_click) {
                    Log.e("", "checkdate = " + checkdate);
                    try {
                        etStart.setText("" + showDateStyle(Locale.getDefault(), checkdate, "1"));

                    } catch (NullPointerException ex) {

                    }

                    // showDateStyle is called here only for its side effect of filling startt or
                    // endd; its return value is dropped. Both ends must be set before the reload
                    // below, so the end that was not just picked is reprocessed from the current
                    // to.
                    showDateStyle(Locale.getDefault(), to, "2");
                } else {

                    // This is the mirror of the start branch. The start end is refreshed into
                    // startt from the current from before endd is set from the picked date.
                    showDateStyle(Locale.getDefault(), from, "1");

                    try {
                        etEnd.setText("" + showDateStyle(Locale.getDefault(), checkdate, "2"));

                    } catch (NullPointerException ex) {

                    }
                }
                // Both startt and endd were written by the showDateStyle calls above, so from and
                // to take the new range before the request.
                picker.dismiss();
                from = startt;
                to = endd;
                // A picked range leaves All, so totals and later reloads use it.
                selectd_day_type = "selectedDates";
                // isTotal_enabled, set by the toggle, picks the request: totals replies go through
                // jsonParsing, details replies through DomParsing.
                if (isTotal_enabled) {
                    SedtDateInURL_total(startt, endd);
                } else {
                    SedtDateInURL(startt, endd);
                }
            }
        });

        picker.show();
    }

    /**
     * Performs the same display conversion as showDateStyles, with one extra effect. The parsed
     * date is formatted again with dateFormat into startt when f is "1" and into endd otherwise,
     * and the locale pattern is kept in pattern1 or pattern2 to match. The picker relies on this
     * side effect to set the range ends, even where it drops the returned text.
     */
    String showDateStyle(Locale currentLocale, String today, String f) {
        Log.e("currentLocale", "" + currentLocale.getCountry());
        Log.e("current  g Locale", "" + currentLocale.getDisplayName());
        Log.e("today", "" + today);
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        String formatted = null;

        Date date = null;
        try {
            // Strict parsing rejects out-of-range parts, such as a month of 13, instead of rolling
            // them into the next year.
            df.setLenient(false);

            date = df.parse(today);

            if (f.equalsIgnoreCase("1")) {
                startt = dateFormat.format(date);
            } else {
                endd = dateFormat.format(date);

            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // MEDIUM gives the locale's mid-length date text; its pattern is then reused with English
        // symbols, so the field order follows the locale while month names come out in English.
        DateFormat df2 = DateFormat.getDateInstance(DateFormat.MEDIUM, currentLocale);
        String errorDate = df2.format(date);
        System.out.println(errorDate);

        SimpleDateFormat sdf1 = null;
        SimpleDateFormat sdf = null;
        if (f.equalsIgnoreCase("1")) {
            pattern1 = ((SimpleDateFormat) df2).toPattern();
            Log.e("get pattern1==", "" + pattern1);
            sdf1 = new SimpleDateFormat(pattern1, Locale.ENGLISH);
            sdf = new SimpleDateFormat(pattern1);

        } else {
            pattern2 = ((SimpleDateFormat) df2).toPattern();
            Log.e("get pattern2", "" + pattern2);
            sdf1 = new SimpleDateFormat(pattern2, Locale.ENGLISH);
            sdf = new SimpleDateFormat(pattern2);
        }
        try {
            df.setLenient(false);
            // The medium text is parsed back with the default-locale pattern and printed again
            // with Locale.ENGLISH. Parsing it succeeds because every caller passes
            // Locale.getDefault(), the same locale sdf uses.
            formatted = sdf1.format(sdf.parse(errorDate));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("get final==", formatted);
        return formatted;
    }

    /**
     * Builds the period popup next to iv_pop and wires each of its six entries to set
     * selectd_day_type and the range the same way as the matching button in onClick. Each entry
     * then requests data in the mode isTotal_enabled selects, and finally the entry for the stored
     * period is highlighted. A new popup and new listeners are created every time it opens.
     */
    private void initiatePopupWindow(View anchor) {
        try {
            // The popup is stored in pw before it is shown, so the icon's next tap can find and
            // dismiss it.
            pw = new PopupWindow(TransactionActivity.this);
            View layout = getLayoutInflater().inflate(R.layout.popup, null);
            pw.setContentView(layout);
            pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            pw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            pw.setOutsideTouchable(true);
            pw.setFocusable(true);
            pw.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, 25, anchor.getBottom() + 135);

            final TextView tv_today = (TextView) layout.findViewById(R.id.tv_today);
            final TextView tv_this_week = (TextView) layout.findViewById(R.id.tv_this_week);
            final TextView tv_last_week = (TextView) layout.findViewById(R.id.tv_last_week);
            final TextView tv_all = (TextView) layout.findViewById(R.id.tv_all);
            final TextView tv_last_year = (TextView) layout.findViewById(R.id.tv_last_year);
            final TextView tv_this_year = (TextView) layout.findViewById(R.id.tv_this_year);

            tv_today.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the Today button, this entry does not clear the list itself;
                    // SedtDateInURL_total or SedtDateInURL clears the matching list before
                    // requesting.
                    selectd_day_type = "today";
                    date = new Date();
                    from = dateFormat.format(date);
                    to = from;
                    tv_today.setTextColor(getResources().getColor(R.color.txtcolor));
                    tv_this_week.setTextColor(getResources().getColor(R.color.light_black));
                    tv_last_week.setTextColor(getResources().getColor(R.color.light_black));
                    tv_this_year.setTextColor(getResources().getColor(R.color.light_black));
                    tv_last_year.setTextColor(getResources().getColor(R.color.light_black));
                    tv_all.setTextColor(getResources().getColor(R.color.light_black));
                    try {
                        etStart.setText("" + showDateStyles(Locale.getDefault(), from));
                        etEnd.setText("" + showDateStyles(Locale.getDefault(), to));
                    } catch (NullPointerException ex) {

                    }
                    // The request follows the toggle: totals through SedtDateInURL_total, details
                    // through SedtDateInURL.
                    if (isTotal_enabled) {
                        SedtDateInURL_total(from, to);
                    } else {
                        SedtDateInURL(from, to);
                    }
                    pw.dismiss();
                }
            });
            // Uses the same Monday-to-today range as the This Week button, then requests in the
            // current mode.
            tv_this_week.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectd_day_type = "this_week";
                    tv_today.setTextColor(getResources().getColor(R.color.light_black));
                    tv_this_week.setTextColor(getResources().getColor(R.color.txtcolor));
                    tv_last_week.setTextColor(getResources().getColor(R.color.light_black));
                    tv_this_year.setTextColor(getResources().getColor(R.color.light_black));
                    tv_last_year.setTextColor(getResources().getColor(R.color.light_black));
                    tv_all.setTextColor(getResources().getColor(R.color.light_black));
                    cal = Calendar.getInstance();
                    cal.setFirstDayOfWeek(Calendar.MONDAY);
                    cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    date = new Date();
                    to = dateFormat.format(date);
                    from = dateFormat.format(cal.getTime());
                    try {
                        etStart.setText("" + showDateStyles(Locale.getDefault(), from));
                        etEnd.setText("" + showDateStyles(Locale.getDefault(), to));
                    } catch (NullPointerException ex) {

                    }
                    if (isTotal_enabled) {
                        SedtDateInURL_total(from, to);
                    } else {
                        SedtDateInURL(from, to);
                    }
                    pw.dismiss();
                }
            });
            tv_last_week.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectd_day_type = "last_week";
                    tv_today.setTextColor(getResources().getColor(R.color.light_black));
                    tv_this_week.setTextColor(getResources().getColor(R.color.light_black));
                    tv_last_week.setTextColor(getResources().getColor(R.color.txtcolor));
                    tv_this_year.setTextColor(getResources().getColor(R.color.light_black));
                    tv_last_year.setTextColor(getResources().getColor(R.color.light_black));
                    tv_all.setTextColor(getResources().getColor(R.color.light_black));
                    if ((month + 1) < 10) {
                        if (day < 10) {
                            try {
                                checkdate = year + "/0" + (month + 1) + "/0" + day;
                            } catch (NullPointerException ex) {

                            }
                        } else {
                            checkdate = year + "/0" + (month + 1) + "/" + day;
                        }
                    } else {
                        if (day < 10) {
                            checkdate = year + "/" + (month + 1) + "/0" + day;
                        } else {
                            checkdate = year + "/" + (month + 1) + "/" + day;
                        }
                    }
                    // Uses the same last-week arithmetic as the Last Week button: to first holds
                    // this week's Monday, and a holds its yyyy/MM/dd parts.
                    cal = Calendar.getInstance();
                    cal.setFirstDayOfWeek(Calendar.MONDAY);
                    cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    date = new Date();

                    to = dateFormat.format(cal.getTime());

                    System.out.println("df.format(c.getTime())==m==" + to);
                    String a[] = to.split("/");

                    // start of last week is seven days before this week's Monday
                    int m_day = Integer.valueOf(a[2]) - 7;
                    int year_p = Integer.valueOf(a[0]);
                    final Calendar cal2 = Calendar.getInstance();
                    cal2.add(Calendar.MONTH, -1);
                    int max_dm = cal2.getActualMaximum(Calendar.DAY_OF_MONTH);
                    int m_month = 0;
                    if (Integer.valueOf(a[2]) <= 7) {
                        m_day = max_dm + m_day;
                        m_month = Integer.valueOf(a[1]);
                        if (m_month == 1) {
                            m_month = 12;
                            year_p = year_p - 1;
                        } else {
                            m_month = m_month - 1;
                        }
                    } else {
                        m_month = Integer.valueOf(a[1]);
                    }
                    System.out.println("pre====" + m_day);
                    // The end is six days after the start, wrapped past max_dm. For example, a
                    // Monday on the 3rd with a 31-day previous month gives m_day 27 and m_day2 33,
                    // which wraps to 2, the day before that Monday.
                    int m_day2 = m_day + 6;
                    if (m_day2 > max_dm) {
                        m_day2 = m_day2 - max_dm;
                    }
                    if (m_month < 10) {
                        if (m_day < 10) {
                            from = year_p + "/0" + m_month + "/0" + m_day;
                        } else {
                            from = year_p + "/0" + m_month + "/" + m_day;
                        }
                    } else {
                        if (m_day < 10) {
                            from = year_p + "/" + m_month + "/0" + m_day;
                        } else {
                            from = year_p + "/" + m_month + "/" + m_day;
                        }
                    }
                    // The end keeps Monday's year and month text from a as is, unless that Monday
                    // is the 1st; then the end is the last day of the start's month.
                    if (m_day2 < 10) {
                        to = a[0] + "/" + a[1] + "/0" + m_day2;
                    } else {
                        to = a[0] + "/" + a[1] + "/" + m_day2;
                    }
                    if (Integer.valueOf(a[2]) == 1) {
                        to = from.substring(0, 8) + m_day2;
                    }
                    try {
                        etStart.setText("" + showDateStyles(Locale.getDefault(), from));
                        etEnd.setText("" + showDateStyles(Locale.getDefault(), to));
                    } catch (NullPointerException ex) {

                    }
                    if (isTotal_enabled) {
                        SedtDateInURL_total(from, to);
                    } else {
                        SedtDateInURL(from, to);
                    }
                    pw.dismiss();
                }
            });
            tv_this_year.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectd_day_type = "this_year";
                    tv_today.setTextColor(getResources().getColor(R.color.light_black));
                    tv_this_week.setTextColor(getResources().getColor(R.color.light_black));
                    tv_last_week.setTextColor(getResources().getColor(R.color.light_black));
                    tv_this_year.setTextColor(getResources().getColor(R.color.txtcolor));
                    tv_last_year.setTextColor(getResources().getColor(R.color.light_black));
                    tv_all.setTextColor(getResources().getColor(R.color.light_black));
                    cal = Calendar.getInstance();
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.clear(Calendar.MINUTE);
                    cal.clear(Calendar.SECOND);
                    cal.clear(Calendar.MILLISECOND);
                    cal.set(Calendar.DAY_OF_YEAR, 1);
                    from = dateFormat.format(cal.getTime());
                    date = new Date();
                    to = dateFormat.format(date);
                    from = dateFormat.format(cal.getTime());
                    try {
                        etStart.setText("" + showDateStyles(Locale.getDefault(), from));
                        etEnd.setText("" + showDateStyles(Locale.getDefault(), to));
                    } catch (NullPointerException ex) {

                    }
                    if (isTotal_enabled) {
                        SedtDateInURL_total(from, to);
                    } else {
                        SedtDateInURL(from, to);
                    }
                    pw.dismiss();
                }
            });
            // Ranges from January 1 to the last day of last year; the request is given the start
            // rebuilt from a[0], which equals from.
            tv_last_year.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectd_day_type = "last_year";
                    tv_today.setTextColor(getResources().getColor(R.color.light_black));
                    tv_this_week.setTextColor(getResources().getColor(R.color.light_black));
                    tv_last_week.setTextColor(getResources().getColor(R.color.light_black));
                    tv_this_year.setTextColor(getResources().getColor(R.color.light_black));
                    tv_last_year.setTextColor(getResources().getColor(R.color.txtcolor));
                    tv_all.setTextColor(getResources().getColor(R.color.light_black));
                    cal = Calendar.getInstance();
                    // day 0 of this year is the last day of last year
                    cal.set(Calendar.DAY_OF_YEAR, 0);
                    date = new Date();
                    System.out.println("df.format(c.getTime())==Y==" + dateFormat.format(cal.getTime()));
                    to = dateFormat.format(cal.getTime());
                    String[] a = to.split("/");
                    from = a[0] + "/01/01";
                    try {
                        etStart.setText("" + showDateStyles(Locale.getDefault(), from));
                        etEnd.setText("" + showDateStyles(Locale.getDefault(), to));
                    } catch (NullPointerException ex) {

                    }
                    if (isTotal_enabled) {
                        SedtDateInURL_total(a[0] + "/01/01", to);
                    } else {
                        SedtDateInURL(a[0] + "/01/01", to);
                    }
                    pw.dismiss();
                }
            });
            // The popup closes first. All then sends an all=1 request for whichever mode is on,
            // and the totals form adds format=json so that jsonParsing can read the reply.
            tv_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectd_day_type = "all";
                    tv_today.setTextColor(getResources().getColor(R.color.light_black));
                    tv_this_week.setTextColor(getResources().getColor(R.color.light_black));
                    tv_last_week.setTextColor(getResources().getColor(R.color.light_black));
                    tv_this_year.setTextColor(getResources().getColor(R.color.light_black));
                    tv_last_year.setTextColor(getResources().getColor(R.color.light_black));
                    tv_all.setTextColor(getResources().getColor(R.color.txtcolor));
                    pw.dismiss();
                    if (isTotal_enabled) {
                        try {
                            info_for = getResources().getString(R.string.all);
                            if (Util1.isNetWorking(TransactionActivity.this)) {
                                clearingTot_ListView();
                                // to is reset from the date field only for the end-field label;
                                // the all=1 request carries no dates.
                                to = dateFormat.format(date);
                                try {
                                    etEnd.setText("" + showDateStyles(Locale.getDefault(), to));
                                    etStart.setText("xxxx/xx/xx");
                                } catch (NullPointerException ex) {

                                }
                                String url = Constant.liveUrl + "cfe_jumpers/get_jumper_activities?access_key="
                                        + pref.getAccessKey() + "&jumper_id=" + pref.getJumperId()
                                        + "&mode=" + mode + "&all=1&type=" + total_select_value + "&format=json";
                                new WebCallTask(url, TransactionActivity.this, TransactionActivity.this, REQUEST_TRANSACTION_TOTAL, "Please wait..", true).execute();
                            } else
                                Toast.makeText(TransactionActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            System.out.print("Error: No Internet Connection");
                        }
                    } else {
                        try {
                            info_for = getResources().getString(R.string.all);
                            if (Util1.isNetWorking(TransactionActivity.this)) {
                                clearingListView();
                                to = dateFormat.format(date);
                                try {
                                    etEnd.setText("" + showDateStyles(Locale.getDefault(), to));
                                    etStart.setText("xxxx/xx/xx");
                                } catch (NullPointerException ex) {

                                }
                                String url = Constant.liveUrl + "cfe_jumpers/get_jumper_activities?access_key="
                                        + pref.getAccessKey() + "&jumper_id=" + pref.getJumperId()
                                        + "&mode=" + mode + "&type=" + total_select_value + "&all=1";
                                new WebCallTask(url, TransactionActivity.this, TransactionActivity.this, REQUEST_TRANSACTION, "Please wait..", true).execute();
                            } else
                                Toast.makeText(TransactionActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            System.out.print("Error: No Internet Connection");
                        }
                    }
                }
            });

            // highlight the currently selected period
            if (selectd_day_type.equalsIgnoreCase("today")) {
                tv_today.setTypeface(null, Typeface.BOLD);
                tv_this_week.setTypeface(null, Typeface.NORMAL);
                tv_last_week.setTypeface(null, Typeface.NORMAL);
                tv_this_year.setTypeface(null, Typeface.NORMAL);
                tv_last_year.setTypeface(null, Typeface.NORMAL);
                tv_all.setTypeface(null, Typeface.NORMAL);
                tv_today.setTextColor(getResources().getColor(R.color.txtcolor));
                tv_this_week.setTextColor(getResources().getColor(R.color.light_black));
                tv_last_week.setTextColor(getResources().getColor(R.color.light_black));
                tv_this_year.setTextColor(getResources().getColor(R.color.light_black));
                tv_last_year.setTextColor(getResources().getColor(R.color.light_black));
                tv_all.setTextColor(getResources().getColor(R.color.light_black));
            } else if (selectd_day_type.equalsIgnoreCase("this_week")) {
                tv_today.setTypeface(null, Typeface.NORMAL);
                tv_this_week.setTypeface(null, Typeface.BOLD);
                tv_last_week.setTypeface(null, Typeface.NORMAL);
                tv_this_year.setTypeface(null, Typeface.NORMAL);
                tv_last_year.setTypeface(null, Typeface.NORMAL);
                tv_all.setTypeface(null, Typeface.NORMAL);
                tv_today.setTextColor(getResources().getColor(R.color.light_black));
                tv_this_week.setTextColor(getResources().getColor(R.color.txtcolor));
                tv_last_week.setTextColor(getResources().getColor(R.color.light_black));
                tv_this_year.setTextColor(getResources().getColor(R.color.light_black));
                tv_last_year.setTextColor(getResources().getColor(R.color.light_black));
                tv_all.setTextColor(getResources().getColor(R.color.light_black));
            } else if (selectd_day_type.equalsIgnoreCase("last_week")) {
                tv_today.setTypeface(null, Typeface.NORMAL);
                tv_this_week.setTypeface(null, Typeface.NORMAL);
                tv_last_week.setTypeface(null, Typeface.BOLD);
                tv_this_year.setTypeface(null, Typeface.NORMAL);
                tv_last_year.setTypeface(null, Typeface.NORMAL);
                tv_all.setTypeface(null, Typeface.NORMAL);
                tv_today.setTextColor(getResources().getColor(R.color.light_black));
                tv_this_week.setTextColor(getResources().getColor(R.color.light_black));
                tv_last_week.setTextColor(getResources().getColor(R.color.txtcolor));
                tv_this_year.setTextColor(getResources().getColor(R.color.light_black));
                tv_last_year.setTextColor(getResources().getColor(R.color.light_black));
                tv_all.setTextColor(getResources().getColor(R.color.light_black));
            } else if (selectd_day_type.equalsIgnoreCase("this_year")) {
                tv_today.setTypeface(null, Typeface.NORMAL);
                tv_this_week.setTypeface(null, Typeface.NORMAL);
                tv_last_week.setTypeface(null, Typeface.NORMAL);
                tv_this_year.setTypeface(null, Typeface.BOLD);
                tv_last_year.setTypeface(null, Typeface.NORMAL);
                tv_all.setTypeface(null, Typeface.NORMAL);
                tv_today.setTextColor(getResources().getColor(R.color.light_black));
                tv_this_week.setTextColor(getResources().getColor(R.color.light_black));
                tv_last_week.setTextColor(getResources().getColor(R.color.light_black));
                tv_this_year.setTextColor(getResources().getColor(R.color.txtcolor));
                tv_last_year.setTextColor(getResources().getColor(R.color.light_black));
                tv_all.setTextColor(getResources().getColor(R.color.light_black));
            } else if (selectd_day_type.equalsIgnoreCase("last_year")) {
                tv_today.setTypeface(null, Typeface.NORMAL);
                tv_this_week.setTypeface(null, Typeface.NORMAL);
                tv_last_week.setTypeface(null, Typeface.NORMAL);
                tv_this_year.setTypeface(null, Typeface.NORMAL);
                tv_last_year.setTypeface(null, Typeface.BOLD);
                tv_all.setTypeface(null, Typeface.NORMAL);
                tv_today.setTextColor(getResources().getColor(R.color.light_black));
                tv_this_week.setTextColor(getResources().getColor(R.color.light_black));
                tv_last_week.setTextColor(getResources().getColor(R.color.light_black));
                tv_this_year.setTextColor(getResources().getColor(R.color.light_black));
                tv_last_year.setTextColor(getResources().getColor(R.color.txtcolor));
                tv_all.setTextColor(getResources().getColor(R.color.light_black));
            } else {
                // Any other value, including "all" and the picker's "selectedDates", reaches this
                // branch and marks All.
                tv_today.setTypeface(null, Typeface.NORMAL);
                tv_this_week.setTypeface(null, Typeface.NORMAL);
                tv_last_week.setTypeface(null, Typeface.NORMAL);
                tv_this_year.setTypeface(null, Typeface.NORMAL);
                tv_last_year.setTypeface(null, Typeface.NORMAL);
                tv_all.setTypeface(null, Typeface.BOLD);
                tv_today.setTextColor(getResources().getColor(R.color.light_black));
                tv_this_week.setTextColor(getResources().getColor(R.color.light_black));
                tv_last_week.setTextColor(getResources().getColor(R.color.light_black));
                tv_this_year.setTextColor(getResources().getColor(R.color.light_black));
                tv_last_year.setTextColor(getResources().getColor(R.color.light_black));
                tv_all.setTextColor(getResources().getColor(R.color.txtcolor));
            }
        } catch (Exception e) {
            // An exception while building or wiring the popup is printed, and the popup may then
            // be partly set up.
            e.printStackTrace();
        }
    }

    /**
     * Set as an opposite pair by taps on the start and end fields; the picker's Set handler checks
     * et_start_click to decide which field receives the date.
     */
    boolean et_start_click, et_end_click;

    /**
     * True while the toggle shows totals; the popup entries and the date picker read it to choose
     * which request method to call.
     */
    boolean isTotal_enabled = false;
    /**
     * Filter sent as the type parameter: "all", "jumps", "payments" or "others". Both filter rows
     * write it, CreateCSV uses it to choose the columns, and each TransactionAdapter is given it.
     */
    private String total_select_value = "all";
    /**
     * Period last chosen: "today", "this_week", "last_week", "this_year", "last_year", "all", or
     * "selectedDates" after a picked range. Only "all" changes how requests are built; the other
     * values only affect the popup highlight.
     */
    private String selectd_day_type = "today";
    RelativeLayout sort_rl;

    ArrayList<GetterSetterTransaction> getfilterListBean;
    /**
     * Formatted net amounts without the symbol, for details and totals; Parse rebuilds both labels
     * from them once the currency symbol is known.
     */
    String totalAmount = "";
    String totalAmount1 = "";
    /**
     * Details rows. They are cleared before each load, filled on the main thread with the rows
     * DomParsing builds on a worker thread, and read by handler, the sort control and the CSV
     * export.
     */
    ArrayList<GetterSetterTransaction> al_Transaction = new ArrayList<GetterSetterTransaction>();

    /**
     * Totals rows, replaced on the main thread with jsonParsing's result and read by handlerTot.
     */
    ArrayList<Item> al_Transaction_total = new ArrayList<Item>();
    /**
     * Request codes handed to WebCallTask and matched in onResponse; the three have to stay
     * distinct for each reply to reach the right parser.
     */
    final int REQUEST_TRANSACTION = 9;
    final int REQUEST_TRANSACTION_TOTAL = 19;
    final int REQUEST_AVAIL_BAL = 10;
    /**
     * Identifies the storage permission request passed to requestPermissions.
     */
    final int STORAGE_PERMISSION_CODE = 55;

    /**
     * Reloads the details for the stored range, and the balance, when a broadcast on its action
     * carries the message "6"; any other message is ignored. It reuses from and to even when the
     * period is All.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            CharSequence message = intent.getCharSequenceExtra("message");
            // The CharSequence's own equals is called with a String, so the check passes when the
            // extra is a String equal to "6".
            if (message != null && message.equals("6")) {
                String url = Constant.liveUrl + "cfe_jumpers/get_jumper_activities?access_key="
                        + pref.getAccessKey() + "&mode=" + mode + "&jumper_id=" + pref.getJumperId() + "&type="
                        + total_select_value + "&from=" + from + "&to=" + to;
                try {
                    if (Util1.isNetWorking(context)) {
                        clearingListView();

                        // The refresh asks for details under REQUEST_TRANSACTION whatever the
                        // toggle shows.
                        new WebCallTask(url, context, TransactionActivity.this, REQUEST_TRANSACTION, getResources().getString(R.string.please_wait), true).execute();

                        url = Constant.liveUrl + "cfe_jumper/get_available_balance?access_key=" + pref.getAccessKey() + "&jumper_id=" + pref.getJumperId();
                        new WebCallTask(url, context, TransactionActivity.this, REQUEST_AVAIL_BAL, getResources().getString(R.string.no_internet_connection)).execute();
                    } else
                        Toast.makeText(context, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    System.out.print("Error: No Internet Connection");
                }
            }

        }
    };


    /**
     * Runs on a worker thread. It parses the details XML, reads status from the root and, for
     * status 1, turns each activity element into a GetterSetterTransaction. The rows are then
     * reversed and handed to the main thread, where they replace al_Transaction and handler
     * redraws. A reply with no activity element returns early, leaving the list cleared.
     */
    void DomParsing(String response) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = null;
        Document doc = null;
        try {
            db = dbf.newDocumentBuilder();
            // The reply text is passed to the parser as bytes from getBytes.
            InputStream is = new ByteArrayInputStream(response.getBytes());


            doc = db.parse(is);

            // normalize merges adjacent text nodes, so an element's first child holds all its
            // text, which getValue relies on.
            doc.getDocumentElement().normalize();
        } catch (SAXException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        } catch (ParserConfigurationException e) {

            e.printStackTrace();
        }
        final ArrayList<GetterSetterTransaction> parsed = new ArrayList<GetterSetterTransaction>();
        // The old rows are cleared on the main thread as soon as parsing starts, before the new
        // rows are ready.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (al_Transaction.size() != 0) {
                    al_Transaction.clear();
                }
            }
        });
        try {
            // Walks xml, then activities, then activity through direct children only. If a level
            // is missing, getNode returns null and the next call throws, which the outer catch
            // absorbs; the same happens when parsing failed and doc is null.
            Node xml = getNode("xml", doc.getChildNodes());
            NodeList b = xml.getChildNodes();

            Node activities = getNode("activities", b);
            NodeList c = activities.getChildNodes();

            Node activity = getNode("activity", c);
            // With no activity element the method returns here, so no redraw is posted and the
            // cleared list is left as it is.
            if (activity == null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                return;
            }
            NodeList d = activity.getChildNodes();


            Element e = (Element) doc.getDocumentElement();
            // status comes from the first status element found anywhere under the root.
            final String statusStr = getValue("status", e);
            System.out.println("hdx===" + statusStr);

            if (statusStr.equalsIgnoreCase("1")) {
                if (response.contains("<activities/>")) {
                } else {
                    System.out.println("else");

                    activityNodes = e.getElementsByTagName("activities");
                    if (activityNodes.item(0).getFirstChild() != null) {

                        activityNodes.item(0).getFirstChild().getNodeName();
                        System.out.println("csdcs===" + activityNodes.item(0).getFirstChild().getNodeName());
                    }

                    // Only activity elements under the first activities element are read, in
                    // document order.
                    tagNodes = ((Element) activityNodes.item(0)).getElementsByTagName("activity");
                    for (int i = 0; i < tagNodes.getLength(); i++) {
                        currentIndex = i;
                        GetterSetterTransaction dto = new GetterSetterTransaction();

                        // getValue searches descendants, so each field comes from the first
                        // matching tag inside this activity, and a missing tag gives an empty
                        // string.
                        String id_txt = getValue("id", (Element) tagNodes.item(i));
                        String date_txt = getValue("date", (Element) tagNodes.item(i));
                        String debit_txt = getValue("debit", (Element) tagNodes.item(i));
                        String amount_txt = getValue("amount", (Element) tagNodes.item(i));
                        String balance_txt = getValue("balance", (Element) tagNodes.item(i));
                        String type_txt = getValue("type", (Element) tagNodes.item(i));
                        System.out.println("load_name==================ID=========" + id_txt);
                        String load_name_txt = getValue("load_name", (Element) tagNodes.item(i));
                        // An empty load name is stored as two spaces.
                        if (load_name_txt.length() == 0) {
                            load_name_txt = "  ";
                        }
                        String description_txt = getValue("description", (Element) tagNodes.item(i));


                        dto.setId(id_txt);
                        dto.setDate(date_txt);
                        dto.setLoad_name(load_name_txt);
                        dto.setDebit(debit_txt);
                        dto.setAmount(amount_txt);
                        dto.setBalance(balance_txt);
                        dto.settype(type_txt);

                        dto.setDescription(description_txt);
                        parsed.add(dto);
                    }
                }
                handlerLast.sendEmptyMessage(1);
                // Rows are reversed from their XML order before display; the sort control reverses
                // them again on demand.
                Collections.reverse(parsed);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        al_Transaction.clear();
                        al_Transaction.addAll(parsed);
                        transactionAdapter = new TransactionAdapter(TransactionActivity.this, al_Transaction, total_select_value);
                        handler.sendEmptyMessage(1);
                    }
                });

            } else {
                // For any other status, the adapter is rebuilt over the current rows and handler
                // posts a redraw.
                String message = getValue("msgs", e);
                message = getValue("msg", (Element) e.getElementsByTagName("msgs").item(0));


                transactionAdapter = new TransactionAdapter(TransactionActivity.this, al_Transaction, total_select_value);


                handler.sendEmptyMessage(1);
            }


        } catch (Exception e) {
            System.out.print("Error");

        }
    }

    /**
     * Converts yyyy/MM/dd text to the default locale's medium date layout, printed with English
     * symbols, for display in the date fields only. For a locale whose medium pattern is d MMM y,
     * the fifth day of the third month prints with the English abbreviation Mar between the day
     * and the year.
     */
    String showDateStyles(Locale currentLocale, String today) {

        Log.e("today", "" + today);
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        String formatted = null;

        Date date = null;
        try {

            df.setLenient(false);

            date = df.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Formatting with the locale's medium style and parsing it back with its pattern keeps the
        // locale's field order while the final print uses English month names.
        DateFormat df2 = DateFormat.getDateInstance(DateFormat.MEDIUM, currentLocale);
        String errorDate = df2.format(date);
        System.out.println(errorDate);


        String pattern = ((SimpleDateFormat) df2).toPattern();
        Log.e("get pattern", "" + pattern);
        SimpleDateFormat sdf1 = new SimpleDateFormat(pattern, Locale.ENGLISH);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            df.setLenient(false);
            formatted = sdf1.format(sdf.parse(errorDate));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("get final==", formatted);


        return formatted;
    }


    /**
     * Returns the text of the first descendant element named tag. For example, for an activity
     * element containing amount with text 5, getValue("amount", activity) returns "5". It returns
     * "" when the tag is absent or when anything throws, and an empty element such as an amount
     * with no content also yields "" through the catch.
     */
    private static String getValue(String tag, Element element) {


        try {

            // getElementsByTagName searches the whole subtree, not just direct children.
            NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();


            Node node = element.getElementsByTagName(tag).item(0);

            Node child = nodes.item(0);

            if (node.getNodeType() == Node.TEXT_NODE) {
                return "";

            } else {

                String value = child.getNodeValue();

                return value;
            }
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Returns the first direct child whose name matches tagName, ignoring case, or null when none
     * does; it does not search deeper.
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

    /**
     * Returns element's first text child when element's own name matches tagName, and ""
     * otherwise.
     */
    protected String getNodeValue(String tagName, Element element) {
        NodeList nodes = element.getChildNodes();
        if (element.getNodeName().equalsIgnoreCase(tagName)) {
            for (int y = 0; y < nodes.getLength(); y++) {
                Node node = nodes.item(y);
                if (node.getNodeType() == Node.TEXT_NODE) {
                    String value = node.getNodeValue();

                    return value;
                }
            }
        }

        return "";
    }

    /**
     * Pull-parses the balance reply and acts on end tags. block_jumps copies the last text into
     * both block labels. available_balance picks the currency symbol from preferences, redraws
     * both total labels with it, and shows the balance without its minus sign, colored by sign. A
     * parse or runtime error is printed and ends the loop.
     */
    public void Parse(String xml) {


        try {


            String text = null;

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();

            parser.setInput(new StringReader(xml));

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text events; it is read only in the END_TAG case.
                String tagname = parser.getName();
                switch (eventType) {
                    case XmlPullParser.TEXT:
                        // text holds the last text event seen, whitespace between tags included,
                        // and each end tag reads whatever it holds at that moment.
                        text = parser.getText();

                        break;

                    case XmlPullParser.END_TAG:


                        // The element's own text is available here because its TEXT event came
                        // just before this END_TAG.
                        if (tagname.equalsIgnoreCase("block_jumps")) {
                            txt_current_block.setText(text);
                            txt_current_blockTOT.setText(text);
                        }

                        if (tagname.equalsIgnoreCase("available_balance")) {
                            // Each currency code maps to a symbol string; a code not listed keeps
                            // the current symbol, which starts as "$".
                            if(pref.getcurrency().equalsIgnoreCase("USD"))
                            {
                                cuuerncyTYPE="$";
                            }
                            else if(pref.getcurrency().equalsIgnoreCase("EUR"))
                            {
                                cuuerncyTYPE="\u20ac";
                            }
                            else if(pref.getcurrency().equalsIgnoreCase("JPY"))
                            {
                                cuuerncyTYPE="\u00a5";
                            }
                            else if(pref.getcurrency().equalsIgnoreCase("GBP"))
                            {
                                cuuerncyTYPE="\u00a3";
                            }
                            else if(pref.getcurrency().equalsIgnoreCase("AUD"))
                            {
                                cuuerncyTYPE="$";
                            }
                            else if(pref.getcurrency().equalsIgnoreCase("CHF"))
                            {
                                cuuerncyTYPE="Fr";
                            }
                            else if(pref.getcurrency().equalsIgnoreCase("CAD"))
                            {
                                cuuerncyTYPE="$";
                            }
                            else if(pref.getcurrency().equalsIgnoreCase("CZK"))
                            {
                                cuuerncyTYPE="K\u010d";
                            }
                            else if(pref.getcurrency().equalsIgnoreCase("DKK"))
                            {
                                cuuerncyTYPE="kr.";
                            }
                            else if(pref.getcurrency().equalsIgnoreCase("HUF"))
                            {
                                cuuerncyTYPE="Ft";
                            }
                            else if(pref.getcurrency().equalsIgnoreCase("PLN"))
                            {
                                cuuerncyTYPE="z\u0142";
                            }
                            else if(pref.getcurrency().equalsIgnoreCase("HKD"))
                            {
                                cuuerncyTYPE="$";
                            }
                            else if(pref.getcurrency().equalsIgnoreCase("SEK"))
                            {
                                cuuerncyTYPE="SEK";
                            }
                            else if(pref.getcurrency().equalsIgnoreCase("NZD"))
                            {
                                cuuerncyTYPE="$";
                            }
                            else if(pref.getcurrency().equalsIgnoreCase("KRW"))
                            {
                                cuuerncyTYPE="\u20a9";
                            }
                            else if(pref.getcurrency().equalsIgnoreCase("SGD"))
                            {
                                cuuerncyTYPE="$";
                            }
                            else if(pref.getcurrency().equalsIgnoreCase("NOK"))
                            {
                                cuuerncyTYPE="kr";
                            }
                            else if(pref.getcurrency().equalsIgnoreCase("MXN"))
                            {
                                cuuerncyTYPE="$";
                            }
                            else if(pref.getcurrency().equalsIgnoreCase("INR"))
                            {
                                cuuerncyTYPE="INR";
                            }
                            else if(pref.getcurrency().equalsIgnoreCase("ZAR"))
                            {
                                cuuerncyTYPE="R";
                            }
                            // With the symbol now known, both total labels are rebuilt from the
                            // stored amounts without signs; the colors their handlers set are left
                            // unchanged.
                            if (pref.getcurrencyPosition() == 1) {
                                tv_tot_amt.setText("" + cuuerncyTYPE + totalAmount);
                                tv_tot_amtt.setText("" + cuuerncyTYPE + totalAmount1);
                            } else {
                                tv_tot_amt.setText("" + totalAmount + cuuerncyTYPE);
                                tv_tot_amtt.setText("" + totalAmount1 + cuuerncyTYPE);

                            }

                            // A balance with a minus sign shows the part after the first minus. It
                            // is rounded to two places when it has a decimal point, or ".00" is
                            // appended otherwise. For example, "-40" shows 40.00, while "-12.5"
                            // shows 12.5 because the rounded double prints with Java's own text
                            // for doubles.
                            if (text.contains("-")) {
                                String[] splitbyMinus = text.split("-");
                                if (splitbyMinus[1].contains(".")) {
                                    double rounded = round(Double.parseDouble(splitbyMinus[1]), 2);
                                    if (pref.getcurrencyPosition() == 1) {
                                        txtCurrentBalanceTOT.setText(" " + cuuerncyTYPE + rounded);
                                        txtCurrentBalance.setText(" " + cuuerncyTYPE + rounded);
                                    } else {
                                        txtCurrentBalanceTOT.setText(" " + rounded + cuuerncyTYPE);
                                        txtCurrentBalance.setText(" " + rounded + cuuerncyTYPE);
                                    }
                                } else {
                                    if (pref.getcurrencyPosition() == 1) {
                                        txtCurrentBalanceTOT.setText(" " + cuuerncyTYPE + splitbyMinus[1] + ".00");
                                        txtCurrentBalance.setText(" " + cuuerncyTYPE + splitbyMinus[1] + ".00");
                                    } else {
                                        txtCurrentBalanceTOT.setText(" " + splitbyMinus[1] + ".00" + cuuerncyTYPE);
                                        txtCurrentBalance.setText(" " + splitbyMinus[1] + ".00" + cuuerncyTYPE);
                                    }
                                }
                                txtCurrentBalanceTOT.setTextColor(getResources().getColor(R.color.red));
                                txtCurrentBalance.setTextColor(getResources().getColor(R.color.red));
                            } else {
                                // A non-negative balance is formatted the same way without the
                                // split. For example, "7.126" rounds to 7.13 and "15" shows 15.00.
                                if (text.contains(".")) {
                                    double rounded = round(Double.parseDouble(text), 2);
                                    if (pref.getcurrencyPosition() == 1) {
                                        txtCurrentBalanceTOT.setText(" " + cuuerncyTYPE + rounded);
                                        txtCurrentBalance.setText(" " + cuuerncyTYPE + rounded);
                                    } else {
                                        txtCurrentBalanceTOT.setText(" " + rounded + cuuerncyTYPE);
                                        txtCurrentBalance.setText(" " + rounded + cuuerncyTYPE);
                                    }
                                } else {
                                    if (pref.getcurrencyPosition() == 1) {
                                        txtCurrentBalanceTOT.setText(" " + cuuerncyTYPE + text + ".00");
                                        txtCurrentBalance.setText(" " + cuuerncyTYPE + text + ".00");
                                    } else {
                                        txtCurrentBalanceTOT.setText(" " + text + ".00" + cuuerncyTYPE);
                                        txtCurrentBalance.setText(" " + text + ".00" + cuuerncyTYPE);
                                    }
                                }
                                txtCurrentBalanceTOT.setTextColor(Color.rgb(26, 135, 5));
                                txtCurrentBalance.setTextColor(Color.rgb(26, 135, 5));
                            }


                        }

                        break;

                }
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Rounds to the given number of decimal places by scaling by 10 to the power places, rounding
     * to a long and scaling back. For example, round(2.456, 2) scales to about 245.6, rounds to
     * 246 and returns 2.46. Negative places throw IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        // Math.round sends halves toward positive infinity and saturates at the long range when
        // value times factor is very large.
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }
}
