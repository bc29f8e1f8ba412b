/*
 * Shows a jumper's logbook entries for a chosen date range, along with running totals of jumps and
 * freefall time. It also lets the user delete an entry, open one in LogActivity, upload an image,
 * or export the loaded list to a CSV file in Downloads. A range button or the date picker works
 * out yyyy/MM/dd start and end strings, shows them in the locale's medium date layout, and calls
 * SedtDateInURL (or alldates for everything); the Retrofit callback stores the reply in
 * logbookLogsObject and rebinds the list adapter. After a list reply, fetch_jumps_freefall
 * requests the totals, whose XML comes back through onResponse, is parsed by DomParsing_pref and
 * is shown by handler1. MainMenu.status remembers the active range, so onResume, the broadcast
 * receiver and a successful upload all rebuild it through callCurrentSelectedValues. Many methods
 * share the fields from, to, date, dateFormat, startt and endd, so the range helpers must run
 * before those values are read.
 */
package com.norribex.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.norribex.R;
import com.norribex.adapter.HistoryAdapterNewOne;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTask;
import com.norribex.httpcall.WebCallTaskWithNVP;
import com.norribex.retrofit_api.ApiClient;
import com.norribex.retrofit_api.ApiInterface;
import com.norribex.retrofit_api.LogbookLogs;
import com.norribex.swipe.SwipeMenu;
import com.norribex.swipe.SwipeMenuCreator;
import com.norribex.swipe.SwipeMenuItem;
import com.norribex.swipe.SwipeMenuListView;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;
import com.google.gson.Gson;
import com.opencsv.CSVWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import kotlin.Triple;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as its own click, row-click and web-reply listener. WebCallTask and WebCallTaskWithNVP
 * replies come back through onResponse with the request code they were started with. Retrofit list
 * replies arrive in the anonymous callbacks inside SedtDateInURL and alldates.
 */
public class LogbookHistory extends Activity implements ResponseInterface, View.OnClickListener, AdapterView.OnItemClickListener, Serializable {
    /**
     * Holds the most recent camera, gallery or crop image; onActivityResult sets it, resizing
     * camera and gallery images to at most 600 pixels on the long side, and passes it to
     * UpLoadImage.
     */
    public static Bitmap image_bitmap;
    /**
     * startdate and enddate are copied from the shown start and end fields each time LogActivity
     * is opened from this screen, by the plus button or by a row click.
     */
    public static String dropzone_id = "", enddate, startdate, UploadID = "";
    /**
     * onResume reloads the active range only while running is false; the totals reply in
     * onResponse sets it back to false, and nothing in this class sets it to true.
     */
    public static boolean running;
    /**
     * typeface and typefacebold are taken as they stand from LoginActivity's static fields in
     * onCreate, while typefacenotworthy is loaded from the app's font assets.
     */
    public static Typeface typeface, typefacebold, typefacenotworthy;
    /**
     * Request code of the image-upload web call; onResponse routes its reply to
     * domParsing_UPLOAD_IMAGE.
     */
    final int UPLOAD_IMAGE = 89110;
    int insertIndex;
    TextView txttotal, txtfreefall, txttotal_jumps, txttotal_freefall, btnToday, btnThisWeek, btnLastWeek, btnThisYear, btnLastYear, btnAll;
    ImageView download_img, btnBack, btnPlus, btnpref_activity;
    Calendar cal;
    /**
     * startt and endd are the yyyy/MM/dd start and end that showDateStyle last parsed, and the
     * date picker sends them to SedtDateInURL. strtotaljump, strLogbookcounter and
     * strtotalFreefall are filled by DomParsing_pref and read by handler1.
     */
    String startt, endd, id, strfreefall_time, checkdate, strLogbookcounter, strtotalFreefall, strtotaljump, startsdate_back, endsdate_back;
    NodeList logNodes, altNodeList;
    EditText etStart, etEnd;
    NorribexPreferences pref;
    /**
     * date is reset to the current moment by most range helpers, and onClick derives its default
     * from and to values from it.
     */
    Date date, date2, datecheck;
    StringBuilder data, data_values;
    Integer day, hour, minute, year, month;
    DateFormat dateFormat, dateFormat2;
    ProgressDialog progressDialog;
    Dialog picker;
    DatePicker datep;
    Button txtCompanyName;
    SwipeMenuListView lv;
    private SwipeMenuItem deleteItem;
    Bitmap image_bitmapp;
    String response_data;
    /**
     * Request codes for onActivityResult; Crop_Code equals the literal 3 that cropCapturedImage
     * passes to startActivityForResult, so the two must stay in step.
     */
    final int SIGNATURE_ACTIVITY = 2, Camera_Code = 0, Gallery_Code = 1, Crop_Code = 3;
    public Boolean bool_image = false;
    /**
     * Request codes that onResponse switches on to pick the parser for each web reply.
     */
    final int REQUEST_TRANSACTION = 9, PREFERENCE_VALUE = 10, DELETE_ENTRY = 12;
    /**
     * List position of the row whose swipe delete was requested; parsing removes that index from
     * logbookLogsObject once the server reports success, so it only matches the intended row while
     * the same list is still loaded.
     */
    private int delete_posi;
    /**
     * Header row of the CSV export; CreateCSV fills each data row's ten cells in this same order,
     * so a key added here needs a matching cell there.
     */
    String[] keysList = new String[]{
            "date",
            "dropzone_name",
            "load_name",
            "number",
            "num_jumpers",
            "formation_type",
            "canopy",
            "load_altitude",
            "freefall",
            "description"};

    /**
     * Locale date patterns that showDateStyle read, pattern1 for the start (st "1") and pattern2
     * for the end.
     */
    String pattern1 = null, pattern2 = null;
    /**
     * Tell the shared date-picker dialog whether the start field or the end field opened it.
     */
    boolean et_start_click = false, et_end_click = false;
    /**
     * Request code for the storage permission prompt, matched in onRequestPermissionsResult.
     */
    int STORAGE_PERMISSION_CODE = 55;
    /**
     * newto and newFrom keep the value "12" until the user picks an end or a start date, and
     * return to it on any other click.
     * DialogForDatePicker treats "12" as not yet picked and falls back to to or from.
     */
    String newto = "12", newFrom = "12", from = null, to = null, info_for = null;
    /**
     * Reloads the active range when a broadcast with message "5" arrives. It is registered in
     * onResume and unregistered in onPause, so it only hears broadcasts while the screen is in
     * front. A broadcast without the extra leaves str null, and the resulting exception is caught
     * and printed.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CharSequence str = intent.getCharSequenceExtra("message");
            try {
                if (str.equals("5")) {
                    Log.e("calll............", "1111111111111");
                    callCurrentSelectedValues();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Parsed log entries from DomParsing, one map per log with the keys detail, instructors,
     * instructor2, subject and, when images exist, imagetype; onCreate and each SedtDateInURL call
     * empty it.
     */
    ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> historylogbook = new ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>>();
    /**
     * Rebuilt around logbookLogsObject on every successful list reply; parsing notifies it after
     * removing a deleted row from that same object.
     */
    HistoryAdapterNewOne adapter = null;
    ArrayList<String> mainArrayList = new ArrayList<String>();
    HashMap<String, HashMap<String, String>> main_hashmap = new HashMap<String, HashMap<String, String>>();
    /**
     * Latest list reply: swipe delete reads entry ids from it by position, parsing removes
     * confirmed deletions from it, and a row click hands it to LogActivity.
     */
    LogbookLogs logbookLogsObject;

    /**
     * Shows the totals on the thread of the looper it was created with. The jump count shown is
     * total_jumps plus start_jump_number, so "120" and "30" show 150. The freefall string is
     * rounded to whole seconds, 3725.6 becoming 3726, before Util1 splits it into the three parts
     * printed with h, m and s.
     */
    Handler handler1 = new Handler() //for adding values according to preferences
    {
        public void handleMessage(Message msg) {
            // Integer.parseInt throws NumberFormatException for "" or a non-integer, so a totals
            // reply missing either element stops here before any text is set.
            int logcount = Integer.parseInt(strLogbookcounter);
            Log.e("logcount", "error"+logcount);
            int total = Integer.parseInt(strtotaljump);
            Log.e("logcount", ""+total);
            long result = Math.round(Double.parseDouble(strtotalFreefall));
            Triple<Long, Long, Long> doubleLongTriple = Util1.convertSecondsToHoursMinutes(result);
            total += logcount;
            Log.e("total_jumppp", ""+total);
            txttotal_jumps.setText(Integer.toString(total));
            txttotal_freefall.setText(doubleLongTriple.component1()+"h "+ doubleLongTriple.component2()+"m "+ doubleLongTriple.component3()+"s");
        }
    };


    /**
     * DomParsing posts an empty message here once it has filled historylogbook; handleMessage has
     * no body, so nothing on screen changes from that message.
     */
    Handler handleSetAdapter = new Handler(){
        public void handleMessage(Message msg) {

        }
    };


    //This method is used for initialization and getting values on UI which is called on onCreate.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // the content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.logbook_history);
        // info_for names the active range in the "no data" toasts, and it starts as the today
        // label to match the button highlighted below.
        info_for = getResources().getString(R.string.today);

        // Replaces the process VM policy with one that enables no checks, so none of StrictMode's
        // VM detections run after this point.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        getWindow().setWindowAnimations(0);
        typefacenotworthy = Typeface.createFromAsset(getAssets(), "font/Noteworthy-Bold.otf");
        historylogbook.clear();
        try {
            // startdateback and enddateback carry a yyyy/MM/dd range into the selectedDates branch
            // of callCurrentSelectedValues; getStringExtra gives null for either one the starting
            // intent does not set.
            Intent intent = getIntent();
            startsdate_back = intent.getStringExtra("startdateback");
            endsdate_back = intent.getStringExtra("enddateback");
        } catch (NullPointerException e) {
        }

        etStart = findViewById(R.id.edt_start);
        etStart.setOnClickListener(this);
        typeface = LoginActivity.typeface;
        typefacebold = LoginActivity.typeface_bold;
        pref = NorribexPreferences.getInstance(this);

        etEnd = findViewById(R.id.edt_end);
        etEnd.setOnClickListener(this);

        btnToday = findViewById(R.id.btn_today);
        btnToday.setOnClickListener(this);

        btnThisWeek = findViewById(R.id.btn_this_week);
        btnThisWeek.setOnClickListener(this);

        download_img = findViewById(R.id.download_img);
        download_img.setOnClickListener(this);

        btnLastWeek = findViewById(R.id.btn_last_week);
        btnLastWeek.setOnClickListener(this);

        btnThisYear = findViewById(R.id.btn_this_year);
        btnThisYear.setOnClickListener(this);

        btnLastYear = findViewById(R.id.btn_last_year);
        btnLastYear.setOnClickListener(this);

        btnAll = findViewById(R.id.btn_all);
        btnAll.setOnClickListener(this);

        btnBack = findViewById(R.id.btn_back_detail_screen);
        btnBack.setOnClickListener(this);

        btnPlus = findViewById(R.id.btn_plus_detail_screen);
        btnPlus.setOnClickListener(this);

        btnpref_activity = findViewById(R.id.get_preferenceactivity);
        btnpref_activity.setOnClickListener(this);

        txttotal_jumps = findViewById(R.id.total_jumps);
        txttotal_freefall = findViewById(R.id.total_freefall);
        txttotal = findViewById(R.id.total);

        txtfreefall = findViewById(R.id.freefall);

        txtCompanyName = findViewById(R.id.txt_company_name_logbook);
        txtCompanyName.setText(pref.getCmpanySelected());
        txtCompanyName.setOnClickListener(this);

        txttotal_jumps.setTextColor(ContextCompat.getColor(LogbookHistory.this, R.color.black));
        txttotal_freefall.setTextColor(ContextCompat.getColor(LogbookHistory.this,  R.color.black));
        etStart.setTypeface(typeface);
        etEnd.setTypeface(typeface);
        txttotal.setTypeface(typeface);
        txtfreefall.setTypeface(typeface);
        txtCompanyName.setTypeface(typefacebold);
        txtCompanyName.setText(pref.getCmpanySelected());
        btnPlus.setEnabled(true);

        // Row taps go to onItemClick, which opens the tapped entry in LogActivity.
        lv = findViewById(R.id.listView_transcation);
        lv.setOnItemClickListener(this);

        createSlideMenu();


        // position indexes both the visible row and logbookLogsObject's list, because the adapter
        // is built straight from that object. The position is kept in delete_posi because the
        // server reply arrives later through onResponse.
        lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                Log.e("List ** size", String.valueOf(position));

                delete_posi = position;
                deleteJumper(logbookLogsObject.getLog().getList().get(position).getId());

                return false;
            }
        });


        // Today is highlighted first; the list itself is loaded later by onResume through
        // callCurrentSelectedValues, since running starts out false.
        btnToday.setBackgroundResource(R.color.log_back_dark);
        btnThisWeek.setBackgroundResource(R.color.log_back);
        btnLastWeek.setBackgroundResource(R.color.log_back);
        btnThisYear.setBackgroundResource(R.color.log_back);
        btnLastYear.setBackgroundResource(R.color.log_back);
        btnAll.setBackgroundResource(R.color.log_back);


        // month, day and year start at today's values. Here month is 1-based because it is read
        // from the formatted string, whereas the picker later stores DatePicker's 0-based month in
        // the same field.
        dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        date = new Date();
        cal = Calendar.getInstance();
        String mfrtdate = dateFormat.format(date);
        cal = Calendar.getInstance();
        String strdate[] = mfrtdate.split("/");
        month = Integer.parseInt(strdate[1]);
        day = Integer.parseInt(strdate[2]);
        year = Integer.parseInt(strdate[0]);
    }

    /**
     * Turns a yyyy/MM/dd string into the locale's medium date layout with English month names. As
     * a side effect it stores the strictly parsed date in startt when st is "1", or in endd
     * otherwise, and the pattern in pattern1 or pattern2. DialogForDatePicker relies on that side
     * effect to have both ends ready before it sends the range.
     */
    String showDateStyle(Locale currentLocale, String getdate, String st) {
        Log.e("currentLocale", "" + currentLocale.getCountry());

        Log.e("current  g Locale", "" + currentLocale.getDisplayName());
        Log.e("today", "" + getdate);
        String date = getdate;
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd");
        Date fromUser = null;

        try {

            // Strict parsing rejects impossible days, so month 02 day 30 throws ParseException,
            // leaves fromUser null and keeps the earlier startt or endd.
            fmt.setLenient(false);
            fromUser = fmt.parse(date);

            if (st.equalsIgnoreCase("1")) {
                // dateFormat is always built as yyyy/MM/dd in this class, so this re-format yields
                // the normalized value later sent to the server.
                startt = dateFormat.format(fromUser);
            } else {
                endd = dateFormat.format(fromUser);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, currentLocale);
        String myFormat = "";
        // With no parsed date, myFormat stays "", which the re-parse below cannot read, so the
        // method then returns null.
        if (fromUser != null) {
            myFormat = df.format(fromUser);
        }
        System.out.println(myFormat);


        SimpleDateFormat sdf = null;
        SimpleDateFormat sdfg = null;
        if (st.equalsIgnoreCase("1")) {
            pattern1 = ((SimpleDateFormat) df).toPattern();
            Log.e("get pattern1==", pattern1);

            // The same locale pattern is read back with the default locale and written with
            // Locale.ENGLISH, which keeps the locale's field order but prints month names in
            // English.
            sdf = new SimpleDateFormat(pattern1, Locale.ENGLISH);
            sdfg = new SimpleDateFormat(pattern1);
        } else {
            pattern2 = ((SimpleDateFormat) df).toPattern();
            Log.e("get pattern2", pattern2);
            sdf = new SimpleDateFormat(pattern2, Locale.ENGLISH);
            sdfg = new SimpleDateFormat(pattern2);
        }

        String formattedDate = null;
        try {

            fmt.setLenient(false);
            Date date1 = sdfg.parse(myFormat);
            formattedDate = sdf.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        Log.e("get final==", formattedDate);

        return formattedDate;
    }


    /**
     * Display-only twin of showDateStyle: it makes the same conversion to the locale's medium
     * layout with English month names, but stores nothing in startt, endd or the pattern fields.
     * An unparseable input makes it return null.
     */
    String showDateStyles(Locale currentLocale, String getdate) {
        Log.e("currentLocale", "" + currentLocale.getCountry());

        Log.e("current  g Locale", "" + currentLocale.getDisplayName());
        Log.e("today", "" + getdate);
        String date = getdate;
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd");
        Date fromUser = null;

        try {

            fmt.setLenient(false);
            fromUser = fmt.parse(date);
            Log.e("dateeeeee", "" + fromUser);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, currentLocale);
        String myFormat = "";
        if (fromUser != null) {
            myFormat = df.format(fromUser);


            System.out.println(myFormat);

        }


        String pattern = ((SimpleDateFormat) df).toPattern();
        Log.e("get pattern", pattern);

        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
        SimpleDateFormat sdfg = new SimpleDateFormat(pattern);
        String formattedDate = null;
        try {

            fmt.setLenient(false);
            Date date1 = sdfg.parse(myFormat);
            formattedDate = sdf.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        Log.e("get final==", "" + formattedDate);
        return formattedDate;
    }

    /**
     * Converts density-independent pixels to pixels for this screen; at a density of 2.0, 90 dp
     * gives 180 px, with the result truncated toward zero.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Gives the list a swipe menu creator whose every menu holds one red delete item, 90 dp wide
     * and titled from R.string.delete; the delete action itself is wired in onCreate.
     */
    private void createSlideMenu() {
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(
                        R.color.red)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set item title
                deleteItem.setTitle(getResources().getString(R.string.delete));
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        lv.setMenuCreator(creator);

    }


    /**
     * Asks the server to delete the entry with this id by posting the access key and id to
     * cfe_log_books/delete. The reply arrives in onResponse as DELETE_ENTRY, and parsing then
     * updates the list. Offline, only a toast is shown and delete_posi keeps the pending position.
     */
    private void deleteJumper(String id) {
        try {
            if (Util1.isNetWorking(LogbookHistory.this)) {
                ContentValues values = new ContentValues();
                values.put("access_key", pref.getAccessKey());
                values.put("id", "" + id);
                String url = Constant.liveUrl + "cfe_log_books/delete";
                WebCallTaskWithNVP web = new WebCallTaskWithNVP(url, LogbookHistory.this, LogbookHistory.this,
                        DELETE_ENTRY, getResources().getString(R.string.loading), values);
                web.execute();
            } else {
                Toast.makeText(LogbookHistory.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e1) {
            System.out.print("Error: " + "No Internet Connection");
        }
    }


    /**
     * Re-applies the range named by MainMenu.status: it re-highlights the matching button,
     * recomputes the dates from now, fills both fields and reloads. An empty status counts as
     * today. Every branch except today and all also requests the totals here, on top of the
     * request made when the list reply arrives.
     */
    private void callCurrentSelectedValues() {
        Log.e("MainMenu.status............", MainMenu.status);

        if (MainMenu.status.equalsIgnoreCase("today") || MainMenu.status.equalsIgnoreCase("")) {
            btnToday.setBackgroundResource(R.color.log_back_dark);
            btnThisWeek.setBackgroundResource(R.color.log_back);
            btnLastWeek.setBackgroundResource(R.color.log_back);
            btnThisYear.setBackgroundResource(R.color.log_back);
            btnLastYear.setBackgroundResource(R.color.log_back);

            dateFormat = new SimpleDateFormat("yyyy/MM/dd");
            date = new Date();
            // This local from shadows the field and holds today as yyyy/MM/dd, which is used for
            // both ends of the request.
            String from = dateFormat.format(date);
            cal = Calendar.getInstance();
            String fromdate = showDateStyles(Locale.getDefault(), from);
            etStart.setText(fromdate);
            String strdate[] = from.split("/");
            btnAll.setBackgroundResource(R.color.log_back);
            month = Integer.parseInt(strdate[1]);
            day = Integer.parseInt(strdate[2]);
            year = Integer.parseInt(strdate[0]);
            String todaydate = from;

            Log.e("datgdrebgdfsre", todaydate);
            etEnd.setText(showDateStyles(Locale.getDefault(), todaydate));
            // Today is sent as a one-day range, with the same value for both ends.
            SedtDateInURL(todaydate, todaydate);
        } else if (MainMenu.status.equalsIgnoreCase("thisweek")) {
            btnToday.setBackgroundResource(R.color.log_back);
            btnThisWeek.setBackgroundResource(R.color.log_back_dark);
            btnLastWeek.setBackgroundResource(R.color.log_back);
            btnThisYear.setBackgroundResource(R.color.log_back);
            btnLastYear.setBackgroundResource(R.color.log_back);
            btnAll.setBackgroundResource(R.color.log_back);


            // thisweekdate also sets the fields from, to and date and already fills both text
            // fields. It returns "start,end", so split(",") yields the two yyyy/MM/dd parts.
            String thisweek = thisweekdate();
            String[] split = thisweek.split(",");
            String from = showDateStyles(Locale.getDefault(), split[0]);
            String to = showDateStyles(Locale.getDefault(), split[1]);
            etStart.setText(from);
            etEnd.setText(to);
            SedtDateInURL(split[0], split[1]);
            fetch_jumps_freefall();
        } else if (MainMenu.status.equalsIgnoreCase("lastweek")) {
            btnToday.setBackgroundResource(R.color.log_back);
            btnThisWeek.setBackgroundResource(R.color.log_back);
            btnLastWeek.setBackgroundResource(R.color.log_back_dark);
            btnThisYear.setBackgroundResource(R.color.log_back);
            btnLastYear.setBackgroundResource(R.color.log_back);
            btnAll.setBackgroundResource(R.color.log_back);

            // lastweekdate returns the Monday-to-Sunday week before the current one as
            // "start,end".
            String lastweek = lastweekdate();
            String[] split = lastweek.split(",");
            String from = showDateStyles(Locale.getDefault(), split[0]);
            String to = showDateStyles(Locale.getDefault(), split[1]);
            etStart.setText(from);
            etEnd.setText(to);
            SedtDateInURL(split[0], split[1]);
            fetch_jumps_freefall();

        } else if (MainMenu.status.equalsIgnoreCase("thisyear")) {
            btnToday.setBackgroundResource(R.color.log_back);
            btnThisWeek.setBackgroundResource(R.color.log_back);
            btnLastWeek.setBackgroundResource(R.color.log_back);
            btnThisYear.setBackgroundResource(R.color.log_back_dark);
            btnLastYear.setBackgroundResource(R.color.log_back);
            btnAll.setBackgroundResource(R.color.log_back);

            String thisyeardate = thisyeardate();
            String[] split = thisyeardate.split(",");
            String from = showDateStyles(Locale.getDefault(), split[0]);
            String to = showDateStyles(Locale.getDefault(), split[1]);
            etStart.setText(from);
            etEnd.setText(to);
            SedtDateInURL(split[0], split[1]);
            fetch_jumps_freefall();
        } else if (MainMenu.status.equalsIgnoreCase("lastyear")) {
            btnToday.setBackgroundResource(R.color.log_back);
            btnThisWeek.setBackgroundResource(R.color.log_back);
            btnLastWeek.setBackgroundResource(R.color.log_back);
            btnThisYear.setBackgroundResource(R.color.log_back);
            btnLastYear.setBackgroundResource(R.color.log_back_dark);
            btnAll.setBackgroundResource(R.color.log_back);

            String lastyeardate = lastyeardate();

            String[] split = lastyeardate.split(",");
            String from = showDateStyles(Locale.getDefault(), split[0]);
            String to = showDateStyles(Locale.getDefault(), split[1]);

            Log.e("datgdrebgdfsre", split[0]);

            etStart.setText(from);
            etEnd.setText(to);
            SedtDateInURL(split[0], split[1]);
            fetch_jumps_freefall();
        } else if (MainMenu.status.equalsIgnoreCase("all")) {
            btnToday.setBackgroundResource(R.color.log_back);
            btnThisWeek.setBackgroundResource(R.color.log_back);
            btnLastWeek.setBackgroundResource(R.color.log_back);
            btnThisYear.setBackgroundResource(R.color.log_back);
            btnLastYear.setBackgroundResource(R.color.log_back);
            btnAll.setBackgroundResource(R.color.log_back_dark);

            // All needs no computed range, because alldates fixes the shown start and asks the
            // server for everything.
            alldates();
        } else if (MainMenu.status.equalsIgnoreCase("selectedDates")) {
            btnToday.setBackgroundResource(R.color.log_back);
            btnThisWeek.setBackgroundResource(R.color.log_back);
            btnLastWeek.setBackgroundResource(R.color.log_back);
            btnThisYear.setBackgroundResource(R.color.log_back);
            btnLastYear.setBackgroundResource(R.color.log_back);
            btnAll.setBackgroundResource(R.color.log_back);
            dateFormat = new SimpleDateFormat("yyyy/MM/dd");
            dateFormat2 = new SimpleDateFormat("yyyy/MM/dd");
            date = new Date();

            // startsdate_back and endsdate_back must both parse as yyyy/MM/dd before the request
            // goes out. An empty string throws ParseException, which only prints, while a null one
            // throws NullPointerException, which copies whatever values exist into the fields
            // without loading a list. The start is sent re-formatted from the parsed date and the
            // end as the field text.
            try {
                date = dateFormat.parse(startsdate_back);
                date2 = dateFormat2.parse(endsdate_back);

                if (startsdate_back.equals("") || startsdate_back == null) {
                    startsdate_back = "";
                } else
                    if (endsdate_back.equals("") || endsdate_back == null) {
                        endsdate_back = "";
                    } else {
                        etStart.setText(startsdate_back);
                        etEnd.setText(endsdate_back);
                        SedtDateInURL(dateFormat.format(date), etEnd.getText().toString());
                    }
            } catch (ParseException e2) {
                e2.printStackTrace();
            } catch (NullPointerException e2) {
                etStart.setText(startsdate_back);
                etEnd.setText(endsdate_back);
            }
            // Totals are requested in every selectedDates case, including when no list request was
            // made.
            fetch_jumps_freefall();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the receiver registered in onResume, which keeps registrations balanced
        // across each pause and resume.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // RECEIVER_NOT_EXPORTED keeps broadcasts with this action sent by other apps from being
        // delivered.
        ContextCompat.registerReceiver(LogbookHistory.this, broadcastReceiver, new IntentFilter(
                "com.norribex.pushnotifications.B_CUSTOM_INTENT"), ContextCompat.RECEIVER_NOT_EXPORTED);

        Log.i("", "onResume");
        txtCompanyName.setText(pref.getCmpanySelected());

        try {
            Log.e("calll...running.........", running + "");
            // running is false unless something sets it, and the totals reply resets it, so
            // normally every resume reloads the active range.
            if(!running){
                Log.e("calll............", "2222222222");
                callCurrentSelectedValues();
            }
            // Re-enables the plus button, which onClick disables when it opens LogActivity.
            if(btnPlus != null)
                btnPlus.setEnabled(true);
        } catch (NullPointerException e) {
        }

    }

    /**
     * Requests the jump and freefall totals with a GET to cfe_log_books/get_total, carrying the
     * access key in the query string. The reply comes back to onResponse as PREFERENCE_VALUE, goes
     * through DomParsing_pref and reaches the screen through handler1.
     */
    void fetch_jumps_freefall() {

        String url = Constant.liveUrl + "cfe_log_books/get_total?access_key=" + pref.getAccessKey();
        try {
            if (Util1.isNetWorking(LogbookHistory.this)) {
                WebCallTask web = new WebCallTask(url, LogbookHistory.this, LogbookHistory.this,
                        PREFERENCE_VALUE, getResources().getString(R.string.please_wait));
                web.execute();
            } else {
                Toast.makeText(LogbookHistory.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e1) {
            System.out.print("Error: " + "No Internet Connection");
        }

    }

    /**
     * Tells the user where the CSV was written; only the OK view gets a listener, and that
     * listener dismisses the dialog.
     */
    public void successAlert(String path) {

        final Dialog dialog = new Dialog(LogbookHistory.this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.default_alert_layout);

        TextView body, txt_title;
        String message = "";
        body = dialog.findViewById(R.id.txt_msg);

        txt_title = dialog.findViewById(R.id.txt_title);
        txt_title.setText("Successfully Downloaded");

        message = "You can view the download in your Files: " + path;

        body.setText(message);

        TextView cancel_tv = dialog.findViewById(R.id.cancel_tv);
        TextView ok_tv = dialog.findViewById(R.id.ok_tv);


        ok_tv.setText("Ok");

        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Asks for a file name for the CSV export. An empty name keeps the dialog open; any other name
     * is passed to CreateCSV, and the dialog closes whether or not the write succeeded.
     */
    public void AskToDownloadAlert() {

        final Dialog dialog = new Dialog(LogbookHistory.this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ask_to_download_layout);

        final EditText name_et = dialog.findViewById(R.id.name_et);
        TextView cancel_tv = dialog.findViewById(R.id.cancel_tv);
        TextView ok_tv = dialog.findViewById(R.id.ok_tv);


        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String csvFileName = name_et.getText().toString();
                if( !csvFileName.equals("")  ) {
                    try {
                        CreateCSV(csvFileName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }

            }
        });
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Writes the last loaded range to a file named fileName.csv in Downloads. The rows come from
     * response_data, which SedtDateInURL fills with Gson's JSON for LogbookLogs, so the keys
     * logsList and logList read here must match the names Gson gives those LogbookLogs fields.
     */
    private void CreateCSV(String fileName) throws IOException, JSONException {
        try {
            String data = response_data;
            JSONObject jsonObject = new JSONObject(data);
            JSONObject jsonObjectTotal = jsonObject.getJSONObject("logsList");
            JSONArray logbookList = jsonObjectTotal.getJSONArray("logList");
            Calendar calendar = Calendar.getInstance();
            long currentTimeInMillis = calendar.getTimeInMillis();
            long currentTimeInMillis2 = System.currentTimeMillis();
            // Uses the shared public Downloads folder, creating it when it is absent.
            File baseDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/");
            if (!baseDir.exists())
                baseDir.mkdirs();
            File temp = new File(baseDir, fileName + ".csv");
            try {
                // createNewFile returns false for an existing file, and FileWriter below then
                // truncates it, so reusing a name overwrites the earlier export.
                temp.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            CSVWriter csvWrite = null;
            if (temp.exists()) {
                // Uses a comma separator, the double quote as both quote and escape character, and
                // \n line ends, so a value a"b is written as "a""b".
                csvWrite = new CSVWriter(new FileWriter(temp), ',', '"', '"', "\n");
                try {
                csvWrite.writeNext(keysList);

                String[][] data_names = new String[logbookList.length()][];

                for (int i = 0; i < logbookList.length(); i++) {
                    JSONObject object = (JSONObject) logbookList.get(i);

                    // Each of the ten cells is read by key, and a missing or unreadable key leaves
                    // a single space, which keeps the columns aligned with keysList.
                    String[] dataToStore = new String[object.length()];
                    try {
                        dataToStore[0] = object.getString("date");
                    } catch (JSONException e) {
                        dataToStore[0] = " ";
                    }
                    try {
                        dataToStore[1] = object.getString("dropzone_name");
                    } catch (JSONException e) {
                        dataToStore[1] = " ";
                    }

                    try {
                        dataToStore[2] = object.getString("load_name");
                    } catch (JSONException e) {
                        dataToStore[2] = " ";
                    }
                    try {
                        dataToStore[3] = object.getString("number");
                    } catch (JSONException e) {
                        dataToStore[3] = " ";
                    }
                    try {
                        dataToStore[4] = object.getString("num_jumpers");
                    } catch (JSONException e) {
                        dataToStore[4] = " ";
                    }
                    try {
                        dataToStore[5] = object.getString("formation_type");
                    } catch (JSONException e) {
                         dataToStore[5] = " ";
                    }
                    try {
                        dataToStore[6] = object.getString("canopy");
                    } catch (JSONException e) {
                        dataToStore[6] = " ";
                    }
                    try {
                        dataToStore[7] = object.getString("load_altitude");
                    } catch (JSONException e) {
                        dataToStore[7] = " ";
                    }
                    try {
                        dataToStore[8] = object.getString("freefall");
                    } catch (JSONException e) {
                        dataToStore[8] = " ";
                    }
                    try {
                        dataToStore[9] = object.getString("description");
                    } catch (JSONException e) {
                        dataToStore[9] = " ";
                    }



                    data_names[i] = dataToStore;
                    csvWrite.writeNext(data_names[i]);
                }
                } finally {
                    // Closing in finally flushes and releases the file even when writing a row
                    // fails.
                    csvWrite.close();
                }
            }
            Log.e("path...................", temp.getAbsolutePath());
            // Reached when no exception escaped; the dialog shows the absolute path of the file.
            successAlert(temp.getAbsolutePath());


        } catch (Exception e) {
            // Any failure, including a response_data that is not JSON of the expected shape, is
            // only logged, and no dialog appears then.
            Log.e("log exception....................", e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage request is handled; an empty grantResults, as when the prompt is
        // cancelled, counts as a denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //Checking the request code of our request
        if (requestCode == STORAGE_PERMISSION_CODE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AskToDownloadAlert();
            } else {
                //Displaying a toast if permission is not granted
                Toast.makeText(this, "Storage Permission Denied", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Shows the file-name dialog directly when write access is already granted. Otherwise it asks
     * for access first and lets onRequestPermissionsResult open the dialog on a grant.
     */
    public void checkPermission() {
        //Checking the permission
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_DENIED) {
            //Requesting permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
        } else {
            AskToDownloadAlert();
        }
    }

    @Override
    public void onClick(View view) {

        // Every click but the date fields and download first sets from and to to the day held in
        // date, which the range helpers set to now, and forgets picked dates. Only the today case
        // uses them directly, as a single-day range. The others keep the range shown, so the
        // picker takes the end that is not picked from it (today before any range is set).
        if (from == null || (view.getId() != R.id.edt_start && view.getId() != R.id.edt_end
                && view.getId() != R.id.download_img)) {
            from = dateFormat.format(date);

            to = dateFormat.format(date);
            newFrom = newto = "12";
        }

        switch (view.getId()) {
            case R.id.txt_company_name_logbook:
                // SetDropZoneActivity is given this activity through its static setcontext before
                // it starts, and on return onResume refreshes the company name.
                Intent int_cu = new Intent(this, SetDropZoneActivity.class);
                int_cu.putExtra("value", "");
                SetDropZoneActivity.setcontext(LogbookHistory.this);
                startActivity(int_cu);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case R.id.btn_all:
                btnToday.setBackgroundResource(R.color.log_back);
                btnThisWeek.setBackgroundResource(R.color.log_back);
                btnLastWeek.setBackgroundResource(R.color.log_back);
                btnThisYear.setBackgroundResource(R.color.log_back);
                btnLastYear.setBackgroundResource(R.color.log_back);
                btnAll.setBackgroundResource(R.color.log_back_dark);
                // info_for is set before the load so that any "no data" toast names the All range.
                info_for = getResources().getString(R.string.all);

                MainMenu.status = "all";
                alldates();

                break;
            case R.id.btn_back_detail_screen:
                finish();
                overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);
                break;
            case R.id.btn_plus_detail_screen:
                // startdate and enddate hold the shown texts, in the locale display form, for
                // LogActivity. The button stays disabled until the next onResume, so further taps
                // are ignored until then.
                startdate = etStart.getText().toString();
                enddate = etEnd.getText().toString();
                btnPlus.setEnabled(false);
                startActivity(new Intent(LogbookHistory.this, LogActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case R.id.btn_today:
                btnToday.setBackgroundResource(R.color.log_back_dark);
                btnThisWeek.setBackgroundResource(R.color.log_back);
                btnLastWeek.setBackgroundResource(R.color.log_back);
                btnThisYear.setBackgroundResource(R.color.log_back);
                btnLastYear.setBackgroundResource(R.color.log_back);
                btnAll.setBackgroundResource(R.color.log_back);
                info_for = getResources().getString(R.string.today);
                if (Util1.isNetWorking(LogbookHistory.this)) {
                    MainMenu.status = "today";
                    // from and to here are the fields, both set to today by the reset at the top
                    // of this method, so today loads as a one-day range.
                    String val1 = showDateStyles(Locale.getDefault(), from);
                    etStart.setText(val1);
                    String val2 = showDateStyles(Locale.getDefault(), to);
                    etStart.setText(val2);
                    etEnd.setText(val2);
                    SedtDateInURL(from, to);
                } else {
                    Toast.makeText(LogbookHistory.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_this_week:
                btnToday.setBackgroundResource(R.color.log_back);
                btnThisWeek.setBackgroundResource(R.color.log_back_dark);
                btnLastWeek.setBackgroundResource(R.color.log_back);
                btnThisYear.setBackgroundResource(R.color.log_back);
                btnLastYear.setBackgroundResource(R.color.log_back);
                btnAll.setBackgroundResource(R.color.log_back);

                info_for = getResources().getString(R.string.this_week);

                if (Util1.isNetWorking(LogbookHistory.this)) {
                    MainMenu.status = "thisweek";
                    String thisweek = thisweekdate();
                    String[] split = thisweek.split(",");

                    // These locals shadow the fields and hold display text only; thisweekdate has
                    // already stored the request values in the fields from and to.
                    String from = showDateStyles(Locale.getDefault(), split[0]);
                    String to = showDateStyles(Locale.getDefault(), split[1]);
                    etStart.setText(from);
                    etEnd.setText(to);
                    SedtDateInURL(split[0], split[1]);
                } else {
                    Toast.makeText(LogbookHistory.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.download_img:
                // Export is offered only after a list reply has filled response_data;
                // SedtDateInURL sets it and alldates clears it.
                if(response_data != null && response_data.length() > 0){
                    checkPermission();
                } else {
                    Toast.makeText(LogbookHistory.this, "No data found!", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btn_last_week:
                btnToday.setBackgroundResource(R.color.log_back);
                btnThisWeek.setBackgroundResource(R.color.log_back);
                btnLastWeek.setBackgroundResource(R.color.log_back_dark);
                btnThisYear.setBackgroundResource(R.color.log_back);
                btnLastYear.setBackgroundResource(R.color.log_back);
                btnAll.setBackgroundResource(R.color.log_back);

                if (Util1.isNetWorking(LogbookHistory.this)) {
                    info_for = getResources().getString(R.string.last_week);
                    MainMenu.status = "lastweek";
                    String lastweek = lastweekdate();
                    String[] split = lastweek.split(",");


                    String from = showDateStyles(Locale.getDefault(), split[0]);
                    String to = showDateStyles(Locale.getDefault(), split[1]);
                    etStart.setText(from);
                    etEnd.setText(to);
                    SedtDateInURL(split[0], split[1]);
                } else {
                    Toast.makeText(LogbookHistory.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_this_year:
                btnToday.setBackgroundResource(R.color.log_back);
                btnThisWeek.setBackgroundResource(R.color.log_back);
                btnLastWeek.setBackgroundResource(R.color.log_back);
                btnThisYear.setBackgroundResource(R.color.log_back_dark);
                btnLastYear.setBackgroundResource(R.color.log_back);
                btnAll.setBackgroundResource(R.color.log_back);

                if (Util1.isNetWorking(LogbookHistory.this)) {
                    info_for = getResources().getString(R.string.this_year);
                    MainMenu.status = "thisyear";

                    String thisyeardate = thisyeardate();
                    String[] split = thisyeardate.split(",");

                    String from = showDateStyles(Locale.getDefault(), split[0]);
                    String to = showDateStyles(Locale.getDefault(), split[1]);
                    etStart.setText(from);
                    etEnd.setText(to);
                    SedtDateInURL(split[0], split[1]);
                } else {
                    Toast.makeText(LogbookHistory.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_last_year:
                btnToday.setBackgroundResource(R.color.log_back);
                btnThisWeek.setBackgroundResource(R.color.log_back);
                btnLastWeek.setBackgroundResource(R.color.log_back);
                btnThisYear.setBackgroundResource(R.color.log_back);
                btnLastYear.setBackgroundResource(R.color.log_back_dark);
                btnAll.setBackgroundResource(R.color.log_back);

                info_for = getResources().getString(R.string.last_year);
                if (Util1.isNetWorking(LogbookHistory.this)) {
                    MainMenu.status = "lastyear";
                    String lastyeardate = lastyeardate();

                    String[] split = lastyeardate.split(",");
                    String from = showDateStyles(Locale.getDefault(), split[0]);
                    String to = showDateStyles(Locale.getDefault(), split[1]);


                    etStart.setText(from);
                    etEnd.setText(to);
                    SedtDateInURL(split[0], split[1]);
                } else {
                    Toast.makeText(LogbookHistory.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.edt_start:
                // The flags tell the picker's Set handler which end of the range the chosen day
                // replaces.
                et_start_click = true;
                et_end_click = false;
                DialogForDatePicker();
                break;
            case R.id.edt_end:
                et_start_click = false;
                et_end_click = true;
                DialogForDatePicker();
                break;
            case R.id.get_preferenceactivity:
                Intent intent = new Intent(LogbookHistory.this, PreferencesActivity.class);
                startActivity(intent);
                // This screen finishes, so leaving preferences does not come back to this
                // instance.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
        }
    }

    /**
     * Returns "Monday,today" as yyyy/MM/dd; on a Thursday, for example, that is the Monday three
     * days back through today. It also sets from, to and date and writes both shown fields.
     */
    public String thisweekdate() {
        cal = Calendar.getInstance();
        // Weeks are taken to begin on Monday whatever the default locale, so on a Sunday the
        // Monday six days earlier is used.
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        date = new Date();
        to = dateFormat.format(date);
        from = dateFormat.format(cal.getTime());
        String val1 = showDateStyles(Locale.getDefault(), from);
        String val2 = showDateStyles(Locale.getDefault(), to);
        etStart.setText(val1);
        etEnd.setText(val2);
        String get_week_date = from + "," + to;
        return get_week_date;
    }

    /**
     * Builds last week's Monday-to-Sunday range as "start,end" by arithmetic on the day, month and
     * year of this week's Monday.
     */
    public String lastweekdate() {
        dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        date = new Date();
        String mfrtdate = dateFormat.format(date);
        String strdate[] = mfrtdate.split("/");
        month = Integer.parseInt(strdate[1]);
        day = Integer.parseInt(strdate[2]);
        year = Integer.parseInt(strdate[0]);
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

        cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        to = dateFormat.format(cal.getTime());
        System.out.println("df.format(c.getTime())==m==" + to);
        String strdate1[] = to.split("/");
        int preday = Integer.valueOf(strdate1[2]);
        int preyear = Integer.valueOf(strdate1[0]);
        // Last week's Monday is seven days before this week's; for a Monday on day 15 that gives
        // day 8, and the week ends on day 14 of the same month.
        int prepreday = preday - 7;


        Calendar c1 = Calendar.getInstance();
        c1.add(Calendar.MONTH, -1);
        // monthMaxDays is the length of the month before the current one, used to borrow days when
        // the subtraction reaches zero or below.
        int monthMaxDays = c1.getActualMaximum(Calendar.DAY_OF_MONTH);
        int premonth;
        // Borrowing example: a Monday on day 3 with a 28-day previous month gives 3 - 7 + 28 = 24
        // in that month. January rolls back to month 12 of the previous year.
        if (preday <= 7) {
            prepreday = prepreday + monthMaxDays;
            premonth = Integer.valueOf(strdate1[1]);
            if (premonth == 1) {
                preyear = preyear - 1;
                premonth = 13;
            }
            premonth = premonth - 1;
        } else {
            premonth = Integer.valueOf(strdate1[1]);
        }
        System.out.println("pre====" + prepreday);

        // The Sunday is six days after the start and wraps by the same month length, so a start of
        // 24 with 28 days gives 30, which wraps to 2.
        int postpreday = prepreday + 6;

        if (postpreday > monthMaxDays) {
            postpreday = postpreday - monthMaxDays;
        }

        System.out.println("Post=====" + postpreday);

        if (premonth < 10) {
            if (prepreday < 10) {
                from = preyear + "/0" + premonth + "/0" + prepreday;
            } else {
                from = preyear + "/0" + premonth + "/" + prepreday;
            }
        } else {
            if (prepreday < 10) {
                from = preyear + "/" + premonth + "/0" + prepreday;
            } else {
                from = preyear + "/" + premonth + "/" + prepreday;
            }
        }
        // The Sunday takes the year and month of this week's Monday, while the start takes
        // preyear and premonth; a Monday on the 1st ends the range in the start's month.
        if (postpreday < 10) {
            to = strdate1[0] + "/" + strdate1[1] + "/0" + postpreday + "";
        } else {
            to = strdate1[0] + "/" + strdate1[1] + "/" + postpreday + "";
        }
        if (preday == 1) {
            to = from.substring(0, 8) + postpreday;
        }

        String get_week_date = from + "," + to;
        return get_week_date;
    }

    /**
     * Returns "first day of year,today" in yyyy/MM/dd for the current year. Setting DAY_OF_YEAR to
     * 1 moves the calendar to the year's first day, and the cleared time fields do not change the
     * printed date. It also sets from, to and date.
     */
    public String thisyeardate() {

        dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        date = new Date();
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
        String get_week_date = from + "," + to;
        return get_week_date;
    }

    public String lastyeardate() {
        dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        date = new Date();
        cal = Calendar.getInstance();
        // Calendar is lenient by default, so day 0 resolves by rolling back one day from the first
        // day of the current year.
        cal.set(Calendar.DAY_OF_YEAR, 0);
        date = new Date();
        // last day of the previous year; the range starts on January 1st of that year
        to = dateFormat.format(cal.getTime());
        from = to.split("/")[0] + "/01/01";
        String get_week_date = from + "," + to;
        return get_week_date;
    }

    /**
     * Returns from as it currently stands, joined with the day held in date; it neither resets
     * date nor sets from.
     */
    public String alldate() {
        to = dateFormat.format(date);
        String get_week_date = from + "," + to;
        return get_week_date;
    }

    /**
     * Loads every entry for the jumper through Retrofit's get_list call, passing the jumper id and
     * the flag "1" instead of dates. Meanwhile the start field shows a fixed early date and the
     * end field shows today. The reply fills the list and then requests the totals.
     */
    void alldates() {

        // ProgressDialog.show already displays the dialog, and each callback path below dismisses
        // it.
        progressDialog = ProgressDialog.show(LogbookHistory.this, "", getResources().getString(R.string.loading));
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.getProgress();
        }

        if(Util1.isNetWorking(LogbookHistory.this)){
            dateFormat = new SimpleDateFormat("yyyy/MM/dd");

            date = new Date();
            to = dateFormat.format(date);   //current date
            etEnd.setText(showDateStyles(Locale.getDefault(), to));
            etStart.setText(showDateStyles(Locale.getDefault(), "1990/01/01"));
            Log.e("pref_accress", "............."+pref.getJumperId());
            String url = Constant.liveUrl+"/cfe_log_books/get_list";
            Call<LogbookLogs> logbookCall = ApiClient.getClientXml().create(ApiInterface.class).
                    getAllLogbookHistory(url,"application/xml",
                            pref.getAccessKey(),pref.getJumperId(),"1");

            logbookCall.enqueue(new retrofit2.Callback<LogbookLogs>() {
                @Override
                public void onResponse(Call<LogbookLogs> call, Response<LogbookLogs> response) {
                    // response.body() is null for an error status; the getLog call then throws
                    // inside the try, and the catch only dismisses the progress dialog.
                    LogbookLogs logbookLogs = response.body();
                    Log.i("retrofit answers", "" + (logbookLogs == null ? null : logbookLogs.getStatus()));
                    Log.e("Logbook response 22222", new Gson().toJson(logbookLogs));
                    // Cleared so that the CSV download treats the All list as having no data.
                    response_data = "";
                    try {
                        // Connectivity is checked again once the reply arrives, so a reply
                        // received after going offline shows the offline toast instead of the
                        // list.
                        if(Util1.isNetWorking(LogbookHistory.this)){

                            if(logbookLogs.getLog().getList().size() != 0) {

                                logbookLogsObject = logbookLogs;
                                Log.d("debug", "onResponse: " + logbookLogsObject);
                                lv.setVisibility(View.VISIBLE);
                                adapter = new HistoryAdapterNewOne(LogbookHistory.this, logbookLogsObject,typeface);
                                lv.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                progressDialog.dismiss();

                            }else {
                                progressDialog.dismiss();
                                lv.setVisibility(View.GONE);
                                // The toast reads as the no_data text followed by the range label
                                // and a closing bracket.
                                Toast toast = Toast.makeText(getBaseContext(), getResources().
                                        getString(R.string.no_data) + info_for + "]", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();

                            }
                        }else{
                            progressDialog.dismiss();
                            Toast.makeText(LogbookHistory.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();

                        }
                        Log.e("check", "................11111");
                        // Totals are requested after both an empty and a filled list.
                        fetch_jumps_freefall();
                    } catch (Exception e1) {
                        progressDialog.dismiss();
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<LogbookLogs> call, Throwable t) {
                    Log.d("debug", "get all logbook history failure:"+t.getLocalizedMessage() );
                    progressDialog.dismiss();
                }
            });
        }else {
            progressDialog.dismiss();
            Toast.makeText(LogbookHistory.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Loads the entries between start and end, both yyyy/MM/dd, from cfe_log_books/get_list
     * through Retrofit. The call is asynchronous, so this method returns before the list changes.
     * On a reply it stores the result in logbookLogsObject and response_data, rebuilds the adapter
     * and requests totals.
     */
    public void SedtDateInURL(String start, String end) {

        progressDialog = ProgressDialog.show(LogbookHistory.this, "", getResources().getString(R.string.loading));
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.getProgress();
        }

        Map<String, String> parameters = new HashMap<>();
        parameters.put("access_key",pref.getAccessKey());
        parameters.put("from",start);
        parameters.put("to", end);

        Log.e("parametersrf", start+" "+end );
        String url = Constant.liveUrl +"/cfe_log_books/get_list";
        Call<LogbookLogs> logbookCall = ApiClient.getClientXml().create(ApiInterface.class).
                getLogbookHistory(url,"application/xml",
                                    pref.getAccessKey(),
                                    start,end);
        logbookCall.enqueue(new retrofit2.Callback<LogbookLogs>() {
            @Override
            public void onResponse(Call<LogbookLogs> call, Response<LogbookLogs> response) {
                LogbookLogs logbookLogs = response.body();
                Log.d("debug", "SedtDateInURL onResponse: " + logbookLogs);
                progressDialog.dismiss();
                try {
                    if(Util1.isNetWorking(LogbookHistory.this)){

                        // A null list counts as no data. A non-null empty list is still bound,
                        // which shows an empty list and leaves its JSON in response_data for
                        // export.
                        if (logbookLogs.getLog().getList() != null) {
                            response_data = new Gson().toJson(logbookLogs);
                            // For a picked range no preset button matches, so all of them are
                            // shown unhighlighted.
                            if (MainMenu.status.equalsIgnoreCase("selectedDates")) {
                                btnToday.setBackgroundResource(R.color.log_back);
                                btnThisWeek.setBackgroundResource(R.color.log_back);
                                btnLastWeek.setBackgroundResource(R.color.log_back);
                                btnThisYear.setBackgroundResource(R.color.log_back);
                                btnLastYear.setBackgroundResource(R.color.log_back);
                                btnAll.setBackgroundResource(R.color.log_back);
                            }
                            logbookLogsObject = null;
                            logbookLogsObject = logbookLogs;
                            Log.d("debug", "success: logbook" +logbookLogs);
                            Log.d("debug", "success: response data" + response_data);
                            lv.setVisibility(View.VISIBLE);
                            adapter = new HistoryAdapterNewOne(LogbookHistory.this,logbookLogsObject,typeface);
                            lv.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        } else {
                            response_data = "";
                            lv.setVisibility(View.GONE);
                            Toast toast;
                            if (MainMenu.status.equalsIgnoreCase("selectedDates")) {
                                btnToday.setBackgroundResource(R.color.log_back);
                                btnThisWeek.setBackgroundResource(R.color.log_back);
                                btnLastWeek.setBackgroundResource(R.color.log_back);
                                btnThisYear.setBackgroundResource(R.color.log_back);
                                btnLastYear.setBackgroundResource(R.color.log_back);
                                btnAll.setBackgroundResource(R.color.log_back);
                                // A picked range shows its own start and end texts in the toast,
                                // while preset ranges use info_for.
                                toast = Toast.makeText(getBaseContext(), getResources().
                                        getString(R.string.no_data)+ etStart.getText() + " ]- " + etEnd.getText(), Toast.LENGTH_SHORT);
                            } else {
                                toast = Toast.makeText(getBaseContext(), getResources().
                                        getString(R.string.no_data) + info_for + "]", Toast.LENGTH_SHORT);
                            }
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }

                    }else{
                        Toast.makeText(LogbookHistory.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();

                    }
                    Log.e("check", "................222222");
                    // Totals follow every reply that did not throw, whether or not the list had
                    // data.
                    fetch_jumps_freefall();
                }catch (Exception e1) {
                    progressDialog.dismiss();
                    e1.printStackTrace();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<LogbookLogs> call, Throwable t) {
                Log.i("retrofit faliure", t.getLocalizedMessage() + "");
                progressDialog.dismiss();

            }
        });

        // Runs right after the request is queued and before any reply, so historylogbook is empty
        // while the Retrofit call is in flight.
        historylogbook.clear();

    }

    @Override
    public void onResponse(final String respnce, int requestCode) {

        switch (requestCode) {
            case REQUEST_TRANSACTION:

                try {
                    Thread thread = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            DomParsing(respnce);
                        }
                    });
                    thread.start();

                } catch (Exception e) {
                    Toast.makeText(LogbookHistory.this, getResources().getString(R.string.response_passing_prob), Toast.LENGTH_SHORT)
                            .show();
                }

                break;

            case PREFERENCE_VALUE:

                // Clearing running lets the next onResume reload the active range.
                running =false;
                DomParsing_pref(respnce);

                break;

            case UPLOAD_IMAGE:
                domParsing_UPLOAD_IMAGE(respnce);
                break;

            case DELETE_ENTRY:
                parsing(respnce);
                break;

            default:
                break;
        }

    }

    /**
     * Handles the delete reply. On status 1 it removes delete_posi from logbookLogsObject's list
     * and refreshes the adapter built on that object; otherwise it shows the first msg under msgs.
     * A reply that does not parse is ignored.
     */
    private void parsing(String response) {
        Document doc = null;

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder db = factory.newDocumentBuilder();

            doc = db.parse(new ByteArrayInputStream(response.getBytes()));
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

        if (doc == null) {
            return;
        }
        doc.getDocumentElement().normalize();
        System.out.println("Root element :" + doc.getDocumentElement().getNodeName());
        Element element = doc.getDocumentElement();
        // getValue returns "" rather than null for a missing status, which then falls to the
        // message branch.
        String ttl_unread = getValue("status", (Element)element);

        if(ttl_unread.equalsIgnoreCase("1")){

            logbookLogsObject.getLog().getList().remove(delete_posi);
            adapter.notifyDataSetChanged();

        }else {

            NodeList nodeList = element.getElementsByTagName("msgs");
            Element element1 = (Element) nodeList.item(0);
            String message = getValue("msg", element1);
            Toast.makeText(LogbookHistory.this, message, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Reads the totals response: status "1" at the root, totals under <xml> and the user's
     * settings under <preference>. The settings go to NorribexPreferences and the totals go to
     * handler1 for display. A missing element yields "" from getValue, which handler1 cannot
     * parse.
     */
    void DomParsing_pref(String respnce) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder db = factory.newDocumentBuilder();
            Document doc = db.parse(new ByteArrayInputStream(respnce.getBytes()));

            doc.getDocumentElement().normalize();
            System.out.println("Root element :" + doc.getDocumentElement().getNodeName());

            System.out.println("Root element :" + doc.getDocumentElement().getNodeName());
            Element element = doc.getDocumentElement();
            String ttl_unread = getValue("status", element);
            if (ttl_unread.equalsIgnoreCase("1")) // success
            {
                // getElementsByTagName searches the whole document, so the first element named
                // xml, wherever it sits, supplies the totals; a missing one leaves e_xml null, and
                // each getValue then returns "".
                NodeList nl_xml = doc.getElementsByTagName("xml");
                Element e_xml = (Element) nl_xml.item(0);

                strtotaljump = getValue("total_jumps", e_xml);
                strLogbookcounter = getValue("start_jump_number", e_xml);
                strtotalFreefall = getValue("total_freefall_times", e_xml);
                Log.d("debug", "total jumps: "+strtotaljump );
                Log.d("debug", "logbook count: "+strLogbookcounter );
                Log.d("debug", "total freefall: "+strtotalFreefall );


                NodeList nl_preference = doc.getElementsByTagName("preference");
                Element e_preference = (Element) nl_preference.item(0);

                id = getValue("id", e_preference);
                strfreefall_time = getValue("start_freefall_time", e_preference);
                // The unit, the default altitudes and the formation are written through
                // NorribexPreferences setters before the totals are shown.
                pref.setFEET_METER(getValue("meters_feet", e_preference));
                pref.setDefaultOpenAlt(getValue("default_opening_altitude", e_preference));
                pref.setDefaultExtAlt(getValue("default_exit_altitude", e_preference));
                pref.setDEFAULT_FORMATION(getValue("default_formation", e_preference));
                // The totals reach the screen through handler1's queue rather than directly.
                handler1.sendEmptyMessage(0);
            } else {
                Toast.makeText(LogbookHistory.this, getResources().getString(R.string.status_not_1), Toast.LENGTH_LONG).show();
            }
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a date picker. Set builds a zero-padded yyyy/MM/dd for the picked day and puts it in
     * the field that opened the dialog. It resolves the other end through showDateStyle so that
     * startt and endd are both current, marks the range as selectedDates and loads it.
     */
    public void DialogForDatePicker() {

        picker = new Dialog(this);
        picker.setContentView(R.layout.picker_frag);
        picker.setTitle(getResources().getString(R.string.Select_date_Time));

        String[] monthslist;
        monthslist = getResources().getStringArray(R.array.months_values);
        datep = picker.findViewById(R.id.datePicker);
        Util1.initPicker(datep, monthslist);

        Button set = picker.findViewById(R.id.btnSet);

        // if button is clicked, apply the picked date and close the custom dialog
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePicker months run 0 to 11, hence month + 1; picking month index 2 and day 5
                // gives yyyy/03/05.
                month = datep.getMonth();
                day = datep.getDayOfMonth();
                year = datep.getYear();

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
                    newFrom = checkdate;

                    etStart.setText(showDateStyle(Locale.getDefault(), checkdate, "1"));
                    // When the end has not been picked, to, which onClick reset to today, supplies
                    // it. The return value is ignored because only the endd side effect is needed.
                    if (newto.equalsIgnoreCase("12")) {
                        showDateStyle(Locale.getDefault(), to, "2");
                    } else {
                        showDateStyle(Locale.getDefault(), newto, "2");
                    }
                } else {
                    // When the start has not been picked, from supplies it, again only for the
                    // startt side effect.
                    if (newFrom.equalsIgnoreCase("12")) {
                        showDateStyle(Locale.getDefault(), from, "1");
                    } else {
                        showDateStyle(Locale.getDefault(), newFrom, "1");
                    }
                    newto = checkdate;

                    etEnd.setText(showDateStyle(Locale.getDefault(), checkdate, "2"));
                }

                picker.dismiss();
                // selectedDates keeps the list reply from highlighting a preset and makes the
                // no-data toast show the two field texts.
                MainMenu.status = "selectedDates";

                SedtDateInURL(startt, endd);
            }
        });

        picker.show();

    }

    /**
     * Parses an XML list reply on a worker thread into historylogbook. It walks xml, logs and log
     * as direct children with getNode. A missing log shows the no-data toast on the UI thread, and
     * any missing level above it throws and ends in the catch. Each log element becomes one set of
     * maps, with every missing value stored as "".
     */
    void DomParsing(String respnce){
        Document doc = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder db = factory.newDocumentBuilder();
            doc = db.parse(new ByteArrayInputStream(respnce.getBytes()));
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

        try {
            doc.getDocumentElement().normalize();
            Node nxml = getNode("xml", doc.getChildNodes());
            Node nlogs = getNode("logs", nxml.getChildNodes());
            Node nlog = getNode("log", nlogs.getChildNodes());

            if (nlog == null) {
                // Toasts must be shown on the UI thread, so the message is posted there before
                // returning.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = Toast.makeText(getBaseContext(), getResources().
                                getString(R.string.no_data) + info_for + "]", Toast.LENGTH_SHORT);

                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                });
                return;
            } else {
                NodeList nlistlog = nlog.getChildNodes();
                Element elem_xml = doc.getDocumentElement();

                String ttl_unread = getValue("status", (Element) elem_xml);

                if (!ttl_unread.equalsIgnoreCase("1")) {
                    String complete_msg = getValue("msgs", (Element) elem_xml);
                    NodeList nodeList1 = elem_xml.getElementsByTagName("msgs");
                    Element element1 = (Element) nodeList1.item(0);
                    String message = getValue("msg", element1);
                    Toast.makeText(LogbookHistory.this, "" + message, Toast.LENGTH_LONG).show();

                }
            }
            // A reply containing an empty log element is treated as having no entries and adds
            // nothing.
            if (respnce.contains("<log/>")) {
                System.out.println("if");
            } else {
                System.out.println("else");
                logNodes = ((Element) doc.getDocumentElement()).getElementsByTagName("logs");
                if (logNodes.item(0).getFirstChild() != null) {
                    logNodes.item(0).getFirstChild().getNodeName();
                }

                Element all = (Element) logNodes.item(0);
                if (all.getNodeType() == Node.ELEMENT_NODE) {
                    Log.i("", "logs size = " + all.getElementsByTagName("logs").getLength());

                    Element pageImage = (Element) logNodes.item(0);

                    if (pageImage.getNodeType() == Node.ELEMENT_NODE) {
                        // getElementsByTagName is recursive, so this picks up every log element
                        // under the first logs element, nested or not.
                        NodeList nList1 = pageImage.getElementsByTagName("log");
                        // For each <log> node
                        for (int temp1 = 0; temp1 < nList1.getLength(); temp1++) {
                            ArrayList<HashMap<String, String>> listDetails = new ArrayList<HashMap<String, String>>();
                            HashMap<String, ArrayList<HashMap<String, String>>> hashmap = new HashMap<String, ArrayList<HashMap<String, String>>>();
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            bool_image = false;
                            Element oImg1 = (Element) nList1.item(temp1);
                            hashMap.put("id", getValue("id", oImg1));
                            hashMap.put("jumper_id", getValue("jumper_id", oImg1));
                            hashMap.put("date", getValue("date", oImg1));
                            hashMap.put("time", getValue("time", oImg1));
                            hashMap.put("description", getValue("description", oImg1));
                            hashMap.put("freefall", getValue("freefall", oImg1));
                            hashMap.put("num_jumpers", getValue("num_jumpers", oImg1));
                            hashMap.put("formation_type", getValue("formation_type", oImg1));
                            hashMap.put("canopy", getValue("canopy", oImg1));
                            hashMap.put("load_name", getValue("load_name", oImg1));
                            hashMap.put("load_altitude", getValue("load_altitude", oImg1));
                            hashMap.put("dropzone_id", getValue("dropzone_id", oImg1));
                            hashMap.put("load_id", getValue("load_id", oImg1));
                            hashMap.put("number", getValue("number", oImg1));
                            hashMap.put("dropzone_name", getValue("dropzone_name", oImg1));
                            hashMap.put("broad_type", getValue("broad_type", oImg1));
                            listDetails.add(hashMap);
                            hashmap.put("detail", listDetails);

                            ArrayList<HashMap<String, String>> listinst = new ArrayList<HashMap<String, String>>();
                            ArrayList<HashMap<String, String>> listinst2 = new ArrayList<HashMap<String, String>>();
                            ArrayList<HashMap<String, String>> listsubject = new ArrayList<HashMap<String, String>>();
                            Element pageImageInst1 = (Element) nList1.item(temp1);

                            if (pageImageInst1.getNodeType() == Node.ELEMENT_NODE) {
                                // Only the first instructor1 of the entry is read; when it is
                                // absent, getValue receives null and stores "" for id, name and
                                // note.
                                Element oImg2 = (Element) pageImageInst1.getElementsByTagName("instructor1").item(0);
                                HashMap<String, String> hashMapinst = new HashMap<String, String>();
                                hashMapinst.put("id", getValue("id", oImg2));
                                hashMapinst.put("name", getValue("name", oImg2));
                                hashMapinst.put("note", getValue("note", oImg2));
                                listinst2.add(hashMapinst);
                                hashmap.put("instructors", listinst2);
                            }
                            Element pageImageInst2 = (Element) nList1.item(temp1);
                            if (pageImageInst1.getNodeType() == Node.ELEMENT_NODE) {
                                Element oImg2 = (Element) pageImageInst2.getElementsByTagName("instructor2").item(0);
                                HashMap<String, String> hashMapinst = new HashMap<String, String>();
                                hashMapinst.put("id", getValue("id", oImg2));
                                hashMapinst.put("name", getValue("name", oImg2));
                                hashMapinst.put("note", getValue("note", oImg2));
                                listinst.add(hashMapinst);
                                hashmap.put("instructor2", listinst);
                            }

                            Element pageImageSubject = (Element) nList1.item(temp1);
                            if (pageImageSubject.getNodeType() == Node.ELEMENT_NODE) {
                                Element oImg3 = (Element) pageImageSubject.getElementsByTagName("subject").item(0);
                                HashMap<String, String> hashMapinst = new HashMap<String, String>();
                                hashMapinst.put("id", getValue("id", oImg3));
                                hashMapinst.put("name", getValue("name", oImg3));
                                listsubject.add(hashMapinst);
                                hashmap.put("subject", listsubject);
                            }

                            ArrayList<HashMap<String, String>> listImageTypeDetails = null;
                            Element pageImageImageType = (Element) nList1.item(temp1);
                            if (pageImageImageType.getNodeType() == Node.ELEMENT_NODE) {
                                Element oImg4 = (Element) pageImageImageType.getElementsByTagName("images").item(0);


                                listImageTypeDetails = new ArrayList<HashMap<String, String>>();
                                if (oImg4.getNodeType() == Node.ELEMENT_NODE) {
                                    // image elements are collected from anywhere under the log,
                                    // not only inside the first images element, and imagetype is
                                    // added only when at least one exists.
                                    NodeList nList2 = pageImageImageType.getElementsByTagName("image");
                                    for (int temp2 = 0; temp2 < nList2.getLength(); temp2++) {
                                        HashMap<String, String> imagetype = new HashMap<String, String>();
                                        Element oImg5 = (Element) nList2.item(temp2);
                                        imagetype.put("id", getValue("id", oImg5));
                                        imagetype.put("filepath", getValue("filepath", oImg5));
                                        imagetype.put("filename", getValue("filename", oImg5));
                                        imagetype.put("fileurl", getValue("fileurl", oImg5));
                                        imagetype.put("type", getValue("type", oImg5));

                                        listImageTypeDetails.add(imagetype);
                                        hashmap.put("imagetype", listImageTypeDetails);
                                    }
                                }

                            }


                            //video
                            Element pageImageVideo = (Element) logNodes.item(0);
                            if (pageImageVideo.getNodeType() == Node.ELEMENT_NODE) {
                                pageImageVideo.getElementsByTagName("videos");

                                if (((Element) logNodes.item(0)).getNodeType() == Node.ELEMENT_NODE) {
                                    NodeList videoList1 = pageImageVideo.getElementsByTagName("video");

                                    for (int temp2 = 0; temp2 < videoList1.getLength(); temp2++) {
                                        Element oVideo2 = (Element) videoList1.item(temp2);
                                    }
                                }
                            }
                            historylogbook.add(hashmap);
                            Log.e("main", "" + main_hashmap.size());
                        }


                    }
                }

            }
            // Sent after parsing, whether or not any entry was added.
            handleSetAdapter.sendEmptyMessage(0);
        } catch (Exception e) {
            // Any exception here, such as a missing xml or logs level, only prints Error and
            // leaves the entries added so far in historylogbook.
            System.out.print("Error");
        }
    }

    /**
     * Returns the value of the first child node of the first element named tag under element. It
     * returns "" when element is null, the tag is absent or the element is empty, since each of
     * these throws inside the try. For example, a status element holding 1 gives "1", and an empty
     * status element gives "".
     */
    private static String getValue(String tag, Element element) {

        String str = "";

        try {
            NodeList nodes1 = element.getElementsByTagName(tag).item(0).getChildNodes();
            Node val = element.getElementsByTagName(tag).item(0);
            Node value = (Node) nodes1.item(0);
            if (val.getNodeType() == Node.TEXT_NODE) {
                str = "";
            } else {
                str = value.getNodeValue();
            }
        } catch (Exception e) {
            str = "";
        }
        return str;

    }

    private static String getValueError(String tag, Element element) {

        String str = null;

        try {
            NodeList nodes1 = element.getElementsByTagName(tag).item(0).getChildNodes();
            Node val = element.getElementsByTagName(tag).item(0);
            Node value = (Node) nodes1.item(0);
            if (val.getNodeType() == Node.TEXT_NODE) str = value.getNodeValue();

            else {
                Node value1 = null;

                System.out.println("NA-----" + value1.getNodeName());
            }
        } catch (Exception e) {
            str = null;
        }
        return str;

    }

    /**
     * Looks only at the given nodes, not their descendants, and returns the first one whose name
     * matches tagName ignoring case, or null when none does.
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
     * Returns the first text child of element when element itself is named tagName, ignoring case;
     * otherwise, or when it has no text child, it returns "".
     */
    protected String getNodeValue(String tagName, Element element) {
        if (element.getNodeName().equalsIgnoreCase(tagName)) {
            NodeList childNodes = element.getChildNodes();
            for (int y = 0; y < childNodes.getLength(); y++) {
                Node data = childNodes.item(y);
                if (data.getNodeType() == Node.TEXT_NODE)
                    return data.getNodeValue();
            }
        }

        return "";
    }


    /**
     * Web task errors reach here and are not acted on.
     */
    @Override
    public void onError(String s) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startdate = etStart.getText().toString();
        enddate = etEnd.getText().toString();
        Intent intent = new Intent(LogbookHistory.this, LogActivity.class);
        intent.putExtra("bundle",logbookLogsObject);
        intent.putExtra("enddate", enddate);
        intent.putExtra("startdate", startdate);
        intent.putExtra("pos", "" + position);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Camera_Code:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        Log.i("in camera", "in camera");

                        // The camera result is read from img.jpg in the root of external storage;
                        // on newer versions it is opened through the FileProvider authority formed
                        // by the package name plus .provider.
                        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "img.jpg");
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                            try {
                                cropCapturedImage(Uri.fromFile(file));
                            } catch (ActivityNotFoundException aNFE) {
                                Toast.makeText(LogbookHistory.this,
                                        getResources().getString(R.string.sorry),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            try {
                                Uri contentUri = FileProvider.getUriForFile(
                                        LogbookHistory.this,
                                        getApplicationContext().getPackageName() + ".provider",
                                        file);

                                image_bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), contentUri);
                                Bitmap rotatedBitmap = image_bitmap;
                                try {
                                    // If reading the orientation fails, the unrotated bitmap is
                                    // kept.
                                    rotatedBitmap = Util1.rotateImageIfRequired(LogbookHistory.this, image_bitmap, contentUri);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }


                                image_bitmap = rotatedBitmap;

                                image_bitmap = getResizedBitmap(image_bitmap, 600);
                                UpLoadImage(image_bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(this, "Could not read image", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            case Gallery_Code:
                Log.i("in gallery", "in gallery");

                try {
                    // data is null when the gallery is cancelled, and the resulting exception is
                    // caught and printed.
                    Uri selectedImage = data.getData();
                    Log.i("uri==", "" + selectedImage);
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        cropCapturedImage(selectedImage);
                    } else {

                        try {
                            image_bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                            image_bitmap = getResizedBitmap(image_bitmap, 600);
                            UpLoadImage(image_bitmap);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case Crop_Code:
                if (resultCode == RESULT_OK) {
                    try {
                        getIntent();
                        Log.i("in crop", "in crop");
                        Bundle extras = data.getExtras();
                        // The crop activity returns the bitmap itself in the data extra, because
                        // cropCapturedImage asks for return-data.
                        image_bitmap = extras.getParcelable("data");
                        UpLoadImage(image_bitmap);
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Scales so the longer side equals maxSize, keeping the aspect ratio and rounding the other
     * side down. For example, 4000x3000 with 600 gives 600x450, 3000x4000 gives 450x600, and a
     * square goes through the else branch to 600x600. Smaller images are scaled up the same way.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Starts the system crop action with request code 3 (Crop_Code), a 640x640 output and the
     * result returned inline. ActivityNotFoundException is rethrown so the caller can show its
     * toast, and other exceptions are dropped.
     */
    public void cropCapturedImage(Uri picUri) {
        try {
            Log.i("in crop method", "in crop method" + picUri);

            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(picUri, "image/*");
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("aspectX", 0);
            cropIntent.putExtra("aspectY", 0);
            cropIntent.putExtra("outputX", 640);
            cropIntent.putExtra("outputY", 640);
            cropIntent.putExtra("return-data", true);
            startActivityForResult(cropIntent, 3);
        } catch (ActivityNotFoundException anfe) {
            throw anfe;
        } catch (Exception anfe) {

        }
    }

    /**
     * Uploads the image to cfe_log_books/upload_image as base64 PNG, together with the access key
     * and the dropzone id and id stored in preferences. The reply arrives as UPLOAD_IMAGE.
     * Offline, only a toast appears.
     */
    public void UpLoadImage(Bitmap profileImage) {

        try {
            Log.i("", "uploading image in logbook history");
            String url = Constant.liveUrl + "cfe_log_books/upload_image";
            if (Util1.isNetWorking(LogbookHistory.this)) {
                ContentValues values = new ContentValues();
                values.put("access_key", pref.getAccessKey());
                values.put("image", bitmapToBase64(profileImage));
                values.put("dropzone_id", pref.getdropzoneid());
                values.put("id", pref.getid());

                Log.e("upload image", bitmapToBase64(profileImage));
                Log.e("upload dropzone_id", pref.getdropzoneid());
                Log.e("upload  id", pref.getid());

                WebCallTaskWithNVP userTask = new WebCallTaskWithNVP(url, LogbookHistory.this,
                        LogbookHistory.this, UPLOAD_IMAGE, getResources().getString(R.string.please_wait), values);
                userTask.execute();

            } else {
                Toast.makeText(LogbookHistory.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e1) {
        }
    }

    /**
     * PNG is lossless, so the quality argument 100 has no effect; the bytes are then encoded with
     * Base64.encodeBytes.
     */
    private String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeBytes(byteArray);
    }

    /**
     * Handles the upload reply. Status 1 reloads the active range through
     * callCurrentSelectedValues; otherwise each msgs element's msg is shown as a toast. A reply
     * that does not parse leaves doc null and ends in the sorry toast.
     */
    void domParsing_UPLOAD_IMAGE(String respnce) {
        Document doc = null;
        image_bitmapp = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder db = factory.newDocumentBuilder();
            doc = db.parse(new ByteArrayInputStream(respnce.getBytes()));
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

        try {
            doc.getDocumentElement().normalize();
            Element elem_xml = doc.getDocumentElement();
            String ttl_unread = getValue("status", elem_xml);
            if (ttl_unread.equalsIgnoreCase("1")) // success
            { Log.e("calll............","33333333333");
                callCurrentSelectedValues();
            } else {
                NodeList nodeList1 = doc.getElementsByTagName("msgs");
                for (int temp1 = 0; temp1 < nodeList1.getLength(); temp1++) {
                    Element element1 = (Element) nodeList1.item(temp1);
                    String message = getValue("msg", element1);
                    Toast.makeText(LogbookHistory.this, message, Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            System.out.print("Error");
            Toast.makeText(LogbookHistory.this, getResources().getString(R.string.sorry), Toast.LENGTH_SHORT).show();
        }
    }


}
