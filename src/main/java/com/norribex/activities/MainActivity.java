package com.norribex.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The app's main entry as the push service names it (its notification's intent starts here when no
 * message type picked a screen): hands on to the launcher, SplashScreenActivity, which resumes the
 * session or asks to log in.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, SplashScreenActivity.class));
		finish();
	}
}
