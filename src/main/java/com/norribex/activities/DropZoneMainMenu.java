/*
 * Drop zone main menu: it connects each tile to another screen or to a server call, and handles
 * every server reply in one place. Calls made with WebCallTask return XML strings to onResponse,
 * which chooses a DOM parser by request code. The COVID check-in calls use Retrofit with their own
 * callbacks. A check-in tap runs enableCovidCheckIn; if the drop zone asks for questions, it then
 * runs getCovidQuestionsAPI, the question dialog and updateLogAPI before reaching checkInAPI,
 * whose reply goes to DomParsingCheckIN. The direct_checkin flag decides whether that reply opens
 * CheckInActivity or leads to the profile request that sets the organize checkbox. Answers are
 * held in the static lists Util1.answered and Util1.statusLIst, one entry per question.
 */
package com.norribex.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norribex.Pojo.EnableCovid;
import com.norribex.Pojo.UpdateLogPojo;
import com.norribex.Pojo.covidQuestionsPojo;
import com.norribex.R;
import com.norribex.adapter.QuestionsAdapter;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTask;
import com.norribex.httpcall.WebCallTaskWithNVP;
import com.norribex.model.GetterSetterDropZone;
import com.norribex.model.GetterSetterLeaveLoad;
import com.norribex.model.covidQuestionsDatum;
import com.norribex.retrofit_api.ApiClient;
import com.norribex.retrofit_api.ApiInterface;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.ItemClickListener;
import com.norribex.utils.Util1;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for every tile and as the ResponseInterface for the WebCallTask
 * requests started here, so each reply comes back to onResponse with the request code it was
 * started with.
 */
public class DropZoneMainMenu extends Activity implements View.OnClickListener, ResponseInterface {


	/**
	 * Tiles looked up in onCreate. The leave-load and add-drop-zone handlers and checkInAPI
	 * disable their own tile, and onResume turns those back on when the user returns.
	 */
	LinearLayout btnTransactinHistory, btnLeaveLoad, btnJoinLoad,
			btnCheckIn, btnCheckOut,btn_organizers, btn_manage_jumpers, btn_organized, btn_track, btn_load_timer, btn_teams, btn_membership, btn_settings;
	ImageView btnBack, btnLogout, btncreditcard;
	TextView txtCompany,btnSetDropZone,btnadddropzone;
	/**
	 * Preference wrapper that supplies the access key, jumper id and selected drop zone used in
	 * every request URL and JSON body.
	 */
	NorribexPreferences pref;
	/**
	 * Raw is_allow_organize text from the profile reply. DomParsing saves it to preferences and
	 * compares it with "1" to set the checkbox.
	 */
	private String is_allow_organize;
	CheckBox permission_setoganised;
	boolean isCheckedIn = false;
	/**
	 * Jumper details filled from the check-in reply in DomParsingCheckIN; DomParsing sets id and
	 * the names again from the profile reply. strRinExpire is assigned from rig_expire_soonest and
	 * then from reserve_expires, so the second value is the one kept.
	 */
	String id, strFirstName, strLastName, strMedicalExpire, strTotalJumps,
			strRinExpire, strAccountBalance, strCustomerID, strE_WaiverExpire,
			strP_WaiverExpire, strLastJump, strLicenseExpire;

	/**
	 * Sent as the "permission" form value, 1 when the checkbox is ticked and 0 when it is cleared.
	 */
	int permission = 0;

	/**
	 * Request codes given to WebCallTask and switched on in onResponse. They must stay different
	 * from each other and from the literal 20 used for the profile request, or a reply would go to
	 * the wrong parser.
	 */
	final int REQUEST_LEAVE_LOAD = 13099;
	final int REQUEST_IS_CHECKED_FOR_JOINLOAD = 138170;
	final int REQUEST_IS_CHECKED_FOR_LEAVELOAD = 138171;
	final int REQUEST_PERMISSION = 5674;
	final int REQUEST_ADD_DROPZONE = 13;
	final int REQUEST_CHECK_IN = 9;

	/**
	 * True for the check-in request sent from onCreate and false after checkInAPI runs.
	 * DomParsingCheckIN reads it to choose between the profile request and opening
	 * CheckInActivity.
	 */
	Boolean direct_checkin = true;
	/**
	 * Parsed account balance. It stays 0 when the reply has an empty or missing account_balance.
	 */
	float intAccBal = 0;

	/**
	 * Rebuilt on each leave-load parse and passed whole to LeaveLoadActivity as an extra.
	 */
	ArrayList<GetterSetterLeaveLoad> al_leave_Load;

	/**
	 * Created once with the activity and only added to. A successful drop zone parse calls finish
	 * right after filling it, so one instance fills it only once.
	 */
	ArrayList<GetterSetterDropZone> al_dropzone = new ArrayList<>();

	/**
	 * Copied from static fields of LoginActivity, so they hold whatever that class set before this
	 * screen opened.
	 */
	Typeface typeface, typefacebold;

	/**
	 * Set to true by a long press on join load and to false by a plain tap. Only
	 * DomParsing_IS_CHECKED_IN_JOINLOAD reads it, to decide which JoinLoadActivity extras to send.
	 */
	private boolean longPress = false;
	/**
	 * ARGB pixel colours for the QR bitmap, and the size in pixels requested from the QR writer.
	 */
	public static final int WHITE = 0xFFFFFFFF;
	public static final int BLACK = 0xFF000000;
	public static final int WIDTH = 400;
	public static final int HEIGHT = 400;

	/**
	 * Sent as "status" by updateLogAPI. enableCovidCheckIn resets it to "Fail" before each
	 * question round, and only the submit checks can change it to "Pass".
	 */
	public String testStatus = "Fail";

	/**
	 * Shared by enableCovidCheckIn and getCovidQuestionsAPI; each one replaces it with a new
	 * dialog and dismisses that dialog in its callback.
	 */
	ProgressDialog progressDialog;
	QuestionsAdapter questionsAdapter;

	/**
	 * Instance used only for getNearestLoadTime; the other Util1 members used here are static.
	 */
	private Util1 util1;

	/**
	 * Kept in a field so the done button's listener can dismiss the dialog that scanMyQR built.
	 */
	private Dialog QRDialog;


	/**
	 * Sets up the screen and sends a check-in request right away while direct_checkin is true. If
	 * the reply succeeds, DomParsingCheckIN goes on to the profile request (code 20), which sets
	 * the organize checkbox, instead of opening CheckInActivity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// requestWindowFeature must be called before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.drop_zone_menu_screen);

		typeface = LoginActivity.typeface;
		typefacebold = LoginActivity.typeface_bold;

		getWindow().setWindowAnimations(0);
		util1=new Util1();
		pref = NorribexPreferences.getInstance(DropZoneMainMenu.this);

		direct_checkin = true;
		// REQUEST_CHECK_IN sends this reply to DomParsingCheckIN. The access key and jumper id are
		// sent as query parameters.
		new WebCallTask(Constant.liveUrl + "cfe_jumper/checkin?access_key=" + pref.getAccessKey() + "&jumper_id="
				+ pref.getJumperId(), this, this, REQUEST_CHECK_IN, getResources().getString(R.string.wait_checkin_detail)).execute();

		btn_manage_jumpers = (LinearLayout) findViewById(R.id.btn_manage_jumpers);
		btn_manage_jumpers.setOnClickListener(this);

		btn_organizers = (LinearLayout) findViewById(R.id.btn_organizers);
		btn_organizers.setOnClickListener(this);

		txtCompany = (TextView)findViewById(R.id.txt_company_name_drop_zone_menu);
		txtCompany.setOnClickListener(DropZoneMainMenu.this);
		// Set again in onResume, so a drop zone chosen in SetDropZoneActivity shows when the user
		// comes back.
		txtCompany.setText(pref.getCmpanySelected());

		// The checkbox uses a click listener rather than a change listener, so setChecked in
		// DomParsing does not send a permission request back to the server.
		permission_setoganised = (CheckBox) findViewById(R.id.check_allow_permission);
		permission_setoganised.setOnClickListener(this);


		btnBack = (ImageView)findViewById(R.id.btn_back_drop_zone_menu);
		btnBack.setOnClickListener(DropZoneMainMenu.this);

		btnLogout = (ImageView)findViewById(R.id.btn_logout_drop_zone_menu);
		btnLogout.setOnClickListener(DropZoneMainMenu.this);

		btn_organized = (LinearLayout) findViewById(R.id.btn_organized);
		btn_organized.setOnClickListener(this);

		btn_track = (LinearLayout) findViewById(R.id.btn_track);
		btn_track.setOnClickListener(this);

		btn_load_timer = (LinearLayout) findViewById(R.id.btn_load_timer);
		btn_load_timer.setOnClickListener(this);

		btn_teams = (LinearLayout) findViewById(R.id.btn_teams);
		btn_teams.setOnClickListener(this);

		btn_membership = (LinearLayout) findViewById(R.id.btn_membership);
		btn_membership.setOnClickListener(this);

		btn_settings = (LinearLayout) findViewById(R.id.btn_settings);
		btn_settings.setOnClickListener(this);

		btnCheckIn = (LinearLayout) findViewById(R.id.btn_check_in);
		btnCheckIn.setOnClickListener(this);

		btnCheckOut = (LinearLayout) findViewById(R.id.btn_check_out);
		btnCheckOut.setOnClickListener(this);

		btnJoinLoad = (LinearLayout) findViewById(R.id.btn_join_load);
		btnJoinLoad.setOnClickListener(this);

		btnLeaveLoad = (LinearLayout) findViewById(R.id.btn_leave_load);
		btnLeaveLoad.setOnClickListener(this);

		btnTransactinHistory = (LinearLayout) findViewById(R.id.btn_transaction_history);
		btnTransactinHistory.setOnClickListener(this);

		btnSetDropZone=(TextView)findViewById(R.id.btn_set_drop_zone);
		btnSetDropZone.setOnClickListener(this);

		btnadddropzone=(TextView)findViewById(R.id.btn_add_drop_zone);
		btnadddropzone.setOnClickListener(this);

		txtCompany.setTypeface(typefacebold);

		btn_organizers.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				Intent intent = new Intent(DropZoneMainMenu.this,
						OrganizersActivity.class);
				// The "longpress" extra set to "1" is the only thing that makes this launch
				// different from the plain tap in onClick.
				intent.putExtra("longpress", "1");
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);

				return false;
			}
		});

		btn_manage_jumpers.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				Intent intent = new Intent(DropZoneMainMenu.this,
						ManageJumpersActivity.class);
				intent.putExtra("longpress", "1");
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);

				return false;
			}
		});

		btnJoinLoad.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				// The flag is set before the launch so that a later join-load check reply repeats
				// the long-press extras.
				longPress = true;
				Intent intent = new Intent(DropZoneMainMenu.this,
						JoinLoadActivity.class);
				// An empty list goes in as "object" and an empty string as "temp", matching the
				// extras sent from DomParsing_IS_CHECKED_IN_JOINLOAD on a long press.
				intent.putExtra("object", new ArrayList<>());
				intent.putExtra("longpress", "1");
				intent.putExtra("temp", "");
				startActivity(intent);

				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);

				return false;
			}
		});


	}

	/**
	 * Matches the registration in onResume. Each resume registers the receiver again, so each
	 * pause must unregister it; unregistering a receiver that is not registered throws
	 * IllegalArgumentException.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// getLocationUp is used without a null check, so the preference must return a non-null
		// string.
		if (pref.getLocationUp().equalsIgnoreCase("1")) {
			util1.getNearestLoadTime(DropZoneMainMenu.this);
		}
		// RECEIVER_NOT_EXPORTED means only broadcasts from this app with this action reach the
		// receiver.
		ContextCompat.registerReceiver(DropZoneMainMenu.this,broadcastReceiver, new IntentFilter("com.norribex.pushnotifications.B_CUSTOM_INTENT"),ContextCompat.RECEIVER_NOT_EXPORTED);
		txtCompany.setText(pref.getCmpanySelected());

		// Turns back on the tiles that were disabled by taps or by checkInAPI, so they work again
		// after returning from the screens those taps opened.
		btnCheckIn.setEnabled(true);
		btnCheckOut.setEnabled(true);
		btnJoinLoad.setEnabled(true);
		btnLeaveLoad.setEnabled(true);
		btnTransactinHistory.setEnabled(true);
		btnadddropzone.setEnabled(true);

		btnCheckIn.setClickable(true);
		btnCheckOut.setClickable(true);
		btnJoinLoad.setClickable(true);
		btnLeaveLoad.setClickable(true);
		btnTransactinHistory.setClickable(true);
		btnadddropzone.setClickable(true);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	//THE BROADCAST RECEIVED WHEN NOTIFICATION ARRIVES
	private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

		}
	};


	/**
	 * Builds a full-screen dialog that shows random_digit as a QR code. btn_organized passes the
	 * jumper id.
	 */
	public void scanMyQR(String random_digit) throws UnsupportedEncodingException {

		// On Android the default charset is UTF-8, so turning the text into bytes and back as
		// UTF-8 leaves the string unchanged.
		byte[] input = random_digit.getBytes();
		String forSendString = new String(input, StandardCharsets.UTF_8);

		Log.e("Encode QR", forSendString);
		// Assigned to the field before the done listener is created, because that listener
		// dismisses it through the field.
		QRDialog = new Dialog(DropZoneMainMenu.this, R.style.DialogTheme);
		QRDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		QRDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		QRDialog.setContentView(R.layout.my_qr_code);
		Window window = QRDialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.CENTER;
		// Clears only the blur-behind bit and keeps the other window flags.
		wlp.flags = wlp.flags & ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
		window.setAttributes(wlp);
		QRDialog.show();
		// setLayout is called after show so the MATCH_PARENT size replaces the size the theme
		// applies when the dialog is shown.
		QRDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		final ImageView imageView;
		imageView = (ImageView) QRDialog.findViewById(R.id.myCode);

		TextView text = (TextView) QRDialog.findViewById(R.id.text);
		text.setTypeface(typeface);
		Button done = (Button) QRDialog.findViewById(R.id.done);
		done.setTypeface(typeface);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				QRDialog.dismiss();
			}
		});

		// encodeAsBitmap can return null, and setImageBitmap(null) leaves the image empty. A
		// WriterException is only printed, and the dialog stays open without a code.
		try {
			Bitmap bitmap = encodeAsBitmap(forSendString);
			imageView.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Closes this screen with the same reverse slide used by the back button in onClick.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.back_slide_out_right,
				R.anim.back_slide_in_right);
	}

	/**
	 * Turns the ZXing bit matrix into a bitmap, one pixel per cell. The pixel array is row-major:
	 * with w = 400, cell x = 5, y = 2 goes to index 2*400+5 = 805. Set cells become BLACK and
	 * clear cells WHITE.
	 */
	Bitmap encodeAsBitmap(String str) throws WriterException {
		BitMatrix result;
		try {
			// If the writer throws IllegalArgumentException, null is returned instead of a bitmap,
			// so callers must accept a null result.
			result = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE,
					WIDTH, HEIGHT, null);
		} catch (IllegalArgumentException iae) {
			return null;
		}
		int w = result.getWidth();
		int h = result.getHeight();
		// Sized from the matrix the writer returns, not from WIDTH and HEIGHT, so the bitmap
		// follows whatever size ZXing produced.
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			int offset = y * w;
			for (int x = 0; x < w; x++) {
				pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
			}
		}
		// ARGB_8888 stores the 32-bit colour values written above; the stride of w matches the
		// row-major layout.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}
	/**
	 * Picks the action by the id of the clicked view. An id with no case falls to default and does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			// CLEAR_TOP removes the activities above an existing HelpActivity in the task instead
			// of stacking a second one on top.
			case R.id.btn_emergency: {

				Intent emergencyIntent = new Intent(DropZoneMainMenu.this, HelpActivity.class);
				emergencyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(emergencyIntent);

				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);

				break;
			}
			// The "value" extra gives SetDropZoneActivity its heading. setcontext passes this
			// activity to it through a static setter; here it is called after startActivity, and
			// in the company-name case before.
			case R.id.btn_set_drop_zone: {
				Intent intent = new Intent(DropZoneMainMenu.this, SetDropZoneActivity.class);
				intent.putExtra("value", getResources().getString(R.string.set_drpzone));
				startActivity(intent);
				SetDropZoneActivity.setcontext(DropZoneMainMenu.this);

				overridePendingTransition(R.anim.slide_in_left,	R.anim.slide_out_left);
				break;
			}
			// Opens the same screen as set drop zone, differing only in the manage label passed as
			// "value".
			case R.id.btn_settings: {
				Intent intent = new Intent(DropZoneMainMenu.this, SetDropZoneActivity.class);
				intent.putExtra("value", getResources().getString(R.string.manage_dropzone));
				startActivity(intent);
				SetDropZoneActivity.setcontext(DropZoneMainMenu.this);

				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);
				break;
			}
			// By the time this click arrives, the checkbox has already toggled. The preference is
			// saved before any network check, so it keeps the new value even when the request is
			// not sent or the server replies with a failure.
			case R.id.check_allow_permission: {

				// Ticked sends permission 1 and cleared sends 0. Apart from that, the two branches
				// differ only in the progress message shown.
				boolean checked = ((CheckBox) v).isChecked();
				if (checked) {
					permission = 1;
					pref.setallow_organized("1");
					try {
						if (Util1.isNetWorking(DropZoneMainMenu.this)) {

							ContentValues values_permission = new ContentValues();
							values_permission.put("access_key",pref.getAccessKey());
							values_permission.put("permission", "" + permission);

							String url_checkin = Constant.liveUrl + "cfe_jumper/set_organize_permission";
							// Sends a form post with access_key and permission. The reply comes
							// back under REQUEST_PERMISSION to DomParingsetpermission, which shows
							// a message only on failure.
							new WebCallTaskWithNVP(url_checkin, DropZoneMainMenu.this, DropZoneMainMenu.this,REQUEST_PERMISSION,getResources().getString(R.string.getting_profile_data),values_permission).execute();

						} else {
							Toast.makeText(DropZoneMainMenu.this,
									getResources().getString(R.string.no_internet_connection),
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						System.out.print("Error: No Internet Connection");
					}
				} else {

					permission = 0;
					pref.setallow_organized("0");
					try {
						if (Util1.isNetWorking(DropZoneMainMenu.this)) {

							ContentValues values_permission = new ContentValues();
							values_permission.put("access_key",pref.getAccessKey());
							values_permission.put("permission", "" + permission);

							String url_checkin = Constant.liveUrl + "cfe_jumper/set_organize_permission";
							new WebCallTaskWithNVP(url_checkin, DropZoneMainMenu.this, DropZoneMainMenu.this,REQUEST_PERMISSION,getResources().getString(R.string.plz_wait_geting_data),values_permission).execute();

						} else {
							Toast.makeText(DropZoneMainMenu.this,
									getResources().getString(R.string.no_internet_connection),
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						System.out.print("Error: No Internet Connection");
					}
				}

				break;

			}
			case R.id.btn_transaction_history: {

				startActivity(new Intent(DropZoneMainMenu.this,
						TransactionActivity.class));
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);

				break;
			}
			case R.id.btn_membership: {

				startActivity(new Intent(DropZoneMainMenu.this,
						MembershipCard.class));

				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);

				break;
			}
			case R.id.btn_teams: {

				startActivity(new Intent(DropZoneMainMenu.this,
						ManageTeamsActivity.class));
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);

				break;
			}
			case R.id.btn_track: {

				startActivity(new Intent(DropZoneMainMenu.this,
						LeaderBoardActivity.class));
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);

				break;
			}
			// Shows the jumper id as a QR code in a dialog.
			case R.id.btn_organized: {

				try {
					scanMyQR(pref.getJumperId());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				break;
			}
			case R.id.btn_load_timer: {

				startActivity(new Intent(DropZoneMainMenu.this, LoaderTime.class));
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

				break;
			}
			case R.id.txt_company_name_drop_zone_menu: {
				Intent intent = new Intent(DropZoneMainMenu.this, SetDropZoneActivity.class);
				intent.putExtra("value", "");
				SetDropZoneActivity.setcontext(DropZoneMainMenu.this);
				startActivity(intent);

				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				break;
			}
			case R.id.btn_organizers: {

				startActivity(new Intent(DropZoneMainMenu.this,
						OrganizersActivity.class));

				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);

				break;
			}
			case R.id.btn_manage_jumpers: {

				startActivity(new Intent(DropZoneMainMenu.this,
						ManageJumpersActivity.class));

				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);

				break;
			}
			// Clears the logged-in flag before leaving so the next start does not treat the user
			// as logged in.
			case R.id.btn_logout_drop_zone_menu: {
				pref.setISLggedIn(false);
				Intent intent = new Intent(DropZoneMainMenu.this, LoginActivity.class);
				// NEW_TASK together with CLEAR_TASK removes every activity in the task, so back
				// from the login screen cannot return here.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);

				overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);

				break;
			}
			case R.id.btn_back_drop_zone_menu:
				finish();
				overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);

				break;
			// Starts the check-in flow only when a drop zone id is stored; with a null or empty id
			// the tap does nothing.
			case R.id.btn_check_in: {
				if (pref.getCmpanySelectedID()!=null&&!pref.getCmpanySelectedID().equals("")) {
					enableCovidCheckIn();
				}
				break;
			}

			case R.id.btn_check_out: {

				startActivity(new Intent(DropZoneMainMenu.this, CheckOutActivity.class));
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

				break;
			}

			case R.id.btn_join_load: {
				longPress = false;
				startActivity(new Intent(DropZoneMainMenu.this, JoinLoadActivity.class));
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

				break;
			}

			case R.id.btn_leave_load:

				// Disabled so repeated taps cannot open Myload more than once; onResume turns it
				// back on.
				btnLeaveLoad.setEnabled(false);
				btnLeaveLoad.setClickable(false);
				startActivity(new Intent(DropZoneMainMenu.this, Myload.class));
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

				break;

			case R.id.btn_add_drop_zone: {

				// Disabled before the network check, so with no connection it stays disabled until
				// the next onResume.
				btnadddropzone.setEnabled(false);
				btnadddropzone.setClickable(false);

				// With a connection, asks for all drop zones. REQUEST_ADD_DROPZONE sends the reply
				// to DomParsingForDropZone, which on success opens the selection screen and
				// finishes this one.
				if (Util1.isNetWorking(this)) {
					if (Util1.isNetWorking(this)) {
						String urlparam = null;
						urlparam = Constant.liveUrl+"cfe_jumper/get_all_dropzones"+"?access_key="+pref.getAccessKey();
						System.out.println("yu====="+urlparam);
						WebCallTask webCallTask =new WebCallTask(urlparam, this, this, REQUEST_ADD_DROPZONE,
								getResources().getString(R.string.please_wait));
						webCallTask.execute();
					} else {
						Toast.makeText(DropZoneMainMenu.this,
								getResources().getString(R.string.no_internet_connection),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(DropZoneMainMenu.this,
							getResources().getString(R.string.no_internet_connection),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}

			default:
				break;
		}
	}


	/**
	 * Asks the server whether the selected drop zone needs COVID questions before check-in. Status
	 * 1 with enable 1 starts the question round, and status 1 with any other enable value checks
	 * in directly. Any other status, a failed call, or a null body (which throws inside the try)
	 * only dismisses the progress dialog.
	 */
	private void enableCovidCheckIn() {
		progressDialog = ProgressDialog.show(DropZoneMainMenu.this, "", getResources().getString(R.string.loading));
		progressDialog.getProgress();
		ApiInterface apiService = ApiClient.getLocalClient().create(ApiInterface.class);
		String url_param = Constant.liveUrl + "cfe_dropzone/dropzone_covid_checkin" + "?dropzone_id="
				+ pref.getCmpanySelectedID()
				+ "&format=json"
				+ "&access_key=" +pref.getAccessKey();
		Call<EnableCovid> call = apiService.checkAvailbilityOfCovidQuestions(url_param);
		call.enqueue(new Callback<EnableCovid>() {
			@Override
			public void onResponse(Call<EnableCovid> call, Response<EnableCovid> response) {
				progressDialog.dismiss();
				try {
					if (response.body().getStatus() == 1) {
						if (response.body().getEnableCovidCheckin() == 1) {
							testStatus = "Fail";
							// Fresh lists replace any left from an earlier round;
							// getCovidQuestionsAPI calls clear() on them and needs them to be
							// non-null.
							Util1.statusLIst = new ArrayList<>();
							Util1.answered = new ArrayList<>();
							getCovidQuestionsAPI();
						} else {
							checkInAPI();
						}
					}
				} catch (Exception e) {
					// do nothing.
				}
			}

			@Override
			public void onFailure(Call<EnableCovid> call, Throwable t) {
				progressDialog.dismiss();
			}
		});


	}

	/**
	 * Posts dz_id, jumper_id and access_key as JSON to fetch the question list. On status 1 it
	 * either opens the question dialog or, when there are no questions, goes straight to
	 * checkInAPI.
	 */
	private void getCovidQuestionsAPI() {
		progressDialog = ProgressDialog.show(DropZoneMainMenu.this, "", getResources().getString(R.string.loading));
		progressDialog.getProgress();
		ApiInterface apiService = ApiClient.getLocalClient().create(ApiInterface.class);

		JSONObject json = new JSONObject();
		try {
			json.put("dz_id", pref.getCmpanySelectedID());
			json.put("jumper_id", pref.getJumperId());
			json.put("access_key", pref.getAccessKey());
			Log.e("getCovidQuestionsAPI json data", String.valueOf(json));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestBody body = null;
		try {
			// The JSON is parsed from its own text and written out again, which gives the same
			// text; any JSONException here leaves body null.
			body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(String.valueOf(json)).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Call<covidQuestionsPojo> call = apiService.covidQuestions(body);
		call.enqueue(new Callback<covidQuestionsPojo>() {
			@Override
			public void onResponse(Call<covidQuestionsPojo> call, Response<covidQuestionsPojo> response) {
				progressDialog.dismiss();
				try {
					// Replies other than status 1, and exceptions such as a null body, are ignored
					// after the progress dialog is dismissed.
					if (response.body().getStatus() == 1) {
						List<covidQuestionsDatum> covidQuestionsData = new ArrayList<>();
						covidQuestionsData = response.body().getData();
						// Sizes both static lists to one entry per question, in question order;
						// for example 3 questions give [false,false,false] and ["","",""]. The
						// submit handler relies on index i in these lists matching question i.
						if (covidQuestionsData.size() > 0) {
							Util1.statusLIst.clear();
							Util1.answered.clear();
							for(int i=0;i<covidQuestionsData.size();i++){
								Log.e("answer",covidQuestionsData.get(i).getAnswer());
								Util1.statusLIst.add(false);
								Util1.answered.add("");
							}
							openCovidQuesnarrieDialog(covidQuestionsData);
						} else {
							checkInAPI();
						}
					}
				} catch (Exception e) {
					// do nothing.
				}
			}

			@Override
			public void onFailure(Call<covidQuestionsPojo> call, Throwable t) {
				progressDialog.dismiss();
			}
		});
	}

	/**
	 * Shows the questions in a dialog that cannot be cancelled, so only the close icon or a
	 * successful log update dismisses it.
	 */
	private void openCovidQuesnarrieDialog(List<covidQuestionsDatum> covidQuestionsData) {
		final Dialog dialog = new Dialog(DropZoneMainMenu.this, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.layout_dialog_covid_questions);
		dialog.setCancelable(false);
		RecyclerView questionsRV = dialog.findViewById(R.id.questions_rv);
		TextView submit = dialog.findViewById(R.id.submit_tv);
		ImageView close = dialog.findViewById(R.id.close);

		questionsRV.setLayoutManager(new LinearLayoutManager(DropZoneMainMenu.this));
		questionsRV.setNestedScrollingEnabled(false);
		questionsRV.setHasFixedSize(true);
		questionsAdapter = new QuestionsAdapter(DropZoneMainMenu.this, covidQuestionsData, new ItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {

			}
		});
		questionsRV.setAdapter(questionsAdapter);

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Each submit recomputes testStatus from the current answers and sends the log. When the
		// server reply does not dismiss the dialog, the user can change answers and submit again.
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any answer still exactly "" blocks submission with a toast and sends nothing.
				if (!areAllFilled(Util1.answered)) {
					Toast.makeText(DropZoneMainMenu.this, "You must answer all the questions.", Toast.LENGTH_SHORT).show();
				} else {
					// Every status flag must be true to have a chance of passing; one false flag
					// gives "Fail" without checking the text answers.
					if(areAllTrue(Util1.statusLIst)){
						testStatus = "Pass";
						for(int i=0;i<covidQuestionsData.size();i++){
							if(covidQuestionsData.get(i).getQuestionType().equalsIgnoreCase("Text")){
								try {
									// A "Text" question passes only when its numeric answer is
									// strictly below the number in getAnswer. With a limit of
									// 100.4, an answer of 99.5 passes, 100.4 fails, and "abc"
									// throws NumberFormatException and fails. The loop stops at
									// the first failure.
									if(Double.valueOf(Util1.answered.get(i)) < Double.valueOf(covidQuestionsData.get(i).getAnswer())){
										testStatus = "Pass";
									}else {
										testStatus = "Fail";
										break;
									}
								}catch (NumberFormatException nfe){
									testStatus = "Fail";
									break;
								}
							}
						}
					}else {
						testStatus = "Fail";
					}
					// The log is sent for both "Pass" and "Fail"; whether to check in is then
					// decided from the server's reply.
					updateLogAPI(dialog);

				}
			}

		});
		dialog.show();
	}

	/**
	 * An empty list returns true. A null element would throw NullPointerException when unboxed to
	 * boolean.
	 */
	public static boolean areAllTrue(List<Boolean> statusLIst)
	{
		for(boolean b : statusLIst) {
			if(!b) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Only an answer equal to "" counts as unfilled, so a blank " " is accepted. An empty list
	 * returns true.
	 */
	public static boolean areAllFilled(List<String> answered) {
		for (int i = 0; i < answered.size(); i++) {
			Log.e("text....", answered.get(i));
			if (answered.get(i).equals("")) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Sends the answers with testStatus. When the reply has status 1, the dialog is dismissed, and
	 * a "Pass" type leads to checkInAPI while any other type shows a refusal toast. A failed call
	 * or any other status leaves the dialog open.
	 */
	private void updateLogAPI(Dialog dialog) {
		String answers = "";
		// Numbers answers from 1 and joins them with commas; for example ["yes","no","98.6"]
		// becomes "1:yes,2:no,3:98.6," before the last comma is trimmed.
		for (int i = 0; i < Util1.answered.size(); i++) {
			answers = answers + (i+1) + ":" + Util1.answered.get(i) + ",";
		}
		// The length check keeps an empty answer list as "", because substring(0, -1) would throw.
		if (answers.length() > 0) {
			answers = answers.substring(0, answers.length() - 1);
		}
		ApiInterface apiService = ApiClient.getLocalClient().create(ApiInterface.class);

		JSONObject json = new JSONObject();
		try {
			json.put("dz_id", pref.getCmpanySelectedID());
			json.put("jumper_id", pref.getJumperId());
			json.put("access_key", pref.getAccessKey());
			json.put("status", testStatus);
			json.put("answers", answers);
			Log.e("updateLogAPI json data", String.valueOf(json));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestBody body = null;
		try {
			body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(String.valueOf(json)).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Call<UpdateLogPojo> call = apiService.updateLog(body);
		Log.e("updateLogAPI call", String.valueOf(call.request()));
		call.enqueue(new Callback<UpdateLogPojo>() {
			@Override
			public void onResponse(Call<UpdateLogPojo> call, Response<UpdateLogPojo> response) {
				try {
					// A null body or a null type throws inside the try and is ignored, leaving the
					// dialog open.
					if (response.body().getStatus() == 1) {
						Log.e("updateLogAPI status.....", String.valueOf(response.body().getStatus()));
						if (response.body().getStatus() == 1) {
							dialog.dismiss();
							if (response.body().getType().equalsIgnoreCase("Pass")) {
								checkInAPI();
							} else {
								Toast.makeText(DropZoneMainMenu.this, "You cannot check in because you have symptoms of Covid-19.", Toast.LENGTH_SHORT).show();
							}
						}
					}
				} catch (Exception e) {
					// do nothing
				}
			}

			@Override
			public void onFailure(Call<UpdateLogPojo> call, Throwable t) {

			}
		});
	}

	/**
	 * Sends the check-in request whose reply DomParsingCheckIN handles. With direct_checkin false,
	 * a reply with no messages opens CheckInActivity.
	 */
	private void checkInAPI() {
		Log.i("", "no of calls");
		// Disabled so the request cannot be sent twice. DomParsingCheckIN turns it back on when
		// the reply is parsed, and onResume does too.
		btnCheckIn.setEnabled(false);
		btnCheckIn.setClickable(false);
		try {
			// Set before the network check, so the flag stays false for the rest of this
			// activity's life even when no request goes out.
			direct_checkin = false;
			if (Util1.isNetWorking(DropZoneMainMenu.this)) {

				String url_checkin = Constant.liveUrl
						+ "cfe_jumper/checkin?access_key=" + pref.getAccessKey()
						+ "&jumper_id=" + pref.getJumperId();
				new WebCallTask(url_checkin, DropZoneMainMenu.this,
						DropZoneMainMenu.this, REQUEST_CHECK_IN,
						getResources()
								.getString(R.string.wait_checkin_detail))
						.execute();

			} else {
				Toast.makeText(
						DropZoneMainMenu.this,
						getResources()
								.getString(R.string.no_internet_connection),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			System.out.print("Error: No Internet Connection");
		}

	}

	/**
	 * Tells the user to check in first. The join-load and leave-load checks show it when
	 * is_checkedin is "0". The OK button only closes the dialog.
	 */
	private void AleartDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(DropZoneMainMenu.this)
				.create();
		alertDialog.setMessage(getResources().getString(R.string.plz_chkIn_frst));
		alertDialog.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});

		alertDialog.show();
	}

	/**
	 * Shows server error messages under an "Error(s)" title; the caller passes in the joined msg
	 * texts.
	 */
	private void AleartDialogWithCustomText(String msg) {
		AlertDialog alertDialog = new AlertDialog.Builder(DropZoneMainMenu.this)
				.create();
		alertDialog.setTitle("Error(s)");
		alertDialog.setMessage(msg);
		alertDialog.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});

		alertDialog.show();
	}

	/**
	 * Expects a root that holds a loads element with load children. Each load's child tags are
	 * copied into a GetterSetterLeaveLoad, and the list is passed to LeaveLoadActivity. Missing
	 * tags become "" through getValue.
	 */
	void DomParsingForLeaveLoad(String res) {
		al_leave_Load = new ArrayList<GetterSetterLeaveLoad>();

		DocumentBuilderFactory dbf;
		DocumentBuilder db;
		Document doc = null;

		dbf = DocumentBuilderFactory.newInstance();
		try {
			db = dbf.newDocumentBuilder();
			// getBytes uses the platform default charset, which is UTF-8 on Android.
			doc = db.parse(new ByteArrayInputStream(res.getBytes()));
		} catch (SAXException e) {

			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();

		} catch (ParserConfigurationException e) {
			e.printStackTrace();

		}

		// If parsing failed, doc is still null and the first call here throws. The catch below
		// only prints, so no screen opens.
		try {
			doc.getDocumentElement().normalize();
			System.out.println("Root element :"
					+ doc.getDocumentElement().getNodeName());

			String _id, _name, _status, _max_slot, _slots, _min, _take_off_time, _leave_load_before, _leave_load_disabled_time;

			NodeList nodeList = doc.getDocumentElement().getElementsByTagName(
					"loads");

			// Only the first loads element is read. If there is none, item(0) is null, the next
			// call throws, and the outer catch handles it.
			Element fstElmnt = (Element) nodeList.item(0);
			NodeList n_load = fstElmnt.getElementsByTagName("load");

			for (int i = 0; i < n_load.getLength(); i++) {

				// getValue searches all descendants, so a tag name nested deeper inside a load
				// could be picked up if it comes before the direct child.
				_id = getValue("id", (Element) n_load.item(i));
				_name = getValue("name", (Element) n_load.item(i));
				_status = getValue("status", (Element) n_load.item(i));
				_max_slot = getValue("max_slots", (Element) n_load.item(i));
				_slots = getValue("slots", (Element) n_load.item(i));
				_min = getValue("mins", (Element) n_load.item(i));

				_take_off_time = getValue("take_off_time",
						(Element) n_load.item(i));
				_leave_load_before = getValue("leave_load_before",
						(Element) n_load.item(i));
				_leave_load_disabled_time = getValue(
						"leave_load_disabled_time", (Element) n_load.item(i));

				GetterSetterLeaveLoad lLoad = new GetterSetterLeaveLoad();
				lLoad.setId(_id);
				lLoad.setName(_name);
				lLoad.setStatus_(_status);
				lLoad.setMax_slots(_max_slot);
				lLoad.setSlots(_slots);
				lLoad.setMins(_min);
				lLoad.setTake_off_time(_take_off_time);
				lLoad.setLeave_load_before(_leave_load_before);
				lLoad.setLeave_load_disabled_time(_leave_load_disabled_time);

				al_leave_Load.add(lLoad);
			}

			// The list goes in as a Serializable extra, so GetterSetterLeaveLoad must be
			// serializable for the launch to work.
			Intent intent = new Intent(DropZoneMainMenu.this,
					LeaveLoadActivity.class);
			intent.putExtra("leave_load", al_leave_Load);
			startActivity(intent);

			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

		} catch (Exception e) {
			System.out.print("Error");
		}

	}

	/**
	 * Returns the value of the first child node of the first element named tag at any depth below
	 * element. For <status>1</status> this gives "1". A missing tag, an empty element such as
	 * <status/>, or a null element throws inside the try and gives "".
	 */
	private static String getValue(String tag, Element element) {
		String retn = "";

		try {
			NodeList nodes = element.getElementsByTagName(tag).item(0)
					.getChildNodes();
			Node node = (Node) nodes.item(0);
			// If that first child is an element rather than text, getNodeValue returns null and
			// the caller receives null instead of "".
			retn = node.getNodeValue();
		} catch (Exception e) {
			Log.e("DropZoneMainMenu", "Null TAG = " + tag);
		}
		return retn;
	}

	/**
	 * Sends each WebCallTask reply to its parser by request code; codes with no case are ignored.
	 * The surrounding toast only appears for exceptions a parser lets through, such as a
	 * NullPointerException in DomParingsetpermission, which catches only parse-related exceptions.
	 */
	@Override
	public void onResponse(String result, int requestCode) {

		switch (requestCode) {
			case REQUEST_LEAVE_LOAD:
				try {
					DomParsingForLeaveLoad(result);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(DropZoneMainMenu.this,
							getResources().getString(R.string.response_passing_prob), Toast.LENGTH_SHORT).show();
				}
				break;

			case REQUEST_IS_CHECKED_FOR_JOINLOAD:

				Log.e("" + getClass().getName(), "Join Load Response = "
						+ result);
				DomParsing_IS_CHECKED_IN_JOINLOAD(result);
				break;

			case REQUEST_IS_CHECKED_FOR_LEAVELOAD:

				Log.e("" + getClass().getName(), "Leave Load Response = "
						+ result);
				DomParsing_IS_CHECKED_IN_LEAVELOAD(result);
				break;

			case REQUEST_PERMISSION:

				try {
					DomParingsetpermission(result);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(DropZoneMainMenu.this,
							getResources().getString(R.string.response_passing_prob), Toast.LENGTH_SHORT).show();
				}
				break;
			case REQUEST_ADD_DROPZONE:
				try {

					DomParsingForDropZone(result, requestCode);

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(DropZoneMainMenu.this,
							getResources().getString(R.string.response_passing_prob), Toast.LENGTH_SHORT).show();
				}
				break;

			case REQUEST_CHECK_IN:
				try {
					DomParsingCheckIN(result);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(DropZoneMainMenu.this,
							getResources().getString(R.string.response_passing_prob), Toast.LENGTH_SHORT).show();
				}
				break;
			// Code 20 is the profile request that DomParsingCheckIN sends when direct_checkin is
			// true.
			case 20:
				try {
					DomParsing(result);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(DropZoneMainMenu.this,
							getResources().getString(R.string.response_passing_prob), Toast.LENGTH_SHORT).show();
				}
				break;

		}

	}

	/**
	 * Reports only failure: a status other than "1" shows a toast. The checkbox and the saved
	 * preference keep the value the tap gave them either way.
	 */
	void DomParingsetpermission(String res) {

		DocumentBuilderFactory dbf;
		DocumentBuilder db;
		Document doc = null;

		dbf = DocumentBuilderFactory.newInstance();
		try {
			db = dbf.newDocumentBuilder();
			doc = db.parse(new ByteArrayInputStream(res.getBytes()));
			doc.getDocumentElement().normalize();
			System.out.println("Root element :"
					+ doc.getDocumentElement().getNodeName());
			String _status = getValue("status", doc.getDocumentElement());
			// A null status from getValue makes this call throw, which goes up to the toast in
			// onResponse.
			boolean isSuccess = _status.equalsIgnoreCase("1");
			if (!isSuccess) {
				Toast.makeText(DropZoneMainMenu.this,
						getResources().getString(R.string.status_not_1),
						Toast.LENGTH_LONG).show();

			}

		} catch (SAXException e) {

			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();

		} catch (ParserConfigurationException e) {
			e.printStackTrace();

		}
	}

	/**
	 * On status 1, an is_checkedin of "0" shows the check-in-first alert; any other value opens
	 * JoinLoadActivity, with the long-press extras when longPress is set. Other statuses show the
	 * server messages in an error dialog.
	 */
	void DomParsing_IS_CHECKED_IN_JOINLOAD(String res) {
		DocumentBuilderFactory dbf;
		DocumentBuilder db;
		Document doc = null;

		dbf = DocumentBuilderFactory.newInstance();
		try {
			db = dbf.newDocumentBuilder();
			doc = db.parse(new ByteArrayInputStream(res.getBytes()));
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

			String _status, _is_checkedin;
			Element fstElmntlist = doc.getDocumentElement();

			_status = getValue("status", fstElmntlist);
			boolean isSuccess = _status.equalsIgnoreCase("1");
			if (isSuccess) {

				_is_checkedin = getValue("is_checkedin", fstElmntlist);

				boolean isSuccess_chikied = _is_checkedin
						.equalsIgnoreCase("0");

				if (isSuccess_chikied) {
					AleartDialog();
				} else {

					// longPress holds the kind of the latest join-load tap, so the extras match
					// that tap.
					if (longPress) {

						Intent intent = new Intent(DropZoneMainMenu.this,
								JoinLoadActivity.class);
						intent.putExtra("object",
								new ArrayList<>());
						intent.putExtra("longpress", "1");
						intent.putExtra("temp", "");
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_left,
								R.anim.slide_out_left);

					} else {

						startActivity(new Intent(DropZoneMainMenu.this,
								JoinLoadActivity.class));
						overridePendingTransition(R.anim.slide_in_left,
								R.anim.slide_out_left);

					}
				}
			} else {

				// If the reply has no msgs element, em is null and the next line throws. The outer
				// catch only prints, so no dialog appears.
				Element em = (Element) fstElmntlist.getElementsByTagName("msgs")
						.item(0);
				NodeList elementsByTagName2 = em.getElementsByTagName("msg");
				// Each msg ends with a newline; two messages "A" and "B" give "A\nB\n".
				StringBuilder sBuilder = new StringBuilder();
				for (int i2 = 0; i2 < elementsByTagName2.getLength(); i2++) {

					String Msg = elementsByTagName2.item(i2).getChildNodes()
							.item(0).getNodeValue();
					sBuilder.append(Msg + "\n");
					Log.i("", "msg = " + Msg);

				}

				AleartDialogWithCustomText(sBuilder.toString());

			}

		} catch (Exception e) {
			System.out.print("Error");

		}
	}

	/**
	 * The same checks as the join-load version, but a checked-in jumper leads to a request for the
	 * jumper's own loads. That reply comes back as REQUEST_LEAVE_LOAD and goes to
	 * DomParsingForLeaveLoad.
	 */
	void DomParsing_IS_CHECKED_IN_LEAVELOAD(String res) {
		DocumentBuilderFactory dbf;
		DocumentBuilder db;
		Document doc = null;

		dbf = DocumentBuilderFactory.newInstance();
		try {
			db = dbf.newDocumentBuilder();
			doc = db.parse(new ByteArrayInputStream(res.getBytes()));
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

			String _status, _is_checkedin;
			Element fstElmntlist = doc.getDocumentElement();

			_status = getValue("status", fstElmntlist);
			boolean isSuccess = _status.equalsIgnoreCase("1");
			if (isSuccess) {

				_is_checkedin = getValue("is_checkedin", fstElmntlist);

				boolean isSuccess_chikied = _is_checkedin
						.equalsIgnoreCase("0");

				if (isSuccess_chikied) {
					AleartDialog();
				} else {

					// The access key and jumper id go in the query string, the same way as in the
					// check-in request.
					String mLeave = Constant.liveUrl
							+ "cfe_loads/get_mine?access_key="
							+ pref.getAccessKey()
							+ "&jumper_id=" + pref.getJumperId();
					if (Util1.isNetWorking(DropZoneMainMenu.this)) {
						new WebCallTask(mLeave, DropZoneMainMenu.this,
								DropZoneMainMenu.this, REQUEST_LEAVE_LOAD,
								getResources()
										.getString(R.string.please_wait))
								.execute();
					} else {
						Toast.makeText(
								DropZoneMainMenu.this,
								getResources().getString(
										R.string.no_internet_connection),
								Toast.LENGTH_SHORT).show();
					}

				}
			} else {

				Element em = (Element) fstElmntlist.getElementsByTagName("msgs")
						.item(0);
				NodeList elementsByTagName2 = em.getElementsByTagName("msg");
				StringBuilder sBuilder = new StringBuilder();
				for (int i2 = 0; i2 < elementsByTagName2.getLength(); i2++) {

					String Msg = elementsByTagName2.item(i2).getChildNodes()
							.item(0).getNodeValue();
					sBuilder.append(Msg + "\n");

					Log.i("", "msg = " + Msg);
				}
				AleartDialogWithCustomText(sBuilder.toString());
			}

		} catch (Exception e) {
			System.out.print("Error");

		}
	}

	/**
	 * Turns the check-in tile back on, then decides between success and failure by whether msgs
	 * holds any msg, not by status. With messages, it joins them into a toast and stops. With
	 * none, it stores the jumper fields and moves on according to direct_checkin.
	 */
	void DomParsingCheckIN(String res) {

		DocumentBuilderFactory dbf;
		DocumentBuilder db;
		Document doc = null;

		dbf = DocumentBuilderFactory.newInstance();
		try {
			db = dbf.newDocumentBuilder();
			doc = db.parse(new ByteArrayInputStream(res.getBytes()));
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

			String _status;

			Element fstElmnt = doc.getDocumentElement();
			_status = getValue("status", (Element) fstElmnt);

			// Both branches turn the tile on, so any reply that reaches this point makes it usable
			// again whatever the status.
			if(_status.equalsIgnoreCase("1")){
				btnCheckIn.setEnabled(true);
				btnCheckIn.setClickable(true);
			}
			else{
				btnCheckIn.setEnabled(true);
				btnCheckIn.setClickable(true);
			}

			// The no-message path needs a msgs element with no msg children. A reply with no msgs
			// element at all throws here, the fields are not read and no screen opens.
			Element em = (Element) fstElmnt.getElementsByTagName("msgs").item(
					0);
			NodeList elementsByTagName2 = em.getElementsByTagName("msg");
			StringBuilder sBuilder = new StringBuilder();
			if (elementsByTagName2.getLength() > 0) {

				for (int i2 = 0; i2 < elementsByTagName2.getLength(); i2++) {

					String Msg = elementsByTagName2.item(i2).getChildNodes()
							.item(0).getNodeValue();
					sBuilder.append(Msg + "\n");
					Log.i("", "msg = " + Msg);
				}

				Toast.makeText(this, sBuilder.toString(), Toast.LENGTH_LONG)
						.show();

			} else {

				id = getValue("id", (Element) fstElmnt);
				Log.i("", "id = " + id);

				strFirstName = getValue("first_name", (Element) fstElmnt);
				Log.i("", "strFirstName = " + strFirstName);
				strLastName = getValue("last_name", (Element) fstElmnt);
				Log.i("", "strLastName = " + strLastName);
				strMedicalExpire = getValue("medical_expires", (Element) fstElmnt);
				strTotalJumps = getValue("total_jumps", (Element) fstElmnt);
				strRinExpire = getValue("rig_expire_soonest", (Element) fstElmnt);
				strAccountBalance = getValue("account_balance", (Element) fstElmnt);
				strCustomerID = getValue("internal_jumper_id", (Element) fstElmnt);
				getValue("is_checkedin", (Element) fstElmnt);

				// getValue gives "" for a missing balance. That value is not parsed, so the
				// fields after this point are still read.
				if (strAccountBalance != null && !strAccountBalance.isEmpty()) {
					// Non-numeric text such as "12,50" throws NumberFormatException. The outer
					// catch then skips the remaining fields and the navigation.
					intAccBal = Float.parseFloat(strAccountBalance);
				}

				// Overwrites the rig value read above; if reserve_expires is missing, the result
				// is "".
				strRinExpire = getValue("reserve_expires", (Element) fstElmnt);
				strE_WaiverExpire = getValue("e_waiver_expires", (Element) fstElmnt);
				strP_WaiverExpire = getValue("p_waiver_expires", (Element) fstElmnt);
				strLastJump = getValue("last_jumped", (Element) fstElmnt);
				strLicenseExpire = getValue("uspa_expires", (Element) fstElmnt);

				Log.i(getClass().getName(), "ID = " + id);

				// direct_checkin is true only for the request sent from onCreate. That path asks
				// for the profile under code 20 instead of opening the check-in screen.
				if (!direct_checkin) {
					startActivity(new Intent(DropZoneMainMenu.this, CheckInActivity.class));
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_left);

				} else {
					String url_profile = Constant.liveUrl
							+ "cfe_jumper/profile?access_key="
							+ pref.getAccessKey() + "&jumper_id="
							+ pref.getJumperId();
					if (Util1.isNetWorking(DropZoneMainMenu.this)) {
						new WebCallTask(url_profile, DropZoneMainMenu.this,
								DropZoneMainMenu.this, 20, getResources()
								.getString(R.string.please_wait))
								.execute();
					} else {
						Toast.makeText(
								DropZoneMainMenu.this,
								getResources().getString(
										R.string.no_internet_connection),
								Toast.LENGTH_SHORT).show();
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the profile reply. On status 1 it saves is_allow_organize to preferences and ticks the
	 * checkbox only when the value is "1"; "0", "" or anything else clears it. Any other status
	 * shows a toast.
	 */
	void DomParsing(String res) {
		DocumentBuilderFactory dbf;
		DocumentBuilder db;
		Document doc = null;

		dbf = DocumentBuilderFactory.newInstance();
		try {
			db = dbf.newDocumentBuilder();
			doc = db.parse(new ByteArrayInputStream(res.getBytes()));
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

			String _status;
			_status = getValue("status", doc.getDocumentElement());
			boolean isSuccess = _status.equalsIgnoreCase("1");
			if (isSuccess) {

				// With no profile element, fstElmnt is null and each getValue returns "", so the
				// preference is saved as "" and the checkbox is cleared.
				NodeList nodeList = doc.getElementsByTagName("profile");
				Element fstElmnt = (Element) nodeList.item(0);
				id = getValue("id", (Element) fstElmnt);
				Log.i("", "id = " + id);

				strFirstName = getValue("first_name", (Element) fstElmnt);
				Log.i("", "strFirstName = " + strFirstName);
				strLastName = getValue("last_name", (Element) fstElmnt);
				Log.i("", "strLastName = " + strLastName);
				is_allow_organize = getValue("is_allow_organize",
						(Element) fstElmnt);

				pref.setallow_organized(is_allow_organize);
				// setChecked does not call the checkbox's click listener, so this sync does not
				// send a permission request back.
				boolean is_allow_organize_bol = is_allow_organize.equalsIgnoreCase("1");
				if (is_allow_organize_bol) {
					permission_setoganised.setChecked(is_allow_organize_bol);
				} else {
					permission_setoganised.setChecked(is_allow_organize_bol);
				}
			} else {
				Toast.makeText(DropZoneMainMenu.this, getResources().getString(R.string.status_not_1), Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			System.out.print("Error");

		}
	}

	/**
	 * On status 1, reads id and name from each dropzone under the first dropzones element, opens
	 * DropZoneSelectScreen with "manage" set to "1", and finishes this screen. Otherwise it shows
	 * the server messages as toasts.
	 */
	private void DomParsingForDropZone(String res, int requestCode) {
		DocumentBuilderFactory dbf;
		DocumentBuilder db;
		Document doc = null;

		dbf = DocumentBuilderFactory.newInstance();
		try {
			db = dbf.newDocumentBuilder();
			doc = db.parse(new ByteArrayInputStream(res.getBytes()));
		} catch (SAXException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		} catch (ParserConfigurationException e) {
			e.printStackTrace();

		}

		try {
			doc.getDocumentElement().normalize();

			System.out.println("Root element :" + doc.getDocumentElement().getNodeName());

			NodeList nodelist;
			Element fstElmnt;
			String _status = getValue("status", doc.getDocumentElement());
			boolean isSuccess = _status.equalsIgnoreCase("1");
			if (isSuccess) {
				// If there is no dropzones element, item(0) is null, the next line throws, and the
				// catch only prints, so the tile stays disabled until onResume.
				nodelist = doc.getDocumentElement().getElementsByTagName("dropzones");
				fstElmnt = (Element) nodelist.item(0);
				NodeList n_load = fstElmnt.getElementsByTagName("dropzone");

				for (int i = 0; i < n_load.getLength(); i++) {
					String _id = getValue("id", (Element) n_load.item(i));
					String _name = getValue("name", (Element) n_load.item(i));
					GetterSetterDropZone dropZone = new GetterSetterDropZone();
					dropZone.set_id(_id);
					dropZone.set_name(_name);
					al_dropzone.add(dropZone);

				}

				Intent intent = new Intent(DropZoneMainMenu.this, DropZoneSelectScreen.class);
				intent.putExtra("al_dropzone", al_dropzone);
				intent.putExtra("manage", "1");
				startActivity(intent);
				// finish comes right after startActivity, so back from the selection screen does
				// not return here.
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

			} else {

				// Each msgs element gives a single toast with only its first msg, because getValue
				// reads item(0).
				nodelist = doc.getElementsByTagName("msgs");
				Log.i("" + getClass().getName(), "SIZE OF msgs = " + nodelist.getLength());
				for (int i = 0; i < nodelist.getLength(); i++) {

					String msg = getValue("msg", (Element) nodelist.item(i));
					Toast.makeText(DropZoneMainMenu.this, msg, Toast.LENGTH_LONG).show();

				}
			}
		} catch (Exception e) {
			System.out.print("Error");

		}
	}

	@Override
	public void onError(String errorMsg) {

	}
}
