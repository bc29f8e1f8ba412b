/*
 * Shows a screen with back and home buttons and applies LoginActivity's bold typeface to the
 * company name text. A receiver with an empty onReceive is registered in onResume and unregistered
 * in onPause. Back closes the screen with a slide animation, and home opens LoginActivity.
 */
package com.norribex.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norribex.R;

public class PrivacyTermsActivity extends Activity implements View.OnClickListener {
	ImageView btnHomePrivacy, btnBackPrivacy;
	TextView textcompanyname;
	Typeface typefacebold;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_privacy_terms);
		getWindow().setWindowAnimations(0);
		typefacebold = LoginActivity.typeface_bold;

		btnBackPrivacy = (ImageView) findViewById(R.id.btn_back_privacy);
		btnBackPrivacy.setOnClickListener(this);

		textcompanyname = (TextView) findViewById(R.id.txt_company_name_privacyterms);

		btnHomePrivacy = (ImageView) findViewById(R.id.btn_home_privacy);
		btnHomePrivacy.setOnClickListener(this);
		textcompanyname.setTypeface(typefacebold);
	}

	private final BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

		}
	};

	protected void onPause() {
		super.onPause();
		unregisterReceiver(broadcastReceiver);
	}

	protected void onResume() {
		super.onResume();
		// Matches the unregister in onPause; RECEIVER_NOT_EXPORTED keeps other apps' broadcasts
		// out.
		ContextCompat.registerReceiver(PrivacyTermsActivity.this,broadcastReceiver,new IntentFilter("com.norribex.pushnotifications.B_CUSTOM_INTENT"), ContextCompat.RECEIVER_NOT_EXPORTED);
	}





	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_privacy_terms, menu);
		// Returning true makes the inflated menu show.
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back_privacy) {
			finish();
			overridePendingTransition(R.anim.back_slide_out_right,
					R.anim.back_slide_in_right);
		} else if (id == R.id.btn_home_privacy) {

			// No flags and no finish(), so this screen stays on the back stack beneath
			// LoginActivity.
			Intent i = new Intent(PrivacyTermsActivity.this, LoginActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.back_slide_out_right,
					R.anim.back_slide_in_right);
		}

	}
}
