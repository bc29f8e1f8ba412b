package com.norribex.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norribex.R;
import com.norribex.adapter.ConfirmationAdapter;
import com.norribex.utils.NorribexPreferences;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the confirmation for a joined load: its name and take-off time from the intent extras, the
 * selected company from preferences, and a jumper list built by ConfirmationAdapter from the
 * serialized "object" and "selectLoad" extras. A 30-second timer started in onCreate closes the
 * screen unless the user has tapped the parent layout first. Tapping the layout or pressing Back
 * returns to MainMenu, and the company button opens SetDropZoneActivity. A broadcast receiver is
 * registered in onResume and unregistered in onPause.
 */
public class JoinLoadConfirmationActivity extends Activity implements View.OnClickListener {
    LinearLayout ltParent_layout;
    TextView txt_details, txtSoup, txt_jumpers_in_group, txt_take_off_time;
    Button txtCompanyNameConfirmation;
    Typeface typeface, typefacebold;
    ListView lv_jumper;
    NorribexPreferences pref;
    ArrayList<HashMap<String, String>> al_SelectLoad;
    ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> al_Main;
    String load_name;
    String load_time;
    /**
     * Only the tap on the parent layout sets this flag. Once it is set, the delayed runnable in
     * initSplash skips its finish.
     */
    boolean not_repeat = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_join_load_confirmation);
        getWindow().setWindowAnimations(0);
        typeface = LoginActivity.typeface;
        typefacebold = LoginActivity.typeface_bold;
        pref = NorribexPreferences.getInstance(this);
        Intent i = getIntent();
        if (i != null) {
            // Calls getExtras() on the intent, so the launching intent must carry extras. The same
            // extras are read again below for the adapter data.
            load_name = i.getExtras().getString("load_name");
            load_time = i.getExtras().getString("load_time");
        }
        // Starts the timer before the views are bound. The delay only starts counting from here.
        initSplash();

        txtSoup = (TextView) findViewById(R.id.txt_soup);
        txt_take_off_time = (TextView) findViewById(R.id.txt_take_off_time);
        // Unchecked casts: the extras must hold exactly these serializable list-of-map shapes, or
        // a ClassCastException ends onCreate.
        al_Main = (ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>>) i.getExtras().getSerializable("object");
        al_SelectLoad = (ArrayList<HashMap<String, String>>) i.getExtras().getSerializable("selectLoad");
        lv_jumper = (ListView) findViewById(R.id.listView_jumper);
        ltParent_layout = (LinearLayout) findViewById(R.id.linear_layout_parent);
        ltParent_layout.setOnClickListener(this);
        txtSoup = (TextView) findViewById(R.id.txt_soup);
        txt_take_off_time = (TextView) findViewById(R.id.txt_take_off_time);
        txt_details = (TextView) findViewById(R.id.txt_details);
        txt_jumpers_in_group = (TextView) findViewById(R.id.txt_jumpers_in_group);
        txtSoup.setText(load_name);
        txtSoup.setTypeface(typeface);
        txt_take_off_time.setTypeface(typeface);
        txt_details.setTypeface(typeface);
        txt_jumpers_in_group.setTypeface(typeface);
        // For example, a load_time of "15" shows "taking off in 15 Minutes".
        txt_take_off_time.setText("taking off in " + load_time + " Minutes");
        txtCompanyNameConfirmation = (Button) findViewById(R.id.txt_company_name_confirmation);
        txtCompanyNameConfirmation.setText(pref.getCmpanySelected());
        txtCompanyNameConfirmation.setTypeface(typefacebold);
        txtCompanyNameConfirmation.setOnClickListener(this);
        ConfirmationAdapter adapter = new ConfirmationAdapter(getApplicationContext(), load_name, load_time, al_SelectLoad, al_Main);
        lv_jumper.setAdapter(adapter);


    }

    public void initSplash() {
        if (!not_repeat) {
            // The flag is checked again when the runnable fires, because the first check runs only
            // at scheduling time. 30000 ms is 30 seconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!not_repeat) {
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }

                }
            }, 30000);
        }
    }

    /**
     * onReceive is empty, so broadcasts on the filtered action are received but have no effect.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so each pause unregisters the receiver that the
        // previous resume added.
        unregisterReceiver(broadcastReceiver);
    }

    protected void onResume() {
        super.onResume();
        // With RECEIVER_NOT_EXPORTED, broadcasts sent by other apps are not delivered to this
        // receiver.
        ContextCompat.registerReceiver(this, broadcastReceiver, new IntentFilter("com.norribex.pushnotifications.B_CUSTOM_INTENT"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_join_load_confirmation, menu);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_layout_parent:
                // Set before finishing so that the pending timer does not finish the activity a
                // second time.
                not_repeat = true;
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                Intent i = new Intent(getApplicationContext(), MainMenu.class);
                startActivity(i);
                break;

            case R.id.txt_company_name_confirmation:
                Intent intent = new Intent(this, SetDropZoneActivity.class);
                intent.putExtra("value", "");
                // Called before startActivity, so whatever it stores is in place before the new
                // activity is created.
                SetDropZoneActivity.setcontext(this);
                this.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
        }

    }

    @Override
    public void onBackPressed() {

        // Same destination as tapping the layout, but with the back animation, and not_repeat
        // stays false.
        finish();
        overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);
        Intent i = new Intent(getApplicationContext(), MainMenu.class);
        startActivity(i);

    }

}
