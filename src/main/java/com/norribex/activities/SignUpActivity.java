/*
 * Shows the agreement step of sign-up. Tapping the privacy statement opens PrivacyTermsActivity,
 * tapping agree moves on to EnterEmailSignUpActivity, and the home icon closes this screen. Both
 * forward moves slide in from the left, and closing slides out to the right. Typefaces come from
 * static fields on LoginActivity and are applied to the company name, the statement link and the
 * button.
 */
package com.norribex.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norribex.R;

public class SignUpActivity extends Activity implements View.OnClickListener {
    Button btnAgree;
    Typeface typeface, typefacebold;
    TextView textcompanyname;
    TextView txtPrivacyStatements;
    ImageView btnhomeSignUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sign_up);
        typeface = LoginActivity.typeface;
        typefacebold = LoginActivity.typeface_bold;
        // An animation resource of 0 turns off the window's own animations, leaving only the
        // explicit transitions.
        getWindow().setWindowAnimations(0);

        txtPrivacyStatements = (TextView) findViewById(R.id.txt_privacy_statements);
        txtPrivacyStatements.setOnClickListener(this);
        textcompanyname = (TextView) findViewById(R.id.txt_company_name_signup);
        btnAgree = (Button) findViewById(R.id.btn_agree);
        btnAgree.setOnClickListener(this);
        btnhomeSignUp = (ImageView) findViewById(R.id.btn_home_sign_up);
        btnhomeSignUp.setOnClickListener(this);
        textcompanyname.setTypeface(typefacebold);
        txtPrivacyStatements.setTypeface(typeface);
        btnAgree.setTypeface(typeface);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_sign_up, menu);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_privacy_statements:
                // This screen is not finished here, so it stays on the back stack and going back
                // from either opened screen returns to it.
                startActivity(new Intent(SignUpActivity.this, PrivacyTermsActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case R.id.btn_agree:
                startActivity(new Intent(SignUpActivity.this, EnterEmailSignUpActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case R.id.btn_home_sign_up:
                // Only the home icon closes the screen, playing the right-sliding exit pair
                // instead of the default transition.
                finish();
                overridePendingTransition(R.anim.back_slide_out_right,
                        R.anim.back_slide_in_right);
                break;
        }

    }
}
