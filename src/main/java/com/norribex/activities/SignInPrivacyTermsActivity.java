/*
 * Shows a static privacy and terms screen without a title bar. It styles the company name with the
 * bold typeface held in a static field on LoginActivity and closes with a slide-right animation
 * when the back icon is tapped.
 */
package com.norribex.activities;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.norribex.R;

public class SignInPrivacyTermsActivity extends Activity implements View.OnClickListener {
    TextView textcompanyname;
    Typeface typefacebold;
    ImageView btnBackPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_signin_privacy_terms);
        // An animation resource of 0 turns off the window's own animations, leaving only the
        // explicit transitions.
        getWindow().setWindowAnimations(0);
        typefacebold = LoginActivity.typeface_bold;
        textcompanyname = (TextView) findViewById(R.id.txt_company_name_signinprivacy);
        btnBackPrivacy = (ImageView) findViewById(R.id.btn_back_signin_privacy);
        btnBackPrivacy.setOnClickListener(this);
        textcompanyname.setTypeface(typefacebold);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_privacy_terms, menu);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_signin_privacy:
                finish();
                // Replaces the default exit transition with the right-sliding pair.
                overridePendingTransition(R.anim.back_slide_out_right,
                        R.anim.back_slide_in_right);
                break;
        }
    }
}
