/*
 * Checks the signed-in jumper out, then shows their activity list. onCreate sends the checkout
 * call under the code requestSTATUS, and onResponse routes its reply to domParsingStatus. On
 * status 1, domParsingStatus marks the jumper as not checked in and sends a second call under
 * requestCheckOut. That reply goes to domParsingChekOut, which turns each activity element into a
 * GetterSetterCheckOut in al and posts to handler, which binds al to the list. Both parsers read
 * XML text through getValue, and taps on the back button, the layout or the company name leave for
 * other screens.
 */
package com.norribex.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norribex.R;
import com.norribex.adapter.LoadAdapter;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTask;
import com.norribex.model.GetterSetterCheckOut;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CheckOutActivity extends Activity implements ResponseInterface, View.OnClickListener, View.OnTouchListener {

    /**
     * Request codes given to WebCallTask and handed back in onResponse; 12 routes a reply to the
     * activity-list parser and 15 to the checkout-status parser.
     */
    final int requestCheckOut=12;
    final int requestSTATUS=15;
    ImageView btnBack;
    TextView txtheading;
    Button txtCompanyName;
    Typeface typeface,typeface_bold;
    NorribexPreferences pref;
    /**
     * Rows for the list. domParsingChekOut only appends to it, and each LoadAdapter built by
     * handler is given this same list.
     */
    ArrayList<GetterSetterCheckOut> al=new ArrayList<>();
    ListView lv;
    RelativeLayout checkoutlayout;
    /**
     * Created without a Looper, so it is tied to the thread that builds the activity, which is the
     * main thread. Every message, whatever its content, rebinds the list with a fresh LoadAdapter
     * over al.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            lv.setAdapter(new LoadAdapter(al,CheckOutActivity.this));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.check_out_screen);
        getWindow().setWindowAnimations(0);
        // Both fonts come from static fields on LoginActivity, so they hold whatever that class
        // last stored in this process.
        typeface_bold= LoginActivity.typeface_bold;
        checkoutlayout=findViewById(R.id.checkout_layout);
        lv=findViewById(R.id.list_load);
        pref=NorribexPreferences.getInstance(CheckOutActivity.this);
        btnBack=findViewById(R.id.btn_back_check_out);
        btnBack.setOnClickListener(this);
        typeface= LoginActivity.typeface;
        txtCompanyName= findViewById(R.id.txt_company_name_check_out);
        txtheading=findViewById(R.id.text_heading);
        txtCompanyName.setOnClickListener(this);
        checkoutlayout.setOnTouchListener(this);
        // The company name is set here and again in onResume, so a change made in
        // SetDropZoneActivity shows when the user comes back.
        txtCompanyName.setText(pref.getCmpanySelected());
        txtCompanyName.setTypeface(typeface_bold);
        txtheading.setTypeface(typeface_bold);
        try {
            // The checkout call is sent once per creation, with requestSTATUS as its code, so
            // domParsingStatus parses its reply; the activity list is only fetched after that
            // reply reports status 1.
            if (Util1.isNetWorking(CheckOutActivity.this)) {
             String url=Constant.liveUrl+ "cfe_jumper/checkout?access_key="+pref.getAccessKey()+"&jumper_id="+pref.getJumperId();
                // the access key is left out of the log
                Log.e("chhhhkkk",Constant.liveUrl+ "cfe_jumper/checkout");
                new WebCallTask(url,CheckOutActivity.this, CheckOutActivity.this,requestSTATUS, getResources().getString(R.string.please_wait)).execute();
            } else {
                Toast.makeText(CheckOutActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception while building or starting the call ends here and is only printed to
            // standard output, with the same text whatever its cause.
            System.out.print("Error: No Internet Connection");
        }
    }


    /**
     * Registered in onResume with RECEIVER_NOT_EXPORTED, so only broadcasts from within this app
     * reach it, and unregistered in onPause.
     */
    private final BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    @Override
    public void onError(String result) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume always runs before onPause, so the receiver is registered by this point;
        // unregistering one that is not registered throws IllegalArgumentException.
        this.unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ContextCompat.registerReceiver(CheckOutActivity.this,broadcastReceiver,new IntentFilter("com.norribex.pushnotifications.B_CUSTOM_INTENT"), ContextCompat.RECEIVER_NOT_EXPORTED);
        txtCompanyName.setText(pref.getCmpanySelected());
    }

    @Override
    public void onResponse(String result, int requestCode) {

        // A reply equal to "no response", in any letter case, is shown to the user as it is and
        // not parsed, whichever request it answers.
        if(result.equalsIgnoreCase("no response")) {
            Toast.makeText(CheckOutActivity.this, result, Toast.LENGTH_SHORT).show();
        }
        else {
            // Codes other than the two constants match no case and the reply is dropped.
            switch (requestCode) {
                case requestCheckOut:
                    try {
                        domParsingChekOut(result);
                    }
                    catch (Exception e){
                        Toast.makeText(CheckOutActivity.this, getResources().getString(R.string.response_passing_prob), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case requestSTATUS:
                    try {
                        domParsingStatus(result);
                    }
                    catch (Exception e){
                        Toast.makeText(CheckOutActivity.this, getResources().getString(R.string.response_passing_prob), Toast.LENGTH_SHORT).show();
                    }
            }
        }
    }

    /**
     * Parses the activity list. If parsing fails, doc stays null and the first use throws. The
     * catch at the end absorbs it and shows the parsing-problem message, so al and the list stay
     * as they were.
     */
    void domParsingChekOut(String result){
        Document doc = null;
        DocumentBuilder builder = null;
        javax.xml.parsers.DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory
                .newInstance();
        try {
            builder = dbf.newDocumentBuilder();

            // getBytes uses the platform default charset to turn the reply back into bytes for the
            // parser.
            doc = builder.parse(new ByteArrayInputStream(result.getBytes()));
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        Node node;

        try {

            // normalize merges adjacent text nodes, so the first child that getValue reads holds a
            // field's whole text rather than a fragment.
            doc.getDocumentElement().normalize();
           Element main= doc.getDocumentElement();
            doc.getDocumentElement().normalize();
           Element master= doc.getDocumentElement();
           // getValue returns an empty string when status is missing, which leads to the
           // status-not-1 message. Null comes only when the first child of status is not a text
           // node, such as a nested element, and then the text of the first item is shown instead.
           String sts= getValue("status",main);
           if(sts==null){
               String str=getValue("item",main);
               Toast.makeText(CheckOutActivity.this,str,Toast.LENGTH_LONG).show();
           }else if(!sts.equalsIgnoreCase("1")){
               Toast.makeText(CheckOutActivity.this,getResources().getString(R.string.status_not1_load),Toast.LENGTH_LONG).show();
           }else {

                    // getElementsByTagName searches all descendants in document order, so activity
                    // elements nested at any depth are collected.
                    NodeList nodeList = master.getElementsByTagName("activity");

                    for (int i = 0; i < nodeList.getLength(); i++) {
                        node=nodeList.item(i);
                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            GetterSetterCheckOut gt=new GetterSetterCheckOut();

                            Element data = (Element) node;

                            getValue("id", data);
                            gt.setDate(getValue("date", data));

                            String strDebit=getValue("debit", data);
                            // Empty debit, amount, balance, load name and description values
                            // become two spaces; date is stored as read, even when it is empty.
                            if(strDebit.length()==0){
                                strDebit="  ";
                            }
                            gt.setDebit(strDebit);

                            String strAmount=getValue("amount", data);
                            if(strAmount.length()==0){
                                strAmount="  ";
                            }
                            gt.setAmount(strAmount);

                            String strBalance=getValue("balance", data);
                            if(strBalance.length()==0){
                                strBalance="  ";
                            }
                            gt.setBalance(strBalance);

                                String strLoadName=getValue("load_name", data);
                                if(strLoadName.length()==0){
                                    strLoadName="  ";
                                }
                            gt.setLoadName(strLoadName);

                            String strDesc=getValue("description", data);
                            if(strDesc.length()==0){
                                strDesc="  ";
                            }
                            gt.setDescription(strDesc);

                            al.add(gt);
                        }
                    }

                    // The message is sent after the loop, so the list is bound once with all rows;
                    // with no activity elements it still binds an adapter over al as it stands.
                    handler.sendEmptyMessage(0);
                }

        } catch (Exception e) {
        e.printStackTrace();
            Toast.makeText(CheckOutActivity.this, getResources().getString(R.string.response_passing_prob), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Parses the checkout reply. A parse failure leaves doc null, and the NullPointerException on
     * its first use lands in the outer catch, which shows the parsing-problem message.
     */
    void domParsingStatus(String result){
        Document doc = null;
        DocumentBuilder builder = null;
        javax.xml.parsers.DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory
                .newInstance();
        try {
            builder = dbf.newDocumentBuilder();

            doc = builder.parse(new ByteArrayInputStream(result.getBytes()));
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        Node node;

        try {

            doc.getDocumentElement().normalize();
            Element data= doc.getDocumentElement();
            String sts=getValue("status",data);
            // Only a status text of 1 counts as success; a null status throws into the outer
            // catch.
            if(sts.equalsIgnoreCase("1")) {
                // The checked-in flag is stored as the string false before the list fetch starts,
                // so it is cleared even when that fetch cannot be sent.
                pref.setIsCheckedIn("false");

                try {
                    if (Util1.isNetWorking(CheckOutActivity.this)) {
                       String url=Constant.liveUrl+ "cfe_jumpers/get_jumper_activities?access_key="+pref.getAccessKey()+"&jumper_id="+pref.getJumperId();
                        // This second call uses requestCheckOut, so onResponse hands its reply to
                        // domParsingChekOut, which fills the list.
                        new WebCallTask(url,CheckOutActivity.this,CheckOutActivity.this, requestCheckOut, getResources().getString(R.string.please_wait)).execute();
                    } else {
                        Toast.makeText(CheckOutActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    System.out.print("Error: No Internet Connection");
                }


            }
            else {
                getValue("msgs", data);
                // Reads the msg text inside the first msgs element. If msgs is missing, node is
                // null, getValue catches the resulting exception, and the toast shows an empty
                // text.
                node=data.getElementsByTagName("msgs").item(0);
                String strItem=getValue("msg", (Element) node);
                Toast.makeText(CheckOutActivity.this, ""+ strItem,Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(CheckOutActivity.this, getResources().getString(R.string.response_passing_prob), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Returns the value of the first child of the first descendant element named tag. Any
     * exception, such as no such element, no child or a null element, yields an empty string, and
     * a first child that is not a text node yields null. For example, <status>1</status> gives 1,
     * and <status/> has no child, so it gives an empty string.
     */
    private static String getValue(String tag, Element element) {

        try {
        NodeList nodes=element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodes.item(0);
        return node.getNodeValue();}
        catch (Exception e){
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back_check_out:

                // The back button starts a new DropZoneMainMenu and finishes this screen, while
                // onBackPressed only finishes.
                Intent intent = new Intent(CheckOutActivity.this, DropZoneMainMenu.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.back_slide_out_right,R.anim.back_slide_in_right);
                break;

            case R.id.btn_logout_check_out:
                // Clears the logged-in flag and closes this screen without starting another one.
                pref.setISLggedIn(false);
                finish();
                overridePendingTransition(R.anim.back_slide_out_right,R.anim.back_slide_in_right);
                break;

            case R.id.txt_company_name_check_out:
                Intent intent1 = new Intent(CheckOutActivity.this, SetDropZoneActivity.class);
                intent1.putExtra("value","");
                // This activity is handed to SetDropZoneActivity through its static setter before
                // the start, and the value extra is an empty string.
                SetDropZoneActivity.setcontext(CheckOutActivity.this);
                startActivity(intent1);
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch event that reaches the layout starts DropZoneMainMenu and finishes this
        // screen; returning false leaves the event unconsumed.
        Intent intent = new Intent(CheckOutActivity.this, DropZoneMainMenu.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.back_slide_out_right,R.anim.back_slide_in_right);

        return false;
    }

    @Override
    public void onBackPressed() {
        // Finishes without starting the main menu, unlike the back button, so the screen below
        // this one in the task is shown.
        finish();
        overridePendingTransition(R.anim.back_slide_out_right,R.anim.back_slide_in_right);
    }
}
