/*
 * Settings screen that shows the selected company name and routes taps to logout, drop-zone setup,
 * company selection or back. Logout clears the logged-in flag and restarts LoginActivity in a
 * fresh task. The drop-zone button and the company-name button both open SetDropZoneActivity, with
 * different extras. The company name is read from NorribexPreferences in both onCreate and
 * onResume, so a change made in SetDropZoneActivity shows when the user comes back. A broadcast
 * receiver is registered in onResume and unregistered in onPause, so it is held only while the
 * screen is in the foreground.
 */
package com.norribex.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.norribex.R;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.utils.NorribexPreferences;

public class SettingsMenu extends Activity implements View.OnClickListener, ResponseInterface {

    NorribexPreferences pref;
    Typeface typefacebold;
    LinearLayout btnSetDropZone;
    ImageView btnBack, btnLogout;
    Button txtCompanyName;
    CheckBox permission_setoganised;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_screen);

        getWindow().setWindowAnimations(0);
        pref = NorribexPreferences.getInstance(this);
        // The bold typeface is not loaded here; it is taken from a static field that LoginActivity
        // holds.
        typefacebold = LoginActivity.typeface_bold;

        btnLogout = findViewById(R.id.btn_logout_main_screen);
        btnLogout.setOnClickListener(this);
        btnSetDropZone = (LinearLayout) findViewById(R.id.btn_set_drop_zone);
        btnSetDropZone.setOnClickListener(this);
        btnBack = (ImageView) findViewById(R.id.btn_back_drop_zone_menu);
        btnBack.setOnClickListener(this);
        txtCompanyName = (Button) findViewById(R.id.txt_company_name_main_menu);
        txtCompanyName.setText(pref.getCmpanySelected());
        txtCompanyName.setOnClickListener(this);
        txtCompanyName.setTypeface(typefacebold);


    }

    @Override
    protected void onPause() {
        super.onPause();
        // This call pairs with the registration in onResume. Unregistering a receiver that is not
        // registered throws IllegalArgumentException, so the two calls must stay in these matching
        // lifecycle methods.
        this.unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. Registration is repeated on
        // every resume because onPause removes it.
        ContextCompat.registerReceiver(this, broadcastReceiver, new IntentFilter(("com.norribex.pushnotifications.B_CUSTOM_INTENT")), ContextCompat.RECEIVER_NOT_EXPORTED);
        // The company name is re-read here so that a selection made in SetDropZoneActivity is
        // shown on return.
        txtCompanyName.setText(pref.getCmpanySelected());
        txtCompanyName.setTypeface(typefacebold);
    }
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_logout_main_screen:
                // The flag is cleared before LoginActivity starts, so the stored state already
                // says logged out.
                pref.setISLggedIn(false);
                Intent intent = new Intent(this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK finishes every activity in the current task,
                // this one included, so pressing back from the login screen cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);
                break;

            case R.id.btn_set_drop_zone:
                Intent i1 = new Intent(SettingsMenu.this, SetDropZoneActivity.class);
                // The "value" extra carries the set-drop-zone title and "from" marks this screen
                // as the caller. The company-name branch below sends an empty "value" and no
                // "from".
                i1.putExtra("value", getResources().getString(R.string.set_drpzone));
                i1.putExtra("from", "setting");
                startActivity(i1);
                // setcontext hands this activity to a static method on SetDropZoneActivity. Here
                // it runs after startActivity, and in the company-name branch before it. In both
                // cases it runs before this click handler returns, which is ahead of the new
                // activity's creation.
                SetDropZoneActivity.setcontext(SettingsMenu.this);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                break;
            case R.id.btn_back_drop_zone_menu:
                finish();
                // The transition override is applied right after finish so that the back animation
                // replaces the default one.
                overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);
                break;
            case R.id.txt_company_name_main_menu:

                Intent intent1 = new Intent(this, SetDropZoneActivity.class);
                intent1.putExtra("value", "");
                SetDropZoneActivity.setcontext(SettingsMenu.this);
                startActivity(intent1);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
        }
    }

    @Override
    public void onResponse(String response, int request_code) {

    }

    @Override
    public void onError(String error) {

    }
}
