/*
 * Lets the user edit logbook defaults: starting jump number, starting freefall time, exit and
 * opening altitudes, feet or meter units, default canopy and default formation. On create it
 * requests the current values from the server with request code 20. onResponse hands that XML to
 * DomParsing, which fills the string fields and signals handler to copy them into the views on the
 * main thread. Both the back button and the back key call webCall2Save, which stores each
 * non-empty field locally and posts it with REQUEST_SAVE. The save response is checked in
 * DomParingSAVE before the screen moves on to LogbookHistory. Freefall time is shown as HH:MM:SS
 * but is stored and sent as a total number of seconds.
 */
package com.norribex.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norribex.R;
import com.norribex.adapter.ImageAdapter;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTask;
import com.norribex.httpcall.WebCallTaskWithNVP;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The activity handles view clicks, the spinner selection, cover flow item clicks and web
 * responses itself, so every listener and web task below reports back to this one instance.
 */
@SuppressWarnings("deprecation")
public class PreferencesActivity extends Activity implements OnClickListener, OnItemSelectedListener, OnItemClickListener, ResponseInterface {
	ImageView btnBack;

	/**
	 * Local store that webCall2Save writes each non-empty field into before the server call is
	 * made.
	 */
	NorribexPreferences pref;
	/**
	 * Shared by the freefall picker and the formation cover flow; each opening reassigns it, and
	 * dismiss acts on whichever dialog was opened last.
	 */
	Dialog dialog;
	
	TextView txtDefaultCanopy, txtLogCount, txtDefaultFormation, txtFreeFall, txtDefaultExtAlt, txtFeetMeter, txtDefaultOpenAlt, heading;
	EditText edtDefaultCanopy, edtDefaultExtAlt, edtDefaultFormation, edtDefaultOpenAlt, edtLogCount, edtFreeFall;
	Spinner edtFeetMeter;
	/**
	 * Unit labels for the spinner; position 0 is Feet and 1 is Meter, and that position is what
	 * gets saved and sent as meters_feet.
	 */
	ArrayList<String> select = new ArrayList<String>();
	Button textCompany;
	
	Spinner feet_meter;
	/*
	 * 0 => feet, 1=> meter
	 */
	String strFeet_Meter;
	String id;
	/**
	 * Filled by DomParsing from the server and, after a successful save, by profileUpdatedHandler
	 * from the edit texts; handler reads them into the views. strSELECTED holds the spinner
	 * position as text and is set only in onItemSelected.
	 */
	String strLogbookcounter, strFreefalltime, strExitAlt, strOpnAlt, strDefaultCanopy, strDefaultFormation,strSELECTED;
	
	/**
	 * The position clicked in the cover flow indexes this array directly, so entries line up with
	 * the adapter's items by position.
	 */
	String[] arrFormat = new String[]{"AFF", "Angle", "Canopy", "CRW", "Freefly", "Freely Head Down", "HopnPop", "Hybrid", 
			"Other", "RW", "Tandem", "Tracking", "Wingsuit"};
	Typeface typeface, typefacebold;
	/**
	 * Last formation picked, so the cover flow reopens on it; 0 until the first pick.
	 */
	int intpos_Gallery = 0;
    Coverflow coverFlow;
    
    /**
     * Last values taken from the number pickers or the time picker, formatted into edtFreeFall.
     */
    private int hour, minute, seconds;
	static final int TIME_DIALOG_ID = 999;
	
	/**
	 * Distinguishes the save response from the initial load (request code 20) in onResponse.
	 */
	int REQUEST_SAVE = 91865;
    boolean isTextChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.preferences_screen);
		pref = NorribexPreferences.getInstance(this);
	
		this.typeface = MainMenu.typeface;
		this.typefacebold = MainMenu.typeface_bold;
		// selection() builds the spinner adapter from this list, so it must be filled first.
		select.add("Feet");
		select.add("Meter");
		
		heading=(TextView) findViewById(R.id.text_heading);

		edtDefaultCanopy = (EditText) findViewById(R.id.edt_default_canopy);
		edtDefaultExtAlt = (EditText) findViewById(R.id.edt_default_exit_alt);
		edtDefaultFormation = (EditText) findViewById(R.id.edt_default_format);
		edtDefaultOpenAlt = (EditText) findViewById(R.id.edt_default_open_alt);
		edtLogCount = (EditText) findViewById(R.id.edt_log_book_counter);
		textCompany=(Button) findViewById(R.id.txt_company_preference);
		
		textCompany.setText(pref.getCmpanySelected());
		textCompany.setOnClickListener(this);
		
		edtFreeFall = (EditText) findViewById(R.id.edt_free_fall_time);
		/*Spinner*/
		selection();
		/*Spinner*/
		edtFeetMeter = (Spinner) findViewById(R.id.edt_feet_meters);

		btnBack = (ImageView) findViewById(R.id.btn_prefrense);

		// OnClick
		btnBack.setOnClickListener(this);
		edtDefaultFormation.setOnClickListener(this);
		edtFreeFall.setOnClickListener(this);
		// OnClick

		txtDefaultCanopy = (TextView) findViewById(R.id.txt_default_canopy);
		txtDefaultExtAlt = (TextView) findViewById(R.id.txt_default_exit_alt);
		txtDefaultFormation = (TextView) findViewById(R.id.txt_default_format);
		txtDefaultOpenAlt = (TextView) findViewById(R.id.txt_default_open_alt);
		txtLogCount = (TextView) findViewById(R.id.txt_log_book_counter);
		txtFeetMeter = (TextView) findViewById(R.id.txt_feet_meters);
		txtFreeFall = (TextView) findViewById(R.id.txt_free_fall_time);
		
		// The access key travels as a query parameter; the response comes back to onResponse with
		// request code 20.
		String url = Constant.liveUrl + "cfe_log_books/"+"get_total?access_key="+pref.getAccessKey();
		Log.e("urlllll",Constant.liveUrl + "cfe_log_books/"+"get_total");	
		
		try {
			// When offline only a toast is shown and the fields stay empty until the user types.
			if (Util1.isNetWorking(PreferencesActivity.this)) {
				new WebCallTask(url, this, this, 20,
						getResources().getString(R.string.please_wait))
						.execute();
			} else {
				Toast.makeText(
				this,
				getResources()
						.getString(R.string.no_internet_connection),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			System.out.print("Error: No Internet Connection");
		}

		
		// Runs on the main thread when DomParsing sends message 1. Altitudes are cut at the
		// decimal point, so "4000.0" shows as "4000", and the freefall seconds are formatted by
		// TimeConverstion.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				edtLogCount.setText(strLogbookcounter);
				TimeConverstion(strFreefalltime);
				if(strExitAlt.contains("."))
				{
					String[] fExitalt=strExitAlt.split("\\.");
					edtDefaultExtAlt.setText(fExitalt[0]);
				}else
				{
					edtDefaultExtAlt.setText(strExitAlt);
				}
				
				if(strOpnAlt.contains("."))
				{
					String[] fOpnAlt=strOpnAlt.split("\\.");
					edtDefaultOpenAlt.setText(fOpnAlt[0]);
				}else
				{
					edtDefaultOpenAlt.setText(strOpnAlt);
				}
				
				/*
				 * For spinner
				 */
				if(strFeet_Meter.equalsIgnoreCase("feet") || strFeet_Meter.equalsIgnoreCase("0"))
				{
					// The server may send the unit either as a word or as an index; both forms map
					// to position 0 or 1, and any other value leaves the spinner where it is.
					edtFeetMeter.setSelection(0);
				}else if(strFeet_Meter.equalsIgnoreCase("meter") || strFeet_Meter.equalsIgnoreCase("1"))
				{
					edtFeetMeter.setSelection(1);
				}
				/*
				 * End
				 */

				edtDefaultCanopy.setText(strDefaultCanopy);
				edtDefaultFormation.setText(strDefaultFormation);
			}
		};
	}

	/**
	 * Binds the unit labels to the spinner with this activity as the selection listener, which is
	 * what keeps strSELECTED up to date.
	 */
	void selection()
	{
		feet_meter = (Spinner) findViewById(R.id.edt_feet_meters);
		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_display,select);
		// Drop down layout style - list view with radio button
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		feet_meter.setAdapter(dataAdapter);
		feet_meter.setOnItemSelectedListener(this);
	}
    
	@Override
	public void onBackPressed() {
        // The back key does not finish directly; the screen closes only after the save response
        // arrives or, when offline, right after the local store is written.
        webCall2Save();
	}
	
	/*
	 * 0 => feet, 1=> meter
	 */

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_prefrense:
            webCall2Save();
			break;

		case R.id.edt_default_format:
			AddingCoverFlowDialogue();
			break;

		// SetDropZoneActivity receives this activity through a static setter before it starts.
		case R.id.txt_company_preference:
			Intent i = new Intent(this, SetDropZoneActivity.class);
			i.putExtra("value", "");
			SetDropZoneActivity.setcontext(this);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			break;
			
		case R.id.edt_free_fall_time:
			dialog = new Dialog(PreferencesActivity.this);
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.number_picker_dialog);
			
			final NumberPicker numberPicker_hours = (NumberPicker) dialog.findViewById(R.id.numberpicker_hours);
			final NumberPicker numberPicker_minutes = (NumberPicker) dialog.findViewById(R.id.numberpicker_minutes);
			final NumberPicker numberPicker_seconds = (NumberPicker) dialog.findViewById(R.id.numberpicker_seconds);
			Button dialogButton = (Button) dialog.findViewById(R.id.ok_btn);
			Button cancelDialogButton = (Button) dialog.findViewById(R.id.cancel_btn);

			numberPicker_hours.setMinValue(0);
			// Hours range 0 to 1000 and minutes and seconds 0 to 60; with wrapping off, scrolling
			// stops at either end.
			numberPicker_hours.setMaxValue(1000);
			numberPicker_hours.setWrapSelectorWheel(false);
			numberPicker_hours.setFormatter(new NumberPicker.Formatter() {
			    @Override public String format(int i) {
			        // Two-digit display, for example 5 shows as "05".
			        return String.format("%02d", i);
			    }
			});

			numberPicker_minutes.setMinValue(0);
			numberPicker_minutes.setMaxValue(60);
			numberPicker_minutes.setWrapSelectorWheel(false);
			numberPicker_minutes.setFormatter(new NumberPicker.Formatter() {
			    @Override public String format(int i) {
			        return String.format("%02d", i);
			    }
			});

			numberPicker_seconds.setMinValue(0);
			numberPicker_seconds.setMaxValue(60);
			numberPicker_seconds.setWrapSelectorWheel(false);
			numberPicker_seconds.setFormatter(new NumberPicker.Formatter() {
			    @Override public String format(int i) {
			        return String.format("%02d", i);
			    }
			});

			
			dialogButton.setOnClickListener(new OnClickListener() {
			    @Override
			    public void onClick(View v) {
			    	// Picked values are written as HH:MM:SS, for example 1, 5, 30 gives
			    	// "01:05:30", which webCall2Save later reads back as 3930 seconds.
			    	hour = numberPicker_hours.getValue();
					minute =   numberPicker_minutes.getValue();
					seconds =   numberPicker_seconds.getValue();
						pad( hour);
						pad( minute);
						edtFreeFall.setText(new StringBuilder().append(pad(hour)).append(":").append(pad(minute)).append(":").append(pad(seconds)));
					dialog.dismiss();
			    }
			});
			cancelDialogButton.setOnClickListener(new OnClickListener() {
			    @Override
			    public void onClick(View v) {
			    	dialog.dismiss();
			    }
			});
			dialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Used by the TimePickerDialog from onCreateDialog; it writes only HH:MM, which webCall2Save
	 * reads as hours and minutes.
	 */
	private final OnTimeSetListener timePickerListener = new OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
			hour = selectedHour;
			minute =   selectedMinute;
				pad( hour);
				pad( minute);
				edtFreeFall.setText(new StringBuilder().append(pad(hour)).append(":").append(pad(minute)));
		}
	};

	@Override
    protected Dialog onCreateDialog(int id) {
    // TIME_DIALOG_ID opens a 24-hour picker set to the current clock time; any other id yields no
    // dialog.
    switch (id) {
    case TIME_DIALOG_ID:
        // set time picker as current time
        final Calendar c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);

        return new TimePickerDialog(this, timePickerListener, hour, minute,true);
    }
    return null;
}

    /**
     * Left-pads single digits with a zero, for example 7 gives "07", while 12 stays "12".
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Log.e(this.getClass().getName(), "feet/meter selected = "+select.get(position));
		// Stored as "0" or "1", the form saved to pref and sent as meters_feet.
		strSELECTED = ""+position;
		Log.i("", " feet/meter selected = "+strSELECTED);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	void AddingCoverFlowDialogue() {
		dialog = new Dialog(PreferencesActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		coverFlow = new Coverflow(this);
		coverFlow.setAdapter(new ImageAdapter(this));

		ImageAdapter coverImageAdapter = new ImageAdapter(this);
		coverFlow.setAdapter(coverImageAdapter);
		// Negative spacing makes neighbouring items overlap; the later
		// setSelection(intpos_Gallery) decides which item the dialog opens on.
		coverFlow.setSpacing(-25);
		coverFlow.setSelection(4, true);
		coverFlow.setAnimationDuration(1000);
		coverFlow.setBackgroundResource(R.drawable.background_whi);
		coverFlow.setSelection(intpos_Gallery);
		dialog.setContentView(coverFlow);
		coverFlow.setOnItemClickListener(this);
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Records the pick for the next opening, shows the formation name in the field and closes
		// the dialog.
		intpos_Gallery = position;
		edtDefaultFormation.setText("" + arrFormat[position]);
		coverFlow.setSelection(position);
		dialog.dismiss();
	}
   
	void webCall2Save() {
		// Only non-empty fields are added here, so an empty field is neither sent to the server
		// nor overwritten in the local store.
		ContentValues nameValuePairs = new ContentValues();
		nameValuePairs.put("access_key", pref.getAccessKey());
		long freefall=0;
		
        if (edtLogCount.getText().toString().length() > 0)
        {   
        	pref.setLogCount(edtLogCount.getText().toString());
        	nameValuePairs.put("start_jump_number", edtLogCount.getText().toString());
        }

        // Converts the shown time to seconds: "01:05:30" gives 3600+300+30 = 3930, "01:05" gives
        // 3900, and a bare "2" is read as hours, giving 7200.
        if (edtFreeFall.getText().toString().length() > 0)
        {
        	if(edtFreeFall.getText().toString().contains(":"))
        	{
        		String[] f=edtFreeFall.getText().toString().split(":");
        		if(f.length > 2)
        		{
        			try
        			{
        				freefall=0;
        	        	// The compound assignment casts the double sum back to long, dropping
        	        	// fractions; if a part fails to parse here, the exception is swallowed and
        	        	// the seconds summed so far are kept.
        	        	freefall+=Double.parseDouble(f[0])*60*60;
        	        	freefall+=Double.parseDouble(f[1])*60;
        	        	freefall+=Double.parseDouble(f[2]);
        			}catch(Exception e)
        			{
        				
        			}
        			
        		}else
        		{
        			freefall=0;
        			freefall+=Double.parseDouble(f[0])*60*60;
    	        	freefall+=Double.parseDouble(f[1])*60;
        		}
        		
        	}else
        	{
        		freefall=(long) Integer.parseInt(edtFreeFall.getText().toString())*60*60;
        	}
        	pref.setFreeFall(""+freefall);
        	nameValuePairs.put("start_freefall_time", ""+freefall);
        }
        
        if (edtDefaultOpenAlt.getText().toString().length() > 0)
        {
        	pref.setDefaultOpenAlt(edtDefaultOpenAlt.getText().toString());
        	nameValuePairs.put("default_opening_altitude", edtDefaultOpenAlt.getText().toString());
        }
        
        if (strSELECTED.length() > 0)
        {
        	pref.setFEET_METER(strSELECTED);
        	nameValuePairs.put("meters_feet", strSELECTED);
        }
        
        if (edtDefaultExtAlt.getText().toString().length() > 0)
        {
        	pref.setDefaultExtAlt(edtDefaultExtAlt.getText().toString());
        	nameValuePairs.put("default_exit_altitude", edtDefaultExtAlt.getText().toString());
        }

        if (edtDefaultCanopy.getText().toString().length() > 0)
        {
        	pref.setDefaultCanopy(edtDefaultCanopy.getText().toString());
        	nameValuePairs.put("default_canopy", edtDefaultCanopy.getText().toString());
        }
        
        if (edtDefaultFormation.getText().toString().length() > 0)
        {
        	pref.setDEFAULT_FORMATION(edtDefaultFormation.getText().toString());
        	nameValuePairs.put("default_formation", edtDefaultFormation.getText().toString());
        }
        

        try {
			// When offline, the values already written to pref remain but nothing reaches the
			// server, and the screen closes.
			if (Util1.isNetWorking(this)) {
				String url = Constant.liveUrl + "cfe_log_books/"+"update_preference";
			
				new WebCallTaskWithNVP(url, this,
				this, REQUEST_SAVE,
				getResources().getString(
						R.string.please_wait), nameValuePairs).execute();
	        } else {
				Toast.makeText(
						this,
						getResources()
								.getString(R.string.no_internet_connection),
								Toast.LENGTH_SHORT).show();
				finish();
			}
		} catch (Exception e) {
			System.out.print("Error: No Internet Connection");
		}
        
	}
	/**
	 * Registered in onResume and unregistered in onPause, so the calls stay paired;
	 * RECEIVER_NOT_EXPORTED limits it to broadcasts from inside this app.
	 */
	private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
	     @Override public void onReceive(Context context, Intent intent) {
	        
	     }
	  };
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(broadcastReceiver);
	}
	@Override
	protected void onResume() {
		super.onResume();
		ContextCompat.registerReceiver(this, broadcastReceiver,
				new IntentFilter("com.norribex.pushnotifications.B_CUSTOM_INTENT"), ContextCompat.RECEIVER_NOT_EXPORTED);
	}
	
	@Override
	public void onResponse(String response, int reqCode) {
		try{
    		// After a save it goes to LogbookHistory even when the status is not "1", because
    		// DomParingSAVE returns normally after its toast; an exception such as a null document
    		// skips navigation and shows the toast below instead.
    		if(reqCode == REQUEST_SAVE)
    		{
    			//PARSE SAVE RESPONSE
    			DomParingSAVE(response);

				startActivity(new Intent(this,LogbookHistory.class));
				overridePendingTransition(R.anim.back_slide_out_right,R.anim.back_slide_in_right);
                finish();
        
    		}
    		else{
    			DomParsing(response);
    		}
    	}catch(Exception e){
    		Toast.makeText(this,getResources().getString(R.string.status_not_1),Toast.LENGTH_LONG).show();
    		
    	}
	}

	/**
	 * Parses the save reply; a status of "1" marks preferences as set and posts message 12. A
	 * parse failure leaves doc null, so the normalize call throws to onResponse.
	 */
	void DomParingSAVE(String strXml) {
		Document doc = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputStream is = new ByteArrayInputStream(strXml.getBytes());
			doc = db.parse(is);

		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		doc.getDocumentElement().normalize();
		String strStatus = getValue("status", doc.getDocumentElement());
		if (!strStatus.equalsIgnoreCase("1")) {
	        Toast.makeText(this,getResources().getString(R.string.status_not_1),Toast.LENGTH_LONG).show();			
			return;
		}
		pref.setIsPrefrenceSet(true);
        
		profileUpdatedHandler.sendEmptyMessage(12);
		

	}

	/**
	 * On message 12 it confirms the update and copies the edit texts into the string fields so
	 * they mirror what was just saved.
	 */
	Handler profileUpdatedHandler= new Handler(){
		 public void handleMessage(android.os.Message msg){
			 
			 if(msg.what==12)
			 {
				 Toast.makeText(PreferencesActivity.this, getResources().getString(R.string.profile_updated_checkin_again), Toast.LENGTH_LONG).show();
				 
				 strLogbookcounter=edtLogCount.getText().toString();
				 strFreefalltime=edtFreeFall.getText().toString();
				 strExitAlt=edtDefaultExtAlt.getText().toString();
				 strOpnAlt=edtDefaultOpenAlt.getText().toString();
				 strDefaultCanopy=edtDefaultCanopy.getText().toString();
				 strDefaultFormation=edtDefaultFormation.getText().toString();
			 }
		 }
	 };
	 
	/**
	 * Expects a status element and a preference element with one child per setting. A missing tag
	 * becomes "" through getValue, so handler is still signalled with empty strings.
	 */
	void DomParsing(String strXml) {
		Document doc = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputStream is = new ByteArrayInputStream(strXml.getBytes());
			doc = db.parse(is);
			doc.getDocumentElement().normalize();

		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		
        try{
        	String strStatus = getValue("status", doc.getDocumentElement());
    		if (!strStatus.equalsIgnoreCase("1")) {
    	        Toast.makeText(this,getResources().getString(R.string.status_not_1),Toast.LENGTH_LONG).show();			
    			return;
    		}
        	
        	Element eNode = (Element) doc.getElementsByTagName("preference").item(0);
        	id = getValue("id", eNode);
    		strLogbookcounter = getValue("start_jump_number", eNode);
    		strFreefalltime = getValue("start_freefall_time", eNode);
    		strFeet_Meter = getValue("meters_feet", eNode);
    		strOpnAlt = getValue("default_opening_altitude", eNode);
    		strExitAlt = getValue("default_exit_altitude", eNode);
    		strDefaultCanopy = getValue("default_canopy", eNode);
    		strDefaultFormation = getValue("default_formation", eNode);
    		
    		// Only the signal matters; handler reads the fields, not the message.
    		handler.sendEmptyMessage(1);
        
        }catch(Exception e){
        	System.out.print("Error");
        }

	}
	Handler handler;
	/**
	 * Returns the text of the first child of the first matching descendant; a missing tag, an
	 * empty element or a null element logs the tag and yields "".
	 */
	private static String getValue(String tag, Element element) {
		try{
			NodeList nodes = element.getElementsByTagName(tag).item(0)
		.getChildNodes();
		Node node = (Node) nodes.item(0);
		return node.getNodeValue();	
		}catch(Exception e){
			Log.e("Preference","Null TAG = "+tag);
			return "";
		}
	}
	
	/**
	 * Formats a count of seconds as HH:MM:SS: 3930 gives "01:05:30", 3630 gives "01:00:30" and 125
	 * gives "00:02:05". Non-numeric input leaves the field unchanged.
	 */
	void TimeConverstion (String Time)
	{
		int inthours=-1, intMinites=-1,Second;
		try {
			Second=(int) Double.parseDouble(Time);
		} catch (Exception e) {
			return;
		}
		Integer zero=0;
		if(Second>=3600)
		{
			inthours = Second/3600;
			// This holds the seconds left after whole hours and is turned into minutes only when
			// it reaches 60.
			intMinites = Second%3600;
			if(intMinites>=60)
			{
				intMinites=(intMinites/60);
				Second=(Second%3600)%60;
			
				edtFreeFall.setText(String.format("%02d",inthours)+":"+String.format("%02d",intMinites)+":"+String.format("%02d",Second));
			}else
				edtFreeFall.setText(String.format("%02d",inthours)+":"+String.format("%02d",zero)+":"+String.format("%02d",intMinites));
		}
		else 
		{
			intMinites = Second/60;
			// In this branch inthours holds the leftover seconds, which are printed last.
			inthours=(Second%60);
		
			edtFreeFall.setText(String.format("%02d",zero)+":"+String.format("%02d",intMinites)+":"+String.format("%02d",inthours));
		}
    }

	/**
	 * Web call failures are reported to this empty method, so the screen gives no feedback for
	 * them.
	 */
	@Override
	public void onError(String message) {
		
	}
}
