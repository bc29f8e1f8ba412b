package com.norribex.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.norribex.R;

/**
 * Sets a new password after the PIN step, for the "email" (and "pin") it is started with.
 */
public class NewPasswordActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_password);
	}
}
