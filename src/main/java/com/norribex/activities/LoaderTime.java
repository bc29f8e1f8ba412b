/*
 * Shows the soonest load for the signed-in jumper and schedules takeoff alerts for it. onCreate
 * restores four alert toggles from NorribexPreferences, wires listeners that write each change
 * back, and starts a WebCallTask for the soonest-load request. The XML reply reaches onResponse,
 * DomParsing copies the load fields into instance strings and messages the handler, which fills
 * the views and, per the stored ten- and five-minute flags, schedules AlarmManager alarms ahead of
 * the expected takeoff.
 */
package com.norribex.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.norribex.R;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTask;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Implements ResponseInterface so WebCallTask can return the reply or error through onResponse and
 * onError.
 */
public class LoaderTime extends Activity implements ResponseInterface{

	/**
	 * Raw text of the last parsed load; strloadtime and strexpectedtakeoff hold whole seconds as
	 * strings, and any field is "" when its tag is missing.
	 */
	String id, strloadname, strloadtime, strexpectedtakeoff;
	TextView loadname, loadtime, loadwarning, texttenminute, textfiveminute, textvibrate, textalarm;
	ImageView btn_back_drop_zone_menu;
	Typeface typeface,typeface_bold;
	TextView txt_company_name_drop_zone_menu;
	ToggleButton togltenminut,toglfiveminut,toglvibrate,toglalarm;
	String datetime_get;
	/**
	 * Scratch arrays for splitting the takeoff string; split replaces them, so their initial
	 * length is not relied on.
	 */
	String[] dateParts = new String[3];
	String[] getdate = new String[3],gettime = new String[3]; 
	NorribexPreferences pref;
	/**
	 * Created in onCreate, so its messages run on the thread that runs onCreate, where the views
	 * may be updated.
	 */
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loader_time);

		// to remove animation when transit to previous activity
		getWindow().setWindowAnimations(0);
		pref = NorribexPreferences.getInstance(this);
		typeface = LoginActivity.typeface;
		typeface_bold = LoginActivity.typeface_bold;
		btn_back_drop_zone_menu = (ImageView)findViewById(R.id.btn_back_drop_zone_menu);
		// overridePendingTransition is called right after finish so it replaces the exit
		// animation.
		btn_back_drop_zone_menu.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);
			}
		});

		loadname = (TextView)findViewById(R.id.load_name);
		loadtime = (TextView)findViewById(R.id.load_time);
		loadwarning = (TextView)findViewById(R.id.load_warning);
		txt_company_name_drop_zone_menu = (TextView)findViewById(R.id.txt_company_name_drop_zone_menu);
		txt_company_name_drop_zone_menu.setText(pref.getCmpanySelected());
		loadwarning.setText("Alerts");

		texttenminute = (TextView)findViewById(R.id.text_ten_minute);
		textfiveminute = (TextView)findViewById(R.id.text_five_minute);
		textvibrate = (TextView)findViewById(R.id.text_vibrate);
		textalarm = (TextView)findViewById(R.id.text_alarm);	

		togltenminut = (ToggleButton)findViewById(R.id.togle_ten_minute);
		toglfiveminut = (ToggleButton)findViewById(R.id.togle_five_minute);
		toglvibrate = (ToggleButton)findViewById(R.id.togle_vibrate);
		toglalarm = (ToggleButton)findViewById(R.id.togle_alarm);

		textvibrate.setText("Badge");
		
		//Applying font
		loadtime.setTypeface(typeface);
		texttenminute.setTypeface(typeface);
		textalarm.setTypeface(typeface);
		textfiveminute.setTypeface(typeface);
		textvibrate.setTypeface(typeface);

		//Restore the saved toggle states
		togltenminut.setChecked(pref.gettogletenminut());
		toglfiveminut.setChecked(pref.gettoglefiveminut());
		toglvibrate.setChecked(pref.gettoglebadge());
		toglalarm.setChecked(pref.gettoglealarm());
		
		//For ten minute////
		togltenminut.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			// A toggle change only updates the stored flag and schedules or cancels nothing
			// itself; it takes effect when the next reply is handled.
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(togltenminut.isChecked()){
					pref.settogletenminut(true);//set value of toggle
					Log.i("notification", "notify");
				}
				else if(!togltenminut.isChecked()){
					pref.settogletenminut(false);  //set value of toggle
				}
			}
		});
		
		//////Handler////
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				try {
					loadname.setText(strloadname);
					// time_left in seconds becomes "h:m"; an empty or non-numeric value throws
					// NumberFormatException, caught below, which skips every later step.
					loadtime.setText(getloadertime(Integer.parseInt(strloadtime)));
					// expected_take_off is epoch seconds, formatted in the device's default time
					// zone so the two splits below yield day, month, year and hour, minute,
					// second.
					datetime_get = LoaderTime.getDate(Integer.parseInt(strexpectedtakeoff), "dd/MM/yyyy HH:mm:ss");

					dateParts = datetime_get.split(" ");

					getdate = dateParts[0].split("/");  // For date
					gettime = dateParts[1].split(":");  // For time

					Log.i("date===", getdate[0] + "/" + getdate[1] + "/" + getdate[2]); 
					Log.i("time===", gettime[0] + ":" + gettime[1] + ":" + gettime[2]);


					// 600000 ms is ten minutes and 300000 ms below is five; each alarm fires that
					// long before takeoff.
					if(pref.gettogletenminut()){
						Log.i(getResources().getString(R.string.Min10), "kdjkdj");   //Set Notification of 10 minutes
						notification(600000, getdate, gettime);
					}

					if(pref.gettoglefiveminut()){
						Log.i(getResources().getString(R.string.Min5), "kdjkdj");
						notification1(300000, getdate, gettime);// Set Notification of 5 minutes
					}
				}
				
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		////Notification of 5 minute
		toglfiveminut.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(toglfiveminut.isChecked()){
					pref.settoglefiveminut(true);//set value of toggle
				}

				else if(!toglfiveminut.isChecked()){
					pref.settoglefiveminut(false); //set value of toggle
				}
			}
		});


		//Setting of vibrate//
		toglvibrate.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			// The vibrate toggle is labelled "Badge" and stored under the badge flag.
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(toglvibrate.isChecked()){
					Log.i("vibrate", "tre");
					pref.settoglebadge(true);//set value of toggle
				}

				else if(!toglvibrate.isChecked()){
					Log.i("vibrate", "false");
					pref.settoglebadge(false);//set value of toggle
				}
			}
		});    


		//////Alarm////////
		toglalarm.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			// Only the ten- and five-minute flags are checked when scheduling in handleMessage;
			// this flag is stored and restored here.
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(toglalarm.isChecked()){
					Log.i("alarm", "true");
					pref.settoglealarm(true);//set value
				}
				else if(!toglalarm.isChecked()){
					Log.i("alarm", "false");
					pref.settoglealarm(false);//set value
				}
			}
		});


		/**
		 * Call API
		 * */

		//Fetch the soonest load for this jumper
		String URLLoginAuthetication = Constant.liveUrl+"cfe_jumpers/get_soonest_load?access_key="
				+ pref.getAccessKey() + "&jumper_id=" +pref.getJumperId();
		try {
			// 20 is the calling id that onResponse checks before parsing.
			if (Util1.isNetWorking(LoaderTime.this)) {
				new WebCallTask(URLLoginAuthetication, this, this, 20, getResources().getString(R.string.please_wait)).execute();

			} else {
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(LoaderTime.this, getResources().getString(R.string.no_internet_connection), 0).show();
			}
		} catch (Exception e) {
			System.out.print("Error: No Internet Connection");
		}


	}

	//For 10 minute
	public void notification(long m, String[] getdate,
			String[] gettime) {

		// The Calendar starts at the current time and each field is overwritten, except
		// milliseconds, which keep the current value.
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		Calendar cal1 = Calendar.getInstance();
		cal1.set(Calendar.DAY_OF_MONTH, Integer.parseInt(getdate[0]));
		// Calendar months are zero-based, so "03" becomes 2.
		cal1.set(Calendar.MONTH, Integer.parseInt(getdate[1])- 1);
		cal1.set(Calendar.YEAR, Integer.parseInt(getdate[2]));

		cal1.set(Calendar.HOUR_OF_DAY, Integer.parseInt(gettime[0]));
		cal1.set(Calendar.MINUTE, Integer.parseInt(gettime[1]));
		cal1.set(Calendar.SECOND, Integer.parseInt(gettime[2]));

		Intent intent = new Intent("com.norribex.activities.DisplayNotification");
		// Request code 0 here and 1 in notification1 keep the two PendingIntents distinct, so the
		// second alarm does not replace the first.
		PendingIntent p = PendingIntent.getActivity(getBaseContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);

		// Triggers at takeoff minus m; with m of 600000 and takeoff at 14:30:00 the alarm is set
		// for 14:20:00, and a time already past fires at once.
		am.set(AlarmManager.RTC_WAKEUP, cal1.getTimeInMillis() - m, p);

	}

	//For 5 minute
	public void notification1(long m, String[] getdate1, String[] gettime1) {
		// Same steps as notification but with request code 1.
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		Calendar cal1 = Calendar.getInstance();
		cal1.set(Calendar.DAY_OF_MONTH, Integer.parseInt(getdate1[0]));
		cal1.set(Calendar.MONTH, Integer.parseInt(getdate1[1])- 1);
		cal1.set(Calendar.YEAR, Integer.parseInt(getdate1[2]));

		cal1.set(Calendar.HOUR_OF_DAY, Integer.parseInt(gettime1[0]));
		cal1.set(Calendar.MINUTE, Integer.parseInt(gettime1[1]));
		cal1.set(Calendar.SECOND, Integer.parseInt(gettime1[2]));

		Intent intent = new Intent("com.norribex.activities.DisplayNotification");
		PendingIntent p = PendingIntent.getActivity(getBaseContext(), 1, intent,PendingIntent.FLAG_IMMUTABLE);

		am.set(AlarmManager.RTC_WAKEUP, cal1.getTimeInMillis() - m, p); 

	}

	@Override
	public void onResponse(String result, int calling_id) {
		// Replies with any other calling id are ignored.
		if(calling_id == 20){  
			DomParsing(result);
		}
	}

	@Override
	public void onError(String error) {
	}


	/////////Dom Parsing /////
	private void DomParsing(String str) {
		Document doc = null;
		try
		{
			// Parses the reply's default-charset bytes; on failure doc stays null and the next
			// block throws, which its catch turns into a toast.
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(str.getBytes()));
		}catch(SAXException e){
			e.printStackTrace();
		}catch(java.io.IOException e2){
			e2.printStackTrace();
		}catch(ParserConfigurationException e3){
			e3.printStackTrace();
		}
		try
		{
			doc.getDocumentElement().normalize();
			System.out.println("Root element :" + doc.getDocumentElement().getNodeName());

			// Reads the first status element under the root; only "1", in any case, counts as
			// success.
			String strStatus = getValue("status", doc.getDocumentElement());
			if (strStatus.equalsIgnoreCase("1")) {



				// Only the first load element is used; if none exists, fstElmnt is null and each
				// getValue returns "".
				Element fstElmnt = (Element) doc.getElementsByTagName("load").item(0);
				id = LoaderTime.getValue("id", fstElmnt);
				Log.i("", "id = " + id);
				strloadname = LoaderTime.getValue("name", fstElmnt);
				Log.i("", "strloadname = " + strloadname);
				strloadtime = LoaderTime.getValue("time_left", fstElmnt);
				Log.i("", "strloadtime = " + strloadtime);
				strexpectedtakeoff = LoaderTime.getValue("expected_take_off", fstElmnt); 
				Log.i("", "strexpectedtakeoff = " + strexpectedtakeoff);

				// Sent only after all four fields are set, so handleMessage sees a complete set.
				handler.sendEmptyMessage(1); 

			}
			else{
				Toast.makeText(LoaderTime.this, getResources().getString(R.string.status_not_1), Toast.LENGTH_LONG).show();
			}
		}
		catch(Exception ee)
		{
			System.out.print("Error");
			Toast.makeText(LoaderTime.this, "Unable to read load details. Please try again.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns the value of the first child of the first descendant with the tag, or "" when the
	 * tag is absent, has no children or element is null.
	 */
	private static String getValue(String tag, Element element) {
		try
		{
			NodeList nodes=element.getElementsByTagName(tag).item(0).getChildNodes();
			Node node = (Node) nodes.item(0);
			return node.getNodeValue();
		}catch(Exception e){
			Log.e("Loader Time", "Null TAG = " + tag);
		}
		return "";
	}

	public static String getDate( long milliSeconds, String dateFormat)  
	{  
		// Create a DateFormatter object for displaying date in specified format.  
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);  

		// Create a calendar object that will convert the date and time value in seconds to date.   
		Calendar calendar = Calendar.getInstance();  
		// The argument is treated as seconds; the long product avoids int overflow.
		calendar.setTimeInMillis(milliSeconds*1000);  
		return formatter.format(calendar.getTime());  
	}

	//converts a number of seconds to "hours:minutes"
	String getloadertime(long l){
		// Leftover seconds are dropped and minutes are not padded: 7265 gives 7265/3600 = 2 and
		// (7265-7200)/60 = 1, so "2:1".
		int s = (int)l;
		int hr = s/3600;
		int mint =  (s-(hr*3600)) / 60;
		return hr+":"+mint;
	}
}
