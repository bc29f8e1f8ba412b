/*
 * Fetches one jumper's last known location from the server and lets the user open it in an
 * external map viewer or in LastLocationActivity, or cancel. onCreate reads the static jumper_id,
 * so a caller must set it before this activity starts, and passes it to getLastLocation, which
 * runs a WebCallTask. The reply comes back through onResponse, which hands the XML to
 * DomParsingDet, and that fills lat, longi, date and time. The click handlers pass these fields
 * on, so a tap before the reply arrives sends 0.0 coordinates with a null date and time.
 */
package com.norribex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.R;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTask;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DialogLastLocationActivity extends Activity implements ResponseInterface, View.OnClickListener {

    private EditText edt_jumperID;
    private TextView tv_map, tv_within, tv_cancel;
    /**
     * Tags the last-location request so onResponse can tell its reply apart; it is the only code
     * that onResponse handles.
     */
    final int REQUEST_LAST_LOC = 17853;
    final  int REQUEST_LIST_JUMPER=12009;
    final  int REQUEST_LEAVE_LOAD=13099;
    private double lat, longi;
    private String date, time;
    /**
     * Static, so it is shared by every instance and keeps the last value set from outside.
     */
    public static String jumper_id;
    NodeList n;
    NorribexPreferences pref;
    int poion = 0;
    final int REQUEST_DELETE_CONVERSATION=13399;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_location);
        pref=NorribexPreferences.getInstance(this);
        getWindow().setWindowAnimations(0);
        tv_map = (TextView) findViewById(R.id.tv_map);
        tv_within = (TextView) findViewById(R.id.tv_within);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);


        tv_map.setOnClickListener(this);
        tv_within.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);


        getLastLocation(jumper_id);



    }

    /**
     * Strips at most one trailing comma; null and empty input come back unchanged. Example: "a,b,"
     * gives "a,b", while "a,b,," gives "a,b,".
     */
    public  String method(String str) {
        if (str != null && str.length() > 0 && str.charAt(str.length() - 1) == ',') {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    private void getLastLocation(String jumperid) {

        // Offline, only a toast is shown and no request is made, so lat and longi stay 0.0.
        if (Util1.isNetWorking(DialogLastLocationActivity.this)) {

            // The jumper id is appended as given. Example: base +
            // "tracker/get_jumper_last_location?access_key=" + key + "&jumper_id=" + id.
            String url = Constant.liveUrl+"tracker/get_jumper_last_location?"+ Constant.ACCESS_KEY + "="
                    + pref.getAccessKey()
                    + "&jumper_id=" + jumperid;

            new WebCallTask(url, DialogLastLocationActivity.this,
                    DialogLastLocationActivity.this, REQUEST_LAST_LOC, getResources()
                    .getString(R.string.please_wait), true)
                    .execute();
        } else {

            Toast.makeText(DialogLastLocationActivity.this,
                    getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onError(String val) {

    }

    @Override
    public void onResponse(String response, int requestCode) {

        // Replies for any other request code are ignored.
        if (requestCode == REQUEST_LAST_LOC) {
            DomParsingDet(response);
            Log.e("Show last==", response);

        }

    }


    /**
     * If parsing fails, doc stays null. The NullPointerException is caught below, a message is
     * shown, and lat and longi keep their earlier values (0.0 at first).
     */
    void DomParsingDet(String myResp) {


        Document doc=null;

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            DocumentBuilder db = factory.newDocumentBuilder();
            doc = db.parse(new ByteArrayInputStream(myResp.getBytes()));


        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

        try {

            // Merges adjacent text nodes, so getValue, which reads only the first child node, sees
            // the whole text of an element.
            doc.getDocumentElement().normalize();
            System.out.println("Root element :"
                    + doc.getDocumentElement().getNodeName());
            // The first status element at any depth under the root is read. Any value other than
            // "1", including "" for a missing tag, leads to the invalid-ID toast and leaves the
            // fields unchanged.
            String status = getValue("status", doc.getDocumentElement());
            if(status.equalsIgnoreCase("1")){
                NodeList nodeList = doc.getElementsByTagName("location");
                // Only the first location element is used. If there is none, jumper_location is
                // null, getValue returns "" for each tag, and parseDouble below throws into the
                // catch.
                Element jumper_location = (Element) nodeList.item(0);

                Log.e("## id", getValue("id", jumper_location));
                Log.e("## latitude", getValue("latitude", jumper_location));
                Log.e("## longitude", getValue("longitude", jumper_location));
                Log.e("## altitude", getValue("altitude", jumper_location));
                date=getValue("date", jumper_location);
                time=getValue("time", jumper_location);
                // An empty or missing latitude gives "", and parseDouble then throws
                // NumberFormatException, which the catch below reports to the user.
                lat=Double.parseDouble(getValue("latitude", jumper_location));
                longi=Double.parseDouble(getValue("longitude", jumper_location));

            }else{
                Toast.makeText(this, "Enter valid Jumper ID", Toast.LENGTH_LONG).show();
                return;

            }


        } catch (Exception err) {
            System.out.print("Error");
            Log.e("DialogLastLocation", "Could not read last location", err);
            Toast.makeText(this, "Could not read the jumper's last location", Toast.LENGTH_LONG).show();

        }


    }

    /**
     * Returns the first entry of the list whose node name matches tagName, ignoring case, or null
     * if none does. Only the entries themselves are checked, not their children.
     */
    protected Node getNode(String tagName, NodeList nodes) {


        for ( int y = 0; y < nodes.getLength(); y++ )
        {
            Node data = nodes.item(y);
            if(data.getNodeName().equalsIgnoreCase(tagName)){
                return data;
            }

        }

        return null;
    }


    /**
     * Shows the check-in-first message; the OK button just closes the dialog.
     */
    private void AleartDialog() {
        AlertDialog alert = new AlertDialog.Builder(this).create();

        alert.setMessage(getResources().getString(R.string.plz_chkIn_frst));

        // Setting OK Button
        alert.setButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {

                    }
                });

        // Showing Alert Message
        alert.show();
    }

    /**
     * Same as AleartDialog but with a fixed "Error(s)" title and the given message.
     */
    private void AleartDialogWithCustomText(String msg) {
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("Error(s)");

        alert.setMessage(msg);

        // Setting OK Button
        alert.setButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {

                    }
                });

        // Showing Alert Message
        alert.show();
    }


    /**
     * Returns the value of the first child node of the first tag element at any depth under
     * element. Any failure, such as a missing tag, an empty element or a null element, is logged
     * and yields "". Example: <id>7</id> gives "7", and <id/> gives "".
     */
    private static String getValue(String tag, Element element) {
        try {
            NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
            Node node = (Node) nodes.item(0);

            return node.getNodeValue();
        } catch (Exception ex) {

            Log.e("DropZoneMainMenu", "Null TAG = " + tag);

            return "";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_map:// Open the location in an external map viewer
                // The doubles are formatted by Java's default double-to-string, so 12.5 and -3.0
                // give q=loc:12.5,-3.0.
                String urlLocation = "http://maps.google.com/maps?q=loc:"+lat+","+longi;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlLocation));
                startActivity(i);
                finish();
                break;

            case  R.id.tv_within:// Show the location in LastLocationActivity
               Intent intent = new Intent(DialogLastLocationActivity.this, LastLocationActivity.class);
                // Passes the parsed fields under the keys lat, long, date and time, with check set
                // to false.
                intent.putExtra("check", false);
                intent.putExtra("lat",lat);
                intent.putExtra("long",longi);
                intent.putExtra("date",date);
                intent.putExtra("time",time);
                startActivity(intent);
                finish();
                // Comes after finish so the slide animation applies to this transition.
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_left);
                break;

            case R.id.tv_cancel:
                finish();
                break;
        }
    }

}
