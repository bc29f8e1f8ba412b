/*
 * Takes an email address on the sign-up screen, checks it locally and asks the server whether the
 * address is already registered. Requests are posted as name/value pairs, and their XML replies
 * come back through onResponse, routed by request code: 39 to DomParsing for the check and 12 to
 * DomParsingForgetEmail for a password reset. A new address continues to ChangePinActivity, and a
 * known one offers a dialog to reset or enter another. A successful reset returns to LoginActivity
 * with the task cleared. Both parsers read tag text through getValue, which turns any unreadable
 * value into an empty string.
 */
package com.norribex.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.R;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTaskWithNVP;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;
import com.norribex.utils.Validator;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class EnterEmailSignUpActivity extends Activity implements View.OnClickListener,ResponseInterface {

	EditText edtEmail;
	Button btnNext;
	TextView txtcompanyname;
	Typeface typeface,typefacebold;
	ImageView btnHomeEnterEmail;
	Dialog dialog;
	NorribexPreferences pref;
	/**
	 * This must match the case 39 in onResponse; the reset request uses the literal 12, which must
	 * match case 12.
	 */
	final int REQUEST_EMAIL_SIGNUP = 39;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_enter_email_sign_up_new);
		
		pref = NorribexPreferences.getInstance(this);

		// Both typefaces are read from static fields of LoginActivity rather than loaded here.
		typeface=LoginActivity.typeface;
		typefacebold=LoginActivity.typeface_bold;
		this.getWindow().setWindowAnimations(0);
		edtEmail = (EditText) findViewById(R.id.edt_sign_up_email);
		btnNext = (Button) findViewById(R.id.btn_next);
		btnNext.setOnClickListener(this);

		txtcompanyname = (TextView) findViewById(R.id.txt_company_name_email);

		btnHomeEnterEmail = (ImageView) findViewById(R.id.btn_home_enter_email);;
		btnHomeEnterEmail.setOnClickListener(this);
		
		edtEmail.setTypeface(typeface);
		txtcompanyname.setTypeface(typefacebold);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_enter_email_sign_up, menu);
		return true;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_home_enter_email:

			Intent intent = new Intent(this,LoginActivity.class);
			// NEW_TASK together with CLEAR_TASK removes every activity in the task, so pressing
			// back from the login screen does not return here.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);
			break;

		case R.id.btn_next:


			// Empty input stops at the fill-email toast, and a non-empty but invalid address gets
			// the valid-email toast; only a valid address reaches the network call.
			if (edtEmail.getText().toString().length()<=0) {
				Toast.makeText(this,
						getResources().getString(R.string.plz_fill_email), Toast.LENGTH_SHORT).show();
			}else{
				if (Validator.isValidEmail(edtEmail.getText().toString())){

					ContentValues contentValues=new ContentValues();
					contentValues.put("email",edtEmail.getText().toString());
					try {
						if (Util1.isNetWorking(this)) {
							// The reply arrives in onResponse under REQUEST_EMAIL_SIGNUP and is
							// handled by DomParsing.
							String tag_json_obj = Constant.liveUrl + "cfe_register/check2";

							WebCallTaskWithNVP task = new WebCallTaskWithNVP(tag_json_obj, EnterEmailSignUpActivity.this,
									this, REQUEST_EMAIL_SIGNUP,getResources().getString(R.string.please_wait),contentValues);
							task.execute();

						} else {
							Toast.makeText(EnterEmailSignUpActivity.this,
									getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT)
					 .show();
						}
					} catch (Exception e) {
						System.out.print("Error: No Internet Connection");
					}
				}else{
					Toast.makeText(this, getResources().getString(R.string.plz_enter_valid_email), Toast.LENGTH_SHORT).show();
				}
			}
			
			break;
		}

	}

	@Override
	public void onResponse(String response, int method) {
		switch (method) {

		case 39:
			DomParsing(response);
			break;
			
		case 12:
			DomParsingForgetEmail(response);
			break;
			
		default:
			break;
		}

	}

	/**
	 * Handles the reset reply. A status other than "1" shows each msg found under a msgs element
	 * as a long toast, while "1" shows the new-password toast and returns to login with the task
	 * cleared.
	 */
	void DomParsingForgetEmail(String str) {
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// DOCTYPE declarations are rejected where the parser supports the feature, so a reply
			// carrying one fails to parse and ends in the server-error toast.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// Not every parser supports this feature
		}
		DocumentBuilder db;
		try {
			db = dbf.newDocumentBuilder();
			doc = db.parse(new ByteArrayInputStream(str.getBytes()));
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {

			e.printStackTrace();
		}
		// If parsing failed, doc is null. The resulting exception is caught below and the server
		// error message is shown to the user.
		try {
			doc.getDocumentElement().normalize();
			System.out.println("Root element :"
					+ doc.getDocumentElement().getNodeName());

			Element e3 = doc.getDocumentElement();
			String status = getValue("status", e3);

			// A missing status tag yields "" from getValue and so takes this failure branch; if
			// the reply has no msgs either, nothing is shown.
			if (!status.equalsIgnoreCase("1")) {
				NodeList nodelist2 = doc.getElementsByTagName("msgs");

				for (int j = 0; j < nodelist2.getLength(); j++) {
					Element e2 = (Element) nodelist2.item(j);
					String msg = getValue("msg", e2);
					Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
				}
			} else{
				
				Toast.makeText(this, getResources().getString(R.string.new_password_sent_toEmail), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this,LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);
			}
				
		} catch (Exception e) {
			System.out.print("Error");
			Toast.makeText(this, getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
		}

	}
	
	/**
	 * Handles the check2 reply. It reads status the same way as the reset parser, then branches on
	 * is_emailexist. Any exception, including a null document after a parse failure, ends in the
	 * server-error toast.
	 */
	void DomParsing(String str) {
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// Not every parser supports this feature
		}
		DocumentBuilder db;
		try {
			db = dbf.newDocumentBuilder();
			doc = db.parse(new ByteArrayInputStream(str.getBytes()));
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {

			e.printStackTrace();
		}
		try {
			doc.getDocumentElement().normalize();
			System.out.println("Root element :"
					+ doc.getDocumentElement().getNodeName());

			Element e3 = doc.getDocumentElement();
			String status = getValue("status", e3);

			if (!status.equalsIgnoreCase("1")) {
				NodeList nodelist2 = doc.getElementsByTagName("msgs");

				for (int j = 0; j < nodelist2.getLength(); j++) {
					Element e2 = (Element) nodelist2.item(j);
					String msg = getValue("msg", e2);
					Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
				}
			} else{
				// "1" means the address is known, and "0" means it is new. Any other value,
				// including "" when the tag is absent, shows the server-error alert.
				String isEmailExist = getValue("is_emailexist", e3);

				if(isEmailExist.equals("1")) {
					// The dialog is kept in a field so that the anonymous click listeners below
					// can dismiss it.
					dialog = new Dialog(this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.add_forget_email);

					Button btnNewEmail = (Button) dialog.findViewById(R.id.btn_new_email);
					Button btnForgtPin = (Button) dialog.findViewById(R.id.btn_forget_pin);
					btnForgtPin.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// Reuses the text still in the email field, so the reset request goes
							// to the same address that was just checked.
							forgetPassword();
						}
					});
					btnNewEmail.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// Clearing the field lets the user type another address and press next
							// again.
							edtEmail.setText("");
						}
					});
					dialog.show();
					
				}else {
					if(isEmailExist.equals("0")) {
						// This activity is not finished, so pressing back from ChangePinActivity
						// returns to the email screen with the address still filled in.
						Intent intent = new Intent(EnterEmailSignUpActivity.this, ChangePinActivity.class);
						intent.putExtra("email", edtEmail.getText().toString());
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
						
					} else {
						AlertDialog alertDialog = new AlertDialog.Builder(EnterEmailSignUpActivity.this).create();

						// Setting Dialog Title
						alertDialog.setTitle("Norribex");

						// Setting Dialog Message
						alertDialog.setMessage(getResources().getString(R.string.server_error));

						// Setting OK Button
						alertDialog.setButton(getResources().getString(R.string.ok),new DialogInterface.OnClickListener() {
							// The empty listener only gives the button a label; tapping it just
							// closes the alert.
							public void onClick(DialogInterface dialog, int which) {

							
							}
						});

						// Showing Alert Message
						alertDialog.show();
					}
					
				}
			}
				
		} catch (Exception e) {
			System.out.print("Error");
			Toast.makeText(this, getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
		
		}
		
		
	}

	/**
	 * Returns the text of the first descendant with this tag name in document order. For a root
	 * element holding status with text 1, getValue("status", root) gives "1". A missing tag or an
	 * empty element throws inside the try and gives "". If the first child is an element rather
	 * than text, getNodeValue returns null instead.
	 */
	private static String getValue(String tag, Element element) {
		try {
			NodeList nodes = element.getElementsByTagName(tag).item(0)
					.getChildNodes();
			Node node = (Node) nodes.item(0);
			return node.getNodeValue();
		} catch (Exception e) {
			Log.e("JoinLoad", "Null TAG = " + tag);
			return "";
		}

	}
	
	/**
	 * Posts the email to the reset endpoint with code 12, whose reply is handled by
	 * DomParsingForgetEmail. The empty-field check repeats here because this method is public and
	 * can be called outside the next button's path.
	 */
	public void forgetPassword() {

		if (edtEmail.getText().toString().length() == 0) {
			Toast.makeText(this, getResources().getString(R.string.plz_fill_email),
					Toast.LENGTH_SHORT).show();
		} else {

			ContentValues contentValues=new ContentValues();
			contentValues.put("email",edtEmail.getText().toString());

			try {
				if (Util1.isNetWorking(this)) {
					String tag_json_obj = Constant.liveUrl + "cfe_register/reset_password";

					WebCallTaskWithNVP task = new WebCallTaskWithNVP(tag_json_obj, EnterEmailSignUpActivity.this,
							this, 12, getResources().getString(
							R.string.please_wait),contentValues);
					task.execute();

				} else {
					Toast.makeText(this,
				  getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT)
		  .show();
				}
			} catch (Exception e) {
				System.out.print("Error: No Internet Connection");
			}

		}
	}

	/**
	 * The body is empty, so errors reported by a web task produce no message on this screen.
	 */
	@Override
	public void onError(String error) {

	}
}
