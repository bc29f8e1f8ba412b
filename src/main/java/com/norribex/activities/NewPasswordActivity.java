/*
 * Asks for the new password twice, checks it, and posts it with the email and PIN from the
 * starting intent to the register endpoint. On status 1 it replaces the whole task with the login
 * screen and puts LoginSignUpActivity on top of it. On any other status it toasts every msg
 * element in the reply.
 */
package com.norribex.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.norribex.R;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTaskWithNVP;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Sets a new password after the PIN step, for the "email" and "pin" it is started with, which completes the
 * registration (cfe_register/register). Success ends on the login screen, with the sign-up note above it.
 */
public class NewPasswordActivity extends Activity implements View.OnClickListener, ResponseInterface {

	EditText edtPassword, edtConfirmPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_password);
		edtPassword = (EditText) findViewById(R.id.edt_new_password);
		edtConfirmPassword = (EditText) findViewById(R.id.edt_confirm_new_password);
		findViewById(R.id.btn_save_password).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String password = edtPassword.getText().toString();
		// The checks run in order: an empty box, then a mismatch, then the network. Only the first
		// one that fails is reported.
		if (password.length() == 0 || edtConfirmPassword.getText().toString().length() == 0) {
			Toast.makeText(this, getResources().getString(R.string.plz_fill_all_credential), Toast.LENGTH_SHORT).show();
		} else if (!password.equals(edtConfirmPassword.getText().toString())) {
			Toast.makeText(this, getResources().getString(R.string.password_not_match), Toast.LENGTH_SHORT).show();
		} else if (Util1.isNetWorking(this)) {
			ContentValues contentValues = new ContentValues();
			// Email and pin are read from the intent when sending; if either extra is absent, null
			// is put into the values.
			contentValues.put("email", getIntent().getStringExtra("email"));
			contentValues.put("pin", getIntent().getStringExtra("pin"));
			contentValues.put("password", password);
			new WebCallTaskWithNVP(Constant.liveUrl + "cfe_register/register", this, this, 0,
					getResources().getString(R.string.please_wait), contentValues).execute();
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResponse(String response, int requestCode) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(response.getBytes()));
			// A reply without a status element makes item(0) null, which throws into the catch and
			// shows the server-error text.
			if (doc.getElementsByTagName("status").item(0).getTextContent().equals("1")) {
				Intent login = new Intent(this, LoginActivity.class);
				// NEW_TASK with CLEAR_TASK empties the task, so back from the login screen does
				// not return to the password or PIN steps.
				login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				// startActivities stacks the array in order: the login screen at the bottom, and
				// LoginSignUpActivity on top, which is shown first.
				startActivities(new Intent[]{login, new Intent(this, LoginSignUpActivity.class)});
				finish();
			} else {
				NodeList msgs = doc.getElementsByTagName("msg");
				// Each msg element gets its own long toast, so several messages are shown one
				// after another.
				for (int i = 0; i < msgs.getLength(); i++) {
					Toast.makeText(this, msgs.item(i).getTextContent(), Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			Toast.makeText(this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onError(String errorMsg) {
	}
}
