/*
 * Shows the signed-in user's chat conversations in a swipeable list and lets them open, start or
 * delete one. Each onResume registers a broadcast receiver and requests the conversation list
 * through WebCallTask; every reply comes back through onResponse, which routes it by request code
 * to a DOM parser or to the delete handler. Parsed conversations feed ConversationsAdapter, a row
 * tap opens ChatScreen with the other participants' names, and a swipe delete stores the row index
 * in poion for the delete reply to use. A separate jumper picker dialog loads a jumper list, sorts
 * it on the main thread through a Handler, and reads selections from AllJumperAdapter's static
 * list.
 */
package com.norribex.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norribex.R;
import com.norribex.adapter.AllJumperAdapter;
import com.norribex.adapter.ConversationsAdapter;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTask;
import com.norribex.model.GetterSetterConversations;
import com.norribex.model.JumpersArr;
import com.norribex.model.ManageListGetterSetter;
import com.norribex.model.SearchGetterSetter;
import com.norribex.swipe.SwipeMenu;
import com.norribex.swipe.SwipeMenuCreator;
import com.norribex.swipe.SwipeMenuItem;
import com.norribex.swipe.SwipeMenuListView;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Acts as its own click listener for the header controls and as the ResponseInterface that
 * WebCallTask reports to, so the request codes below must stay distinct for onResponse to route
 * each reply.
 */
public class ConversationsActivity extends Activity implements OnClickListener,ResponseInterface{

    Typeface typeface,typefacebold;
    ImageView add_dz;
    ListView list_jumpers;
    NorribexPreferences pref;
    /**
     * Raw jumper rows from the list reply, one map per jumper with keys id, first_name and
     * last_name; cleared at the start of each parse and sorted in place by handleSetAdapter.
     */
    ArrayList<HashMap<String, String>> jumperlist_hashmap = new ArrayList<>();
    Button txtCompanyNameCheckOut;
    TextView yourloadheader;
    ImageView btnBackLeaveLoad;
    SwipeMenuListView list_view;
    /**
     * Request codes passed to WebCallTask and matched in onResponse; REQUEST_CONVERSATINS is also
     * used by the broadcast receiver, so that reply is parsed as a conversation list too.
     */
    final int REQUEST_CONVERSATINS = 138171;
    final int REQUEST_LIST_JUMPER = 12009;
    final int REQUEST_LEAVE_LOAD = 13099;
    SearchGetterSetter getterSetter;
    /**
     * Rebuilt by handleSetAdapter from the sorted jumperlist_hashmap, with every entry starting
     * unchecked.
     */
    ArrayList<SearchGetterSetter> all_gs ;
    private ConversationsAdapter conversationsAdapter;
    /**
     * Conversations currently backing the list, already reversed from server order; list positions
     * index straight into it, which the row click, swipe delete and delete reply all depend on.
     */
    ArrayList<GetterSetterConversations> all_conversations;
    ArrayList <JumpersArr> all_names,all_Jumpers;
    private AllJumperAdapter adapter;
    NodeList jumperNodes;
    Dialog priorLoadDialog;
    /**
     * Index of the row whose delete button was swiped; set before the confirm dialog and read when
     * the delete reply succeeds, so a second swipe before that reply arrives replaces it.
     */
    int poion = 0;
    /**
     * Holds the most recently created delete menu item; each call of the menu creator assigns a
     * new one.
     */
    SwipeMenuItem deleteItem;
    final int REQUEST_DELETE_CONVERSATION = 13399;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.conversations);
        pref = NorribexPreferences.getInstance(this);
        // Fonts come from static fields of LoginActivity, so they hold whatever that class last
        // stored there.
        typeface = LoginActivity.typeface;
        typefacebold = LoginActivity.typeface_bold;
        this.getWindow().setWindowAnimations(0);

        add_dz = findViewById(R.id.add_dz);
        yourloadheader = findViewById(R.id.yourload_header);
        list_view = findViewById(R.id.list_view);
        // The swipe menu creator is set here, before any adapter is attached in
        // DomParsing_getConversations.
        createSlideMenu();
        ChatScreen.isTap = false;
        btnBackLeaveLoad = findViewById(R.id.btn_back_leave_load);
        btnBackLeaveLoad.setOnClickListener(this);
        txtCompanyNameCheckOut = findViewById(R.id.txt_company_name_leaveload);
        txtCompanyNameCheckOut.setOnClickListener(this);
        txtCompanyNameCheckOut.setText(pref.getCmpanySelected());
        yourloadheader.setTypeface(typefacebold);
        txtCompanyNameCheckOut.setTypeface(typefacebold);

        // Starting a chat from scratch: ChatScreen receives only "for"="new", with no conversation
        // id or participants.
        add_dz.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConversationsActivity.this,ChatScreen.class);
                intent.putExtra("for","new");
                startActivity(intent);
                ConversationsActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        list_view.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Stored so the delete reply handler knows which row to remove once the server
                // confirms.
                poion = position;
                deleteConversation(all_conversations.get(position).getConversation_id());
                return false;
            }
        });

        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ConversationsActivity.this,ChatScreen.class);
                intent.putExtra("for","old");
                all_names = all_conversations.get(position).getJumpersArr();
                // Builds a comma-separated list of everyone but the current user, matched
                // case-insensitively by jumper id. A comma follows each kept name except one at
                // the last index, so when the current user is last the string ends in a comma,
                // which method strips: names A, C and the user in that order give "A,C," and then
                // "A,C".
                StringBuilder name = new StringBuilder();
                for (int i = 0; i < all_names.size(); i++) {
                    Log.e("names my",all_names.get(i).getJumperNAME());
                    if (!all_names.get(i).getJumperID().equalsIgnoreCase(pref.getJumperId())){
                        if (i == all_names.size()-1){
                            name.append(all_names.get(i).getJumperNAME());
                        }else {
                            name.append(all_names.get(i).getJumperNAME()+",");
                        }
                    }
                }
                // The full participant list, current user included, travels as the "array" extra,
                // while "jumpers" carries only the trimmed display names.
                intent.putExtra("array",all_conversations.get(position).getJumpersArr());
                intent.putExtra("jumpers",method(name.toString()));
                intent.putExtra("conversation_id",all_conversations.get(position).getConversation_id());
                startActivity(intent);
                ConversationsActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

            }
        });
    }

    /**
     * Asks for confirmation before any network call; only Yes with a network available sends the
     * request, and the reply under REQUEST_DELETE_CONVERSATION removes the row at poion.
     */
    private void deleteConversation(final String conversation_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ConversationsActivity.this);
        builder.setMessage(getResources().getString(R.string.delete_conver));
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (Util1.isNetWorking(ConversationsActivity.this)) {
                    // The conversation id and access key are appended to the query string as they
                    // are, with no URL encoding.
                    String url = Constant.liveUrl + "cfe_chat/delete_conversation?access_key=" + pref.getAccessKey() + "&conversation_id=" + conversation_id;
                    String alert_message = getResources().getString(R.string.please_wait);
                    new WebCallTask(url, ConversationsActivity.this, ConversationsActivity.this, REQUEST_DELETE_CONVERSATION, alert_message).execute();
                } else {

                    Toast.makeText(ConversationsActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Removes a single trailing comma if present; null and empty strings come back unchanged, and
     * "A,," becomes "A," since only one comma is dropped.
     */
    public String method(String str) {
        if (str != null && str.length() > 0 && str.charAt(str.length() - 1) == ',') {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Opens a full-screen translucent picker, starts the jumper-list request whose reply fills
     * jumperlist_hashmap through DomParsing_getListjumpers, and wires the dialog's buttons.
     */
    public void showAlljumpers() {
        priorLoadDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        priorLoadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        priorLoadDialog.setContentView(R.layout.alljumpers);
        Window window = priorLoadDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the dim flag so the screen behind the dialog is not darkened.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        priorLoadDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        priorLoadDialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        priorLoadDialog.show();
        String listjumpers_url =Constant.liveUrl+ "cfe_jumpers/get_jumper_list?access_key="+pref.getAccessKey();
        String alert_message = getResources().getString(R.string.please_wait);
        try {

            if (Util1.isNetWorking(ConversationsActivity.this)) {
                // The dialog is already showing when this request starts, so its list can fill in
                // after the reply arrives.
                new WebCallTask(listjumpers_url,ConversationsActivity.this,this,REQUEST_LIST_JUMPER,alert_message).execute();
            }else {

                Toast.makeText(this,getResources().getString(R.string.no_internet_connection),Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

            System.out.print("Error: No Internet Connection");
        }
        Button btn_select_grps = priorLoadDialog.findViewById(R.id.btn_select_group);

        Button cancelbtn = priorLoadDialog.findViewById(R.id.CancelSearchBtn);
        cancelbtn.setTextColor(getResources().getColor(R.color.light_gray));
        list_jumpers = priorLoadDialog.findViewById(R.id.loadslist_jumper);
        Button txt_company_name = priorLoadDialog.findViewById(R.id.txt_company_name_listjumper);
        ImageView btn_back = priorLoadDialog.findViewById(R.id.btn_back_listjumper);
        txt_company_name.setText(pref.getCmpanySelected());
        txt_company_name.setTypeface(typefacebold);
        txt_company_name.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                    // Leaves for the drop zone picker and finishes this screen, so Back will not
                    // return here.
                    Intent leaveload = new Intent(ConversationsActivity.this, SetDropZoneActivity.class);
                    leaveload.putExtra("value", "");
                    startActivity(leaveload);
                    ConversationsActivity.this.finish();

            }
        });
        btn_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                priorLoadDialog.dismiss();
            }
        });

        btn_select_grps.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // AddedjumperId rebuilds its list from AllJumperAdapter.al_Main on each call, so
                // every call in this handler reads the same selection as long as it does not
                // change during the click.
                if (AddedjumperId().size()== 0){
                    dialog();
                }else {
                    String ids [] = new String[AddedjumperId().size()];
                    // Builds a JSON-style string array of the checked ids: ids 7 and 9 give
                    // ["7","9"] and a single id 7 gives ["7"]; the closing bracket is added only
                    // with the last element, which the size check above guarantees exists.
                    String jsArray = "[";
                    for (int i = 0; i < AddedjumperId().size(); i++){
                        ids[i] = AddedjumperId().get(i);

                        if (i != ids.length-1){
                            jsArray = jsArray+"\""+ids[i]+"\""+",";
                        }else {
                            jsArray = jsArray+"\""+ids[i]+"\""+"]";
                        }
                    }
                    Log.e("selected jumpers **",jsArray);
                    // ChatScreen is opened with "for"="old" and no conversation id or participant
                    // extras.
                    Intent intent = new Intent(ConversationsActivity.this,ChatScreen.class);
                    intent.putExtra("for","old");
                    startActivity(intent);
                    ConversationsActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            }
        });
    }

    /**
     * Shown when Select is tapped with nothing checked; its OK button has an empty listener and
     * simply closes the dialog.
     */
    void dialog() {
        AlertDialog dialog = new AlertDialog.Builder(
                ConversationsActivity.this).create();
        dialog.setTitle(getResources().getString(R.string.no_jumper_selected));
        dialog.setMessage(getResources().getString(R.string.select_jumper_option));
        dialog.setButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        dialog.show();

    }
    /**
     * Walks the static al_Main list held by AllJumperAdapter and returns the ids of checked rows
     * in list order, or an empty list when nothing is checked.
     */
    public ArrayList<String> AddedjumperId() {
        ArrayList<ManageListGetterSetter> al_Main = AllJumperAdapter.al_Main;
        ArrayList<String> al_Jump_id = new ArrayList<>();
        al_Jump_id.clear();
        for (int i = 0; i < al_Main.size(); i++) {
            if (al_Main.get(i).isChecked()) {
                al_Jump_id.add(al_Main.get(i).getJumperid());
            }
        }
        return al_Jump_id;
    }
    /**
     * Unregisters the receiver registered in onResume; the two must stay paired because
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.unregisterReceiver(broadcastReceiver);
    }

    /**
     * Listens for the app's custom push intent while this screen is between onResume and onPause.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @SuppressLint("LongLogTag")
        @Override
        public void onReceive(Context context, Intent intent) {
            // Requires a "message" extra; only the value "1" sends a request, and its reply is
            // handled under REQUEST_CONVERSATINS like the conversation list.
            if (intent.getCharSequenceExtra("message").equals("1")){

                if (Util1.isNetWorking(context)) {
                    String url = Constant.liveUrl+ "cfe_jumper/is_checked_in?access_key="+pref.getAccessKey();
                    String alert_message = getResources().getString(R.string.please_wait);
                    new WebCallTask(url,context, ConversationsActivity.this, REQUEST_CONVERSATINS, alert_message, true).execute();

                } else {

                    Toast.makeText(context,getResources().getString(R.string.no_internet_connection),Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        // Registered as not exported, so only broadcasts sent from within the app reach it.
        ContextCompat.registerReceiver(ConversationsActivity.this, broadcastReceiver,
                new IntentFilter("com.norribex.pushnotifications.B_CUSTOM_INTENT"), ContextCompat.RECEIVER_NOT_EXPORTED);

        // The list is fetched again on every resume, so returning from ChatScreen or the drop zone
        // picker shows current data.
        if (Util1.isNetWorking(ConversationsActivity.this)) {
            String url = Constant.liveUrl + "cfe_chat/get_conversations?access_key=" + pref.getAccessKey();
            String alert_message = getResources().getString(R.string.please_wait);
            new WebCallTask(url, ConversationsActivity.this, ConversationsActivity.this, REQUEST_CONVERSATINS, alert_message,true).execute();

        } else {

            Toast.makeText(ConversationsActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back_leave_load) {
            finish();
            ConversationsActivity.this.overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);
        } else if (id == R.id.txt_company_name_leaveload) {

            Intent intent = new Intent(ConversationsActivity.this, SetDropZoneActivity.class);
            intent.putExtra("value","");
            // Hands this activity to SetDropZoneActivity through a static setter before starting
            // it; unlike the dialog's company button, this screen stays open underneath.
            SetDropZoneActivity.setcontext(this);
            startActivity(intent);
            ConversationsActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onResponse(String result, int request_code) {
        // Routes each reply by the request code given to WebCallTask; any exception thrown by the
        // two list parsers is caught here and that reply is dropped.
        switch (request_code) {
            case REQUEST_LIST_JUMPER:
                try {
                    DomParsing_getListjumpers(result);
                }catch (Exception e){}
                break;
            case REQUEST_CONVERSATINS:
                try {
                DomParsing_getConversations(result);

                Log.e("Show conversations",result);
                }catch (Exception e){}
                break;
            case REQUEST_DELETE_CONVERSATION:
                Log.e("Deleted Conversation**",result);
                try {
                    // The delete reply is parsed inline; a status of "1" means the server removed
                    // the conversation.
                    DocumentBuilderFactory pmbuildfactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder pmbuilder = pmbuildfactory.newDocumentBuilder();
                    InputStream instr = new ByteArrayInputStream(result.getBytes());
                    org.w3c.dom.Document doc = null;
                    doc = pmbuilder.parse(instr);
                    doc.getDocumentElement().normalize();
                    System.out.println("Root element :" + doc.getDocumentElement().getNodeName());
                    String status = getValue("status", doc.getDocumentElement());
                    Log.e(" dropzone status **", status);
                    /**** checking the status ****/

                    if (status.equalsIgnoreCase("1")) {


                        Log.e("poion **",String.valueOf(poion));
                        // Removes the row at the index stored by the swipe click and asks the
                        // adapter to redraw.
                        all_conversations.remove(poion);
                        conversationsAdapter.notifyDataSetChanged();


                    } else {
                        String message;
                        Log.e("poion ** *",String.valueOf(poion));
                        // On failure, each msgs element's first msg text is shown as its own long
                        // toast.
                        NodeList nodeListmsg = doc.getElementsByTagName("msgs");
                        for (int i = 0; i < nodeListmsg.getLength(); i++) {
                            Element ele = (Element) nodeListmsg.item(i);
                            message = getValue("msg", ele);
                            Toast.makeText(ConversationsActivity.this, message, Toast.LENGTH_LONG).show();
                        }

                    }


                } catch (SAXException e) {

                    e.printStackTrace();
                } catch (ParserConfigurationException e) {

                    e.printStackTrace();
                } catch (IOException e) {

                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(String error) {
        
    }


    /**
     * all_conversations is replaced before parsing. If parsing fails, document stays null, and the
     * resulting NullPointerException is caught by the second try, so no new adapter is set and
     * the previous list is restored.
     */
    private void DomParsing_getConversations(String response) {
        ArrayList<GetterSetterConversations> previous = all_conversations;
        all_conversations = new ArrayList<>();
        org.w3c.dom.Document document = null;
        try {

            DocumentBuilderFactory pmbuildfactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder pmbuilder = pmbuildfactory.newDocumentBuilder();
            InputStream instr = new ByteArrayInputStream(response.getBytes());
            // String.getBytes uses the default charset, which on Android is UTF-8, before parsing.
            document = pmbuilder.parse(instr);
        } catch (SAXException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        } catch (ParserConfigurationException e) {

            e.printStackTrace();
        }
        try {
            document.getDocumentElement().normalize();
            System.out.println("Root element :" + document.getDocumentElement().getNodeName());
            // Only the first conversations element is read; if none exists, calling
            // getElementsByTagName on null throws and the parse ends in the catch below.
            Element conversationNode = (Element) document.getDocumentElement().getElementsByTagName("conversations").item(0);
            NodeList nodeList = conversationNode.getElementsByTagName("conversation");
            for (int i = 0; i < nodeList.getLength(); i++) {
                GetterSetterConversations conversations;
                // getValue searches all descendants, so each of these takes the first matching tag
                // in document order within the conversation, including tags nested under jumpers.
                String conversation_id = getValue("id", (Element) nodeList.item(i));
                String dropzone_id = getValue("dropzone_id", (Element) nodeList.item(i));
                String jumper_id = getValue("jumper_id", (Element) nodeList.item(i));
                String created_on = getValue("created_on", (Element) nodeList.item(i));
                conversations = new GetterSetterConversations(); // Create the instance

                conversations.setConversation_id(conversation_id);
                conversations.setDropzone_id(dropzone_id);
                conversations.setJumper_id(jumper_id);
                conversations.setCreated_on(created_on);

                Node node1 = nodeList.item(i);

                if (node1.getNodeType() == Node.ELEMENT_NODE) {
                    Element manageLoadElement = (Element) node1;
                    final Element manageDzElement = (Element) manageLoadElement.getElementsByTagName("jumpers").item(0);
                    // A fresh list per conversation, so earlier conversations keep their own
                    // participants even though the field is reassigned each time.
                    all_Jumpers = new ArrayList<>();

                    // A conversation with no jumpers element makes this call throw on null, which
                    // abandons the whole parse rather than just this entry.
                    if (manageDzElement.getNodeType() == Node.ELEMENT_NODE) {
                        // Searched from the conversation element, not from manageDzElement, so any
                        // jumper element anywhere in the conversation is collected.
                        NodeList alljumpers = manageLoadElement.getElementsByTagName("jumper");

                        for (int a = 0; a < alljumpers.getLength(); a++) {

                            JumpersArr jumper = new JumpersArr();

                            Element manageJumperElement = (Element) alljumpers.item(a);
                            Log.e("jas ** jas",getValue("jumper_name", manageJumperElement));
                            String jumperId = getValue("jumper_id", manageJumperElement);
                            String jumper_name = getValue("jumper_name", manageJumperElement);
                            jumper.setJumperID(jumperId);
                            jumper.setJumperNAME(jumper_name);
                            all_Jumpers.add(jumper);
                        }
                    }
                }
                conversations.setJumpersArr(all_Jumpers);

                // Only conversations with at least two participants are listed; one holding a
                // single jumper is dropped.
                if (all_Jumpers.size()>1){
                    all_conversations.add(conversations);
                }
            }
            // The toast reports an empty result, but the adapter is still replaced below, so the
            // list clears.
            if (all_conversations.size() == 0||all_conversations.isEmpty()){
                Toast toast = Toast
                        .makeText(this, getResources().getString(R.string.no_conversation_available),
                                Toast.LENGTH_LONG);

                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            // Reversing puts the last conversation in the reply at the top; list positions refer
            // to this reversed order.
            Collections.reverse(all_conversations);
            conversationsAdapter = new ConversationsAdapter(ConversationsActivity.this,all_conversations);
            conversationsAdapter.notifyDataSetChanged();
            list_view.setAdapter(conversationsAdapter);
        } catch (Exception e) {
            all_conversations = previous;
            System.out.print("Error");
        }
    }

    /**
     * Checks only the nodes in the given list, not their descendants, and returns the first whose
     * name matches ignoring case, or null if none does.
     */
    protected org.w3c.dom.Node getNode(String tag, NodeList nodes) {
        for (int x = 0; x < nodes.getLength(); x++) {
            org.w3c.dom.Node node = nodes.item(x);
            if (node.getNodeName().equalsIgnoreCase(tag)) {
                return node;
            }
        }

        return null;
    }

    /**
     * Each menu the list asks for gets one red delete button 90 dp wide with title size 18;
     * tapping it calls onMenuItemClick, which treats any index as delete.
     */
    private void createSlideMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // create "delete" item
                 deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.red)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set item title
                deleteItem.setTitle(getResources().getString(R.string.delete));
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);

            }
        };
        list_view.setMenuCreator(creator);
    }


    /**
     * Converts using the screen density and truncates: 90 dp at density 2.0 gives 180 px, and at
     * 1.5 gives 135 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }


    /**
     * Created with no Looper argument while the activity is constructed, so it runs on the main
     * thread; DomParsing_getListjumpers posts message 0 here once jumperlist_hashmap is filled.
     */
    Handler handleSetAdapter = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Sorts by first name joined to last name with case-sensitive String.compareTo, so
            // uppercase letters sort before lowercase: "AnnLee" comes before "AnnaB" because 'L'
            // precedes 'a'.
            Collections.sort(jumperlist_hashmap,
                    new Comparator<HashMap<String, String>>() {
                        @Override
                        public int compare(HashMap<String, String> lhs,
                                           HashMap<String, String> rhs) {
                            return (lhs.get("first_name") + lhs.get("last_name")).compareTo(rhs.get("first_name") + rhs.get("last_name"));

                        }
                    });


            // Built fresh on each message with every jumper unchecked, so earlier selections in
            // all_gs are not carried over.
            all_gs = new ArrayList<>();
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


    /**
     * Clears the shared jumper rows, parses the reply, and posts to handleSetAdapter only when
     * parsing reaches the end; an early return or exception leaves jumperlist_hashmap empty and
     * all_gs as it was.
     */
    private void DomParsing_getListjumpers(String jumperlist) {
        jumperlist_hashmap.clear();
        org.w3c.dom.Document jumperlistdoc = null;
        try {

            System.out.println("Single response " + jumperlist);
            DocumentBuilderFactory jumperlistfactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder jumperlistbuilder = jumperlistfactory.newDocumentBuilder();
            InputStream input = new ByteArrayInputStream(jumperlist.getBytes());
            jumperlistdoc = jumperlistbuilder.parse(input);

        } catch (SAXException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        } catch (ParserConfigurationException e) {

            e.printStackTrace();
        }

        try {
            jumperlistdoc.getDocumentElement().normalize();
            // Walks root xml, then jumpers, then the first jumper, each as a direct child; a
            // missing xml or jumpers node makes the next getChildNodes throw, while a missing
            // jumper returns early.
            org.w3c.dom.Node xmlnode = getNode("xml", jumperlistdoc.getChildNodes());
            org.w3c.dom.Node jumpernode = getNode("jumpers", xmlnode.getChildNodes());
            org.w3c.dom.Node jumperChildnode = getNode("jumper", jumpernode.getChildNodes());
            if (jumperChildnode == null) {
                System.out.println("jumper list is empty");
                return;
            }
            jumperChildnode.getChildNodes();
            Element loparent_ele = jumperlistdoc.getDocumentElement();
            String jmper_status = getValue("status", loparent_ele);
            System.out.println("hdx===" + jmper_status);
            // A status other than "1" shows the first msg in a toast but does not stop parsing;
            // any jumper rows present are still read.
            if (!jmper_status.equalsIgnoreCase("1")) {
                getValue("msgs", loparent_ele);
                NodeList nodeListmsg = loparent_ele.getElementsByTagName("msgs");
                String jmpermessage = getValue("msg", (Element) nodeListmsg.item(0));
                Toast toast = Toast.makeText(this, "" + jmpermessage, Toast.LENGTH_SHORT);
                // getView can return null, in which case the toast keeps its default look.
                LinearLayout group = (LinearLayout) toast.getView();
                if (group != null) {
                    TextView messageTextView = (TextView) group.getChildAt(0);
                    messageTextView.setBackgroundColor(Color.WHITE);
                    messageTextView.setTextColor(Color.BLACK);
                    messageTextView.setTextSize(18);
                }
                toast.show();
            }

            // A reply containing an empty jumper element is treated as having no rows, and only
            // the handler message is sent.
            if (jumperlist.contains("<jumper/>")) {
                System.out.println("if");
            } else {
                System.out.println("else");
                jumperNodes = loparent_ele.getElementsByTagName("jumpers");
                if (jumperNodes.item(0).getFirstChild() != null) {
                    jumperNodes.item(0).getFirstChild().getNodeName();
                    System.out.println("csdcs===" + jumperNodes.item(0).getFirstChild().getNodeName());
                }
                Element loparent_element = (Element) jumperNodes.item(0);
                if (loparent_element.getNodeType() == Node.ELEMENT_NODE) {
                    loparent_element.getElementsByTagName("jumpers");
                    Element jumpers_element = (Element) jumperNodes.item(0);
                    if (jumpers_element.getNodeType() == Node.ELEMENT_NODE) {
                        // Reads every jumper element under the first jumpers element; missing
                        // child tags become empty strings through getValue.
                        NodeList jumpers_nodelist = loparent_element.getElementsByTagName("jumper");
                        for (int i = 0; i < jumpers_nodelist.getLength(); i++) {
                            HashMap<String, String> map = new HashMap<>();
                            Element jumper_element = (Element) jumpers_nodelist.item(i);
                            String id = getValue("id", jumper_element);
                            String first_name = getValue("first_name", jumper_element);
                            String last_name = getValue("last_name", jumper_element);
                            map.put("id", id);
                            map.put("first_name", first_name);
                            map.put("last_name", last_name);
                            jumperlist_hashmap.add(map);
                        }
                    }
                }
            }


            // Posted rather than handled inline, so the sort and the all_gs rebuild run on the
            // handler's thread.
            handleSetAdapter.sendEmptyMessage(0);

        } catch (Exception e) {
            System.out.print("Error");
        }

    }

    /**
     * Shows the check-in-first message with a single OK button that only closes the dialog.
     */
    private void AleartDialog() {
        AlertDialog dialog = new AlertDialog.Builder(
                ConversationsActivity.this).create();
            dialog.setMessage(getResources().getString(R.string.plz_chkIn_frst));
        dialog.setButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        dialog.show();
    }
    /**
     * Same as AleartDialog but with a fixed "Error(s)" title and a caller-supplied message.
     */
    private void AleartDialogWithCustomText(String msg) {
        AlertDialog dialog = new AlertDialog.Builder(
                ConversationsActivity.this).create();
        dialog.setTitle("Error(s)");
        dialog.setMessage(msg);
        dialog.setButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        dialog.show();
    }
    /**
     * Returns the value of the first child of the first matching descendant in document order,
     * e.g. "1" for <status>1</status>. An absent tag or an empty element like <status/> makes the
     * lookup throw on null, and the catch logs the tag and returns an empty string.
     */
    private static String getValue(String tag, Element element) {
        try {
            NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
            org.w3c.dom.Node node = (org.w3c.dom.Node) nodes.item(0);
            return node.getNodeValue();
        }catch (Exception e){
            Log.e("DropZoneMainMenu","Null TAG = "+tag);
            return "";
        }

    }
}
