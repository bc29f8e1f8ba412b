/*
 * Runs a chat screen in one of two modes: picking recipients to start a conversation, or showing
 * and extending an existing one. onResume reads the "for" extra into isFOR and sets the mode from
 * it. In "new" mode the organizable-jumper list is fetched into a checkable list. "joinload",
 * "manage" and "loads" take recipient ids from the extras, and any other value loads the
 * conversation named by the extras. Sending in a picking mode calls start_conversation; its XML
 * reply gives the static conversation_id, and getMesages then fetches that conversation and
 * switches isFOR to "old". Later sends go to send_message and are echoed locally. Each server call
 * is an async task that reports to onResponse by request code, and a receiver active between
 * onResume and onPause reloads messages when a "13" broadcast arrives.
 */
package com.norribex.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norribex.R;
import com.norribex.adapter.AllJumperAdapter;
import com.norribex.adapter.ChatAdapter;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTask;
import com.norribex.httpcall.WebCallTaskWithNVP;
import com.norribex.model.ChatMessage;
import com.norribex.model.JumpersArr;
import com.norribex.model.ManageListGetterSetter;
import com.norribex.model.SearchGetterSetter;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import zemin.notification.NotificationDelegater;
import zemin.notification.NotificationGlobal;

public class ChatScreen extends Activity implements View.OnClickListener,
		ResponseInterface {
	ImageView btnBack = null;
	TextView toptxt;
	String json;
	private LinearLayout searchLayout;

	/**
	 * Scratch row object, replaced for each jumper while all_manageList is built.
	 */
	ManageListGetterSetter gs;
	/**
	 * Jumpers offered for a new conversation, with the user's own id left out; handlerStatus sorts
	 * it by name before showing it.
	 */
	ArrayList<ManageListGetterSetter> all_manageList;
	ArrayList<JumpersArr> all_names;

	/**
	 * Stays null until a non-empty jumper list has been parsed; the search watcher filters through
	 * it only when it is set.
	 */
	private AllJumperAdapter jumperAdapter;
	/**
	 * jumper_ids is sent unchanged as the recipient list in the joinload, manage and loads modes;
	 * jumper_names only feeds the "To:" heading.
	 */
	private String jumper_ids, jumper_names ;
	
	/**
	 * Static flag checked in onResume: when true, the screen reloads conversation_id, shows the
	 * message list and resets the flag to false.
	 */
	public static boolean isTap=false;
	
	SearchGetterSetter getterSetter;
	/**
	 * Filled by handleSetAdapter from jumperlist_hashmap, with every entry unchecked.
	 */
	ArrayList<SearchGetterSetter> all_gs;

	ListView loadslist_jumper;

	private Button cancelBtn;
	private EditText EdtSearch;
	/**
	 * Rebuilt from scratch on each get_messages reply before it is shown.
	 */
	private ArrayList<ChatMessage> chatHistory=new ArrayList<>();
	private String status; 
	
	/**
	 * Static, so every instance and the broadcast receiver read the same value. conversation_id
	 * comes from the extras or from a start_conversation reply; drop_id is read when the
	 * select_dropzone request is built.
	 */
	public static String conversation_id, drop_id;

	/**
	 * onResponse tells replies apart only by these codes, so they must stay distinct from each
	 * other and from REQUEST_DROPZONE and REQUEST_SELECT_COMPANY.
	 */
	final int REQUEST_LIST_JUMPER = 12009,
			REQUEST_GET_MANAGELIST = 12345, 
			REQUEST_GET_MSG = 12010,
			REQUEST_NEW_CONVERSATION = 12011, 
			REQUEST_SEND_MSG = 12012;

	EditText messageET;
	private ChatAdapter adapter;
	ListView messagesContainer;
	Button sendBtn;
	SwipeRefreshLayout sr_refresh;

	NorribexPreferences pref;

	/**
	 * Shared by the parse methods; nodes holds the last "messages" or "jumpers" lookup and eRoot
	 * the last parsed root element.
	 */
	NodeList nodes;
	Element eRoot;

	/**
	 * isFOR is the current mode and becomes "old" once a conversation is loaded; toGo keeps the
	 * mode from the extras.
	 */
	private String isFOR, toGo;
	
	Typeface typeface,typfacebold;

	// for companies
	public static final int REQUEST_DROPZONE = 17;
	TextView txtCompanyNameMainMenu;

	public static final int REQUEST_SELECT_COMPANY = 91298;

	/**
	 * Raw jumper rows keyed by jumper_id, jumper_name, jumper_custom_note and
	 * jumper_max_size_group; cleared at the start of each list parse.
	 */
	ArrayList<HashMap<String, String>> jumperlist_hashmap = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, which is why this call
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_screen);
		getWindow().setWindowAnimations(0);

		// Fonts are taken from static fields of the login activity rather than loaded here.
		typeface = LoginActivity.typeface;
		typfacebold=LoginActivity.typeface_bold;
		// ### <find view > ###
		cancelBtn = (Button) findViewById(R.id.CancelSearchBtn);
		EdtSearch = (EditText) findViewById(R.id.searchBarEdit);
		btnBack = (ImageView) findViewById(R.id.btn_back_company_select_screen);
		txtCompanyNameMainMenu = (TextView) findViewById(R.id.txt_company_name_main_menu);
		txtCompanyNameMainMenu.setOnClickListener(this);
		toptxt = (TextView) findViewById(R.id.txt_heading);
		txtCompanyNameMainMenu.setTypeface(typeface);
		searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
		messagesContainer = (ListView) findViewById(R.id.list_view);
		loadslist_jumper = (ListView) findViewById(R.id.loadslist_jumper);
		sr_refresh = (SwipeRefreshLayout) findViewById(R.id.sr_refresh);
		sr_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Only modes that show a conversation reload it. The indicator is stopped at once
				// because the web task shows its own wait text.
				if (!"joinload".equalsIgnoreCase(isFOR) && !"manage".equalsIgnoreCase(isFOR)
						&& !"loads".equalsIgnoreCase(isFOR)) {
					getMesages(conversation_id);
				}
				if (sr_refresh != null && sr_refresh.isRefreshing()) {
					sr_refresh.setRefreshing(false);
				}
			}
		});
		messageET = (EditText) findViewById(R.id.send_msg);
		sendBtn = (Button) findViewById(R.id.send);
		pref = NorribexPreferences.getInstance(ChatScreen.this);

		// ### <Button Handler - btnBack> ###
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});

		// ### <Button Handler - Send> ###
		sendBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// These modes have no conversation yet, so the typed text becomes the first
				// message of a new one.
				if (isFOR.equalsIgnoreCase("new")
						|| isFOR.equalsIgnoreCase("joinload")
						|| isFOR.equalsIgnoreCase("manage")
						|| isFOR.equalsIgnoreCase("loads")) {

					
					  if (isFOR.equalsIgnoreCase("new")) { 
						  // "new" mode needs at least one checked jumper; otherwise an alert is
						  // shown and nothing is sent.
						  if(AddedjumperId().size() == 0)
						  { 
							  dialog(); 
							  return;
						  } 
					  else {

					  // Builds a JSON-style array of quoted ids; checked ids 5 and 9 give
					  // ["5","9"], and a single id 5 gives ["5"]. AddedjumperId rebuilds its list
					  // from the adapter data on every call.
					  int count = AddedjumperId().size(); String ids = "["; String[]
					  items = new String[count];
					  
					  for (int i = 0; i < AddedjumperId().size(); i++) {
					  items[i] = AddedjumperId().get(i);
					  
					  if (i !=  count -1) 
					  { 
						  ids += "\"" + items[i] + "\""+
					  		 "," ;
					  }
					  else {
					  ids +=  "\"" + items[i] + "\""+"]" ;
					  } } try {
					  
					  String comment = messageET.getText().toString(); if
					  (isNullOrWhiteSpace(comment)) { Toast.makeText(ChatScreen.this,
					  "Message can't be empty", Toast.LENGTH_SHORT).show(); isFOR = "new";
					  return; }
					  
					  createConversation(ids, comment); } catch (Exception e) {
					  System.out.print("Error: No Internet Connection"); } } } else if
					  (isFOR.equalsIgnoreCase("joinload") ||
					  isFOR.equalsIgnoreCase("manage")) { try {
					  
					  String comment = messageET.getText().toString(); if
					  (isNullOrWhiteSpace(comment)) { Toast.makeText(ChatScreen.this,
					  "Message can't be empty", Toast.LENGTH_SHORT).show();
					  return; }
					  
					  // In these modes the id string from the extras goes to the server as it was
					  // received.
					  createConversation(jumper_ids, comment); } catch (Exception e) {
					  System.out.print("Error: No Internet Connection"); } }else if
					  (isFOR.equalsIgnoreCase("loads")) { 
						  
					  try {
					  
					  String comment = messageET.getText().toString(); if
					  (isNullOrWhiteSpace(comment)) { Toast.makeText(ChatScreen.this,
					  "Message can't be empty", Toast.LENGTH_SHORT).show();
					  return; }
					  
					  createConversation(jumper_ids, comment); }
					  catch (Exception e) { System.out.print("Error: No Internet Connection"); }
					  
					  }
					 
					// Reached only when the message was not empty: the input is cleared and the
					// keyboard hidden after the start request.
					messageET.setText("");
					InputMethodManager inputManager = (InputMethodManager) ChatScreen.this
							.getSystemService(INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(
							messageET.getWindowToken(), 0);

				} else {
					// Any other mode means a conversation exists, so the message list is forced
					// visible and the picker is hidden.
					messagesContainer.setVisibility(View.VISIBLE);
					loadslist_jumper.setVisibility(View.GONE);
					sr_refresh.setVisibility(View.VISIBLE);
					searchLayout.setVisibility(View.GONE);

					String msg = messageET.getText().toString();
					if (isNullOrWhiteSpace(msg)) {
						Toast.makeText(ChatScreen.this,
								"Message can't be empty", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					// ### <Send message to the conversation> ###
					try {
						// Posts the text to send_message with the stored conversation_id;
						// REQUEST_SEND_MSG routes the reply to DomParsing_sentMessages.
						String purl = Constant.liveUrl + "cfe_chat/send_message";
						ContentValues cv = new ContentValues();
						cv.put("access_key", pref.getAccessKey());
						cv.put("jumper_id", pref.getJumperId());
						cv.put("message", msg);
						cv.put("conversation_id", conversation_id);
						System.out.println("Add keypad code=======" + purl);

						if (Util1.isNetWorking(ChatScreen.this)) {
							new WebCallTaskWithNVP(
									purl,
									ChatScreen.this,
									ChatScreen.this,
									REQUEST_SEND_MSG,
									getResources().getString(
											R.string.please_wait), cv, false)
									.execute();
						} else {
							Toast.makeText(
									ChatScreen.this,
									getResources().getString(
											R.string.no_internet_connection),Toast.LENGTH_SHORT)
									.show();
						}
					} catch (Exception e) {
						System.out
								.print("Error: No Internet Connection");
					}

					// The sent text is echoed into the list whether or not the network call was
					// started, labelled "Me".
					try {
						String text = msg;
						// Show the sent message locally
						ChatMessage msgg = new ChatMessage();
						msgg.setMessage(text);
						msgg.setJumper_id(pref.getJumperId());
						msgg.setJumper_name("Me");
						// Stored as whole seconds in a string; 1700000000123 ms becomes
						// "1700000000".
						msgg.setCreated_on(Long.valueOf(System
								.currentTimeMillis() / 1000).toString());

						messageET.setText("");
						InputMethodManager inputManager = (InputMethodManager) ChatScreen.this
								.getSystemService(INPUT_METHOD_SERVICE);
						inputManager.hideSoftInputFromWindow(
								messageET.getWindowToken(), 0);
						
						displayMessage(msgg);

					} catch (Exception e) {

					}
				}
			}

		});

		// ### <Button Handler - Cancel Button> ###
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
					
			        // Clearing the text fires the watcher, which calls filter with an empty
			        // string; the button then turns grey again.
			        EdtSearch.setText("");
					cancelBtn.setTextColor(ChatScreen.this.getResources()
							.getColor(R.color.light_gray));
					
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(EdtSearch.getWindowToken(), 0);
				
			}
		});

		// ### <Button Handler - Search Bar> ###
		EdtSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cancelBtn.setTextColor(ChatScreen.this.getResources().getColor(
						R.color.blue));
			}
		});

		EdtSearch.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable arg0) {

				cancelBtn.setTextColor(ChatScreen.this.getResources().getColor(
						R.color.blue));

				// Lower-cased with the default locale before filtering; the adapter does the
				// matching.
				String text = EdtSearch.getText().toString()
						.toLowerCase(Locale.getDefault());
				if (jumperAdapter != null) {
					jumperAdapter.filter(text);
				}

			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
		});

	}

	/**
	 * Posts start_conversation with the sender, the first message and the recipient list. The
	 * reply comes back as REQUEST_NEW_CONVERSATION and is handled by DomParsing_new_conversation.
	 * Without a network, only a toast is shown.
	 */
	private void createConversation(String ids, String comment) {
		// ### <Start a new conversation> ###
		String purl = Constant.liveUrl + "cfe_chat/start_conversation";
		ContentValues cv = new ContentValues();
		cv.put("access_key", pref.getAccessKey());
		cv.put("jumper_id", pref.getJumperId());
		cv.put("message", comment);
		cv.put("jumper_ids", ids);
		System.out.println("Add keypad code=======" + purl);

		if (Util1.isNetWorking(ChatScreen.this)) {
			new WebCallTaskWithNVP(purl, ChatScreen.this, ChatScreen.this,
					REQUEST_NEW_CONVERSATION,
					getResources().getString(R.string.please_wait), cv)
					.execute();
		} else {
			Toast.makeText(ChatScreen.this,
					getResources().getString(R.string.no_internet_connection),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Alert for sending in "new" mode with nothing checked; its OK button does nothing beyond
	 * closing the dialog.
	 */
	void dialog() {

		// alert shown when no jumper has been selected
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog
				.setTitle(getResources().getString(R.string.no_jumper_selected));
		alertDialog.setMessage(getResources().getString(
				R.string.select_jumper_option));
		alertDialog.setButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		alertDialog.show();

	}
	/**
	 * Copies the adapter class's static al_Main list and returns the ids of its checked rows in
	 * list order; the result is empty when nothing is checked.
	 */
	public ArrayList<String> AddedjumperId() {
		  
	  ArrayList<ManageListGetterSetter> allsettings = new ArrayList<>();
	  allsettings.addAll(AllJumperAdapter.al_Main);
		 
	  ArrayList<String> addedjumper_ids = new ArrayList<String>();
	  addedjumper_ids.clear();

	  for(int i=0; i<allsettings.size();i++)
	  { 
		  if(allsettings.get(i).isChecked()== true) 
		  {
			  addedjumper_ids.add(allsettings.get(i).getJumperid());
		  } 
	  }
	  
	  return addedjumper_ids;
	 
	}
	/**
	 * Same walk as AddedjumperId but returns names, so index i of both results refers to the same
	 * jumper.
	 */
	public ArrayList<String> AddedjumperNames() {
		  
	  ArrayList<ManageListGetterSetter> allsettings =new ArrayList<>();
	  allsettings.addAll(AllJumperAdapter.al_Main);
		 
	  ArrayList<String> addedjumpers_names = new ArrayList<String>();
	  addedjumpers_names.clear();

	  for(int i=0; i<allsettings.size();i++)
	  { 
		  if(allsettings.get(i).isChecked()== true) 
		  {
			  addedjumpers_names.add(allsettings.get(i).getJumpername());
		  } 
	  }
	  
	  return addedjumpers_names;
	 
	}
	
	/**
	 * Creates the adapter lazily on first use, appends the message, refreshes and scrolls to it;
	 * any exception is swallowed.
	 */
	public void displayMessage(ChatMessage message) {
		try{
		if (adapter == null) {
			adapter = new ChatAdapter(ChatScreen.this,
					new ArrayList<ChatMessage>());
			messagesContainer.setAdapter(adapter);
		}
		adapter.add(message);
		adapter.notifyDataSetChanged();
		scroll();
		}catch(Exception e){
			
		}
	}

	private void scroll() {
		// Selects the last row; displayMessage adds a row first, so the count is at least one
		// here.
		messagesContainer.setSelection(messagesContainer.getCount() - 1);
	}

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {

		// The company name in the header opens the drop zone screen. This activity is handed over
		// through the static setcontext before starting it, so it is in place when that screen is
		// created.
		case R.id.txt_company_name_main_menu:
			Intent i = new Intent(ChatScreen.this,
					SetDropZoneActivity.class);
			i.putExtra("value", "");
			SetDropZoneActivity.setcontext(ChatScreen.this);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_left);
			break;

		default:
			break;
		}

	}
	
	
	@Override
	protected void onPause() {
		
		super.onPause();
		// Paired with the registration in onResume, so the receiver is active only while the
		// screen is in the foreground.
		unregisterReceiver(broadcastReceiver);
	}
	
	 private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
		 
	        @Override
	        public void onReceive(Context context, Intent intent)
	        {
                CharSequence test = intent.getCharSequenceExtra("message");
                try
                {
                	// Only the extra "13" triggers a reload; a missing extra ends in the catch
                	// block.
                	if (test.equals("13"))
                	{ 
                		  // Re-enables the notification view and board and dismisses the shown
                		  // view, then refetches the current conversation.
                		  NotificationGlobal global = NotificationDelegater.getInstance().global();
                		  global.setViewEnabled( true );
                	      global.setBoardEnabled( true );
                	      global.dismissView();
                	      getMesages(conversation_id);
                	      
                	} 
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                
	        }
	 };
	 
	 
	   /**
	    * A no-argument Handler uses the looper of the thread that creates the activity, so this
	    * code runs there. It sorts the list by name ignoring case ("bob", "Alice" becomes "Alice",
	    * "bob") and installs a new adapter only if the list is not empty.
	    */
	   Handler handlerStatus = new Handler() {
			public void handleMessage(Message msg) {
				Collections.sort(all_manageList, new Comparator<ManageListGetterSetter>() {

					@Override
					public int compare(ManageListGetterSetter lhs, ManageListGetterSetter rhs) {
						return lhs.getJumpername().compareToIgnoreCase(rhs.getJumpername());
					}
				});

				if (!all_manageList.isEmpty()) {

					jumperAdapter = new AllJumperAdapter(ChatScreen.this,
							all_manageList, typeface);
					loadslist_jumper.setAdapter(jumperAdapter);

					jumperAdapter.notifyDataSetChanged();
				}
			}
		};

	   /**
	    * Sorts the rows by first_name followed by last_name, case-sensitively, then copies each
	    * row into an unchecked SearchGetterSetter in all_gs.
	    */
	   Handler handleSetAdapter = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Collections.sort(jumperlist_hashmap, new Comparator<HashMap<String, String>>() {

					@Override
					public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
						return (lhs.get("first_name") + lhs.get("last_name"))
								.compareTo(rhs.get("first_name") + rhs.get("last_name"));
					}
				});

				all_gs = new ArrayList<SearchGetterSetter>();
				all_gs.clear();

				for (int i = 0; i < jumperlist_hashmap.size(); i++) {
					getterSetter = new SearchGetterSetter();
					getterSetter.setFist_name(jumperlist_hashmap.get(i).get("first_name"));
					getterSetter.setLast_name(jumperlist_hashmap.get(i).get("last_name"));
					getterSetter.setJumper_Id(jumperlist_hashmap.get(i).get("id"));
					getterSetter.setChecked(false);
					all_gs.add(getterSetter);
				}
			}
		};


	@Override
	protected void onResume() {
		super.onResume();
		
		// Registered as not exported, so the custom action is delivered only from inside the app.
		ContextCompat.registerReceiver(this,broadcastReceiver, new IntentFilter("com.norribex.pushnotifications.B_CUSTOM_INTENT"), ContextCompat.RECEIVER_NOT_EXPORTED);
		
		// The extras are read again on every resume, so the launching intent's mode is reapplied
		// each time the screen returns.
		Intent data = getIntent();
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				isFOR = bundle.getString("for");
				toGo = bundle.getString("for");
				Log.e("ifor", isFOR);
				// "new" shows the searchable jumper picker and fetches the jumpers the user may
				// message.
				if (isFOR.equalsIgnoreCase("new")) {
					messagesContainer.setVisibility(View.GONE);
					loadslist_jumper.setVisibility(View.VISIBLE);
					sr_refresh.setVisibility(View.GONE);
					searchLayout.setVisibility(View.VISIBLE);
					callGetManageList();
				} else if (isFOR.equalsIgnoreCase("joinload")) {
					jumper_ids = bundle.getString("ids");
					jumper_names = bundle.getString("jumpers");
					toptxt.setText("To: " + jumper_names);
					messagesContainer.setVisibility(View.VISIBLE);
					loadslist_jumper.setVisibility(View.GONE);
					sr_refresh.setVisibility(View.VISIBLE);
					searchLayout.setVisibility(View.GONE);
				} else if (isFOR.equalsIgnoreCase("manage")) {
					jumper_ids = bundle.getString("ids");
					jumper_names = bundle.getString("jumpers");
					toptxt.setText("To: " + jumper_names);
					messagesContainer.setVisibility(View.VISIBLE);
					loadslist_jumper.setVisibility(View.GONE);
					sr_refresh.setVisibility(View.VISIBLE);
					searchLayout.setVisibility(View.GONE);
				}
				else if (isFOR.equalsIgnoreCase("loads")) {
					jumper_ids = bundle.getString("ids");
					jumper_names = bundle.getString("jumpers");
					toptxt.setText("To: " + jumper_names);
					messagesContainer.setVisibility(View.VISIBLE);
					loadslist_jumper.setVisibility(View.GONE);
					sr_refresh.setVisibility(View.VISIBLE);
					searchLayout.setVisibility(View.GONE);
				} else {
					// Any other mode is an existing conversation: it is identified by the
					// conversation_id extra and loaded immediately.
					conversation_id = bundle.getString("conversation_id");
					jumper_names = bundle.getString("jumpers");
					toptxt.setText("To: " + jumper_names);
					getMesages(conversation_id);
					messagesContainer.setVisibility(View.VISIBLE);
					loadslist_jumper.setVisibility(View.GONE);
					searchLayout.setVisibility(View.GONE);
				}

			}

		}
		
		// Runs after the extras, so a set isTap wins and leaves the screen in "old" mode.
		if (isTap == true) {
			getMesages(conversation_id);
			messagesContainer.setVisibility(View.VISIBLE);
			loadslist_jumper.setVisibility(View.GONE);
			sr_refresh.setVisibility(View.VISIBLE);
			searchLayout.setVisibility(View.GONE);
			isTap = false;
			isFOR = "old";
		}

	}

	private void getMesages(String ConversationId) {
		// Set before the request so later sends go to send_message and pull-to-refresh reloads
		// this conversation.
		isFOR = "old";
		// ### <Load messages of the conversation> ###
		String purl = Constant.liveUrl + "cfe_chat/get_messages?"
				+ "access_key=" + pref.getAccessKey() + "&jumper_id="
				+ pref.getJumperId() + "&conversation_id=" + ConversationId;

		try {
			if (Util1.isNetWorking(ChatScreen.this)) {
				new WebCallTask(purl, ChatScreen.this, ChatScreen.this,
						REQUEST_GET_MSG,
						getResources().getString(R.string.please_wait))
						.execute();
			} else {
				Toast.makeText(
						ChatScreen.this,
						getResources().getString(R.string.no_internet_connection),Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			System.out
					.print("Error: No Internet Connection");
		}
	}

	/**
	 * Fetches the jumpers the user can organize; the reply arrives as REQUEST_GET_MANAGELIST and
	 * fills the picker.
	 */
	private void callGetManageList() {
		try {
			if (Util1.isNetWorking(ChatScreen.this)) {

				String url = Constant.liveUrl+ "cfe_jumper/get_organizable_jumpers?" 
						+ "access_key="+ pref.getAccessKey() 
						+ "&jumper_id="	+ pref.getJumperId();

				new WebCallTask(url, this, this, REQUEST_GET_MANAGELIST,
						getResources().getString(R.string.loading)).execute();
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.no_internet_connection),Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			System.out
					.print("Error: No Internet Connection");
		}

	}

	@Override
	public void onResponse(String result, int id) {
		// Routes each reply to its parser by request code. Parse failures are swallowed, except in
		// REQUEST_GET_MSG, which catches only NullPointerException, so other exceptions from that
		// parser propagate.
		switch (id) {
		case REQUEST_SELECT_COMPANY:
			try {
				DomParsingForCompany(result);
			} catch (Exception e) {
			}
			break;
			
		case REQUEST_DROPZONE:
			try {
				DomParsing(result);
			} catch (Exception e) {
			}
			break;

		case REQUEST_GET_MANAGELIST:
			try {
				DomParsing_getListjumpers(result);
			} catch (Exception e) {
			}
			break;
		case REQUEST_GET_MSG:
			try {
				DomParsing_getMessages(result);
			} catch (NullPointerException e) {
			}
			break;
			
		case REQUEST_NEW_CONVERSATION:
			try {
				DomParsing_new_conversation(result);
			} catch (Exception e) {
			}
			break;

		case REQUEST_SEND_MSG:
			try {
				DomParsing_sentMessages(result);
			} catch (Exception e) {
			}
			break;
			
		}
	}

	/**
	 * No action is taken when a request reports an error.
	 */
	@Override
	public void onError(String result) {

	}

	/**
	 * The reply is only logged; the message was already shown locally when it was sent.
	 */
	private void DomParsing_sentMessages(String result) {
		Log.e("sent msgg", result);
	}

	/**
	 * Handles the start_conversation reply. It switches to the message list, reads conversation_id
	 * from the XML, sets the heading in "new" mode, then loads the conversation, which turns isFOR
	 * into "old".
	 */
	private void DomParsing_new_conversation(String result) {
		Log.e("start", result);
		messagesContainer.setVisibility(View.VISIBLE);
		loadslist_jumper.setVisibility(View.GONE);
		sr_refresh.setVisibility(View.VISIBLE);
		searchLayout.setVisibility(View.GONE);
		
		Document doc = null;
		DocumentBuilderFactory dbf = null;
		DocumentBuilder db = null;

		try {
			dbf = DocumentBuilderFactory.newInstance();
			db = dbf.newDocumentBuilder();

			doc = db.parse(new ByteArrayInputStream(result.getBytes()));

		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}

		doc.getDocumentElement().normalize();
		System.out.println("Root element :" + doc.getDocumentElement().getNodeName());
		eRoot = doc.getDocumentElement();
		conversation_id = getValue("conversation_id", eRoot);
		
		if(isFOR.equalsIgnoreCase("new")){
			 // Joins the checked names with commas; "Ann" and "Bo" give "To: Ann,Bo".
			 int count = AddedjumperNames().size();String jumper_names = "";String[]
			 items = new String[count];
			 
			 for(int i = 0 ;i < AddedjumperNames().size(); i++)
			 { 
				 items[i] = AddedjumperNames().get(i); if(i != (count-1)){ jumper_names+=items[i] +",";} 
				 else{jumper_names+=items[i];}
				 
				 // The heading is rewritten on every pass, so after the loop it shows the full
				 // list.
				 toptxt.setText("To: "+jumper_names);
			 }
		}
		
			getMesages(conversation_id);
			
	}

	/**
	 * Handles the get_messages reply. Nothing is shown unless status is "1". Each message element
	 * gives jumper_id, message, created_on and jumper_name; the list adapter is then replaced and
	 * the messages are appended in reply order.
	 */
	private void DomParsing_getMessages(String result) {
		
		Document doc = null;
		DocumentBuilderFactory dbf = null;
		DocumentBuilder db = null;

		try {	
			dbf = DocumentBuilderFactory.newInstance();
			db = dbf.newDocumentBuilder();

			doc = db.parse(new ByteArrayInputStream(result.getBytes()));

		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}

		doc.getDocumentElement().normalize();
		System.out.println("Root element :" + doc.getDocumentElement().getNodeName());
		eRoot = doc.getDocumentElement();
		// getValue returns an empty string when the tag is missing, so a reply without status is
		// not treated as success.
		status = getValue("status", eRoot);
		System.out.println("status========" + status);
		
		
		
		if (status.equalsIgnoreCase("1")) {
						
                
		if (result.contains("<message/>")) {
			System.out.println("if");
		}
		else{
			nodes = eRoot.getElementsByTagName("messages");
			if (nodes.item(0).getFirstChild() != null) {
				String ID = nodes.item(0).getFirstChild().getNodeName();
			}
		}
		
		try {
			Element element = (Element) nodes.item(0);
			if (element.getNodeType() == Node.ELEMENT_NODE) {
				Element elemnets = (Element) element;
				NodeList nschild = elemnets.getElementsByTagName("messages");

				Element lstHoldingName = (Element) nodes.item(0);
				chatHistory=new ArrayList<ChatMessage>();
				
				if (lstHoldingName.getNodeType() == Node.ELEMENT_NODE) {

					Element elementVisitor = (Element) lstHoldingName;
					NodeList nodeVisitor = elementVisitor
							.getElementsByTagName("message");
					for (int temp = 0; temp < nodeVisitor.getLength(); temp++) {
						
						ChatMessage chat = new ChatMessage();
						
						Element fstNodeElement = (Element) nodeVisitor.item(temp);
						
						String mm = getValue("message", fstNodeElement);Log.e("jas ** jas",mm);
						
						String jumper_id = getValue("jumper_id", fstNodeElement);
						String message = getValue("message", fstNodeElement);

						String created_on = getValue("created_on",fstNodeElement);
						String jumper_name = getValue("jumper_name",fstNodeElement);
						
						chat.setJumper_id(jumper_id);
							// An empty jumper_name leaves the ChatMessage's own default name in
							// place.
							if(!jumper_name.equalsIgnoreCase("")){				
								chat.setJumper_name(jumper_name);
							}
						chat.setMessage(message);
						chat.setCreated_on(created_on);
						
						chatHistory.add(chat);	
		          }
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
			// A fresh adapter each time keeps a reload from repeating messages already on screen.
			adapter = new ChatAdapter(ChatScreen.this,
					new ArrayList<ChatMessage>());
			messagesContainer.setAdapter(adapter);
			
			try {
			
				for (int i = 0; i < chatHistory.size(); i++) {
				ChatMessage message = chatHistory.get(i);
				displayMessage(message);
			}
						
		} catch (Exception e) {
				
		}
	}
	}
	
	
	 /**
	  * Handles the jumper-list reply. It walks xml, then jumpers, then jumper by direct child
	  * names; when no jumper child exists it only logs, and the picker keeps its previous adapter.
	  * Otherwise it builds the raw rows, derives all_manageList without the user's own id, and
	  * posts to handlerStatus to sort and display it.
	  */
	 private void DomParsing_getListjumpers(String result) {
		 jumperlist_hashmap.clear();
	    	all_manageList = new ArrayList<ManageListGetterSetter>();
	    	all_manageList.clear();
	    	
	    	Document doc = null;
			javax.xml.parsers.DocumentBuilderFactory dbf = null;
			javax.xml.parsers.DocumentBuilder db = null;
			
			try {
				System.out.println("Single response " + result);
				dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
				db = dbf.newDocumentBuilder();
				doc = db.parse(new ByteArrayInputStream(result.getBytes()));

			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}

			try {
				doc.getDocumentElement().normalize();
				// getNode checks only direct children, so the root element itself must be named
				// xml, ignoring case.
				NodeList node = getNode("xml", doc.getChildNodes()).getChildNodes();;
				NodeList node1 = getNode("jumpers", node).getChildNodes();;
				
				if (getNode("jumper", node1) == null) {
					System.out.println("manage jumper list is empty");
				} else 
				{
					Element rootElement = doc.getDocumentElement();
					
					if (result.contains("<jumper/>")) {
						System.out.println("if");
					}
					else
					{
						System.out.println("else");
						nodes = rootElement.getElementsByTagName("jumpers");
						if (nodes.item(0).getFirstChild() != null) {
							String ID = nodes.item(0).getFirstChild().getNodeName();
							System.out.println("csdcs===" + ID);
						}
						
						Element lstHoldingName = (Element) nodes.item(0);
						if (lstHoldingName.getNodeType() == Node.ELEMENT_NODE) {
							System.out.println("** under node");
							Element lstHoldingNames = (Element) nodes.item(0);
							if (lstHoldingNames.getNodeType() == Node.ELEMENT_NODE) {

								Element elementVisitor = (Element) lstHoldingName;
								NodeList nodeVisitor = elementVisitor
										.getElementsByTagName("jumper");
								for (int temp = 0; temp < nodeVisitor.getLength(); temp++) {
									
									HashMap<String, String> map = new HashMap<String, String>();
									Element fstNodeElement = (Element) nodeVisitor.item(temp);

									String jumperId = getValue("jumper_id", fstNodeElement);
									String jumperName = getValue("jumper_name", fstNodeElement);
									String jumper_custom_note = getValue("jumper_custom_note", fstNodeElement);
									// A custom note of "0" is stored as an empty note.
									if(jumper_custom_note.equalsIgnoreCase("0")){
										jumper_custom_note = "";
									}
									String jumper_max_size_group = getValue("jumper_max_size_group", fstNodeElement);

									map.put("jumper_id", jumperId);
								    map.put("jumper_name", jumperName);
								    map.put("jumper_custom_note",jumper_custom_note);
								    map.put("jumper_max_size_group",jumper_max_size_group);
								  
									jumperlist_hashmap.add(map);
									
								}

								 all_manageList.clear();
								 
								 for(int i=0; i<jumperlist_hashmap.size();i++)
									{ 
									 gs = new ManageListGetterSetter(); 
									 // The signed-in jumper is left out by comparing ids
									 // case-insensitively, so users cannot pick themselves.
									 if(!jumperlist_hashmap.get(i).get("jumper_id").equalsIgnoreCase(pref.getJumperId()))
									 {
										 gs.setJumperid(jumperlist_hashmap.get(i).get("jumper_id"));
										 gs.setJumpername(jumperlist_hashmap.get(i).get("jumper_name"));
										 gs.setJumperMaxGroup(jumperlist_hashmap.get(i).get("jumper_max_size_group"));
										 gs.setJumperCustomNote(jumperlist_hashmap.get(i).get("jumper_custom_note"));
										 gs.setChecked(false);
										
										 all_manageList.add(gs);
									 }

									}
								 
								 // handlerStatus ignores the message code; the empty message only
								 // schedules the sort and adapter update.
								 handlerStatus.sendEmptyMessage(1);
								}
							}
						}
					}

			} catch (Exception e) {
				System.out.print("Error");
			}
		}
	    
	    /**
	     * True for null, "" or text made only of characters trim removes, such as "  ".
	     */
	    public static boolean isNullOrWhiteSpace(String str) {
	        return str == null || str.trim().isEmpty();
	    }
	    
	    /**
	     * Returns the first direct child whose name matches tagName ignoring case, or null when
	     * none does; deeper levels are not searched.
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
	 
	 /**
	  * Handles the select_dropzone reply. If status is not "1", the msg of each msgs block is
	  * toasted. On success, a temporary password sends the user to change the PIN with their
	  * email; otherwise the user is marked logged in and the drop zone screen opens from
	  * "setting". This screen finishes in both success cases.
	  */
	 void DomParsingForCompany(String result) {

		Document doc = null;
		DocumentBuilderFactory dbf = null;
		DocumentBuilder db = null;

		try {
			dbf = DocumentBuilderFactory.newInstance();
			db = dbf.newDocumentBuilder();
			doc = db.parse(new ByteArrayInputStream(result.getBytes()));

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
			Element docEle = doc.getDocumentElement();

			String status = getValue("status", docEle);

			// ### <If there is any validation problem> ###
			if (!status.equalsIgnoreCase("1")) {
				// ### <Printing list of alert messages> ###
				NodeList msgs = doc.getElementsByTagName("msgs");
				for (int i = 0; i < msgs.getLength(); i++) {
					Element formNode = (Element) msgs.item(i);
					Toast.makeText(ChatScreen.this,
							getValue("msg", formNode),
							Toast.LENGTH_LONG).show();
				}
				return;
			} else {
				if (pref.gettemppassword() == true) {
					Intent in = new Intent(ChatScreen.this,
							ChangePinActivity.class);
					in.putExtra("email", pref.getemail());
					startActivity(in);
					finish();
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_left);
				} else {
					pref.setISLggedIn(true);
					Intent in = new Intent(ChatScreen.this,
							SetDropZoneActivity.class);
					in.putExtra("value",
							getResources().getString(R.string.set_drpzone));
					in.putExtra("from", "setting");
					startActivity(in);
					finish();
					overridePendingTransition(R.anim.back_slide_out_right,
							R.anim.back_slide_in_right);
				}
			}
		} catch (Exception ex) {
			System.out.print("Error");
		}

	}

	/**
	 * Handles the REQUEST_DROPZONE reply. On status "1" it confirms the addition, requests
	 * select_dropzone for the static drop_id and finishes right after starting that request,
	 * without waiting for the reply.
	 */
	void DomParsing(String result) {
		Document doc = null;
		DocumentBuilderFactory dbf = null;
		DocumentBuilder db = null;

		try {
			dbf = DocumentBuilderFactory.newInstance();
			db = dbf.newDocumentBuilder();
			doc = db.parse(new ByteArrayInputStream(result.getBytes()));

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
			Element docEle = doc.getDocumentElement();

			String status = getValue("status", docEle);

			// ### <If there is any validation problem> ###
			if (!status.equalsIgnoreCase("1")) {
				// ### <Printing list of alert messages> ###
				NodeList msgs = doc.getElementsByTagName("msgs");
				for (int i = 0; i < msgs.getLength(); i++) {
					Element formNode = (Element) msgs.item(i);
					Toast.makeText(ChatScreen.this, getValue("msg", formNode),
							Toast.LENGTH_LONG).show();
				}
				return;
			} else {
				Toast.makeText(
						ChatScreen.this,
						getResources().getString(
								R.string.ur_dz_has_been_added),
						Toast.LENGTH_LONG).show();
				try {
					if (Util1.isNetWorking(ChatScreen.this)) {
						String url = Constant.liveUrl 
								+ "cfe_auth/select_dropzone?" + "access_key="
								+ pref.getAccessKey() + "&dropzone_id="
								+ drop_id;
						new WebCallTask(url, ChatScreen.this, ChatScreen.this,
								REQUEST_SELECT_COMPANY,getResources().getString(
										R.string.sending_dz)).execute();
					} else {
						Toast.makeText(
								ChatScreen.this,
								getResources()
										.getString(
												R.string.no_internet_connection),Toast.LENGTH_SHORT)
								.show();
					}

				} catch (Exception e) {
					System.out
							.print("Error: No Internet Connection");
				}
				finish();
			}
		} catch (Exception ex) {
			System.out.print("Error");
		}
	}

	// ### <getting value from tags> ###
	private static String getValue(String tag, Element element) {
		// Reads the text of the first descendant named tag. For example, <status>1</status> gives
		// "1", while a missing tag or an empty element like <status/> raises an exception that is
		// logged and turned into "".
		try {
			NodeList nodes = element.getElementsByTagName(tag).item(0)
					.getChildNodes();
			Node node = (Node) nodes.item(0);
			return node.getNodeValue();
		} catch (Exception e) {
			Log.e("DropZoneSelectScreen", "Null TAG = " + tag);
			return "";
		}
	}
}
