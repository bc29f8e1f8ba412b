/*
 * Shows a list of loads and, when standby adding is enabled, lets the user pick a time and post
 * the selected jumpers to a standby endpoint. onCreate reads the load rows, the per-jumper maps
 * and the add_standby flag from the launching Intent. It gives the first two to the recycler
 * adapter and uses the flag to show or hide the bottom bar. Tapping the bar opens alert_timer,
 * whose rows write a string into the shared time field, and Apply starts the Select task. Select
 * builds a JSON array from al_GSMain off the main thread and POSTs it form-encoded with the stored
 * access key and leader id. It parses the XML reply into status and eRoot, and onPostExecute reads
 * those two fields to either go to MainMenu or show the server's messages.
 */
package com.norribex.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norribex.R;
import com.norribex.adapter.SelectLoad_recyclerAdapter;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SelectLoadActivity extends Activity implements OnClickListener {

	RecyclerView lv;
	/**
	 * Starts empty so that, when the Intent has no extras, the size check in onCreate sees zero
	 * and shows the no-load toast; otherwise it is replaced by the "select_load" extra.
	 */
	ArrayList<HashMap<String, String>> al_SelectLoad = new ArrayList<HashMap<String, String>>();

	NorribexPreferences pref;

	AlertDialog alertDialog;
	Button txtCompanyNameLoadScreen;
	ImageView btnBackSelectLoad;

	ProgressDialog mProgressDialog;
	TextView selectloadheader;
	String add_standby;
	RelativeLayout bottom_bar;
	Typeface typeface;
	Typeface typefacebold;
	/**
	 * Written by Select.doInBackground from the reply's status tag and read in onPostExecute,
	 * where only "1" takes the success path; it is reset to "" whenever the request or parse
	 * throws.
	 */
	String status = "";
	/**
	 * Raw response body as one string, with the lines of the reply joined without separators by
	 * request().
	 */
	String json;
	/**
	 * Holds the "msgs" elements of a reply and is only used while building the error toast in
	 * onPostExecute.
	 */
	NodeList n;
	/**
	 * Root element of the parsed reply; null after any request or parse failure, which
	 * onPostExecute uses to pick the generic failure toast.
	 */
	Element eRoot;
	/**
	 * Stays null until a timer row is tapped; Apply refuses to start Select while it is null, and
	 * its string is sent as time_required.
	 */
	String time;

	/* JUMPERS FOR ADD STD */
	ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> al_GSMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.load_screen);
		Log.e("dataPrinttttt56575", "hsdghfhsedgfvdsvjk");

		// The typefaces come from static fields on LoginActivity; only the bold one is applied
		// below, to the company-name button.
		typeface = LoginActivity.typeface;
		typefacebold = LoginActivity.typeface_bold;

		// A resource id of 0 gives this window no animation style.
		getWindow().setWindowAnimations(0);
		bottom_bar = findViewById(R.id.bottom_bar);
		// A tap on the bottom bar goes through onClick to alert_timer.
		bottom_bar.setOnClickListener(this);
		lv = findViewById(R.id.list_select_load);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
		lv.setLayoutManager(mLayoutManager);

		btnBackSelectLoad = findViewById(R.id.btn_back_select_load);
		txtCompanyNameLoadScreen = findViewById(R.id.txt_company_name_load_screen);
		txtCompanyNameLoadScreen.setOnClickListener(this);
		pref = NorribexPreferences.getInstance(this);
		txtCompanyNameLoadScreen.setText(pref.getCmpanySelected());

		btnBackSelectLoad.setOnClickListener(this);

		selectloadheader = findViewById(R.id.selectload_header);

		txtCompanyNameLoadScreen.setTypeface(typefacebold);

		// The unchecked casts assume the sender stored an ArrayList of HashMaps under each key;
		// "select_jumpers" holds per-jumper maps whose "detail" list (index 0) and "paytype" list
		// are read later by Select.
		try {
			Intent i = getIntent();
			if (i != null) {
				Bundle b = i.getExtras();
				if (b != null) {
					add_standby = b.getString("add_standby");
					al_SelectLoad = (ArrayList<HashMap<String, String>>) b.getSerializable("select_load");
					al_GSMain = (ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>>) b
							.getSerializable("select_jumpers");
				}
			}
		} catch (NullPointerException e) {
		}

		// The bar shows only when add_standby is present and is neither "0" nor empty; for
		// example, "1" shows it, while null, "0" or "" hide it.
		if (add_standby != null) {
			if (add_standby.equals("0") || add_standby.equals("")) {
				bottom_bar.setVisibility(View.GONE);
			} else {
				bottom_bar.setVisibility(View.VISIBLE);
			}
		} else {
			bottom_bar.setVisibility(View.GONE);
		}


		// With no loads the header is hidden and a centered long toast is shown; the adapter below
		// is still attached, so the list simply renders empty.
		if (al_SelectLoad.size() == 0) {
			selectloadheader.setVisibility(View.GONE);

			String toastMsg = getResources().getString(R.string.no_load_available);
			Toast toast = Toast.makeText(SelectLoadActivity.this, toastMsg, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			selectloadheader.setVisibility(View.VISIBLE);
		}

		// The adapter receives both the visible load rows and the jumper maps that Select later
		// serializes.
		SelectLoad_recyclerAdapter jumpers_adapter = new SelectLoad_recyclerAdapter(this, al_SelectLoad, al_GSMain);
		Log.d("debug", "SelectLoadActivity: " + al_GSMain);
		lv.setAdapter(jumpers_adapter);

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Pairs with the registration in onResume so the receiver is registered only while the
		// screen is in the foreground; the pairing must stay symmetric, because unregistering a
		// receiver that is not registered throws IllegalArgumentException.
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// RECEIVER_NOT_EXPORTED keeps other apps from delivering this custom action to the
		// receiver.
		ContextCompat.registerReceiver(SelectLoadActivity.this, broadcastReceiver, new IntentFilter("com.norribex.pushnotifications.B_CUSTOM_INTENT"), ContextCompat.RECEIVER_NOT_EXPORTED);

	}

	private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back_select_load:
			// Sets the slide animation for the transition that the following finish() triggers.
			this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			finish();
			break;
		case R.id.txt_company_name_load_screen:
			// Opens the drop-zone screen with an empty "value" extra and finishes this one, so
			// Back from there does not return here.
			Intent intent = new Intent(SelectLoadActivity.this, SetDropZoneActivity.class);
			intent.putExtra("value", "");
			startActivity(intent);
			finish();
			break;
		case R.id.bottom_bar:

			alert_timer();

			break;

		}

	}

	@Override
	public void onBackPressed() {

		// Same exit as the back button; super.onBackPressed is not called, so finish() alone
		// closes the screen, with the slide animation.
		this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		finish();
	}

	/* dialog for choosing the required time */

	public void alert_timer() {

		// Each call builds a new dialog and stores it in alertDialog; the cancel, cross and apply
		// listeners dismiss that field, so they act on the most recently created dialog.
		final AlertDialog.Builder builder = new AlertDialog.Builder(SelectLoadActivity.this);
		// Get the layout inflater
		LayoutInflater inflater = getLayoutInflater();
		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		final View view = inflater.inflate(R.layout.layout_timer, null);
		builder.setView(view);

		// Seven option rows form a single-choice group: each row sets time and shows checked_box
		// on its own icon and uncheck on the other six.
		RelativeLayout rl_filter_win = (RelativeLayout) view.findViewById(R.id.rl_filter_win);
		RelativeLayout rl_filter_lost = (RelativeLayout) view.findViewById(R.id.rl_filter_lost);
		RelativeLayout rl_filter_all = (RelativeLayout) view.findViewById(R.id.rl_filter_all);
		RelativeLayout rl_cross = (RelativeLayout) view.findViewById(R.id.rl_cross);
		RelativeLayout rl_filter_ongoing = (RelativeLayout) view.findViewById(R.id.rl_filter_ongoing);
		RelativeLayout rl_filter_complete = (RelativeLayout) view.findViewById(R.id.rl_filter_complete);
		RelativeLayout rl_filter_highest = (RelativeLayout) view.findViewById(R.id.rl_filter_highest);
		RelativeLayout rl_filter_outbid = (RelativeLayout) view.findViewById(R.id.rl_filter_outbid);

		ImageView iv_win_icon = (ImageView) view.findViewById(R.id.iv_win_icon);
		ImageView iv_lost_icon = (ImageView) view.findViewById(R.id.iv_lost_icon);
		ImageView iv_all_icon = (ImageView) view.findViewById(R.id.iv_all_icon);
		ImageView iv_complete = (ImageView) view.findViewById(R.id.iv_complete);
		ImageView iv_ongoing = (ImageView) view.findViewById(R.id.iv_ongoing);
		ImageView iv_outbid = (ImageView) view.findViewById(R.id.iv_outbid);
		ImageView iv_highest = (ImageView) view.findViewById(R.id.iv_highest);

		TextView tv_apply = (TextView) view.findViewById(R.id.tv_apply);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);


		// The rows assign these strings: all "15", lost "10", win "5", complete "20", ongoing "0",
		// highest "25", outbid "30".
		rl_filter_all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				time = "15";
				iv_all_icon.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.checked_box));
				iv_lost_icon.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_win_icon.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_complete.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_ongoing.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_outbid.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_highest.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
			}
		});

		rl_filter_lost.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				time = "10";
				iv_all_icon.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_lost_icon.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.checked_box));
				iv_win_icon.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_complete.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_ongoing.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_outbid.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_highest.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
			}
		});

		rl_filter_win.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				time = "5";
				iv_all_icon.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_lost_icon.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_win_icon.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.checked_box));
				iv_complete.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_ongoing.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_outbid.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_highest.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
			}
		});

		rl_filter_complete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				time = "20";
				iv_all_icon.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_lost_icon.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_win_icon.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_complete.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.checked_box));
				iv_ongoing.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_outbid.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_highest.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
			}
		});

		rl_filter_ongoing.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// "0" is still a non-null string, so Apply accepts this choice; only a null time
				// is rejected.
				time = "0";
				iv_all_icon.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_lost_icon.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_win_icon.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_complete.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_ongoing.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.checked_box));
				iv_outbid.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_highest.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
			}
		});

		rl_filter_highest.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				time = "25";
				iv_all_icon.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_lost_icon.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_win_icon.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_complete.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_ongoing.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_outbid.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_highest.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.checked_box));
			}
		});


		rl_filter_outbid.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				time = "30";
				iv_all_icon.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_lost_icon.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_win_icon.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_complete.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_ongoing.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
				iv_outbid.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.checked_box));
				iv_highest.setBackground(ContextCompat.getDrawable(SelectLoadActivity.this, R.drawable.uncheck));
			}
		});



		// Cancel and the cross close the dialog without clearing time.
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		rl_cross.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		tv_apply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only null is rejected; time is a field that is not reset when the dialog
				// reopens, so a row picked in an earlier opening still passes this check.
				if (time == null) {
					Toast.makeText(SelectLoadActivity.this, "Please select a time.", Toast.LENGTH_SHORT).show();
					return;
				}
				// execute() runs onPreExecute synchronously on this thread, so the progress dialog
				// is already showing when this dialog is dismissed.
				new Select().execute();
				alertDialog.dismiss();
			}
		});

		alertDialog = builder.create();
		// Only outside touches are blocked here; the back key can still cancel the dialog.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();

	}

	/**
	 * Runs with no parameters and returns null; its outcome reaches onPostExecute only through the
	 * activity fields status and eRoot.
	 */
	class Select extends AsyncTask<String, String, String> {
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// A new non-cancelable progress dialog is made on each run and stored in the field
			// that onPostExecute dismisses.
			mProgressDialog = new ProgressDialog(SelectLoadActivity.this);
			mProgressDialog.setMessage("Please wait...");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			// One JSON object per entry of al_GSMain, with every value taken from the first map in
			// that entry's "detail" list.
			JSONArray myselection = new JSONArray();

			try {
				for (int i = 0; i < al_GSMain.size(); i++) {
					Log.i("size of loadsList", "" + al_GSMain.size());

					JSONObject object = new JSONObject();
					Log.i("i==", "" + i);
					// jumper_pay_type ends up as the default_pay string.
					if (al_GSMain.get(i).get("detail").get(0).get("default_pay").equals("0")) {
						object.put("jumper_pay_type", "0");
					} else {
						object.put("jumper_pay_type", al_GSMain.get(i).get("detail").get(0).get("default_pay"));
					}

					// An empty default_jump gives jumper_jump_type "1" and formation_type_id "1";
					// for example, default_jump "" with default_pay "0" gives
					// {"jumper_pay_type":"0","jumper_jump_type":"1","formation_type_id":"1"}.
					if (al_GSMain.get(i).get("detail").get(0).get("default_jump").equalsIgnoreCase("")) {
						object.put("jumper_jump_type", "1");
					} else {
						object.put("jumper_jump_type", al_GSMain.get(i).get("detail").get(0).get("default_jump"));
					}

					// The choice for formation_type_id depends on default_jump, not on whether
					// default_formation_id is present.
					if (al_GSMain.get(i).get("detail").get(0).get("default_jump").equalsIgnoreCase("")) {
						object.put("formation_type_id", "1");
						Log.e("## noooooo", "");
					} else {
						// Any exception in this block is only logged, leaving formation_type_id
						// out of this object while the rest is still built.
						try {
							Log.e("## FOr_ID",
									al_GSMain.get(i).get("detail").get(0).get("default_formation_id"));
							Log.e("## FOr_name",
									al_GSMain.get(i).get("detail").get(0).get("default_formation_name"));

							object.put("formation_type_id", al_GSMain.get(i).get("detail").get(0).get("default_formation_id"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					Log.i("out of all condition", "klklk");
					// For "team" entries the id comes from the "jumper_id" key; all other types
					// use "id".
					if (al_GSMain.get(i).get("detail").get(0).get("type").equalsIgnoreCase("team")) {
						object.put("jumper_id", al_GSMain.get(i).get("detail").get(0).get("jumper_id"));
					} else {
						object.put("jumper_id", al_GSMain.get(i).get("detail").get(0).get("id"));
					}


					// Adds jumper_pay_type_dz_id from the paytype entry whose id equals
					// default_pay, skipping "-1" and "0" and empty dz_id values; if several
					// entries match, the last one wins. Example: default_pay "7" and an entry {id
					// "7", dz_id "3"} give jumper_pay_type_dz_id "3".
					ArrayList<HashMap<String, String>> paytype = al_GSMain.get(i).get("paytype");
					String selected_id = al_GSMain.get(i).get("detail").get(0).get("default_pay");
					String pay_type;


					for (int j = 0; j < paytype.size(); j++) {
						Log.e("JAS ", "IDS ##" + paytype.get(j).get("id") + "");

						if (paytype.get(j).get("id").equalsIgnoreCase(selected_id)
								&& !selected_id.equalsIgnoreCase("-1") && !selected_id.equalsIgnoreCase("0")) {
							if (!(paytype.get(j).get("dz_id") == null || paytype.get(j).get("dz_id").equalsIgnoreCase(""))) {
								pay_type = paytype.get(j).get("dz_id");
								object.put("jumper_pay_type_dz_id", pay_type);
							}
						}
					}

					Log.e("myselection", String.valueOf(object));
					myselection.put(object);
				}
			} catch (JSONException e) {
				// A JSONException ends the loop, but the request below still runs with the objects
				// added so far.
				e.printStackTrace();
			}


			/* API CALLING */

			String url = Constant.liveUrl + "cfe_loads/add_jumpers_to_standby";
			Log.w("kkkkkkkkkkkk++", url);

			try {
				ContentValues mContentValues = new ContentValues();
				// Four form fields are sent: access key and leader id from preferences, the JSON
				// array as text, and the chosen time.
				mContentValues.put("access_key", pref.getAccessKey());
				mContentValues.put("leader_id", pref.getJumperId());

				mContentValues.put("jumpers", myselection.toString());
				mContentValues.put("time_required", time);

				Log.w("kkkkkkkkkkkk++", url + "/leaderid="
						+ pref.getJumperId() + "&jumpers=" + myselection + "&time_required=" + time);

				// On an IOException request() returns what it had read so far, often empty;
				// parsing that fails, and the outer catch clears status and eRoot.
				json = String.valueOf(request(url, mContentValues));
				System.out.println("Js======" + json);
				Log.e("jsondata", "" + json);

				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				Document doc = null;
				DocumentBuilder db;
				try {
					db = dbf.newDocumentBuilder();
					// getBytes() uses the platform default charset to feed the XML parser.
					doc = db.parse(new ByteArrayInputStream(json.getBytes()));
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// If parsing failed, doc is null and this line throws into the outer catch. status
				// and eRoot are then cleared there.
				doc.getDocumentElement().normalize();
				System.out.println("Root element :" + doc.getDocumentElement().getNodeName());
				eRoot = doc.getDocumentElement();

				// Reads the first text child of the first <status> element; if the tag is absent
				// or empty, the exception lands in the catch below.
				status = getValue("status", eRoot);
				Log.e("statussss", status);

			} catch (Exception e) {
				// Clearing both fields makes onPostExecute show the generic failure toast instead
				// of a stale result.
				status = "";
				eRoot = null;
				Log.e("log_tag>>>>>>>", "Error converting result " + e);
			}

			return null;
		}

		/**
		 * POSTs the form-encoded body and returns the whole response as one buffer; an HTTP error
		 * status makes getInputStream throw, which leaves the buffer empty.
		 */
		private StringBuffer request(String urlString, ContentValues mContentValues) {
			StringBuffer chaine = new StringBuffer("");
			try {

				URL url = new URL(urlString);

				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setRequestProperty("User-Agent", "");
				connection.setRequestMethod("POST");
				connection.setDoInput(true);
				connection.setDoOutput(true);
				// The body is written after connect(); the writer must be flushed and closed
				// before reading, so the full request is sent before the response is awaited.
				connection.connect();

				OutputStream os = connection.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
				String query = getQuery(mContentValues);
				writer.write(query);
				writer.flush();
				writer.close();
				os.close();

				InputStream inputStream = connection.getInputStream();
				BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
				String line;

				// readLine strips line endings, so a multi-line reply becomes a single line; the
				// XML parser still accepts this as long as no text relied on the newlines.
				while ((line = rd.readLine()) != null) {
					chaine.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return chaine;
		}

		/**
		 * Joins the entries as key=value pairs separated by "&", URL-encoding both sides; for
		 * example, time_required "15" becomes time_required=15, and the JSON array's "[" becomes
		 * %5B. The first flag prevents a leading "&".
		 */
		public String getQuery(ContentValues params) throws UnsupportedEncodingException {
			StringBuilder result = new StringBuilder();
			boolean first = true;

			for (Map.Entry<String, Object> entry : params.valueSet()) {
				if (first)
					first = false;
				else
					result.append("&");

				result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
				result.append("=");
				result.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
			}

			return result.toString();
		}

		private String getValue(String tag, Element element) {
			// Takes the first element with this tag and returns the value of its first child node;
			// a missing tag or an element with no children throws, which callers rely on their
			// catch blocks to absorb.
			NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
			Node node = nodes.item(0);
			return node.getNodeValue();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The progress dialog is dismissed before any branch so it never stays up after the
			// task ends.
			mProgressDialog.dismiss();
			try {
				if (status.equalsIgnoreCase("1")) {
					Toast.makeText(SelectLoadActivity.this, "You are added Standby successfully.", Toast.LENGTH_SHORT).show();
					// The no-argument Handler binds to the current thread's looper, here the main
					// thread, so the delayed run() can start activities.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {


							SharedPreferences sharedPreferences = getSharedPreferences("saveLoads", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPreferences.edit();
							// The "saveLoads" preferences are cleared with a synchronous commit
							// before MainMenu starts, so the next screen reads them already empty.
							editor.clear();
							editor.commit();

							Intent intent = new Intent(SelectLoadActivity.this, MainMenu.class);
							startActivity(intent);
							finish();
						}
					}, 200);

				} else if (eRoot == null) {
					Toast.makeText(SelectLoadActivity.this, "Unable to add to standby. Please try again.", Toast.LENGTH_SHORT).show();
				} else {
					try {
						String msg = "";
						// Builds the toast text from every <msg> under the first <msgs> element,
						// each prefixed with a space; for example, messages "A" and "B" give " A
						// B".
						n = eRoot.getElementsByTagName("msgs");
						if (n.item(0).getFirstChild() != null) {
							n.item(0).getFirstChild().getNodeName();
							System.out.println("csdcs===" + n.item(0).getFirstChild().getNodeName());

						}
						Element elementn = (Element) n.item(0);
						if (elementn.getNodeType() == Element.ELEMENT_NODE
								&& ((Element) n.item(0)).getNodeType() == Element.ELEMENT_NODE) {
							NodeList ne = elementn.getElementsByTagName("msg");
							for (int j = 0; j < ne.getLength(); j++) {
								msg = msg + " " + ne.item(j).getChildNodes().item(0).getNodeValue();
							}
						}
						Toast.makeText(SelectLoadActivity.this, msg, Toast.LENGTH_SHORT).show();
						System.out.println("msg sh===" + msg);

					} catch (Exception e) {
						// Any failure while reading the messages is only logged, and no toast is
						// shown.
						e.printStackTrace();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
