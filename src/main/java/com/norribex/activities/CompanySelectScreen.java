/*
 * Shows the companies handed in through the launching intent, sorted by name and filterable from a
 * search box. It lets the user either pick one or fetch the full dropzone list. Picking a company
 * stores it in preferences and sends a select_dropzone request through WebCallTask; the add button
 * and the empty-list dialog send get_all_dropzones under REQUEST_ADD_DROPZONE. Both replies come
 * back as XML through onResponse, which routes by request code. The dropzone reply builds
 * al_dropzone and opens DropZoneSelectScreen. Any other code goes to DomParsing, which saves the
 * account settings and opens ChangePinActivity or MainMenu.
 */
package com.norribex.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.norribex.R;
import com.norribex.adapter.CompanyAdapter;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTask;
import com.norribex.model.CompantGetterSetter;
import com.norribex.model.GetterSetterDropZone;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CompanySelectScreen extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseInterface {
	ListView													companyListView;
	/**
	 * Name-sorted list backing the adapter; onItemClick reads the chosen company from it by the
	 * clicked position.
	 */
	ArrayList<CompantGetterSetter>		companies;
	private CompanyAdapter						adapter;
	NorribexPreferences									pref;
	ImageView 												btnBack						= null;
	ImageView 												add_dz;
	HttpResponse 											response;
	String 														status;
	ProgressDialog 										mProgressDialog;
	static InputStream 								responseStream;
	String 														json;
	NodeList 													nodeList;
	Element 													eRoot;
	Dialog 														dialog;
	private EditText 									searchBarEdit;
	private Button 										CancelSearchBtn; 

	/**
	 * Request code passed to WebCallTask for the full dropzone list; onResponse compares against
	 * it to pick the parser.
	 */
	final int 												REQUEST_ADD_DROPZONE			= 100;
	/**
	 * Dropzones collected from XML replies; it is sent whole as the "al_dropzone" extra to
	 * DropZoneSelectScreen.
	 */
	ArrayList<GetterSetterDropZone> 	al_dropzone								= new ArrayList<GetterSetterDropZone>();
	/**
	 * Set when a select_dropzone request is sent and cleared at the start of DomParsing. While it
	 * is true, a further tap takes the else branch instead of sending another request.
	 */
	private Boolean 									isDropzoneSelecting				= false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.company_select_screen);
		System.out.println("inside company select");
		getWindow().setWindowAnimations(0);
		Log.i("", "COMPANY SELECTION HERE");
		add_dz = (ImageView) findViewById(R.id.add_dz);
		companyListView = (ListView) findViewById(R.id.list_view);
		companyListView.setMotionEventSplittingEnabled(false);
		pref = NorribexPreferences.getInstance(this);
		btnBack = (ImageView) findViewById(R.id.btn_back_company_select_screen);
		searchBarEdit = (EditText) findViewById(R.id.searchBarEdit);
		CancelSearchBtn = (Button) findViewById(R.id.CancelSearchBtn);
		if (btnBack != null) {
			btnBack.setOnClickListener(this);
		}
				
		// The intent must carry a Bundle under "bundle", since b is dereferenced at once;
		// getStringArrayList returns null for an absent key, which the null check below handles.
		Bundle b = getIntent().getBundleExtra("bundle");
		System.out.println("sd");
		ArrayList<String>	ids = b.getStringArrayList("id");
		// ids and names are parallel lists: entry i of each describes the same company, so names
		// must be at least as long as ids.
		ArrayList<String>	names = b.getStringArrayList("name");
		
		companies = new ArrayList<CompantGetterSetter>();
		
		// A missing or empty id list builds no adapter and leaves adapter null. It only shows the
		// dialog that leads to fetching all dropzones.
		if(ids != null){
			if(ids.size() == 0){
				AleartDialog();					
			}else{
			for( int i = 0; i < ids.size(); i++ ) {
				CompantGetterSetter addModel = new CompantGetterSetter();
				addModel.setID(	ids.get(i));
				addModel.setName(	names.get(i));
				companies.add(addModel);
				System.out.println("S====se==="+companies.size());
			}
			// Sorted before the adapter is built, so list positions match the sorted order of
			// companies.
			Collections.sort(companies, new SortList());
			adapter = new CompanyAdapter(companies, this);
			companyListView.setAdapter(adapter);
			companyListView.setOnItemClickListener(this);
			}
		}else{
			
			AleartDialog();		
		}
		
		// Marks the first-dropzone flag and requests every dropzone for the current access key;
		// the reply reaches DomParsingForDropZone through onResponse.
		add_dz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Util1.isNetWorking(CompanySelectScreen.this)) {
					if(Util1.isNetWorking(CompanySelectScreen.this)){
						pref.setIS_FIRST_DZ(true);
	    			String url= Constant.liveUrl+"cfe_jumper/get_all_dropzones?access_key="+pref.getAccessKey();
					
					System.out.println("yu====="+url);
					String msg = getResources().getString(R.string.please_wait);
					new WebCallTask(url, CompanySelectScreen.this, CompanySelectScreen.this, REQUEST_ADD_DROPZONE,msg).execute();
					}
					else{
						Toast.makeText(CompanySelectScreen.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
					}	
				}
				else
				{
					Toast.makeText(CompanySelectScreen.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
		// Tapping the search box turns the cancel button blue; it starts gray and returns to gray
		// when cancelled.
		searchBarEdit.setOnClickListener(new View.OnClickListener() {
 
          public void onClick(View arg0) {
          	CancelSearchBtn.setTextColor(getResources().getColor(R.color.blue));
          }
      });
		
		btnBack.setOnClickListener(this);
		CancelSearchBtn.setTextColor(getResources().getColor(R.color.light_gray));
		 // Clears the search: setText("") also triggers afterTextChanged, and the explicit
		 // filter("") covers the same reset. The button is then grayed and the keyboard hidden.
		 CancelSearchBtn.setOnClickListener(new View.OnClickListener() {
			 
	          public void onClick(View arg0) {
	              searchBarEdit.setText("");
	                
	          		if (adapter != null) {
	          			adapter.filter("");
	          		} 
	          		CancelSearchBtn.setTextColor(getResources().getColor(R.color.light_gray));
	          		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
	          		.hideSoftInputFromWindow(searchBarEdit.getWindowToken(), 
	          		InputMethodManager.RESULT_UNCHANGED_SHOWN);
	          }
	      });

	  	// Refilters on every edit with the lowercased text. The null check matters because no
	  	// adapter exists when the company list was empty or missing.
	  	searchBarEdit.addTextChangedListener(new TextWatcher() {
	  	
	  		@Override
	  		public void afterTextChanged(Editable arg0) {
	  			// text filter your listview here
	  			String text = searchBarEdit.getText().toString()
	  					.toLowerCase(Locale.getDefault());
	  			if (adapter != null) {
	  				adapter.filter(text);
	  			}
	  		}
	  	
	  		@Override
	  		public void beforeTextChanged(CharSequence s, int start, int count,
	  				int after) {
	  		}
	  	
	  		@Override
	  		public void onTextChanged(CharSequence s, int start, int before,
	  				int count) {
	  		}
	  	});

	}
	
	/**
	 * Kept as a field so the OK listener can dismiss it; it is assigned before show(), so the
	 * listener always sees the built dialog.
	 */
	AlertDialog		alertDialog = null;
	/**
	 * Non-cancelable prompt shown when there are no companies. Its OK button starts the same
	 * dropzone fetch as the add button when the network is up, and shows a no-connection toast
	 * otherwise.
	 */
	private void AleartDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Norribex");
		builder.setMessage(getResources().getString(R.string.must_selectDZ))
			.setCancelable(false)
			.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog1, int id) {
					try {
						if (Util1.isNetWorking(CompanySelectScreen.this)) {
							alertDialog.dismiss();
							pref.setIS_FIRST_DZ(true);			
							String url= Constant.liveUrl+"cfe_jumper/get_all_dropzones?access_key="+pref.getAccessKey();
							String msg = getResources().getString(R.string.please_wait);
							new WebCallTask(url, CompanySelectScreen.this, CompanySelectScreen.this, REQUEST_ADD_DROPZONE,msg).execute();
						}
						else{
							Toast.makeText(CompanySelectScreen.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
						}
						
					} catch (Exception e) {
						System.out.print("Error: No Internet Connection");
					}	
				}
			});
			alertDialog = builder.create();
			alertDialog.show();
			return;		
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled here. It returns to LoginActivity and finishes this
		// screen so it leaves the back stack.
		if (v == btnBack) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);
		}
	}
	
	/**
	 * Orders companies by the raw companyName field with String.compareTo, which is case-sensitive
	 * by code point. For example, "Zulu" sorts before "alpha" because 'Z' (90) is below 'a' (97).
	 */
	public class SortList implements Comparator<CompantGetterSetter> {
		  	public int compare(CompantGetterSetter arg0 , CompantGetterSetter arg1) {
		  		return arg0.companyName.compareTo(arg1.companyName);
		  	}
		  }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
		// The choice is saved to preferences before the network check, so it is stored even when
		// no request is sent.
		pref.setCompanySelected(companies.get(position).getName());
		pref.setCompanySelectedID(companies.get(position).getID());	
		try{
			if (Util1.isNetWorking(this) && isDropzoneSelecting == false) {
				isDropzoneSelecting = true;
				// Selects the tapped company as dropzone for this access key. The reply arrives
				// with a request code other than REQUEST_ADD_DROPZONE, so it goes to DomParsing.
				String url=Constant.liveUrl + "cfe_auth/select_dropzone?access_key="+ pref.getAccessKey()+"&dropzone_id="
						+ companies.get(position).getID();
				new WebCallTask(url, this, this, 91298, getResources().getString(R.string.sending_dz)).execute();
			} else {

				Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();

			}
		}
		catch(Exception e){
			System.out.print("Error: No Internet Connection");
		}
	}


	/**
	 * Request errors are not acted on here.
	 */
	@Override
	public void onError(String error) {
	}


	@Override
	public void onResponse(String response, int request_code) {
		// REQUEST_ADD_DROPZONE replies carry a dropzone list; every other code is treated as the
		// select_dropzone reply.
		if(request_code == REQUEST_ADD_DROPZONE){
			DomParsingForDropZone(response, request_code);
		}else{
			DomParsing(response);
		}
	}

	/**
	 * Handles the select_dropzone reply. If parsing fails, doc stays null, so the first call in
	 * the second try throws and the outer catch shows the response_passing_prob toast.
	 */
	void DomParsing(String result) {
		DocumentBuilderFactory dbf;
		DocumentBuilder db;
		Document doc;
		isDropzoneSelecting = false;
		try {

			dbf = DocumentBuilderFactory.newInstance();
			db = dbf.newDocumentBuilder();
			doc = db.parse(new ByteArrayInputStream(result.getBytes()));
		} catch (SAXException e) {
			e.printStackTrace();
			doc = null;
		} catch (IOException e) {
			e.printStackTrace();
			doc = null;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			doc = null;
		}
		try {
			doc.getDocumentElement().normalize();
			System.out.println("Root element :"
					+ doc.getDocumentElement().getNodeName());
			Element eElement = doc.getDocumentElement();
			// A status other than "1" shows the first msg inside the first msgs element and stays
			// on this screen. getValue returns "" for a missing status, so that also counts as
			// failure.
			if (!getValue("status", eElement).equalsIgnoreCase("1")) {
				getValue("msgs", eElement);
				Element eMsgs = (Element) eElement.getElementsByTagName("msgs").item(0);
				String msg = getValue("msg", eMsgs);
				Log.i("CheckOutAct", "msg = " + msg);
				Toast.makeText(this, "" + msg, Toast.LENGTH_LONG).show();
				return;
			}else{
				// On success, the gateway type, country, weight units and currency from the reply
				// are stored for later screens.
				String 	gateway_type		=	getValue("gateway_type", eElement);
						pref.setGatewayType(gateway_type);
				String 	country							=	getValue("country", eElement);
						pref.setCountry(country);
				String 	units_weight			=	getValue("units_weight", eElement);
				String 	currency 				=	getValue("currency", eElement);

				pref.setunits_weight(units_weight);
				pref.setcurrency(currency);

			}

			pref.setISLggedIn(true);
			pref.setIsCheckedIn("falsese");
			Log.i("gettemppassword", "msg = " + pref.gettemppassword());
			// A temporary password sends the user to ChangePinActivity with the stored email.
			// Otherwise the user goes to MainMenu; either way this screen finishes.
			if (pref.gettemppassword()) {
				Intent intent = new Intent(this, ChangePinActivity.class);
				intent.putExtra("email", pref.getemail());
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			} else {
				Intent intent = new Intent(this, MainMenu.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, getResources().getString(R.string.response_passing_prob), Toast.LENGTH_LONG).show();
		}

	}
	
	/**
	 * Returns the text of the first descendant with the given tag, e.g. "1" for
	 * <status>1</status>. A missing tag or an empty element such as <status/> throws inside the
	 * try, and the method returns "".
	 */
	private static String getValue(String tag, Element element) {
		try {
			NodeList nodes = element.getElementsByTagName(tag).item(0)
					.getChildNodes();
			Node node = (Node) nodes.item(0);
			return node.getNodeValue();
		} catch (Exception e) {
			Log.e("CompanySlectScreen", "Null TAG = " + tag);
			return "";
		}

	}
	
	/**
	 * Blocking GET that joins the body's lines with no separators between them. On IOException it
	 * returns whatever was read so far, possibly an empty buffer, so it must run off the main
	 * thread as it does from doInBackground.
	 */
	private StringBuffer request(String urlString) {
		StringBuffer chaine = new StringBuffer("");
		try {
			URL url = new URL(urlString);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setRequestProperty("User-Agent", "");
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			connection.connect();
			InputStream inputStream = connection.getInputStream();
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					inputStream));
			String line = "";
			while ((line = rd.readLine()) != null) {
				chaine.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();

		}

		return chaine;
	}
	
	/*
	 * Loads the dropzone list in the background and opens the dropzone selection screen.
	 */
	class AddDropZone extends AsyncTask<String, String, String> {
		/**
		 * Shows a non-cancelable spinner that onPostExecute dismisses once the background work
		 * ends.
		 */
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(CompanySelectScreen.this);
			mProgressDialog.setMessage(getResources().getString(R.string.please_wait));
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}
		@Override
		protected String doInBackground(String... params) {

			try {
				Element eElement;
			    String url= Constant.liveUrl+"cfe_jumper/get_all_dropzones?access_key="+pref.getAccessKey();
			    
			    
					BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream,  StandardCharsets.ISO_8859_1), 8);
					String line = "";
					while ((line = reader.readLine()) != null) {
					}
					responseStream.close();
					// Fetches the dropzone list directly with request() and keeps the raw body in
					// the json field before parsing.
					json = String.valueOf(request(url));
					System.out.println("Js===confrm===" + json);
					DocumentBuilderFactory dbf;
					DocumentBuilder db;
					Document doc;
					try {
						dbf = DocumentBuilderFactory.newInstance();
						db = dbf.newDocumentBuilder();
						doc = db.parse(new ByteArrayInputStream(
											json.getBytes()));
					} catch (SAXException e) {
						e.printStackTrace();
						doc = null;
					} catch (IOException e) {
						e.printStackTrace();
						doc = null;
					} catch (ParserConfigurationException e) {
						e.printStackTrace();
						doc = null;
					}

						doc.getDocumentElement().normalize();
						System.out.println("Root element :"
								+ doc.getDocumentElement().getNodeName());
						eElement = doc.getDocumentElement();
						boolean checkStatus = getValue("status", eElement)
								.equalsIgnoreCase("1");

						if (!checkStatus) {
							NodeList 	nodeList = doc.getElementsByTagName("msgs");
							Log.i("" + getClass().getName(), "SIZE OF msgs = " + nodeList.getLength());
							for (int i = 0; i < nodeList.getLength(); i++) {
								Element ElmentMsg = (Element) nodeList.item(i);
								Toast.makeText(CompanySelectScreen.this,getValue("msg", ElmentMsg),Toast.LENGTH_LONG).show();
							}
						} 

						// Dropzones are read from the first dropzones element whatever the status
						// was. Each dropzone element yields one id/name model appended to
						// al_dropzone.
						Element ElmentMsg = (Element) eElement.getElementsByTagName("dropzones").item(0);
						NodeList nodeList1 = ElmentMsg.getElementsByTagName("dropzone");

						for (int i = 0; i < nodeList1.getLength(); i++) {
							GetterSetterDropZone 	model		= new GetterSetterDropZone();
							String 					id			= getValue("id", (Element) nodeList1.item(i));
							String 					name		= getValue("name", (Element) nodeList1.item(i));
													model.set_id(id);
													model.set_name(name);
							al_dropzone.add(model);
						}

			} catch (Exception e) {
				// Any failure, including a null doc or a missing tag, ends the work here.
				// onPostExecute still runs and opens the next screen with whatever al_dropzone
				// already holds.
				Log.e("log_tag>>>>>>>", "Error converting result " + e);
			}
			return null;
		}
		/**
		 * Unlike the outer getValue, this one has no catch, so a missing tag or empty element
		 * throws up to doInBackground's handler.
		 */
		private String getValue(String tag, Element element) {
			NodeList 	nodes 	= element.getElementsByTagName(tag).item(0).getChildNodes();
			Node 		node 	= (Node) nodes.item(0);
			return node.getNodeValue();
	}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the UI thread after doInBackground; it dismisses the spinner, then passes
			// al_dropzone to DropZoneSelectScreen and finishes this screen.
			mProgressDialog.dismiss();
			Intent intent = new Intent(CompanySelectScreen.this, DropZoneSelectScreen.class);
			intent.putExtra("al_dropzone", al_dropzone);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		}
	}
	
	/**
	 * Parses the get_all_dropzones reply. A status other than "1" shows the msg of every msgs
	 * element and stays here. Otherwise each dropzone under the first dropzones element is
	 * appended to al_dropzone, and the list opens DropZoneSelectScreen.
	 */
	private void DomParsingForDropZone(String 		result,			int 			requestCode) {
		DocumentBuilderFactory dbf;
		DocumentBuilder db;
		Document doc;
		try {
			dbf = DocumentBuilderFactory.newInstance();
			db = dbf.newDocumentBuilder();
			doc = db.parse(new ByteArrayInputStream(result.getBytes()));
		} catch (SAXException e) {
			e.printStackTrace();
			doc = null;
		} catch (IOException e) {
			e.printStackTrace();
			doc = null;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			doc = null;
		}
		try {
			doc.getDocumentElement().normalize();
			System.out.println("Root element :" + doc.getDocumentElement().getNodeName());
			Element eElement = doc.getDocumentElement();
			
			boolean checkStatus = getValue("status", eElement).equalsIgnoreCase("1");
			
			if(checkStatus == false){
				NodeList 	nodeList 						= doc.getElementsByTagName("msgs");
				Log.i("" + getClass().getName(), "SIZE OF msgs = " + nodeList.getLength());
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element 	ElmentMsg			= (Element) nodeList.item(i);
					Toast.makeText(this,getValue("msg", ElmentMsg), Toast.LENGTH_LONG).show();
				}
				return;
			}else{

				Element 	ElmentMsg11				    = (Element) eElement.getElementsByTagName("dropzones").item(0);
				NodeList 	nodeList1 				 		= ElmentMsg11.getElementsByTagName("dropzone");
				for (int i = 0; i < nodeList1.getLength(); i++) {
				
						GetterSetterDropZone 	DropZoneModelforSpin	= new GetterSetterDropZone();
						String 					ID_Drop 				= getValue("id", (Element) nodeList1.item(i));
						String 					NAme_Drop 				= getValue("name", (Element) nodeList1.item(i));
									DropZoneModelforSpin.set_id(ID_Drop);
									DropZoneModelforSpin.set_name(NAme_Drop);
									al_dropzone.add(DropZoneModelforSpin);
							
		      }

				Intent intent = new Intent(CompanySelectScreen.this, DropZoneSelectScreen.class);
				// The ArrayList goes as a Serializable extra, so each GetterSetterDropZone in it
				// must be serializable for the intent to be delivered.
				intent.putExtra("al_dropzone", al_dropzone);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			
			}

		} catch (Exception e) {
			System.out.print("Error");
			// Any failure in reading the reply, including a parse that left doc null, ends with
			// this toast and no screen change.
			Toast.makeText(this, "Unable to load dropzones", Toast.LENGTH_LONG).show();
		}

	}	
	
}
