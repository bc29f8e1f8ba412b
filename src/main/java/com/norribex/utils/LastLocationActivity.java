/*
 * Shows a jumper's last known position on a Google map, either from coordinates passed in the
 * launching intent or from a jumper ID the user types. Pressing find calls getLastLocation, which
 * sends an HTTP request through WebCallTask. The reply arrives in onResponse, DomParsingDet parses
 * it as XML, and the latitude and longitude are passed to updateUI. updateUI and
 * drawMarkerWithCircle share the googleMapp, marker and mCircle fields, removing the previous
 * marker and circle before adding new ones. googleMapp is set only by the getMapAsync callback, so
 * drawing depends on that callback having run; onDestroy cancels the timer that callUI schedules.
 */
package com.norribex.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.norribex.R;
import com.norribex.activities.ChatScreen;
import com.norribex.activities.LoginActivity;
import com.norribex.activities.SetDropZoneActivity;
import com.norribex.adapter.AllJumperAdapter;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTask;
import com.norribex.model.JumpersArr;
import com.norribex.model.SearchGetterSetter;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class LastLocationActivity extends Activity implements View.OnClickListener, ResponseInterface {

	Typeface                        typeface, typefacebold;
	TextView                        yourloadheader;
	Button                          find, txtCompanyNameCheckOut;
	ImageView                       btnBackLeaveLoad, add_dz;
	NorribexPreferences               pref;
	/**
	 * Tags the last-location request so onResponse can tell its reply from other request codes.
	 */
	final int				 		REQUEST_LAST_LOC = 17853,
             							REQUEST_LIST_JUMPER = 12009,
             							REQUEST_LEAVE_LOAD = 13099;
	private EditText 				edt_jumperID;
	SearchGetterSetter getterSetter;
	ArrayList<SearchGetterSetter> all_gs;
	ArrayList<JumpersArr> all_Jumpers,all_names;
	private AllJumperAdapter adapter;
	NodeList nodeList;
	private Intent intent;
	
	/**
	 * lattN and longiN come from the "lat" and "long" extras; with no extras they keep 0.0, so the
	 * delayed plot in onCreate lands at 0,0.
	 */
	String                          latt1, longii1;
	double                          lattN, longiN;
	
	ArrayList<HashMap<String, String>> jumperlist_hashmap = new ArrayList<HashMap<String, String>>();
	
	int poion = 0;
	final int       REQUEST_DELETE_CONVERSATION = 13399;
	private String date = "", time = "";
	private TextView tv_date, tv_time;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
    		grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // Code 99 matches the location permission request made in onMapReady; every other code goes
      // to the default branch.
      switch (requestCode) {
        case 99:
          if (grantResults.length > 0
              && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.checkSelfPermission(LastLocationActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
              return;
            }
          }
          break;
        default:
          break;
      }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView adds content, so this call has
		// to stay above the next line.
		getWindow().requestFeature(getWindow().FEATURE_NO_TITLE);
		setContentView(R.layout.last_location);
        
		pref = NorribexPreferences.getInstance(this);
		
		typeface = LoginActivity.typeface;
		typefacebold = LoginActivity.typeface_bold;
		getWindow().setWindowAnimations(0);
		add_dz = (ImageView) findViewById(R.id.add_dz);

		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_time = (TextView) findViewById(R.id.tv_time);
		yourloadheader = (TextView) findViewById(R.id.yourload_header);
		find = (Button) findViewById(R.id.find);
		edt_jumperID = (EditText) findViewById(R.id.edt_jumperID);

        btnBackLeaveLoad = (ImageView) findViewById(R.id.btn_back_leave_load);
        btnBackLeaveLoad.setOnClickListener(this);
        find.setOnClickListener(this);
		
		intent = getIntent();

        Bundle extras = getIntent().getExtras();

        // When there are no extras, ischeck stays false and date and time stay "", so the text
        // views are blanked and a plot at 0,0 is scheduled below.
        if (extras != null) {
        	ischeck = extras.getBoolean("check");
        	lattN = extras.getDouble("lat");
        	longiN = extras.getDouble("long");
        	date = extras.getString("date");
        	time = extras.getString("time");
        }

		tv_date.setText(date);
		tv_time.setText(time);

		mMapView = (MapView)findViewById(R.id.mapView);
		// The MapView needs the saved state passed to its own onCreate before getMapAsync can
		// deliver a map.
		mMapView.onCreate(savedInstanceState);
	      
		mMapView.onResume();
		
		mMapView.getMapAsync(new OnMapReadyCallback() {
	        @Override
	        public void onMapReady(GoogleMap mMap) {

	          // googleMapp is stored only here, and asynchronously, so updateUI and
	          // drawMarkerWithCircle find it null until this callback has run.
	          googleMapp = mMap;
	          // The My Location layer is turned on only if fine or coarse location is already
	          // granted; otherwise permission is requested with code 99 and the layer stays off.
	          if (ActivityCompat.checkSelfPermission(LastLocationActivity.this,
	              Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
	        	  ActivityCompat.checkSelfPermission(LastLocationActivity.this,
	              Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

	            ActivityCompat.requestPermissions(LastLocationActivity.this,
	                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
	                    Manifest.permission.ACCESS_COARSE_LOCATION}, 99);
	            return;
	          }
	          else{
	        	googleMapp.setMyLocationEnabled(true);  
	          }
	          

	        }
	      });
		
		try {
			// Any failure to initialise the maps library is printed and then ignored.
			MapsInitializer.initialize(this.getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		txtCompanyNameCheckOut = (Button) findViewById(R.id.txt_company_name_leaveload);
		txtCompanyNameCheckOut.setOnClickListener(this);
		txtCompanyNameCheckOut.setText(pref.getCmpanySelected());
		
		yourloadheader.setTypeface(typefacebold);
		txtCompanyNameCheckOut.setTypeface(typefacebold);

		add_dz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
		        Intent in = new Intent(LastLocationActivity.this,ChatScreen.class);
				in.putExtra("for", "new");
				startActivity(in);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			}
		});

		// Coordinates from the intent are plotted only when the "check" extra is false, after
		// callUI's delay.
		if (!ischeck) callUI(lattN, longiN);

	}
	
	/**
	 * Strips one trailing comma: "a,b," becomes "a,b", "a,," becomes "a,". Null and empty strings
	 * are returned unchanged.
	 */
	public String method(String str) {
        if (str != null && str.length() > 0 && str.charAt(str.length() - 1) == ',') {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }


	
	private void getLastLocation(String jumperId) {
		if (Util1.isNetWorking(this)) {
			// The jumper ID is URL-encoded, so an ID such as "A 7" is sent as "A%207".
			String url = Constant.liveUrl + "tracker/get_jumper_last_location?access_key="
    			+ pref.getAccessKey() + "&jumper_id=" + Uri.encode(jumperId);

			// The reply is delivered to onResponse with REQUEST_LAST_LOC. When offline, no request
			// is made and only a toast is shown.
			WebCallTask xmlPostTask1 = new WebCallTask(url, this, this,
					REQUEST_LAST_LOC,
					getResources().getString(R.string.please_wait), true);
			xmlPostTask1.execute();
		} else {
			Toast.makeText(
					this,
					getResources().getString(R.string.no_internet_connection),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/*-------------------------------------------------
	 * GOOGLE MAP
	 -------------------------------------------------*/
	
	private GoogleMap                                       googleMapp;

	private Marker                                          marker;

	private Circle                                          mCircle;

	boolean ischeck;

	private Timer timer;

	double                                                  radiusInMeters;
	MapView 												mMapView;

	/*-------------------------------------------------
	 * END GOOGLE MAP
	 -------------------------------------------------*/

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling discards the pending callUI task, so it cannot draw after the activity is
		// destroyed.
		if (timer != null) timer.cancel();
		mMapView.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mMapView.onLowMemory();
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {

		case R.id.txt_company_name_leaveload:
			Intent id = new Intent(this, SetDropZoneActivity.class);
			id.putExtra("value", "");
			// SetDropZoneActivity is handed this activity through a static setter before it is
			// started.
			SetDropZoneActivity.setcontext(LastLocationActivity.this);
			startActivity(id);
			this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			break;

		case R.id.btn_back_leave_load:
			finish();
			overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);
			break;
			
		case R.id.find:
			
			// Only an exactly empty field is rejected; a field of spaces is sent as typed.
			if (edt_jumperID.getText().toString().equalsIgnoreCase("")) {
				Toast.makeText(getApplicationContext(),
						"Please Enter Jumper ID", Toast.LENGTH_SHORT).show();
			} else {
				
				// The keyboard is hidden only when a view has focus, since its window token is
				// needed.
				View view = getCurrentFocus();
                if (view != null) {  
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
				
				getLastLocation(edt_jumperID.getText().toString());
				
			}

			break;
			
		default:
			break;
		}
	}

	@Override
	public void onError(String str_Error) {
		
	}

	@Override
	public void onResponse(String str_CallResponse, int reqCode) {
		// Only replies tagged REQUEST_LAST_LOC are parsed; other request codes are not handled
		// here.
		if (reqCode == REQUEST_LAST_LOC) {
			DomParsingDet(str_CallResponse);
			Log.e("Show last==",str_CallResponse);
		}

	}
	
	
	void DomParsingDet(String xmlInput) {
		Document doc = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// If the parser does not support this feature, the exception is swallowed and parsing
			// continues.
			try {
				// refuse DOCTYPE declarations so no external entities get resolved
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(new ByteArrayInputStream(xmlInput.getBytes()));

		}

		catch (SAXException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		}
		// If parsing failed, doc is still null here, and the resulting exception is caught below
		// and reported with the "Could not read" toast.
		try {
			doc.getDocumentElement().normalize();

			System.out.println("Root element :"
					+  doc.getDocumentElement().getNodeName());

			// getValue searches every descendant of the root and returns "" when there is no
			// status tag, so a missing status takes the "Enter valid Jumper ID" branch.
			String status = getValue("status", doc.getDocumentElement());
 
			if (status.equalsIgnoreCase("1")) {

				// Only the first location element is read. For example,
				// <location><latitude>51.5</latitude><longitude>-0.12</longitude></location> leads
				// to updateUI(51.5, -0.12). Without a location element, getValue returns "",
				// parseDouble throws, and the outer catch shows the error toast.
				Element e_details = (Element) doc.getElementsByTagName(
						"location").item(0);
						Log.e("## id", getValue("id", e_details));
						Log.e("## latitude", getValue("latitude", e_details));
						Log.e("## longitude", getValue("longitude", e_details));
						Log.e("## altitude", getValue("altitude", e_details));
						updateUI(Double.parseDouble(getValue("latitude", e_details)), Double.parseDouble(getValue("longitude", e_details)));

			} else {

				Toast.makeText(LastLocationActivity.this,
						"Enter valid Jumper ID", Toast.LENGTH_LONG).show();

			}


		} catch (Exception ex)

		{
			System.out.print("Error");
			Toast.makeText(this, "Could not read the jumper's last location", Toast.LENGTH_LONG).show();
		}

	}
	
	/**
	 * Linear, case-insensitive search by node name that returns the first match, or null when none
	 * matches or the list is empty.
	 */
	protected Node getNode(String tagName, NodeList nodes) {
	    for (int x = 0; x < nodes.getLength(); x++) {
	        Node node = nodes.item(x);
	        if (node.getNodeName().equalsIgnoreCase(tagName)) {
	            return node;
	        }
	    }

	    return null;
	}
	
	private void AleartDialog(){
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setMessage(getResources().getString(R.string.plz_chkIn_frst));
		// The empty listener means OK only dismisses the dialog.
		alertDialog.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int which) {
		  }
		});

		alertDialog.show();
	}
	
	
	private void AleartDialogWithCustomText(String str){
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Error(s)");
		alertDialog.setMessage(str);
		alertDialog.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int which) {
		  }
		});

		alertDialog.show();
	}
	
	/**
	 * Returns the value of the first child node of the first element with this tag, e.g. "51.5"
	 * for <latitude>51.5</latitude>. A missing tag or an empty element such as <id/> makes a call
	 * on null throw, which is logged, and "" is returned.
	 */
	private static String getValue(String tag, Element element) {
		NodeList nodes = null;
		String value = "";

		try {
			nodes = element.getElementsByTagName(tag);

			value = nodes.item(0).getChildNodes().item(0).getNodeValue();
		} catch (Exception e) {
			Log.e("DropZoneMainMenu", "Null TAG = " + tag);
		}
		return value;
	}

	/**
	 * The Handler is created on the calling thread, which is the main thread from onCreate, so the
	 * timer's background thread posts updateUI back to the UI thread. The timer is kept in a field
	 * so onDestroy can cancel it.
	 */
	public void callUI(final double lat, final double longi) {
		final Handler handler = new Handler();
		timer = new Timer();
		TimerTask doAsynchronousTask = new TimerTask() {

			@Override
			public void run() {
				handler.post(new Runnable() {

					public void run() {

						updateUI(lat, longi);
					}
				});
			}
		};
		// Runs once, 3000 ms later. If getMapAsync has not yet delivered the map by then,
		// updateUI's catch swallows the failure and nothing is drawn.
		timer.schedule(doAsynchronousTask, 3000);
	}
	
	private void updateUI(double latitute, double longitude) {
		try {
			
			
			LatLng loc = new LatLng(latitute, longitude);
			
			// Removing the old marker before adding the new one keeps at most one marker on the
			// map.
			if (marker == null)
				Log.e("---mMaker == null---", "---mMarker == null--");
			else {
				marker.remove();
				Log.e("---mMarkr =NOT= nul---", "---mMarker =NOT= null--");
			}

			 Geocoder geocoder = new Geocoder(LastLocationActivity.this, Locale.getDefault());
				marker = googleMapp.addMarker(new MarkerOptions()
						.position(loc)
						.title("Last location")
						.snippet("Your Last location")
						.icon(BitmapDescriptorFactory
								.defaultMarker(BitmapDescriptorFactory.HUE_RED)
								));
			
			// Passing false selects the red circle style.
			drawMarkerWithCircle(loc, false);

			// Zoom level 14 is applied to the new point with an animated camera move rather than a
			// jump.
			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(loc).zoom(14).build();
			googleMapp.animateCamera(CameraUpdateFactory
					.newCameraPosition(cameraPosition));

		} // try
		catch (Exception e) {
			e.printStackTrace();
		}// catch
	}


	private void drawMarkerWithCircle(LatLng position, boolean ischeck2) {
		CircleOptions circleOptions1 = null;
		// True gives the #62b8c8 stroke with the same colour at alpha 0x50 as the fill. False
		// gives an opaque red stroke with red fill at alpha 0x44. Both use a stroke width of 3.
		if (ischeck2) {
			
			circleOptions1 = new CircleOptions().center(position)
					.radius(radiusInMeters)
					.strokeColor(Color.parseColor("#62b8c8"))
					.fillColor(Color.parseColor("#5062b8c8")).strokeWidth(3);
		}
		else
			
			circleOptions1 = new CircleOptions().center(position)
			.radius(radiusInMeters)
			.strokeColor(0xffff0000)
			.fillColor(0x44ff0000).strokeWidth(3);

		// The previous circle is removed first, so at most one circle stays on the map.
		if (mCircle == null)
			Log.e("---mCircle == null---", "---mCircle == null--");
		else {
			mCircle.remove();
			Log.e("---mCircl =NOT= null---", "---mCircle =NOT= null--");
		}

		mCircle = googleMapp.addCircle(circleOptions1);
	}

}
