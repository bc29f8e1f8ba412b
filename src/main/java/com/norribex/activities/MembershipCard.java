/*
 * Shows the selected dropzone and the stored internal jumper id, both read from preferences once
 * at creation; back closes it. Nothing is fetched, so the card shows whatever values were stored
 * last.
 */
package com.norribex.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.norribex.R;
import com.norribex.utils.NorribexPreferences;

/**
 * My membership card at the dropzone: the dropzone and my customer (internal jumper) id.
 */
public class MembershipCard extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.membership_card);
		NorribexPreferences pref = NorribexPreferences.getInstance(this);
		((TextView) findViewById(R.id.txt_dropzone_membership)).setText(pref.getCmpanySelected());
		((TextView) findViewById(R.id.txt_member_id_membership)).setText(pref.getInternalJumperId());
		findViewById(R.id.btn_back_membership).setOnClickListener(v -> finish());
	}
}
