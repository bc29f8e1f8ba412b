/*
 * Presents the help screen and turns each tap into one of three actions: a confirmed phone call, a
 * post of the device's latest coordinates with a status code to the tracker endpoint, or a fetch
 * of the drop-zone emergency number that is then called. A fused location client is built in
 * onCreate, connected in onStart once a location permission is held, and disconnected in onStop;
 * each fix lands in onLocationChanged, which refreshes the lat and longg strings that the send
 * buttons read. Web replies come back through onResponse with the request code they were sent
 * with, and Parse reads the XML body to choose a toast, a call or the block screen. Permission
 * replies resume either the settings-check-and-connect sequence or the call intent saved in
 * callIntent.
 */
package com.norribex.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norribex.R;
import com.norribex.httpcall.MakeHttpGetRequest;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTaskWithNVP;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * Help screen: emergency calls and sending the jumper's location.
 */
public class HelpActivity extends Activity implements
		View.OnClickListener, LocationListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResponseInterface, ResultCallback<LocationSettingsResult> {

	Button txt_company_name_drop_zone_menu;
	ImageView btn_back_drop_zone_menu;
	/**
	 * The five tap targets routed through onClick; onCreate registers this activity as the
	 * listener for each of them.
	 */
	LinearLayout btn_call_nineoneone,btn_hurt,btn_walking_back,btn_ride_back,btn_dz_number;
	NorribexPreferences pref;
	/**
	 * Request codes that onRequestPermissionsResult branches on, to tell a location grant apart
	 * from a call grant.
	 */
	private final static int READ_LOCATION_PERMISSIONS_REQUEST = 1;
	private static final int CALL_PERMISSIONS_REQUEST = 3;
	boolean flag = false;
	/**
	 * Built by the dialog in Call and kept here so that onRequestPermissionsResult can start the
	 * same call once CALL_PHONE is granted.
	 */
	private Intent callIntent;
	/**
	 * Lets the dialog's anonymous listener pass the activity as a Context, because inside that
	 * listener this refers to the listener.
	 */
	HelpActivity act;
	/**
	 * Tags handed to the web tasks and echoed back to onResponse, which uses them to pick the
	 * matching branch in Parse.
	 */
	private final static int REQUEST_DZ_NUMBER = 100;
	private final static int REQUEST_HURT = 200;
	private final static int REQUEST_WALKING = 300;
	private final static int REQUEST_RIDING = 400;
	/**
	 * Both intervals are 5000 ms, so updates are asked for about every five seconds and are never
	 * delivered faster than that.
	 */
	private static final long INTERVAL = 1000 * 5;
	private static final long FASTEST_INTERVAL = 1000 * 5;
	Location mCurrentLocation;
	/**
	 * Both stay null until the first fix arrives, and the three location buttons refuse to send
	 * until then.
	 */
	String lat;
	String longg;
	GoogleApiClient mGoogleApiClient;
	LocationRequest mLocationRequest;
	protected final static String TAG = "setLocat";
	/**
	 * Passed to startResolutionForResult when the system dialog for changing location settings is
	 * shown.
	 */
	protected static final int REQUEST_CHECK_SETTINGS = 0x1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help);
		act = this;
		// mLocationRequest must be filled in before buildLocationSettingsRequest runs, because the
		// settings request is built from it.
		createLocationRequest();
		buildLocationSettingsRequest();
		// Only builds the client; connection happens later in onStart or after a location grant,
		// and it is released in onStop.
		mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();
		pref = NorribexPreferences.getInstance(this);
		txt_company_name_drop_zone_menu = (Button) findViewById(R.id.txt_company_name_drop_zone_menu);
		// Shows the company stored in preferences; tapping this button opens the drop-zone picker.
		txt_company_name_drop_zone_menu.setText(pref.getCmpanySelected());
		txt_company_name_drop_zone_menu.setOnClickListener(this);
		btn_back_drop_zone_menu = (ImageView) findViewById(R.id.btn_back_drop_zone_menu);
		btn_back_drop_zone_menu.setOnClickListener(this);
		btn_call_nineoneone = (LinearLayout) findViewById(R.id.btn_call_nineoneone);
		btn_call_nineoneone.setOnClickListener(this);
		btn_hurt = (LinearLayout) findViewById(R.id.btn_hurt);
		btn_hurt.setOnClickListener(this);
		btn_walking_back = (LinearLayout) findViewById(R.id.btn_walking_back);
		btn_walking_back.setOnClickListener(this);
		btn_ride_back = (LinearLayout) findViewById(R.id.btn_ride_back);
		btn_ride_back.setOnClickListener(this);
		btn_dz_number = (LinearLayout) findViewById(R.id.btn_dz_number);
		btn_dz_number.setOnClickListener(this);
	}
	/**
	 * Asks for high-accuracy fixes every five seconds; both the settings check and
	 * startLocationUpdates use this object.
	 */
	protected void createLocationRequest() {
		mLocationRequest = new LocationRequest();
		mLocationRequest.setInterval(INTERVAL);
		mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	}

	@Override
	public void onClick(View view) {
		String url;
		ContentValues value;
		switch (view.getId()) {
		case R.id.txt_company_name_drop_zone_menu:
			System.out.println("inside company click");
			Intent intent = new Intent(this, SetDropZoneActivity.class);
			// The extras tell SetDropZoneActivity that it was opened from the help screen, with an
			// empty value.
			intent.putExtra("value", "");
			intent.putExtra("from", "help");
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			break;
		case R.id.btn_hurt:
			// Three checks run in order (network, then Play services, then a known fix), and each
			// failure shows its own toast instead of sending.
			if(Util1.isNetWorking(this)){
				if(isGooglePlayServicesAvailable()){
					if(lat!=null && longg!=null){
						url = Constant.liveUrl+"/tracker/send_jumper_location";
						value = new ContentValues();
						value.put("access_key", pref.getAccessKey());
						value.put("jumper_id", pref.getJumperId());
						// Status "1" marks this request as the hurt report; walking back sends "2"
						// and riding back sends "3" to the same endpoint with the same fields.
						value.put("status", "1");
						value.put("lat", lat);
				        Log.e("latitude",lat);
						value.put("long", longg);
				        Log.e("Logitude",longg);
						new WebCallTaskWithNVP(url, this,this, REQUEST_HURT,getResources().getString(R.string.please_wait), value).execute();
					}else{
						// With no fix yet, only this branch tries to restart location: it requests
						// permission when neither fine nor coarse is granted, returning before the
						// toast, or else checks settings and connects.
						if (Build.VERSION.SDK_INT >= 23) {
							if (ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
									ActivityCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

								requestPermissions(new String[]{ACCESS_FINE_LOCATION}, READ_LOCATION_PERMISSIONS_REQUEST);
								return;
							} else {
								checkLocationSettings();
								mGoogleApiClient.connect();
							}
						}else
						{
							checkLocationSettings();
							mGoogleApiClient.connect();
						}

						// Shown even after connecting, because a fix arrives later through
						// onLocationChanged; the user has to tap again once lat and longg are set.
						Toast.makeText(HelpActivity.this, getResources().getString(R.string.unable_fetch_langi_latitude),Toast.LENGTH_SHORT).show();
					}

				}else{
					Toast.makeText(HelpActivity.this, getResources().getString(R.string.play_services_not_available),Toast.LENGTH_SHORT).show();
				}

			}else{
				Toast.makeText(HelpActivity.this, getResources().getString(R.string.no_internet_connection),Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_walking_back:
			if(Util1.isNetWorking(this)){
				if(isGooglePlayServicesAvailable()){
					// Unlike the hurt branch, a missing fix here only shows the toast and does not
					// attempt to connect.
					if(lat!=null && longg!=null){
						url = Constant.liveUrl+"/tracker/send_jumper_location";
						value = new ContentValues();
						value.put("access_key", pref.getAccessKey());
						value.put("jumper_id", pref.getJumperId());
						value.put("status", "2");
						value.put("lat", lat);
						value.put("long", longg);
						new WebCallTaskWithNVP(url, this,this, REQUEST_WALKING,getResources().getString(R.string.please_wait), value).execute();
					}else{
						Toast.makeText(HelpActivity.this, getResources().getString(R.string.unable_fetch_langi_latitude),Toast.LENGTH_SHORT).show();
					}

				}else{
					Toast.makeText(HelpActivity.this, getResources().getString(R.string.play_services_not_available),Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(HelpActivity.this, getResources().getString(R.string.no_internet_connection),Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_ride_back:
			if(Util1.isNetWorking(this)){
				if(isGooglePlayServicesAvailable()){
					if(lat!=null && longg!=null){
						url = Constant.liveUrl+"/tracker/send_jumper_location";
						value = new ContentValues();
						value.put("access_key", pref.getAccessKey());
						value.put("jumper_id", pref.getJumperId());
						value.put("status", "3");
						value.put("lat", lat);
						value.put("long", longg);
						new WebCallTaskWithNVP(url, this,this, REQUEST_RIDING,getResources().getString(R.string.please_wait), value).execute();
					}else{
						Toast.makeText(HelpActivity.this, getResources().getString(R.string.unable_fetch_langi_latitude),Toast.LENGTH_SHORT).show();
					}

				}else{
					Toast.makeText(HelpActivity.this, getResources().getString(R.string.play_services_not_available),Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(HelpActivity.this, getResources().getString(R.string.no_internet_connection),Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_dz_number:
			if(Util1.isNetWorking(this)){
					// A GET carrying the access key in the query string; it needs no Play services
					// or location check because no coordinates are sent, and the reply is tagged
					// REQUEST_DZ_NUMBER.
					url = Constant.liveUrl+"tracker/get_dz_emergency_contact_number?access_key="+pref.getAccessKey();
					new MakeHttpGetRequest(url,this,this,REQUEST_DZ_NUMBER,getResources().getString(R.string.please_wait)).execute();
			}else{
				Toast.makeText(HelpActivity.this, getResources().getString(R.string.no_internet_connection),Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_call_nineoneone:
			// Goes through the same confirmation dialog and call-permission path as the drop-zone
			// number.
			Call("911");

			break;
		case R.id.btn_back_drop_zone_menu:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the reverse slide of the animation used when the screen opens.
		overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);

	}


	@Override
	public void onStart() {

		super.onStart();
		// Runtime permissions exist only from API 23; below that, location access is granted at
		// install, so the code goes straight to the settings check and connect.
		if (Build.VERSION.SDK_INT >= 23) {
			if (ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
					ActivityCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

				requestPermissions(new String[]{ACCESS_FINE_LOCATION}, READ_LOCATION_PERMISSIONS_REQUEST);
			}else{
				// The settings check is queued before connecting, and its answer comes back later
				// through onResult.
				checkLocationSettings();
				mGoogleApiClient.connect();
			}
		}else{
			// for below api 23
			checkLocationSettings();
			mGoogleApiClient.connect();
		}

	}

	/**
	 * Wraps mLocationRequest so that the settings check asks whether device settings can serve
	 * this high-accuracy, five-second request.
	 */
	protected void buildLocationSettingsRequest() {
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
		builder.addLocationRequest(mLocationRequest);
		mLocationSettingsRequest = builder.build();
	}

	protected void checkLocationSettings() {
		PendingResult<LocationSettingsResult> result =
				LocationServices.SettingsApi.checkLocationSettings(
						mGoogleApiClient,
						mLocationSettingsRequest
				);
		// Delivers the outcome to onResult on this activity.
		result.setResultCallback(this);
	}


	@Override
	public void onResult(LocationSettingsResult result) {
		final Status status = result.getStatus();
		switch (status.getStatusCode()) {
			// Success only logs; location updates are started separately, from onConnected.
			case LocationSettingsStatusCodes.SUCCESS:
				Log.i(TAG, "All location settings are satisfied.");
				break;
			case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
				Log.i(TAG, "Location settings are not satisfied. Show the user a dialog to" +
						"upgrade location settings ");

				try {
					// Opens the system dialog that lets the user turn on the needed location
					// settings.
					status.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
				} catch (IntentSender.SendIntentException e) {
					Log.i(TAG, "PendingIntent unable to execute request.");
				}
				break;
			case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
				Log.i(TAG, "Location settings are inadequate, and cannot be fixed here. Dialog " +
						"not created.");
				break;
		}
	}


	@Override
	public void onStop() {
		super.onStop();
		// Pairs with connect in onStart; dropping the connection here also ends the updates
		// requested on it.
		mGoogleApiClient.disconnect();
	}

	private boolean isGooglePlayServicesAvailable() {

		// When Play services are not usable, the error dialog is shown and false is returned, so
		// the caller also shows its own toast.
		int status = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);

		if (status == ConnectionResult.SUCCESS) {
			return true;
		} else {
			GooglePlayServicesUtil.getErrorDialog(status, this, 0).show();
			return false;
		}
	}

	@Override
	public void onConnected(Bundle arg0) {

		// Every successful connection starts updates, including the connections made after a
		// permission grant and on each onStart.
		startLocationUpdates();
	}

	@Override
	public void onConnectionSuspended(int arg0) {


	}

	/**
	 * Updates are requested on every connect and on every resume, so lat and longg follow the
	 * latest fix after onPause removed the updates.
	 */
	protected void startLocationUpdates() {
		// Returns quietly when neither location permission is held; updates start on a later
		// connect after the permission is granted.
		if (ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

			return;
		}
		// This activity is the listener, so each fix is delivered to onLocationChanged.
		LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {


	}

	@Override
	public void onLocationChanged(Location location) {
		// Each fix overwrites the previous one. The coordinates are kept as decimal strings, for
		// example a latitude of 12.5 becomes "12.5", ready to be put into the request values.
		mCurrentLocation = location;
		lat = String.valueOf(mCurrentLocation.getLatitude());
		longg = String.valueOf(mCurrentLocation.getLongitude());

		System.out.println("longitude"+location.getLatitude()+"\nlongitude"+location.getLongitude());

		Log.e("### LAT", lat);
		Log.e("### LONG", longg);
		Log.e("### ALTI", String.valueOf(
				location.getAltitude()));
		Log.e("### TIME", String.valueOf(location.getTime()));

	}




	protected void stopLocationUpdates() {
		// Removal is attempted only on a connected client, because onPause can run before the
		// first connect or after a disconnect.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, (LocationListener) this);
		}
	}

	protected LocationSettingsRequest mLocationSettingsRequest;



	@Override
	protected void onPause() {
		super.onPause();
		// The receiver is registered in onResume, so it must be unregistered here; unregistering a
		// receiver that was never registered throws IllegalArgumentException.
		unregisterReceiver(broadcastReceiver);
		stopLocationUpdates();
	}

	@Override
	public void onResume() {
		super.onResume();
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside the app.
		ContextCompat.registerReceiver(this,broadcastReceiver,new IntentFilter("com.norribex.pushnotifications.B_CUSTOM_INTENT"), ContextCompat.RECEIVER_NOT_EXPORTED);
		// Updates are restarted here only if the client is already connected; if it is not,
		// onConnected starts them once the connection is made.
		if (mGoogleApiClient != null) {
			if (mGoogleApiClient.isConnected()) {
				startLocationUpdates();
			}

		}
	}
	//================================== BroadcastReceiver ==================================
	private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
		}
	};

	@Override
	public void onError(String msg) {
		// Shows the message passed in by the HTTP layer as a long toast.
		Toast.makeText(HelpActivity.this, msg,Toast.LENGTH_LONG).show();

	}

	@Override
	public void onResponse(String response, int requestCode) {
		System.out.println("response"+response);
		// Each branch runs Parse inside a try; any exception, which Parse rethrows as a
		// RuntimeException, turns into one generic parsing toast, and unknown codes are ignored.
		switch (requestCode){
			case REQUEST_DZ_NUMBER :
				try{
                     Parse(response,REQUEST_DZ_NUMBER);
				}catch (Exception e){
                   e.printStackTrace();
					Toast.makeText(HelpActivity.this,getResources().getString(R.string.response_passing_prob),Toast.LENGTH_SHORT).show();

				}
				break;
			case REQUEST_HURT :
				try{
                    Parse(response,REQUEST_HURT);
				}catch (Exception e){
                  e.printStackTrace();
					Toast.makeText(HelpActivity.this,getResources().getString(R.string.response_passing_prob),Toast.LENGTH_SHORT).show();

				}
				break;
			case REQUEST_WALKING :
				try{
                  Parse(response,REQUEST_WALKING);
				}catch (Exception e){
					e.printStackTrace();
					Toast.makeText(HelpActivity.this,getResources().getString(R.string.response_passing_prob),Toast.LENGTH_SHORT).show();

				}
				break;
			case REQUEST_RIDING :
				try{
                    Parse(response,REQUEST_RIDING);
				}catch (Exception e){
					e.printStackTrace();
					Toast.makeText(HelpActivity.this,getResources().getString(R.string.response_passing_prob),Toast.LENGTH_SHORT).show();

				}
				break;
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if(requestCode == READ_LOCATION_PERMISSIONS_REQUEST){
			if (requestCode == READ_LOCATION_PERMISSIONS_REQUEST) {

				/*
	             * if request is cancelled, the result array is empty
	             */
				if (grantResults.length == 1
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// After a grant, this repeats the same settings-check-then-connect sequence as
					// onStart.
					if (mGoogleApiClient != null) {
						checkLocationSettings();
						mGoogleApiClient.connect();
					}

				} else {
					// permission denied
					shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION);

				}
			}
		}else if(requestCode == CALL_PERMISSIONS_REQUEST){
			// A granted call permission starts the intent saved by the dialog in Call; a denial
			// does nothing.
			if (grantResults.length == 1
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startActivity(callIntent);
			}

		}
		else {
			// other 'case' lines to check for other
			// permissions this app might request
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}

	}


	/**
	 * Parses an XML reply and acts on it according to the request code in tag. Any exception,
	 * including one from malformed XML or an END_TAG "status" seen before any text, is logged
	 * here and rethrown to onResponse, which shows the error toast.
	 */
	public void Parse(String res,int tag){

		try{

			XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
			parserFactory.setNamespaceAware(true);
			XmlPullParser parser = parserFactory.newPullParser();
			parser.setInput(new StringReader(res));

			// status holds the text of the most recent TEXT event, so at each END_TAG it carries
			// the content of the element just closed. For example, <status>0</status><msg>X</msg>
			// sets ifBlock at the status end tag, then toasts "X" at the msg end tag.
			String status = null;
			String number = null;
			String message = null;
			String block_message;
			boolean ifBlock = false;
			int eventType = parser.getEventType();

			while(eventType != XmlPullParser.END_DOCUMENT){
				// The name is only used in the END_TAG branch, where it is the name of the element
				// being closed.
				String eltName = parser.getName();

				switch(eventType){
					case XmlPullParser.END_TAG: {

						switch (tag){
							case REQUEST_HURT :
								if(eltName.equalsIgnoreCase("status")){
									if(status.equalsIgnoreCase("1")){
										Toast.makeText(HelpActivity.this,getResources().getString(R.string.location_sent_succesfully),Toast.LENGTH_SHORT).show();
									}else if(status.equalsIgnoreCase("0")){
										ifBlock = true;
									}
								}
								// ifBlock links a status of "0" to the msg element that follows
								// it, and it is cleared after use so that a later msg is not
								// treated as a block notice.
								if(eltName.equalsIgnoreCase("msg") && ifBlock){
									block_message = status;
									Toast.makeText(HelpActivity.this,block_message,Toast.LENGTH_SHORT).show();
									String jumper_blk = getString(R.string.jumper_block);
									// Only a message equal to the localized jumper_block string
									// opens MessageAlertActivity; other messages stay as a toast.
									if(block_message.equalsIgnoreCase(jumper_blk)){
										Intent messageAlertIntent = new Intent(this,MessageAlertActivity.class);
										messageAlertIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(messageAlertIntent);
										overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
									}
									ifBlock = false;
								}

								break;
							case REQUEST_WALKING  :
								if(eltName.equalsIgnoreCase("status")){
									if(status.equalsIgnoreCase("1")){
										Toast.makeText(HelpActivity.this,getResources().getString(R.string.location_sent_succesfully),Toast.LENGTH_SHORT).show();
									}else if(status.equalsIgnoreCase("0")){
										ifBlock = true;
									}
								}

								if(eltName.equalsIgnoreCase("msg") && ifBlock){
									block_message = status;
									Toast.makeText(HelpActivity.this,block_message,Toast.LENGTH_SHORT).show();
									String jumper_blk = getString(R.string.jumper_block);
									if(block_message.equalsIgnoreCase(jumper_blk)){
										Intent messageAlertIntent = new Intent(this,MessageAlertActivity.class);
										messageAlertIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(messageAlertIntent);
										overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
									}
									ifBlock = false;
								}

								break;
							case REQUEST_RIDING :
								if(eltName.equalsIgnoreCase("status")){
									if(status.equalsIgnoreCase("1")){
										Toast.makeText(HelpActivity.this,getResources().getString(R.string.location_sent_succesfully),Toast.LENGTH_SHORT).show();
									}else if(status.equalsIgnoreCase("0")){
										ifBlock = true;
									}
								}
								if(eltName.equalsIgnoreCase("msg") && ifBlock){
									block_message = status;
									Toast.makeText(HelpActivity.this,block_message,Toast.LENGTH_SHORT).show();
									String jumper_blk = getString(R.string.jumper_block);
									if(block_message.equalsIgnoreCase(jumper_blk)){
										Intent messageAlertIntent = new Intent(this,MessageAlertActivity.class);
										messageAlertIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(messageAlertIntent);
										overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
									}
									ifBlock = false;
								}
								break;
							// number and message are filled in only when their own end tags are
							// reached, so the status check sees them only if they come before
							// status. With <phone_number>12 34</phone_number><status>1</status>
							// the call path runs; with status first, number is still null and the
							// no-number toast appears.
							case REQUEST_DZ_NUMBER  :
								if(eltName.equalsIgnoreCase("status")){
									if(status.equalsIgnoreCase("1")){
										if(number!=null){
											// An empty number gets the same toast as a missing
											// one.
											if(number.equalsIgnoreCase("")){
												Toast.makeText(HelpActivity.this, getResources().getString(R.string.currently_no_num),Toast.LENGTH_SHORT).show();
											}else{
												Call(number);
											}
										}else{

											Toast.makeText(HelpActivity.this, getResources().getString(R.string.currently_no_num),Toast.LENGTH_SHORT).show();
										}

									}else if(status.equalsIgnoreCase("0") && message != null){
										Toast.makeText(HelpActivity.this, message,Toast.LENGTH_SHORT).show();
									}

								}

								if(eltName.equalsIgnoreCase("phone_number")){
									number = status;
								}
								if(eltName.equalsIgnoreCase("msg")){
									message = status;
								}

								break;

						}
					}
					break;

					case XmlPullParser.TEXT: {
						status = parser.getText();
					}

				}
				// Advances to the next parse event; the loop stops at END_DOCUMENT.
				eventType = parser.next();
			}

		}catch(Exception e){
			e.printStackTrace();
			// Wrapped as an unchecked exception so that onResponse's catch shows the parsing
			// toast.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Strips all whitespace before dialing, for example "12 34" becomes "1234", and places the
	 * call only after the user taps Yes.
	 */
	public void Call(String number)
	{
		final String phone = number.replaceAll("\\s","");
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setMessage(getResources().getString(R.string.call_this_num));
		alertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
										int which) {
						// Saved to the field rather than kept as a local, so that a call deferred
						// by the permission request can still be started later.
						callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
						callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// When CALL_PHONE is missing, the permission is requested, and
						// onRequestPermissionsResult starts the saved intent if the user grants
						// it.
						if (ActivityCompat.checkSelfPermission(act, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
							//for API 23 or higher
							requestPermissions(new String[]{Manifest.permission.CALL_PHONE},CALL_PERMISSIONS_REQUEST);

						} else {
							startActivity(callIntent);
						}

					}
				});

		// Setting Negative "NO" Button
		alertDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					// No only closes the dialog, and no call is made.
					public void onClick(DialogInterface dialog,
										int which) {
					}
				});
		// Showing Alert Message
		alertDialog.create().show();
	}
}
