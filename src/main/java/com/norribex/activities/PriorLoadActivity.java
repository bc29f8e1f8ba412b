/*
 * Sets up a screen with a header, a company button and a back button, and turns a group response
 * from the server into per-jumper maps. On each resume it reads the 'leave_load', 'JumpersArr' and
 * 'hash' extras from the launching intent and shows a centred toast when the load list is empty.
 * While the screen is resumed it registers a receiver whose onReceive is empty. When onResponse
 * gets request code REQUEST_Make_GROUP, domParsing_makegroup parses the XML, closes
 * PriorLoadAdapter's static add-jumper dialog and this screen if that dialog is showing, and
 * toasts any server message. It then appends one map per jumper to the static list
 * JoinLoadActivity.team_detail, using getNode and getValue as its lookup helpers.
 */
package com.norribex.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norribex.R;
import com.norribex.adapter.PriorLoadAdapter;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.model.GetterSetterLeaveLoad;
import com.norribex.model.JumpersArr;
import com.norribex.utils.NorribexPreferences;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PriorLoadActivity extends Activity implements View.OnClickListener, ResponseInterface {
    TextView yourloadheader;
    ListView lv;
    ImageView btnBackLeaveLoad;
    Button txtCompanyNameCheckOut;
    ArrayList<GetterSetterLeaveLoad> al_LeaveLoad;

    NorribexPreferences pref;
    Typeface typeface, typefacebold;
    /**
     * Request code that onResponse matches to route a reply to domParsing_makegroup; replies
     * carrying other codes are ignored.
     */
    final int REQUEST_Make_GROUP = 3456;
    ArrayList<JumpersArr> jumpersArrBean;
    /**
     * Starts empty; onResume replaces it with the 'hash' extra whenever the intent carries extras.
     */
    ArrayList<HashMap<String, ArrayList<JumpersArr>>> myHash = new ArrayList<HashMap<String, ArrayList<JumpersArr>>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_leave_load_previous);
        pref = NorribexPreferences.getInstance(PriorLoadActivity.this);
        // Both typefaces hold whatever LoginActivity's static fields hold at this moment.
        typeface = LoginActivity.typeface;
        typefacebold = LoginActivity.typeface_bold;

        // A resource id of 0 turns off the window's enter and exit animations.
        getWindow().setWindowAnimations(0);

        yourloadheader = findViewById(R.id.yourload_header);
        lv = findViewById(R.id.list_leave_load);

        btnBackLeaveLoad = findViewById(R.id.btn_back_leave_load);
        btnBackLeaveLoad.setOnClickListener(this);

        txtCompanyNameCheckOut = findViewById(R.id.txt_company_name_leaveload);
        txtCompanyNameCheckOut.setOnClickListener(this);
        // The button shows the selected company read from preferences; taps on it reach onClick,
        // which acts only on the back button.
        txtCompanyNameCheckOut.setText(pref.getCmpanySelected());

        yourloadheader.setTypeface(typefacebold);
        yourloadheader.setText(getApplicationContext().getResources().getString(R.string.prior));

        txtCompanyNameCheckOut.setTypeface(typefacebold);
    }

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    /**
     * Paired with the registration in onResume so the receiver is registered only while the screen
     * is in the foreground; unregistering a receiver that is not registered throws, so the two
     * calls must stay balanced.
     */
    protected void onPause() {
        super.onPause();
        unregisterReceiver(broadcastReceiver);
    }

    protected void onResume() {
        super.onResume();
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, and the empty onReceive
        // means a matching broadcast has no effect here.
        ContextCompat.registerReceiver(PriorLoadActivity.this, broadcastReceiver, new IntentFilter("com.norribex.pushnotifications.B_CUSTOM_INTENT"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // Reset on every resume and then refilled from the same launching intent; with no extras
        // the new empty list remains and the toast below appears.
        al_LeaveLoad = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle b = intent.getExtras();
            if (b != null) {
                // Only the ArrayList part of each cast is checked here; element types are not, so
                // a wrong element type surfaces only when an element is read.
                al_LeaveLoad = (ArrayList<GetterSetterLeaveLoad>) b.getSerializable("leave_load");
                jumpersArrBean = (ArrayList<JumpersArr>) b.getSerializable("JumpersArr");
                myHash = (ArrayList<HashMap<String, ArrayList<JumpersArr>>>) b.getSerializable("hash");
            }
        }
        // The toast only informs; the screen stays open even when there are no loads.
        if (al_LeaveLoad.size() == 0) {
            Toast toast = Toast.makeText(PriorLoadActivity.this, getResources().getString(R.string.no_load_available), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_back_leave_load) {
            finish();
            // Called right after finish so the closing transition uses these slide animations
            // instead of the default.
            overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);
        }
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onResponse(String response, int requestCode) {
        // Only REQUEST_Make_GROUP is handled; exceptions from parsing are swallowed here, although
        // domParsing_makegroup already catches its own.
        switch (requestCode) {
            case REQUEST_Make_GROUP:
                try {
                    domParsing_makegroup(response);

                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Returns the text of the first descendant named tag, read as the value of that element's
     * first child node. Example: for <status>1</status> it returns "1". With the tag absent, or
     * present but empty, there is no such node and this throws NullPointerException, which the
     * parser lets reach its outer catch.
     */
    private String getValue(String tag, Element element) {

        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();

        Node node = (Node) nodes.item(0);

        return node.getNodeValue();
    }

    /**
     * Searches only the direct children in nodes, comparing names case-insensitively, and returns
     * the first match or null. Example: getNode("XML", ...) matches an <xml> child but not an
     * <xml> nested one level deeper.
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
     * Parses a group response that must have a root element named xml, with a jumpers child that
     * has at least one jumper child.
     */
    void domParsing_makegroup(String d)
    {
        Document doc = null;
        try {
            System.out.println("Single response jas " + d);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.parse(new ByteArrayInputStream(d.getBytes()));
        } catch (SAXException e1) {
            e1.printStackTrace();
            doc = null;
        } catch (IOException e1) {
            e1.printStackTrace();
            doc = null;
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
            doc = null;
        }
        // a failed parse leaves doc null and ends in the "Error" branch below
        try {

            // normalize merges adjacent text nodes, so getValue's read of an element's first child
            // gets its whole text rather than a fragment.
            doc.getDocumentElement().normalize();
            // Walks xml, then jumpers, then jumper, each as a direct child; a missing xml or
            // jumpers step returns null and the next getChildNodes call throws into the outer
            // catch.
            Node responceChild = getNode("xml", doc.getChildNodes());
            Node jumpersNode = getNode("jumpers", responceChild.getChildNodes());
            Node jumperNode = getNode("jumper", jumpersNode.getChildNodes());
            // A jumper element with no content still passes this check; the '<jumper/>' test
            // further down then skips building maps.
            if (jumperNode != null) {
                if (PriorLoadAdapter.addjumper_dialog_adpt.isShowing())
                {
                    // finish() only schedules closing, so the rest of this method still runs and
                    // fills team_detail; if the dialog is not showing, the screen stays open.
                    PriorLoadAdapter.addjumper_dialog_adpt.dismiss();
                    finish();
                    finish();
                }

            } else {
                System.out.println("jumper is empty");
                Toast.makeText(PriorLoadActivity.this, "Wrong jumper id", Toast.LENGTH_SHORT).show();
                // Returns before status is read, so no server message is shown in this case.
                return;
            }

            Element responceElement = doc.getDocumentElement();
            String hdx = getValue("status", responceElement);
            System.out.println("hdx===" + hdx);

            // Any status other than "1" shows the first msg inside the first msgs element, but
            // parsing goes on afterwards.
            if (!hdx.equalsIgnoreCase("1")) {

                NodeList statusNode = responceElement.getElementsByTagName("msgs");
                getValue("msgs", responceElement);
                String error = getValue("msg", (Element) statusNode.item(0));
                Toast.makeText(PriorLoadActivity.this, error + "", Toast.LENGTH_LONG).show();
            }

            // Tests the raw string, not the DOM: only the exact text <jumper/> skips the loop, so
            // <jumper></jumper> or <jumper /> still enters it.
            if ((d.contains("<jumper/>"))) {
                System.out.println("if");
            } else {
                System.out.println("else");
                NodeList result = responceElement.getElementsByTagName("jumpers");
                if (result.item(0).getFirstChild() != null) {
                    result.item(0).getFirstChild().getNodeName();
                    System.out.println("csdcs===" + result.item(0).getFirstChild().getNodeName());

                }
                // getElementsByTagName searches all descendants in document order, so item(0) is
                // the first jumpers element anywhere under the root.
                Element logs = (Element) result.item(0);
                Element lolo = null;
                if (logs.getNodeType() == Element.ELEMENT_NODE) {
                    lolo = logs;

                    lolo.getElementsByTagName("logs");
                    Element lol = (Element) result.item(0);
                    if (lol.getNodeType() == Element.ELEMENT_NODE) {
                        // Collects every jumper descendant of that jumpers element, nested ones
                        // included; each yields one map that is appended to
                        // JoinLoadActivity.team_detail at the end of its pass.
                        NodeList log = lol.getElementsByTagName("jumper");
                        Log.i("", "log size = " + log.getLength());

                        for (int q = 0; q < log.getLength(); q++) {
                            // This local shadows the field myHash. Each jumper's map joins
                            // JoinLoadActivity.team_detail, the group taken on to a load.
                            HashMap<String, ArrayList<HashMap<String, String>>> myHash = new HashMap<String, ArrayList<HashMap<String, String>>>();
                            ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();

                            HashMap<String, String> map1 = new HashMap<>();
                            Element eLogs = (Element) log.item(q);

                            map1.put("id", getValue("id", eLogs));
                            map1.put("pin", getValue("pin", eLogs));
                            map1.put("is_checkedin", getValue("is_checkedin", eLogs));
                            // put returns the key's previous value, which is the id stored by the
                            // first put, so id ends up holding this jumper's id. Example: with
                            // <id>42</id> both puts store "42" and id is "42".
                            String id = map1.put("id", getValue("id", eLogs));

                            // Empty default_jump text falls back to "1"; the element itself must
                            // exist, or item(0) is null and this throws into the outer catch.
                            if (eLogs.getElementsByTagName("default_jump").item(0).getTextContent().equalsIgnoreCase("")) {
                                map1.put("default_jump", "1");
                            } else {
                                // a locally stored jump type takes priority over the server default
                                Database db = new Database(PriorLoadActivity.this);
                                Log.i("", " Checking DATABASE  for id = " + id);
                                // The lookup key is the jumper id; with no row, the server's
                                // default_jump text is used as it is.
                                if (!db.checkRowExist(id)) {
                                    Log.i("", "NOT EXIST === seting default = 1 ");
                                    map1.put("default_jump", getValue("default_jump", eLogs));
                                } else {

                                    String jumpID = db.getData(id).getJumpID();
                                    Log.i("", " EXIST === seting defsult = " + jumpID);
                                    map1.put("default_jump", jumpID);
                                }
                            }

                            // Every jumper map gets default_pay "0" and type "group", whatever the
                            // response holds.
                            map1.put("default_pay", "0");
                            map1.put("type", "group");
                            map1.put("dropzone_name", getValue("dropzone_name", eLogs));
                            map1.put("dropzone_id", getValue("dropzone_id", eLogs));
                            map1.put("internal_jumper_id", getValue("internal_jumper_id", eLogs));
                            map1.put("first_name", getValue("first_name", eLogs));
                            map1.put("last_name", getValue("last_name", eLogs));

                            mylist2.add(map1);
                            myHash.put("detail", mylist2);

                            // == jumptype list===============================
                            Element lol1 = (Element) log.item(q);
                            if (lol1.getNodeType() == Element.ELEMENT_NODE) {
                                NodeList jumpTypes = lol1.getElementsByTagName("jump_types");
                                Log.i("", "jump_types size = " + jumpTypes.getLength());

                                Element logsx = (Element) jumpTypes.item(0);
                                ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

                                if (lol1.getNodeType() == Element.ELEMENT_NODE) {
                                    // Matches jump_type elements anywhere under this jumper, not
                                    // only inside the jump_types element found above; the
                                    // exact-name match does not pick up jump_types itself.
                                    NodeList jump_type = lol1.getElementsByTagName("jump_type");

                                    Log.i("", "jump_type size = " + jump_type.getLength());

                                    for (int j1 = 0; j1 < jump_type.getLength(); j1++) {
                                        HashMap<String, String> map = new HashMap<>();

                                        Element econceptId = (Element) jump_type.item(j1);

                                        map.put("id", getValue("id", econceptId));
                                        map.put("name", getValue("name", econceptId));
                                        map.put("short_name", getValue("short_name", econceptId));
                                        map.put("cost", getValue("cost", econceptId));
                                        map.put("total_cost", getValue("total_cost", econceptId));

                                        mylist.add(map);
                                        // The same list is put again on each pass; with no
                                        // jump_type elements the map never gets a "jumptype" key,
                                        // so later readers get null for it.
                                        myHash.put("jumptype", mylist);

                                    }
                                }
                            }
                            // ==end==========jumptype list===============================

                            // == pay type list===============================
                            Element logs12 = (Element) log.item(q);
                            if (logs12.getNodeType() == Element.ELEMENT_NODE) {
                                NodeList jumpTypes = logs12.getElementsByTagName("jump_types");
                                Log.i("", "jump_types size = " + jumpTypes.getLength());

                                Element logsxx = (Element) jumpTypes.item(0);

                                ArrayList<HashMap<String, String>> payType = new ArrayList<HashMap<String, String>>();

                                if (logs12.getNodeType() == Element.ELEMENT_NODE) {

                                    // Same pattern for pay types: each pay_type under the jumper
                                    // adds an id/name map, and with none the "paytype" key stays
                                    // absent.
                                    NodeList pay_type = logs12.getElementsByTagName("pay_type");

                                    for (int temp1 = 0; temp1 < pay_type.getLength(); temp1++) {
                                        Element email = (Element) pay_type.item(temp1);
                                        HashMap<String, String> map = new HashMap<>();

                                        map.put("id", getValue("id", email));

                                        map.put("name", getValue("name", email));

                                        payType.add(map);
                                        myHash.put("paytype", payType);

                                    }
                                }
                            }

                            // =====end==pay type list===============================
                            JoinLoadActivity.team_detail.add(myHash);

                        }

                    }
                }
            }

        } catch (Exception e) {
            // Any exception ends parsing here with only "Error" printed and no toast; maps already
            // appended to team_detail for earlier jumpers stay in it.
            System.out.print("Error");

        }
    }


}
