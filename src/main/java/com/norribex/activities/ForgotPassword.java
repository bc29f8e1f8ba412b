package com.norribex.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.norribex.R;

/**
 * Asks for the e-mail address of an account whose password is forgotten.
 */
public class ForgotPassword extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forgot_password);
	}
}
