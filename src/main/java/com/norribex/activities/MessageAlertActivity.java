package com.norribex.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.norribex.R;

/**
 * Tells the jumper that the dropzone has blocked them; OK closes it.
 */
public class MessageAlertActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_message_alert);
		Button btnOk = (Button) findViewById(R.id.btn_ok_message_alert);
		btnOk.setOnClickListener(v -> finish());
	}
}
