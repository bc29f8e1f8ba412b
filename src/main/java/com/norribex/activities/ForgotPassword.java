/*
 * The screen takes an e-mail address and checks that it is non-empty and that the device is
 * online. It then posts the address as the "email" form value through WebCallTaskWithNVP. The XML
 * reply reaches onResponse: status "1" shows a confirmation and restarts LoginActivity as a fresh
 * task, and any other status toasts each msg element.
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
 * Asks for the e-mail address of an account whose password is forgotten and posts it to reset_password,
 * as the sign-up screen's forgetPassword does. Success returns to LoginActivity.
 */
public class ForgotPassword extends Activity implements View.OnClickListener, ResponseInterface {

	EditText edtEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forgot_password);
		edtEmail = (EditText) findViewById(R.id.edt_forgot_email);
		findViewById(R.id.btn_forgot_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only emptiness is checked, so text made of spaces passes and goes to the server as
		// typed.
		if (edtEmail.getText().toString().length() == 0) {
			Toast.makeText(this, getResources().getString(R.string.plz_fill_email), Toast.LENGTH_SHORT).show();
		} else if (Util1.isNetWorking(this)) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("email", edtEmail.getText().toString());
			// 12 is the request code; onResponse ignores it because this screen makes a single
			// call.
			new WebCallTaskWithNVP(Constant.liveUrl + "cfe_register/reset_password", this, this, 12,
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
			// item(0) is null when the reply has no status element; the exception that follows is
			// caught below and shown as a server error.
			if (doc.getElementsByTagName("status").item(0).getTextContent().equals("1")) {
				Toast.makeText(this, getResources().getString(R.string.new_password_sent_toEmail), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this, LoginActivity.class);
				// NEW_TASK with CLEAR_TASK empties the back stack, so Back from the login screen
				// returns neither here nor to earlier screens.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			} else {
				NodeList msgs = doc.getElementsByTagName("msg");
				// Each msg element gets its own long toast, and the toasts queue one after
				// another.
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
