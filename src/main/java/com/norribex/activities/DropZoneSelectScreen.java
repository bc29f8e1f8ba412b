/*
 * Shows a searchable list of drop zones passed in through the launching intent and, when one is
 * tapped, joins the user to it on the server in two chained requests. A tap posts the access key
 * and drop zone id to add_to_dropzone, and onResponse routes that reply by request code to
 * DomParsing. On status 1, DomParsing issues a GET to select_dropzone using the id saved in the
 * static drop_id. DomParsingForCompany then handles that reply, opening the pin-change screen when
 * the stored password is temporary, or marking the user logged in and returning to the drop zone
 * settings screen. Replies without status 1 show each msgs/msg text as a toast, and the
 * isAddingDropzone flag shared by these steps keeps taps from starting overlapping requests.
 */
package com.norribex.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.R;
import com.norribex.adapter.DropZoneAdapter;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTask;
import com.norribex.httpcall.WebCallTaskWithNVP;
import com.norribex.model.GetterSetterDropZone;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DropZoneSelectScreen extends Activity implements OnClickListener, OnItemClickListener,ResponseInterface {

	/**
	 * Request code for the select_dropzone GET; onResponse sends replies carrying it to
	 * DomParsingForCompany.
	 */
	public static final int REQUEST_SELECT_COMPANY = 91298;
	/**
	 * Written on every row tap, before the network and in-flight checks, and read later by
	 * DomParsing when it builds the select_dropzone URL.
	 */
	public static String drop_id;
	/**
	 * Request code for the add_to_dropzone POST; onResponse sends replies carrying it to
	 * DomParsing.
	 */
	public static final int REQUEST_DROPZONE = 17;

	ListView lv;
	private DropZoneAdapter adapter;
	Typeface typeface;
	Typeface typfacebold;
	ImageView btnBack = null;
	/**
	 * Holds the "manage" extra, which is null when the intent has none; that null test picks the
	 * title text.
	 */
	String manage = "";
	TextView txtCompanyNameMainMenu;
	private EditText searchBarEdit;
	private Button CancelSearchBtn;
	/**
	 * True while an add request is running. A second tap is refused until the select_dropzone
	 * reply is parsed, a request fails, or starting a request throws.
	 */
	private Boolean isAddingDropzone = false;

	/**
	 * The list from the "al_dropzone" extra, handed to the adapter; onItemClick reads the tapped
	 * row's id from it by position.
	 */
	ArrayList<GetterSetterDropZone> al_dropzone;
	NorribexPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.company_select_screen);
		this.getWindow().setWindowAnimations(0);
		typeface = LoginActivity.typeface;
		typfacebold=LoginActivity.typeface_bold;
		Log.i("","DROPZONE HERE");
		searchBarEdit = (EditText) findViewById(R.id.searchBarEdit);
		CancelSearchBtn = (Button) findViewById(R.id.CancelSearchBtn);
		btnBack = (ImageView) findViewById(R.id.btn_back_company_select_screen);
		txtCompanyNameMainMenu = (TextView) findViewById(R.id.txt_company_name_main_menu);
		txtCompanyNameMainMenu.setOnClickListener(this);
		txtCompanyNameMainMenu.setTypeface(typeface);
		lv = (ListView) findViewById(R.id.list_view);
		Intent intent=getIntent();
		// getExtras() and the "al_dropzone" extra are used without checks, so the launching intent
		// must carry both or onCreate throws.
		al_dropzone = (ArrayList<GetterSetterDropZone>) intent.getExtras().getSerializable("al_dropzone");
		manage = intent.getExtras().getString("manage");
		if (manage==null) {
			txtCompanyNameMainMenu
					.setText(getResources().getString(R.string.add_dropzone));
		} else {
			txtCompanyNameMainMenu.setText(getResources().getString(
					R.string.manage_dropzon));
		}
		// With motion-event splitting off, one gesture cannot reach two rows at once, so two items
		// cannot be tapped together.
		lv.setMotionEventSplittingEnabled(false);
		pref = NorribexPreferences.getInstance(this);
		adapter = new DropZoneAdapter(al_dropzone, this,typeface);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		if(btnBack==null) {
			Log.i(""+getClass().getName(),"btnBack == null");
			btnBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent(DropZoneSelectScreen.this, LoginActivity.class);
					startActivity(in);
					finish();
					overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);
				}
			});
		}
		else{
			Log.i(""+getClass().getName(),"btnBack == NOT null");
			// Leads to SetDropZoneActivity with the same "value" and "from" extras that
			// onBackPressed sends.
			btnBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i("clickedd","btnBack ==  ==");
					Intent in = new Intent(DropZoneSelectScreen.this, SetDropZoneActivity.class);
					in.putExtra("value",getResources().getString(R.string.set_drpzone));
					in.putExtra("from", "setting");
					startActivity(in);
					finish();
					overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);
				}
			});
		}

		// Tapping the field turns the cancel button blue; it is reset to light gray at start-up
		// and after cancelling.
		searchBarEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				CancelSearchBtn.setTextColor(getResources().getColor(R.color.blue));
			}
		});

		CancelSearchBtn.setTextColor(getResources().getColor(R.color.light_gray));
		// setText("") already fires afterTextChanged, which filters with an empty string; the
		// explicit filter("") call then repeats it before the keyboard is hidden.
		CancelSearchBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchBarEdit.setText("");

				if (adapter != null) {
					adapter.filter("");

				}
				CancelSearchBtn.setTextColor(getResources().getColor(R.color.light_gray));
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchBarEdit.getWindowToken(), 0);
			}
		});

		searchBarEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The query is lowercased in the default locale before filtering; typing "Sky"
				// passes "sky" to the adapter.
				String text = searchBarEdit.getText().toString().toLowerCase(Locale.getDefault());
				if (adapter != null) {
					adapter.filter(text);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.txt_company_name_main_menu:
			Intent intent = new Intent(this, SetDropZoneActivity.class);
			intent.putExtra("value","");
			// The activity is handed to SetDropZoneActivity before startActivity, and the empty
			// "value" extra sets it apart from the back-navigation launches.
			SetDropZoneActivity.setcontext(this);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

			break;
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// Repeats the back-image handlers: LoginActivity when btnBack is null, otherwise
		// SetDropZoneActivity with the settings extras, finishing this screen either way.
		if(btnBack==null) {
			Log.i(""+getClass().getName(),"btnBack == null");
			Intent in = new Intent(DropZoneSelectScreen.this, LoginActivity.class);
			startActivity(in);
			finish();
			overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);
		}
		else{
			Log.i(""+getClass().getName(),"btnBack == NOT null");
			Intent in = new Intent(DropZoneSelectScreen.this, SetDropZoneActivity.class);
			in.putExtra("value",getResources().getString(R.string.set_drpzone));
			in.putExtra("from", "setting");
			startActivity(in);
			finish();
			overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The request sends form values, not query parameters: the stored access key and the
		// tapped row's id.
		ContentValues values=new ContentValues();
		values.put("access_key",pref.getAccessKey());
		values.put("dropzone_id",al_dropzone.get(position).get_id());
		drop_id=al_dropzone.get(position).get_id();
		try
		{
			// A request starts only when the network is up and no add is in flight. The
			// no-internet toast shows only when nothing is in flight, so a tap during a running
			// request does nothing visible.
			if(Util1.isNetWorking(DropZoneSelectScreen.this) && !isAddingDropzone)
			{
				// Set before execute, so a second tap is refused until a reply or failure clears
				// it.
				isAddingDropzone = true;
				String url = Constant.liveUrl + "cfe_jumper/add_to_dropzone";
				Log.e("add_to_dropzone...",url);
				WebCallTaskWithNVP web = new WebCallTaskWithNVP(url,DropZoneSelectScreen.this,DropZoneSelectScreen.this,REQUEST_DROPZONE,getResources().getString(R.string.sending_dz),values);
				web.execute();
			}
			else if(!isAddingDropzone)
				Toast.makeText(DropZoneSelectScreen.this, getResources().getString(R.string.no_internet_connection),Toast.LENGTH_SHORT).show();
		}
		catch(Exception e)
		{
			isAddingDropzone = false;
			System.out.print("Error: No Internet Connection");
		}
	}

	/**
	 * Parses the select_dropzone reply. isAddingDropzone is cleared at the start of the parse try
	 * block, so the flag is reset whether or not the XML parses.
	 */
	void DomParsingForCompany(String response) {
		Document doc1 = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db;

		try {
			// refuse DOCTYPE declarations so external entities are never resolved
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}

		try {
			isAddingDropzone = false;
			db = dbf.newDocumentBuilder();
			InputSource is = new InputSource(new ByteArrayInputStream(
					response.getBytes()));
			doc1 = db.parse(is);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}

		// If parsing failed, doc1 is still null and this line throws; the catch below only prints
		// "Error", so no toast or navigation follows.
		try {
			doc1.getDocumentElement().normalize();
			System.out.println("Root element :"
					+ doc1.getDocumentElement().getNodeName());
			// if true then enter the app else show msg

			if (getValue("status", doc1.getDocumentElement())
					.equalsIgnoreCase("1")) {

				// A temporary password sends the user to ChangePinActivity with the stored email;
				// otherwise the login flag is set before going back to the drop zone settings
				// screen.
				if (pref.gettemppassword()) {
					Intent intent1 = new Intent(this,ChangePinActivity.class);
					intent1.putExtra("email", pref.getemail());
					startActivity(intent1);
					finish();
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				} else {
					pref.setISLggedIn(true);
					Intent intent1 = new Intent(DropZoneSelectScreen.this, SetDropZoneActivity.class);
					intent1.putExtra("value",getResources().getString(R.string.set_drpzone));
					intent1.putExtra("from", "setting");
					startActivity(intent1);
					finish();
					overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);
				}

			} else {
				// Each msgs element gives one long toast holding its first msg text; a msgs
				// without msg shows an empty toast because getValue returns "".
				NodeList nlMsgs = doc1.getElementsByTagName("msgs");
				for (int i1 = 0; i1 < nlMsgs.getLength(); i1++) {
					Element elem = (Element) nlMsgs.item(i1);
					Toast.makeText(this, getValue("msg", elem), Toast.LENGTH_LONG).show();

				}
			}
		} catch (Exception e) {

			System.out.print("Error");
		}

	}

	/**
	 * Sends replies to a parser by request code and ignores unknown codes. The toast shows only
	 * for exceptions that escape the parsers' own catch blocks.
	 */
	@Override
	public void onResponse(String response, int REQUEST_CODE_RESPONSE) {
		switch (REQUEST_CODE_RESPONSE)
		{
			case REQUEST_SELECT_COMPANY:
				try {
					DomParsingForCompany(response);

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this,getResources().getString(R.string.response_passing_prob), Toast.LENGTH_SHORT).show();
				}
				break;

			case REQUEST_DROPZONE:
				try {
					DomParsing(response);

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(DropZoneSelectScreen.this,getResources().getString(R.string.response_passing_prob), Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onError(String e) {

	}

	/**
	 * Parses the add_to_dropzone reply. On status 1 it shows the success toast and chains
	 * select_dropzone, leaving isAddingDropzone set until DomParsingForCompany clears it; every
	 * other outcome clears the flag here.
	 */
	void DomParsing(String response) {
		Document doc1 = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db;

		try {
			// refuse DOCTYPE declarations so external entities are never resolved
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}

		try {
			db = dbf.newDocumentBuilder();
			InputSource is = new InputSource(new ByteArrayInputStream(response.getBytes()));
			doc1 = db.parse(is);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}

		try {


			doc1.getDocumentElement().normalize();
			System.out.println("Root element :"
					+ doc1.getDocumentElement().getNodeName());

			if (getValue("status", doc1.getDocumentElement())
					.equalsIgnoreCase("1")) {
				Toast.makeText(this, getResources().getString(R.string.ur_dz_has_been_added), Toast.LENGTH_LONG).show();
				try
				{
					if(Util1.isNetWorking(this))
					{
						// The second step is a GET with access_key and dropzone_id in the query
						// string, using drop_id from the tap rather than a value from this reply.
						String select_company2=Constant.liveUrl+"cfe_auth/select_dropzone?access_key="+pref.getAccessKey()+"&dropzone_id="+drop_id;
						WebCallTask web4=new WebCallTask(select_company2,this,this,REQUEST_SELECT_COMPANY,getResources().getString(R.string.sending_dz));
						web4.execute();
					}
					else
					{
						isAddingDropzone = false;
						Toast.makeText(this,getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
					}
				}
				catch(Exception e)
				{
					isAddingDropzone = false;
					System.out.print("Error: No Internet Connection");
				}

			} else {
				// A rejected add ends the sequence, so the flag is cleared before the server
				// messages are shown.
				isAddingDropzone = false;

				NodeList nlMsgs = doc1.getElementsByTagName("msgs");
				for (int i1 = 0; i1 < nlMsgs.getLength(); i1++) {
					Element elem = (Element) nlMsgs.item(i1);
					Toast.makeText(this, getValue("msg", elem), Toast.LENGTH_LONG).show();

				}

			}
		} catch (Exception e) {
			isAddingDropzone = false;

			System.out.print("Error");
		}

	}

	/**
	 * Finds the first element named tag anywhere under element and returns the value of its first
	 * child node. Any failure, such as a missing tag or an empty element, is logged and yields "".
	 * For example, <status>1</status> gives "1" while <status/> gives "", which the callers'
	 * equalsIgnoreCase("1") treats as failure.
	 */
	private static String getValue(String tag, Element element) {
		try
		{
			NodeList nodes = element.getElementsByTagName(tag).item(0)
					.getChildNodes();
			return (String) nodes.item(0).getNodeValue();
		}
		catch(Exception e)
		{
			Log.e("DropZoneSelectScreen","Null TAG = "+tag);
			return "";
		}

	}
}
