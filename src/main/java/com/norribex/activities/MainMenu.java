/*
 * Loads two Verdana typefaces from assets into static fields, shows the selected dropzone's name,
 * and makes this activity the click listener of the menu's ten buttons. onClick maps each button
 * id to the screen it opens, and each opens with the same left-slide transition. A
 * "DEEP_LINK_URI_PATH" extra of "jumper" opens EditProfile straight away on top of the menu, so
 * backing out of that screen lands here.
 */
package com.norribex.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.norribex.R;
import com.norribex.utils.NorribexPreferences;

/**
 * The home screen that every successful flow opens: the selected dropzone and one entry for each
 * top-level screen.
 */
public class MainMenu extends Activity implements View.OnClickListener {
	/**
	 * The logbook's date range ("" reads as today).
	 */
	public static String status = "";
	/**
	 * Static, so the fonts can be read without a MainMenu instance. They are null until a MainMenu
	 * has been created and are loaded again from assets on each onCreate.
	 */
	public static Typeface typeface, typeface_bold;

	/**
	 * The screen a deep link asks for: "jumper" is the jumper's own profile.
	 */
	String deepLinkPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_menu);
		typeface = Typeface.createFromAsset(getAssets(), "font/VERDANA.TTF");
		typeface_bold = Typeface.createFromAsset(getAssets(), "font/VERDANAB.TTF");
		// Read only from the intent that started this screen; null or any other value leaves the
		// menu as it is.
		deepLinkPath = getIntent().getStringExtra("DEEP_LINK_URI_PATH");

		TextView txtCompanyName = (TextView) findViewById(R.id.txt_company_name_main_menu);
		txtCompanyName.setTypeface(typeface_bold);
		// Read only in onCreate, so if the selected dropzone changes on a screen opened from here,
		// the new name appears only after the menu is created again.
		txtCompanyName.setText(NorribexPreferences.getInstance(this).getCmpanySelected());


		// Each button gets the regular face, while the title uses the bold one. Every id wired
		// here needs a case in onClick, or a tap on it does nothing.
		Button btnSettings = (Button) findViewById(R.id.btn_settings_main_menu);
		btnSettings.setTypeface(typeface);
		btnSettings.setOnClickListener(this);
		Button btnAccountSummary = (Button) findViewById(R.id.btn_account_summary_main_menu);
		btnAccountSummary.setTypeface(typeface);
		btnAccountSummary.setOnClickListener(this);
		Button btnDropzone = (Button) findViewById(R.id.btn_dropzone_main_menu);
		btnDropzone.setTypeface(typeface);
		btnDropzone.setOnClickListener(this);
		Button btnVideoLoads = (Button) findViewById(R.id.btn_video_loads_main_menu);
		btnVideoLoads.setTypeface(typeface);
		btnVideoLoads.setOnClickListener(this);
		Button btnLogbook = (Button) findViewById(R.id.btn_logbook_main_menu);
		btnLogbook.setTypeface(typeface);
		btnLogbook.setOnClickListener(this);
		Button btnAddMoney = (Button) findViewById(R.id.btn_add_money_main_menu);
		btnAddMoney.setTypeface(typeface);
		btnAddMoney.setOnClickListener(this);
		Button btnCardSettings = (Button) findViewById(R.id.btn_card_settings_main_menu);
		btnCardSettings.setTypeface(typeface);
		btnCardSettings.setOnClickListener(this);
		Button btnProfile = (Button) findViewById(R.id.btn_profile_main_menu);
		btnProfile.setTypeface(typeface);
		btnProfile.setOnClickListener(this);
		Button btnMessages = (Button) findViewById(R.id.btn_messages_main_menu);
		btnMessages.setTypeface(typeface);
		btnMessages.setOnClickListener(this);
		Button btnNotifications = (Button) findViewById(R.id.btn_notifications_main_menu);
		btnNotifications.setTypeface(typeface);
		btnNotifications.setOnClickListener(this);

		// Comparing from the literal's side keeps a missing extra (null) from throwing. The
		// profile starts only after the menu's views are set up, so the menu lies beneath it.
		if ("jumper".equals(deepLinkPath)) {
			startActivity(new Intent(MainMenu.this, EditProfile.class));
		}
	}

	@Override
	public void onClick(View v) {
		// Each case starts its screen first and then overrides the transition, which applies to
		// the start just made; a new button needs both calls.
		switch (v.getId()) {
			case R.id.btn_settings_main_menu:
				startActivity(new Intent(MainMenu.this, SettingsMenu.class));
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				break;
			case R.id.btn_account_summary_main_menu:
				startActivity(new Intent(MainMenu.this, Account_Summary.class));
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				break;
			case R.id.btn_dropzone_main_menu:
				startActivity(new Intent(MainMenu.this, DropZoneMainMenu.class));
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				break;
			case R.id.btn_video_loads_main_menu:
				startActivity(new Intent(MainMenu.this, VideoLoadActivity.class));
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				break;
			case R.id.btn_logbook_main_menu:
				startActivity(new Intent(MainMenu.this, LogbookHistory.class));
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				break;
			case R.id.btn_add_money_main_menu:
				startActivity(new Intent(MainMenu.this, AddMoneyActivity.class));
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				break;
			case R.id.btn_card_settings_main_menu:
				startActivity(new Intent(MainMenu.this, CreditCardSettings.class));
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				break;
			case R.id.btn_profile_main_menu:
				// The profile button opens EditProfileMenu, while the deep link goes straight to
				// EditProfile.
				startActivity(new Intent(MainMenu.this, EditProfileMenu.class));
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				break;
			case R.id.btn_messages_main_menu:
				startActivity(new Intent(MainMenu.this, ConversationsActivity.class));
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				break;
			case R.id.btn_notifications_main_menu:
				startActivity(new Intent(MainMenu.this, NotificationActivity.class));
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				break;
		}
	}
}
