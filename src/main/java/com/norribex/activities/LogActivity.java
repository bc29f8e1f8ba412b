/*
 * Edits or creates one logbook entry and posts it to the backend. onCreate either fills the fields
 * from the chosen entry of the passed list, or pre-fills today's date and the saved default
 * formation and canopy. save() posts every field with the entry id, and onResponse returns to the
 * logbook on status 1. The back button, system back and a successful save all leave through
 * backToLogbook, which converts the remembered range dates before handing them back.
 */
package com.norribex.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.norribex.R;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTaskWithNVP;
import com.norribex.retrofit_api.Log;
import com.norribex.retrofit_api.LogbookLogs;
import com.norribex.utils.Constant;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Util1;

import java.io.ByteArrayInputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * One logbook entry: opened by LogbookHistory's "+" for a new entry, or by a row tap with the list
 * ("bundle"), the row ("pos") and the range shown ("startdate", "enddate"). Saving sends the entry
 * to cfe_log_books/save and goes back to LogbookHistory with the range as "startdateback" and
 * "enddateback" (yyyy/MM/dd).
 */
public class LogActivity extends Activity implements View.OnClickListener, ResponseInterface {
    /**
     * Request code for the save call; onResponse does not check it, since this is the only request
     * the screen makes.
     */
    final int SAVE_ENTRY = 14;
    NorribexPreferences pref;
    EditText etDate, etLoadName, etNumJumpers, etFormation, etCanopy, etAltitude, etFreefall, etDescription;
    /**
     * entryId stays "" for a new entry, so the backend receives an empty id. startdate and enddate
     * keep the range as it was shown, to be returned on leaving.
     */
    String entryId = "", startdate, enddate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.log_activity);
        pref = NorribexPreferences.getInstance(this);
        etDate = findViewById(R.id.edt_log_date);
        etLoadName = findViewById(R.id.edt_log_load_name);
        etNumJumpers = findViewById(R.id.edt_log_num_jumpers);
        etFormation = findViewById(R.id.edt_log_formation);
        etCanopy = findViewById(R.id.edt_log_canopy);
        etAltitude = findViewById(R.id.edt_log_altitude);
        etFreefall = findViewById(R.id.edt_log_freefall);
        etDescription = findViewById(R.id.edt_log_description);
        findViewById(R.id.btn_back_log).setOnClickListener(this);
        findViewById(R.id.btn_save_log).setOnClickListener(this);

        Intent intent = getIntent();
        LogbookLogs logs = (LogbookLogs) intent.getSerializableExtra("bundle");
        // When an extra is missing, the range falls back to the values last stored in
        // LogbookHistory's static fields.
        startdate = intent.hasExtra("startdate") ? intent.getStringExtra("startdate") : LogbookHistory.startdate;
        enddate = intent.hasExtra("enddate") ? intent.getStringExtra("enddate") : LogbookHistory.enddate;
        if (logs != null) {
            // pos arrives as a string and is parsed here. A missing or non-numeric pos throws
            // NumberFormatException, and an index outside the list also throws.
            Log entry = logs.getLog().getList().get(Integer.parseInt(intent.getStringExtra("pos")));
            entryId = entry.getId();
            etDate.setText(entry.getDate());
            etLoadName.setText(entry.getLoad_name());
            etNumJumpers.setText(entry.getNum_jumpers());
            etFormation.setText(entry.getFormation_type());
            etCanopy.setText(entry.getCanopy());
            etAltitude.setText(entry.getLoad_altitude());
            etFreefall.setText(entry.getFreefall());
            etDescription.setText(entry.getDescription());
        } else {
            // A new entry starts on today's date in the same yyyy/MM/dd form that the range is
            // returned in.
            etDate.setText(new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
            etFormation.setText(pref.getDEFAULT_FORMATION());
            etCanopy.setText(pref.getDefaultCanopy());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_log:
                backToLogbook();
                break;
            case R.id.btn_save_log:
                save();
                break;
        }
    }

    void save() {
        // The check runs before the request is built, so nothing is sent offline and the typed
        // fields stay on screen.
        if (!Util1.isNetWorking(this)) {
            Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        ContentValues values = new ContentValues();
        values.put("access_key", pref.getAccessKey());
        values.put("id", entryId);
        values.put("dropzone_id", pref.getCmpanySelectedID());
        values.put("date", etDate.getText().toString());
        values.put("load_name", etLoadName.getText().toString());
        values.put("num_jumpers", etNumJumpers.getText().toString());
        values.put("formation_type", etFormation.getText().toString());
        values.put("canopy", etCanopy.getText().toString());
        values.put("load_altitude", etAltitude.getText().toString());
        values.put("freefall", etFreefall.getText().toString());
        values.put("description", etDescription.getText().toString());
        // Every field is sent as the raw text of its box with no local checks, so an empty box
        // goes out as an empty string.
        new WebCallTaskWithNVP(Constant.liveUrl + "cfe_log_books/save", this, this, SAVE_ENTRY,
                getResources().getString(R.string.please_wait), values).execute();
    }

    @Override
    public void onResponse(String response, int requestCode) {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(response.getBytes())).getDocumentElement();
            // Success is a status element whose text is "1". Any other status shows the server's
            // msg and keeps the screen open for another try, and a body that is not valid XML
            // falls into the catch.
            if (Util1.getValue("status", root).equals("1")) {
                backToLogbook();
            } else {
                Toast.makeText(this, Util1.getValue("msg", root), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.response_passing_prob), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The range fields show the locale's medium date in English words; LogbookHistory reads yyyy/MM/dd.
     */
    private static String rangeDate(String shown) {
        try {
            // Takes the pattern of the device's medium date format, parses the shown text with it
            // in English, and reformats the result as yyyy/MM/dd. Text the pattern cannot parse,
            // or a format that is not a SimpleDateFormat, ends in the catch and comes back
            // unchanged.
            String pattern = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM)).toPattern();
            return new SimpleDateFormat("yyyy/MM/dd").format(new SimpleDateFormat(pattern, Locale.ENGLISH).parse(shown));
        } catch (Exception e) {
            return shown;
        }
    }

    void backToLogbook() {
        Intent intent = new Intent(this, LogbookHistory.class);
        intent.putExtra("startdateback", rangeDate(startdate));
        intent.putExtra("enddateback", rangeDate(enddate));
        // CLEAR_TOP closes the screens above an existing LogbookHistory, so the back stack keeps
        // one logbook screen, which is started with the range extras.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        // Set right after finish so that the closing transition uses the back-slide animations.
        overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);
    }

    @Override
    public void onBackPressed() {
        backToLogbook();
    }

    @Override
    public void onError(String errorMsg) {
    }
}
