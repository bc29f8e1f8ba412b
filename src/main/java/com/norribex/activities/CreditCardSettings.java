/*
 * Shows the creditcard_settings layout without a title bar; nothing happens beyond inflating that
 * layout.
 */
package com.norribex.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.norribex.R;

public class CreditCardSettings extends Activity {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.creditcard_settings);
		getWindow().setWindowAnimations(0);
	}

}
