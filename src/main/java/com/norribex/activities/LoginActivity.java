/*
 * Runs the sign-in screen: it fills the form from saved preferences, posts the email, password,
 * remember-me flag and push token to the server, and parses the XML replies. Each web call here
 * passes this activity as its ResponseInterface with a numeric callback id. onResponse routes on
 * that id: 91201 goes to DomParsing (login), 12 to DomParsingForgetEmail (password reset) and
 * REQUEST_SELECT_COMPANY to DomParsingForCompany. A successful login stores the access key and ids
 * in NorribexPreferences, then asks for a password change, opens the dropzone picker, or selects a
 * dropzone itself with a second call whose confirmation opens the PIN-change or main menu screen.
 */
package com.norribex.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norribex.R;
import com.norribex.httpcall.NewWebCallTask;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTaskWithNVP;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Acts both as the click handler for every registered view and as the receiver of web-call
 * results. The shared pref instance and the two text fields are read again when replies arrive, so
 * the form contents at reply time are what get stored.
 */
public class LoginActivity extends AppCompatActivity implements
		OnClickListener, ResponseInterface {

	TextView txt_signin_terms, txt_signin_privacy, btnSignup, txtForgotPassword, txtcheckbox, versionName;
	Button btnlogin;
	NorribexPreferences pref;
	/**
	 * Static so other screens can reuse them; LoginSignUpActivity reads typeface_bold, which is
	 * assigned in this class's onCreate.
	 */
	public static Typeface typeface, typeface_italic, typeface_bold;
	ScrollView scrollview;
	EditText edtUserName, edtPassword;
	LinearLayout checkbox_layout;
	CheckBox checkBox;
	/**
	 * Sent as the remember_me form field: "1" when the keep-logged-in option is on, "0" otherwise.
	 */
	String rember_me = "";
	ImageView logoImageView;
	/**
	 * Carries the dropzone id and name lists built by DomParsing into CompanySelectScreen under
	 * the "bundle" extra.
	 */
	Bundle bundle;
	/**
	 * Callback id of the select_dropzone request. DomParsing passes the literal 91298, which
	 * equals this value, so that reply reaches DomParsingForCompany.
	 */
	public static final int REQUEST_SELECT_COMPANY = 91298;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(1);
		this.getWindow().setWindowAnimations(0);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.login_screen);
		Log.e("data",""+getIntent().getData());
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd");
		sdf.setLenient(false);

		try {
			sdf.parse("2017-02-13");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			// Logs today's date in the device locale and in US style; the try block swallows any
			// failure, so formatting cannot stop the screen from opening.
			java.util.Locale locale = getResources().getConfiguration().locale;
			Date date = Calendar.getInstance().getTime();
			DateFormat dateFormat_Current = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
			Log.e("Locale current", ""+dateFormat_Current.format(date));

			DateFormat dateFormat_US = DateFormat.getDateTimeInstance(
					DateFormat.MEDIUM,
					DateFormat.SHORT, Locale.US);
			Log.e("Locale US",""+dateFormat_US.format(date));

			DateFormat dateFormat_CANADA = DateFormat.getDateTimeInstance(
					DateFormat.MEDIUM,
					DateFormat.SHORT, Locale.CANADA);
			dateFormat_CANADA.format(date);
		} catch (Exception e) {
		}
		pref = NorribexPreferences.getInstance(LoginActivity.this);

		typeface = Typeface.createFromAsset(getAssets(), "font/VERDANA.TTF");
		typeface_italic = Typeface.createFromAsset(getAssets(),
				"font/VERDANAI.TTF");
		typeface_bold = Typeface.createFromAsset(getAssets(), "font/VERDANAB.TTF");
		txt_signin_terms = (TextView) findViewById(R.id.txt_signin_terms);
		txt_signin_terms.setOnClickListener(this);
		logoImageView = (ImageView) findViewById(R.id.logo);
		txt_signin_privacy = (TextView) findViewById(R.id.txt_signin_privacy);
		txt_signin_privacy.setOnClickListener(this);
		txtcheckbox = (TextView) findViewById(R.id.txt_signin_privacy);
		btnSignup = (TextView) findViewById(R.id.btn_signup);
		btnSignup.setOnClickListener(this);
		versionName = (TextView) findViewById(R.id.h);
		versionName.setText("V.8.7.9");
		txtForgotPassword = (TextView) findViewById(R.id.txt_forgot_password);
		txtForgotPassword.setOnClickListener(this);
		checkbox_layout = (LinearLayout) findViewById(R.id.checkboxlayout);
		checkbox_layout.setOnClickListener(this);
		checkBox = (CheckBox) findViewById(R.id.check_keep_lgin);
		checkBox.setOnClickListener(this);
		edtUserName = (EditText) findViewById(R.id.edt_user_name);
		edtPassword = (EditText) findViewById(R.id.edt_password);

		// With remember-me saved, the last stored email and password are prefilled and the flag
		// starts as "1"; otherwise the box starts unchecked with "0".
		if (pref.getShowEmailPassword()) {
			edtPassword.setText("" + pref.getUserPassword());
			edtUserName.setText("" + pref.getEmailID());
			checkBox.setChecked(true);
			rember_me = "1";
		} else {
			checkBox.setChecked(false);
			rember_me = "0";
		}
		btnlogin = (Button) findViewById(R.id.imageview_login);
		btnlogin.setOnClickListener(this);
		txtcheckbox.setTypeface(typeface);
		txt_signin_terms.setTypeface(typeface);
		txt_signin_privacy.setTypeface(typeface);
		btnSignup.setTypeface(typeface);
		txtForgotPassword.setTypeface(typeface);
		txtForgotPassword.setTypeface(typeface);
		checkBox.setTypeface(typeface);
		checkBox.setTypeface(typeface);
		btnlogin.setTypeface(typeface);

		scrollview = (ScrollView) findViewById(R.id.scrollview);
		final View activityRootView = findViewById(R.id.rootView);
		ViewTreeObserver vto = activityRootView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				int heightDiff = activityRootView.getRootView().getHeight()
						- activityRootView.getHeight();


			}
		});

		edtPassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("password clicked");

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. Each navigation case starts its target screen with
		// the same slide-in-left transition and leaves this activity on the back stack.
		switch (v.getId()) {
			case R.id.btn_signup:
				Intent gotoSignUp = new Intent(LoginActivity.this, SignUpActivity.class);
				startActivity(gotoSignUp);
				this.overridePendingTransition(R.anim.slide_in_left,  R.anim.slide_out_left);
				break;
			case R.id.checkboxlayout:
				// Tapping the whole row toggles the box, and the new state is written both to
				// rember_me and to the saved remember-me preference.
				checkBox.setChecked(checkBox.isChecked() ? false : true);
				if (checkBox.isChecked()) {
					rember_me = "1";
					pref.setShowEmailPassword(true);
				} else {
					rember_me = "0";
					pref.setShowEmailPassword(false);
				}
				break;
			case R.id.txt_forgot_password:
				Intent gotoForgot = new Intent(LoginActivity.this,
						ForgotPassword.class);
				startActivity(gotoForgot);
				this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				break;
			case R.id.txt_signin_terms:
				Intent gotoSignInPrivacy = new Intent(LoginActivity.this, SignInPrivacyTermsActivity.class);
				startActivity(gotoSignInPrivacy);
				this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				break;
			case R.id.txt_signin_privacy:
				Intent gotoPrivacy = new Intent(LoginActivity.this, PrivacyTermsActivity.class);
				startActivity(gotoPrivacy);
				this.overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
				break;
			case R.id.check_keep_lgin:
				CheckBox chk = (CheckBox) v;
				// A tap on the box itself has already flipped its state, so the preference just
				// copies it.
				pref.setShowEmailPassword(chk.isChecked() ? true : false);
				break;

			case R.id.imageview_login:
				// Both fields must be non-empty; otherwise only a toast is shown and no request is
				// made.
				if (edtUserName.getText().toString().length() <= 0 || edtPassword.getText().toString().length() <= 0) {
					Toast.makeText(LoginActivity.this,getResources().getString(R.string.plz_fill_all_credential),Toast.LENGTH_SHORT).show();
				} else {

					try {
						// Hides the keyboard before the request; any failure here is ignored and
						// the login still proceeds.
						InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(edtPassword.getWindowToken(), 0);
					} catch (Exception e) {
					}
					try {
						if (Util1.isNetWorking(LoginActivity.this)) {

							// This listener only logs the token once the asynchronous lookup
							// finishes. The device_id field below reads the token directly and
							// does not wait for this listener.
							FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {

								@Override
								public void onSuccess(InstanceIdResult instanceIdResult) {
									String newToken=instanceIdResult.getToken();
									Log.e("newToken", newToken);
								}
							});

							String callurl = Constant.liveUrl + "cfe_auth/jumper_login";

							// Form fields for the login request; device_type is always "android".
							ContentValues cvs = new ContentValues();
							cvs.put("email", edtUserName.getText().toString());
							cvs.put("password", edtPassword.getText().toString());
							cvs.put("remember_me", rember_me);
							cvs.put("device_id", FirebaseInstanceId.getInstance().getToken());
							cvs.put("device_type", "android");

							System.out.println("Add keypad code======="+ callurl);
							// Callback id 91201 makes onResponse hand the reply to DomParsing.
							WebCallTaskWithNVP helper = new WebCallTaskWithNVP(callurl, LoginActivity.this,LoginActivity.this,91201, getResources().getString(R.string.please_wait),cvs,true);
							helper.execute();
						}

						else {
							Toast.makeText(LoginActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
						}

					} catch (Exception e) {
						System.out.print("Error: No Internet Connection");
					}
				}

				Date dt = new Date();
				long lg = dt.getTime();
			break;
		}

	}

	/**
	 * A failed web call only dismisses the progress display; no message is shown and nothing is
	 * stored.
	 */
	@Override
	public void onError(String result) {

		Util1.dismissProgress();

	}

	/**
	 * Handles the reset_password reply (callback 12). Unparseable XML gives a generic toast, and
	 * status "1" confirms that a new password was mailed. Any other status, including a missing
	 * one, toasts each msgs/msg text.
	 */
	void DomParsingForgetEmail(String result) {
		Document doc = null;
		Util1.dismissProgress();

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = dbf.newDocumentBuilder();
			doc = builder.parse(new ByteArrayInputStream(result.getBytes()));
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}

		if (doc == null) {
			Toast.makeText(LoginActivity.this, "Unable to process the server response", Toast.LENGTH_LONG).show();
			return;
		}
		doc.getDocumentElement().normalize();
		System.out.println("Root element :"
				+ doc.getDocumentElement().getNodeName());

		Element eDirectElement = doc.getDocumentElement();

		if (!getValue("status", eDirectElement).equalsIgnoreCase("1")) {

			NodeList nMsgsList = doc.getElementsByTagName("msgs");

			for (int i = 0; i < nMsgsList.getLength(); i++) {

				Element eMsgs = (Element) nMsgsList.item(i);

				String msg = getValue("msg", eMsgs).toString();

				Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_LONG)
						.show();
			}

		} else {
			Toast.makeText(
					LoginActivity.this,
					getResources().getString(R.string.new_password_sent_toEmail),
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onResponse(String result, int CallbackID) {
		try {
			if (CallbackID == 12) {

				DomParsingForgetEmail(result);
			}
			else if(CallbackID==REQUEST_SELECT_COMPANY){
				DomParsingForCompany(result);

			}else if (CallbackID == 91201) {
				// the login response carries the access key, so its content is not logged
				Log.e("LOGIN $$", "Response received");

				try {

					// The typed email and password are saved before the reply is parsed, so they
					// are stored whatever status the server returns.
					pref.setUserEmailID(edtUserName.getText().toString());
					pref.setUserPassword(edtPassword.getText().toString());

					DomParsing(result);

				} catch (Exception e) {

					Log.e("", "Error34566 --> " + e.getMessage());

				}
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Parses the login reply. On success it stores the access key, both jumper ids and the email,
	 * and turns on the four toggle preferences. It then collects dropzone ids and names in
	 * document order and chooses where the user goes next.
	 */
	void DomParsing(String result) {
		Util1.dismissProgress();
		Document doc = null;

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = dbf.newDocumentBuilder();
			doc = builder.parse(new ByteArrayInputStream(result.getBytes()));
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}

		if (doc == null) {
			Toast.makeText(LoginActivity.this, "Unable to process the server response", Toast.LENGTH_LONG).show();
			return;
		}
		doc.getDocumentElement().normalize();

		try {

			Element eDirectElement = doc.getDocumentElement();

			// getValue returns "" for a missing status, so a reply without one is handled as a
			// failure and its msgs are toasted.
			if (getValue("status", eDirectElement).equalsIgnoreCase("1") == false) {

				NodeList nMsgsList = doc.getElementsByTagName("msgs");

				for (int i = 0; i < nMsgsList.getLength(); i++) {

					Element eMsgs = (Element) nMsgsList.item(i);

					Toast.makeText(LoginActivity.this,getValue("msg", eMsgs).toString(), Toast.LENGTH_LONG).show();
				}
			} else {
				String accessKey = getValue("access_key", eDirectElement);
				String jumper_id = getValue("jumper_id", eDirectElement);
				String intenral_jump_id = getValue("internal_jumper_id",eDirectElement);
				String has_temp_password = getValue("has_temp_password",eDirectElement);
				String need_change_password = getValue("need_change_password",eDirectElement)
						;

				pref.setAccessKey(accessKey);
				Log.e("AccessKey Data", accessKey.length() == 0 ? "empty" : "received");
				pref.setInternalJumperId(intenral_jump_id);
				pref.setJumperId(jumper_id);
				pref.settoglealarm(true);
				pref.settoglebadge(true);
				pref.settogletenminut(true);
				pref.settoglefiveminut(true);
				pref.setemail(edtUserName.getText().toString());

				// Only "1" or "0" changes the temp-password flag; any other value keeps the one
				// saved before. DomParsingForCompany later reads this flag to pick the next
				// screen.
				if (has_temp_password.equals("1")) {
					pref.settempassword(true);

				} else if (has_temp_password.equals("0")) {
					pref.settempassword(false);
				}

				final ArrayList<String> id = new ArrayList<String>();
				final ArrayList<String> name = new ArrayList<String>();
				doc.getElementsByTagName("dropzones");
				NodeList nListDropZone = doc
						.getElementsByTagName("dropzone");
				NodeList nListmessages = doc
						.getElementsByTagName("messages");
				System.out.println("nListDropZone.getLength()==========="
						+ nListDropZone.getLength());
				// The first messages element supplies the text for the password-change dialog; if
				// it is absent, eChild1 is null and getValue returns "".
				Element eChild1 = (Element) nListmessages.item(0);
				Log.d("debug", "DomParsing: "+getValue("message",eChild1));

				// id and name stay index-aligned: entry i of each list comes from the i-th
				// dropzone element.
				for (int i = 0; i < nListDropZone.getLength(); i++) {
					Element eChild = (Element) nListDropZone.item(i);

					id.add(getValue("dropzone_id", eChild));

					name.add(getValue("dropzone_name", eChild));
				}

				bundle = new Bundle();
				bundle.putStringArrayList("id", id);
				bundle.putStringArrayList("name", name);

				// These branches are checked in order. A required password change shows the server
				// message and then UpdatePasswordDialogFragment without leaving this screen. A
				// null or empty saved selection, or an empty dropzone list, opens
				// CompanySelectScreen with the bundle and finishes this screen.
				if(need_change_password.equals("1")){
					new AlertDialog.Builder(this).setMessage(getValue("message", eChild1)).setNeutralButton(R.string.ok, (dialogInterface, i) -> {
						new UpdatePasswordDialogFragment(LoginActivity.this).show();

					}).create().show();

					Log.d("debug", "is it working??");
				}else if(pref.getCmpanySelectedID() == null) {
					Intent SelectCompanyIntent=new Intent(LoginActivity.this, CompanySelectScreen.class);
					SelectCompanyIntent.putExtra("bundle",bundle);
					startActivity(SelectCompanyIntent);
					finish();
					overridePendingTransition(R.anim.slide_in_left,  R.anim.slide_out_left);
				}else if(pref.getCmpanySelectedID().equals("")) {
					Intent SelectCompanyIntentNull=new Intent(LoginActivity.this, CompanySelectScreen.class);
					SelectCompanyIntentNull.putExtra("bundle",bundle);
					startActivity(SelectCompanyIntentNull);
					finish();
					overridePendingTransition(R.anim.slide_in_left,  R.anim.slide_out_left);
				}else if(id.size() == 0) {
					Intent SelectCompanyIntentZero=new Intent(LoginActivity.this, CompanySelectScreen.class);
					SelectCompanyIntentZero.putExtra("bundle",bundle);
					startActivity(SelectCompanyIntentZero);
					finish();
					overridePendingTransition(R.anim.slide_in_left,  R.anim.slide_out_left);
				}else if(id.size() == 1) {
					pref.setCompanySelected(name.get(0));
					pref.setCompanySelectedID(id.get(0));
					String selectDropzoneUrl = Constant.liveUrl+"cfe_auth/select_dropzone?access_key="+pref.getAccessKey()+"&dropzone_id="+id.get(0);
					NewWebCallTask webCallCompany = new NewWebCallTask(selectDropzoneUrl, LoginActivity.this,LoginActivity.this, 91298 ,getResources().getString(R.string.sending_dz));
					webCallCompany.execute();

				}else {
					String getSelectedID=pref.getCmpanySelectedID();
					System.out.println("SelectedID==="+getSelectedID);
					// The saved id may be the literal text "null", which is handled like an empty
					// selection and opens the picker.
					if(pref.getCmpanySelectedID().equals("") || pref.getCmpanySelectedID().equals("null")){
						Intent SelectCompanyIntentNotEqual=new Intent(LoginActivity.this, CompanySelectScreen.class);
						SelectCompanyIntentNotEqual.putExtra("bundle",bundle);
						startActivity(SelectCompanyIntentNotEqual);
						finish();
						overridePendingTransition(R.anim.slide_in_left,  R.anim.slide_out_left);
					}else{
						// reuse the previously selected dropzone if it is still in the list
						int i=0;
						// On a match, the saved id is re-saved with its current name and sent to
						// select_dropzone. Example: saved "7" with ids ["3","7"] stops at i = 1.
						// With ids ["3","5"] the loop ends at i = 2, which equals id.size(), so
						// the picker opens.
						for ( i= 0; i < id.size(); i++) {
							if(getSelectedID.equals(id.get(i))){
								pref.setCompanySelected(name.get(i));
								pref.setCompanySelectedID(id.get(i));
								String selectDropzoneUrl = Constant.liveUrl+"cfe_auth/select_dropzone?access_key="+pref.getAccessKey()+"&dropzone_id="+id.get(i);
								NewWebCallTask webCallCompany = new NewWebCallTask(selectDropzoneUrl, LoginActivity.this,LoginActivity.this, 91298 ,getResources().getString(R.string.sending_dz));
								webCallCompany.execute();
								break;
							}
						}
						if(i==id.size()){
							Intent SelectCompanyIntentCat=new Intent(LoginActivity.this, CompanySelectScreen.class);
							SelectCompanyIntentCat.putExtra("bundle",bundle);
							startActivity(SelectCompanyIntentCat);
							finish();
							overridePendingTransition(R.anim.slide_in_left,  R.anim.slide_out_left);
						}
					}



				}

			}
		} catch (Exception e) {
			// Any exception thrown during the success handling above ends here with only a printed
			// message, and the user stays on this screen.
			System.out.print("Error");
		}

	}

	/**
	 * Opens SetDropZoneActivity with an empty "value" extra, handing this activity to its static
	 * setcontext before the start.
	 */
	private void navigateToSetDropzoneScreen(){
		Intent is = new Intent(LoginActivity.this, SetDropZoneActivity.class);
		is.putExtra("value", "");
		SetDropZoneActivity.setcontext(LoginActivity.this);
		startActivity(is);
		this.overridePendingTransition(R.anim.slide_in_left,	R.anim.slide_out_left);

	}


	/**
	 * Returns the text of the first child node of the first descendant element named tag, or ""
	 * when any step of that chain fails. Example: for <r><status>1</status></r> and tag "status"
	 * the result is "1". A missing tag, an empty <status/> or a null element throws inside the try
	 * and yields "".
	 */
	private static String getValue(String tag, Element element) {
		try {
			NodeList nodes = element.getElementsByTagName(tag).item(0)
					.getChildNodes();
			Node node = (Node) nodes.item(0);

			return node.getNodeValue();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Parses the select_dropzone reply. The progress display is dismissed before the result is
	 * acted on. Status "1" marks the user logged in and leaves this screen: for ChangePinActivity,
	 * with the email, when the temp-password flag set by DomParsing is true, otherwise for
	 * MainMenu after clearing the first-dropzone flag.
	 */
	void DomParsingForCompany(String response) {

		Document doc = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = dbf.newDocumentBuilder();
			doc = builder.parse(new ByteArrayInputStream(response.getBytes()));
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}

		if (doc == null) {
			Util1.dismissProgress();
			Toast.makeText(LoginActivity.this, "Unable to process the server response", Toast.LENGTH_LONG).show();
			return;
		}
		doc.getDocumentElement().normalize();

		Element eDirectElement = doc.getDocumentElement();

		String status=getValue("status", eDirectElement);
		Util1.dismissProgress();
		if (status.equalsIgnoreCase("1") == false) {

			NodeList nMsgsList = doc.getElementsByTagName("msgs");

			for (int i = 0; i < nMsgsList.getLength(); i++) {

				Element eMsgs = (Element) nMsgsList.item(i);

				Toast.makeText(LoginActivity.this,getValue("msg", eMsgs).toString(), Toast.LENGTH_LONG).show();
			}
		} else {

			pref.setISLggedIn(true);
			if (pref.gettemppassword()) {
				Intent idd = new Intent(LoginActivity.this, ChangePinActivity.class);
				idd.putExtra("email", edtUserName.getText().toString());
				startActivity(idd);
				this.finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			} else {
				Intent gotoMain = new Intent(LoginActivity.this, MainMenu.class);
				startActivity(gotoMain);
				pref.setIS_FIRST_DZ(false);
				this.finish();

				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
			}
		}

	}

	/**
	 * Builds a full-screen, untitled, non-cancellable confirmation dialog from reset_dialog with a
	 * transparent background. tv_select closes it and calls forgetPassword, while tv_cancel only
	 * closes it.
	 */
	void AleartDialog() {

		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.reset_dialog);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		dialog.setCancelable(false);

		TextView yes = (TextView) dialog.findViewById(R.id.tv_select);

		TextView no = (TextView) dialog.findViewById(R.id.tv_cancel);

		yes.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				dialog.cancel();

				forgetPassword();

			}

		});

		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,

				LayoutParams.MATCH_PARENT);

		no.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				dialog.cancel();

			}

		});

		dialog.show();

	}

	/**
	 * Requests a password reset for the typed email. An empty field or no network only shows a
	 * toast. Callback id 12 routes the reply to DomParsingForgetEmail, and exceptions from
	 * starting the call are swallowed.
	 */
	public void forgetPassword() {
		if (edtUserName.getText().toString().length() == 0) {

			Toast.makeText(LoginActivity.this, getResources().getString(R.string.plz_fill_email),
					Toast.LENGTH_SHORT).show();

			return;

		} else {
			ContentValues cvs;
			cvs = new ContentValues();
			if (edtUserName.getText().toString().contains("'")) {

				cvs.put("email", edtUserName.getText().toString()
						.replaceAll("'", "\'"));

			} else {

				cvs.put("email", edtUserName.getText().toString());

			}
			try {
				if (Util1.isNetWorking(LoginActivity.this)) {
					String Url = Constant.liveUrl + "cfe_register/reset_password";

					WebCallTaskWithNVP webcall = new WebCallTaskWithNVP(Url,
							LoginActivity.this, LoginActivity.this, 12, getResources().getString(R.string.please_wait),
							cvs);

					webcall.execute();
				} else {

					Toast.makeText(LoginActivity.this, getResources().getString(R.string.no_internet_connection),
							Toast.LENGTH_SHORT).show();

				}
			} catch (Exception e) {
			}
		}
	}

}
