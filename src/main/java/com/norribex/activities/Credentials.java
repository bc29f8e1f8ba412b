/*
 * Shows and edits one credential at a time, using data fetched as XML with the stored access key.
 * On creation it requests the credential list. onResponse hands that reply to DomParsing, which
 * fills typesList, picks a starting entry and requests that entry's details. onResponse hands the
 * detail reply to DomParsingDet, which writes it into the form fields. The Done button posts the
 * form back with the expiry converted to yyyy/MM/dd and stores the chosen id in preferences, which
 * later list loads prefer as their starting entry. credID links these steps and holds the
 * placeholder "abc" until an entry is chosen.
 */
package com.norribex.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.R;
import com.norribex.adapter.TypAdapter;
import com.norribex.adapter.TypesAdapter;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTask;
import com.norribex.httpcall.WebCallTaskWithNVP;
import com.norribex.model.Types_model;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Acts as its own listener for clicks, spinner selections and web replies; both spinner callbacks
 * are empty, so selections there have no effect.
 */
public class Credentials extends Activity implements ResponseInterface,
        View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * The fields hold credential data: edtFirstName shows the chosen type's description,
     * edtLastName the member number, edtNickName the license type, edtCompanyName the license
     * number and edtAddress1 the expiry date.
     */
    EditText edtFirstName, edtLastName, edtCompanyName, edtNickName,
            edtAddress1;
    Spinner edtCountry;
    TextView txtFirstName, txtLastName, txtCompanyName, txtNickName,
            txtAddress1;
    NorribexPreferences pref;
    Button txtCompany, btnDone;
    DatePicker datep;
    Dialog picker;
    /**
     * Verification values from the last detail reply; update sends them back as read, and they
     * stay null until a detail reply has been parsed.
     */
    private String verified_member_number;
    private String verified_license_number;
    private String verified_membership_expires;
    private String membership_expires_date;

    private final String indicative = "";
    private PhoneNumberUtil phoneUtil;
    List<String> country_list = new ArrayList<String>();
    ImageView btnBack;
    /**
     * Request codes passed to each web call and matched in onResponse; REQUEST_UPDATE has no
     * branch there, so the reply to an update is not parsed.
     */
    final int REQUEST_GET_DEATIL = 5465;
    int keyDel;
    final int REQUEST_GET_TYPES = 152345;
    final int REQUEST_UPDATE = 6574;
    Typeface typeface, typfacebold;
    int intBackCounter = 0;
    /**
     * The placeholder "abc" means no credential is picked yet; onClick refuses to update while it
     * is unchanged, and DomParsing or the list dialog replace it with a real id.
     */
    private String credID = "abc";
    /**
     * Entries from the last list reply, in server order; the list dialog is built from this same
     * list, so a row index picks the entry directly.
     */
    private final ArrayList<Types_model> typesList = new ArrayList<Types_model>();
    private NodeList typeNodes;
    boolean isTextChanged = false;
    Locale current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because the platform throws if a
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.credentials);

        phoneUtil = PhoneNumberUtil
                .createInstance(getApplicationContext());
        getWindow().setWindowAnimations(0);
        // Fonts are read from static fields of LoginActivity, so they are whatever that class
        // holds when this screen opens.
        typeface = com.norribex.activities.LoginActivity.typeface;
        typfacebold = LoginActivity.typeface_bold;
        pref = NorribexPreferences.getInstance(this);
        txtCompany = (Button) findViewById(R.id.txt_company_edit_profile);
        txtCompany.setOnClickListener(this);
        edtFirstName = (EditText) findViewById(R.id.edt_first_name_profile);
        edtLastName = (EditText) findViewById(R.id.edt_last_name_profile);
        edtCompanyName = (EditText) findViewById(R.id.edt_company_name_profile);
        edtNickName = (EditText) findViewById(R.id.edt_nick_name_profile);
        edtAddress1 = (EditText) findViewById(R.id.edt_address_one_profile);

        edtCountry = (Spinner) findViewById(R.id.spr_country_profile);

        txtFirstName = (TextView) findViewById(R.id.txt_first_name_profile);
        txtLastName = (TextView) findViewById(R.id.txt_last_name_profile);
        txtCompanyName = (TextView) findViewById(R.id.txt_company_name_profile);
        txtNickName = (TextView) findViewById(R.id.txt_nick_name_profile);
        txtAddress1 = (TextView) findViewById(R.id.txt_address_one_profile);

        txtFirstName.setTypeface(typeface);
        txtLastName.setTypeface(typeface);
        txtCompanyName.setTypeface(typeface);
        txtNickName.setTypeface(typeface);
        txtAddress1.setTypeface(typeface);

        txtCompany.setTypeface(typfacebold);
        edtFirstName.setTypeface(typeface);
        edtLastName.setTypeface(typeface);
        edtCompanyName.setTypeface(typeface);
        edtNickName.setTypeface(typeface);
        edtAddress1.setTypeface(typeface);

        // Only clicks on the first-name and nick-name fields lead anywhere in onClick; the other
        // fields register the listener but fall to the default case.
        edtFirstName.setOnClickListener(this);
        edtLastName.setOnClickListener(this);
        edtCompanyName.setOnClickListener(this);
        edtNickName.setOnClickListener(this);
        edtAddress1.setOnClickListener(this);

        // Starts the list request; its reply, through onResponse, drives the rest of the screen's
        // loading.
        callgetTypes();

        btnDone = (Button) findViewById(R.id.done_btn);
        btnDone.setOnClickListener(this);
        btnBack = (ImageView) findViewById(R.id.btn_back_edit_profile);
        btnBack.setOnClickListener(this);
        btnDone.setTypeface(typeface);

    }

    /**
     * Fills the form from a detail reply whose root has a status of 1 and a credential element;
     * any other status shows a toast. If the XML cannot be parsed, doc stays null, the first
     * dereference throws and the outer catch prints "Error", leaving the fields as they were. If
     * no credential element exists, every getValue returns an empty string, so all fields are
     * cleared.
     */
    void DomParsingDet(String response) {
        String status = "";
        Document doc = null;
        try {

            DocumentBuilder db = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder();
            // getBytes uses the platform default charset to turn the reply back into bytes for the
            // parser.
            doc = db.parse(new ByteArrayInputStream(response.getBytes()));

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
            // getValue searches all descendants of the root, so the first status element anywhere
            // in the reply decides the branch.
            status = getValue("status", doc.getDocumentElement());
            if (status.equalsIgnoreCase("1")) {
                NodeList nList = doc.getElementsByTagName("credential");

                Element element = (Element) nList.item(0);

                Log.e("## member_number", getValue("member_number", element));
                Log.e("## license_type", getValue("license_type", element));
                Log.e("## membership_expires",
                        getValue("membership_expires", element));
                Log.e("## veried_mmber_nber",
                        getValue("verified_member_number", element));
                Log.e("## veried_linse_nuer",
                        getValue("verified_license_number", element));
                Log.e("## verid_membeip_exres",
                        getValue("verified_membership_expires", element));
                verified_member_number = getValue("verified_member_number",
                        element);
                verified_license_number = getValue("verified_license_number",
                        element);
                verified_membership_expires = getValue(
                        "verified_membership_expires", element);

                String membership_expires_dates = getValue(
                        "membership_expires", element);
                // An empty expiry or the value "0" leaves the date field blank; any other value is
                // treated as yyyy/MM/dd and shown in the device's medium date pattern, or as null
                // if showDateStyles cannot parse it.
                if (!membership_expires_dates.equalsIgnoreCase("") && !membership_expires_dates.equalsIgnoreCase("0") && !membership_expires_dates.isEmpty() && !membership_expires_dates.equalsIgnoreCase(null)) {

                    String newStr = showDateStyles(
                            Locale.getDefault(),
                            membership_expires_dates);
                    edtAddress1.setText(newStr);
                } else {
                    edtAddress1.setText("");
                }
                membership_expires_date = getValue("membership_expires", element);
                // The field targets here match the parameter names that update later reads back
                // from the same fields.
                edtLastName.setText(getValue("member_number", element));
                edtNickName.setText(getValue("license_type", element));
                edtCompanyName.setText(getValue("license_number", element));

            } else {
                Toast.makeText(this,
                        getResources().getString(R.string.status_not_1),
                        Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            System.out.print("Error");
        }
    }

    /**
     * Rebuilds typesList from a list reply and loads the starting entry. The root must be named
     * xml, in any case, with a types child that holds a type child; if the type level is missing
     * the list stays empty. A literal "<type/>" anywhere in the text also leaves it empty. Parse
     * failures or a missing xml or types level throw into the outer catch, which prints "Error"
     * and keeps credID as it was.
     */
    void DomParsing(String response) {

        // Cleared first so that a failed or empty reply leaves no entries from an earlier load,
        // and the list dialog then shows no rows.
        typesList.clear();
        Document doc = null;
        try {
            System.out.println("Single response " + response);
            DocumentBuilder db = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder();
            doc = db.parse(new ByteArrayInputStream(response.getBytes()));

        } catch (SAXException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        } catch (ParserConfigurationException e) {
            e.printStackTrace();

        }
        try {
            doc.getDocumentElement().normalize();
            // getNode checks only direct children, so the walk goes from the document to xml, then
            // types, then type; a null at xml or types makes the next getChildNodes throw.
            Node firstNode = getNode("xml", doc.getChildNodes());
            Node secondNode = getNode("types", firstNode.getChildNodes());
            Node typeNode = getNode("type", secondNode.getChildNodes());
            if (typeNode == null) {
                System.out.println("organ types list is empty");
            } else {

                Element rootElement = doc.getDocumentElement();
                if (response.contains("<type/>")) {
                    System.out.println("if");
                } else {
                    System.out.println("else");

                    // Taken from the first default_type element in the reply, or an empty string
                    // if there is none.
                    String default_type = getValue("default_type", rootElement);
                    typeNodes = rootElement.getElementsByTagName("types");

                    if (typeNodes.item(0).getFirstChild() != null) {
                        typeNodes.item(0).getFirstChild().getNodeName();
                        System.out.println("csdcs==="
                                + typeNodes.item(0).getFirstChild()
                                .getNodeName());
                    }

                    Node item = (Node) typeNodes.item(0);

                    if (item.getNodeType() == Node.ELEMENT_NODE) {
                        System.out.println("** under node");

                        if (((Node) typeNodes.item(0)).getNodeType() == Node.ELEMENT_NODE) {

                            Element elm = (Element) typeNodes.item(0);
                            NodeList credentialslist = elm
                                    .getElementsByTagName("type");
                            // activeIndex stays 0 when no id matches, so the first entry loads; if
                            // several ids match, the last one wins. Example: ids 3, 7, 9 with
                            // default_type 7 and no stored id give index 1, while a stored id of 9
                            // gives index 2.
                            int activeIndex = 0;
                            for (int s = 0; s < credentialslist.getLength(); s++) {
                                Element fstElmnt1 = (Element) credentialslist
                                        .item(s);

                                Types_model model = new Types_model();

                                // A stored default credential overrides the server's default_type
                                if (!pref.getDEFAULT_CREDENTIAL_ID()
                                        .equalsIgnoreCase("no")) {
                                    // The check runs on every pass but reads the same preference
                                    // each time, so it acts as if done once before the loop; the
                                    // value "no" keeps the server default.
                                    default_type = pref
                                            .getDEFAULT_CREDENTIAL_ID();
                                }
                                if (default_type.equalsIgnoreCase(getValue(
                                        "id", fstElmnt1))) {
                                    activeIndex = s;
                                }

                                model.setTypeID(getValue("id", fstElmnt1));
                                Log.e("OR %% name", getValue("name", fstElmnt1));
                                model.setTypeName(getValue("name", fstElmnt1));
                                model.setTypeRegion(getValue("region", fstElmnt1));
                                model.setTypeDescription(getValue("Description",
                                        fstElmnt1));

                                typesList.add(model);

                            }

                            // With no type elements, typesList is empty, get(0) throws and the
                            // catch leaves credID untouched, so Done keeps refusing; otherwise the
                            // detail request starts here and its reply reaches DomParsingDet.
                            callGetFields(typesList.get(activeIndex).getTypeID());
                            edtFirstName
                                    .setText(typesList.get(activeIndex)
                                            .getTypeDescription());
                            credID = typesList.get(activeIndex).getTypeID();
                        }
                    }

                }
            }
        } catch (Exception e) {
            System.out.print("Error");
        }
    }

    /**
     * Returns the text of the first child of the first descendant named tag. A missing tag, a null
     * element or an element with no children all throw inside the try and come back as an empty
     * string, so callers cannot tell an absent value from an empty one.
     */
    private static String getValue(String tag, Element element) {
        try {
            NodeList nodes = element.getElementsByTagName(tag).item(0)
                    .getChildNodes();
            Node node = (Node) nodes.item(0);
            return node.getNodeValue();

        } catch (Exception e) {
            Log.e("EditProfile", "Null TAG = " + tag);
            return "";
        }
    }

    /**
     * Scans one level of nodes, comparing names without regard to case, and returns the first
     * match or null.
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
     * Asks for the credential list with the stored access key; with no network only a toast
     * appears and the screen stays empty.
     */
    private void callgetTypes() {
        try {
            if (Util1.isNetWorking(this)) {
                String Url = Constant.liveUrl
                        + "cfe_jumper/get_credentials?access_key="
                        + pref.getAccessKey();

                new WebCallTask(Url, this, this, REQUEST_GET_TYPES,
                        getResources().getString(R.string.loading), false)
                        .execute();
            } else {
                Toast.makeText(this,
                        getResources().getString(R.string.no_internet_connection),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            System.out.print("Error: No Internet Connection");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume, so a change to the stored company made while another activity
        // was in front shows when this one returns.
        txtCompany.setText(pref.getCmpanySelected());

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_back_edit_profile:
                // overridePendingTransition must come straight after finish or startActivity to
                // apply to that transition.
                finish();
                overridePendingTransition(R.anim.back_slide_out_right,
                        R.anim.back_slide_in_right);

                break;
            case R.id.txt_company_edit_profile:
                Intent dzIntent = new Intent(Credentials.this,
                        SetDropZoneActivity.class);
                dzIntent.putExtra("value", "");
                // The static setcontext call hands this activity to SetDropZoneActivity before it
                // starts; the "value" extra is empty.
                SetDropZoneActivity.setcontext(Credentials.this);
                startActivity(dzIntent);
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_left);
                break;
            case R.id.done_btn:
                if (credID.equalsIgnoreCase("abc")) {
                    Toast.makeText(getApplicationContext(),
                            "Need to select type first", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // Reached only once a real id has replaced the placeholder, through DomParsing
                    // or the list dialog.
                    update(credID);
                }
                break;

            case R.id.edt_first_name_profile:
                showDialog();

                break;
            case R.id.edt_nick_name_profile:
                showTypeDialog();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same exit as the back icon, with the same slide animation.
        finish();
        overridePendingTransition(R.anim.back_slide_out_right,
                R.anim.back_slide_in_right);
    }

    /**
     * Failures reported through this callback are dropped; the screen keeps whatever it showed.
     */
    @Override
    public void onError(String error) {

    }

    @Override
    public void onResponse(String response, int requestCode) {
        // Each reply is routed by the code its request was started with; any other code, including
        // REQUEST_UPDATE, is ignored.
        if (requestCode == REQUEST_GET_TYPES) {
            DomParsing(response);
        } else if (requestCode == REQUEST_GET_DEATIL) {
            DomParsingDet(response);
        }

    }

    public void showTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Credentials.this);
        builder.setTitle("Select");

        // Fixed choices for the license type; the picked letter goes into edtNickName and is sent
        // as license_type by update.
        final String[] types = new String[]{"A", "B", "C", "D"};

        TypAdapter typAdapter = new TypAdapter(Credentials.this, types,
                typeface);

        builder.setAdapter(typAdapter, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
                edtNickName.setText(types[which]);

            }

        });

        final Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Lists typesList in a dialog; picking a row loads that credential's details and makes it the
     * target of the next update.
     */
    public void showDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(Credentials.this);
        builder.setTitle("Select");

        TypesAdapter typAdapter = new TypesAdapter(Credentials.this, typesList,
                typeface);

        builder.setAdapter(typAdapter, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                Log.e("$$$ sho", typesList.get(which).getTypeName());
                dialog.dismiss();

                callGetFields(typesList.get(which).getTypeID());
                edtFirstName
                        .setText(typesList.get(which).getTypeDescription());
                credID = typesList.get(which).getTypeID();

            }

        });

        final Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Requests one credential's fields by id with the stored access key and jumper id; the reply
     * reaches DomParsingDet through onResponse.
     */
    private void callGetFields(String id) {

        try {
            if (Util1.isNetWorking(this)) {
                String Url = Constant.liveUrl
                        + "cfe_jumper/get_credential?access_key="
                        + pref.getAccessKey() + "&jumper_id="
                        + pref.getJumperId() + "&credential_id=" + id;

                new WebCallTask(Url, this, this, REQUEST_GET_DEATIL,
                        getResources().getString(R.string.loading), true)
                        .execute();
            } else {
                Toast.makeText(this,
                        getResources().getString(R.string.no_internet_connection),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            System.out.print("Error: No Internet Connection");
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * Posts the form as name-value pairs to edit_credential. The expiry goes in only when its
     * field is not empty, converted back to yyyy/MM/dd by DateStyle, and an empty string is sent
     * if that conversion fails. Any exception, such as a failed resource lookup, is swallowed and
     * nothing is sent.
     */
    public void update(String id) {

        try {
            Log.i("", "updateing type in logbook history");
            String loc = Constant.liveUrl
                    + "cfe_jumper/edit_credential";

            if (Util1.isNetWorking(this)) {

                ContentValues params = new ContentValues();
                params.put("access_key", pref.getAccessKey());
                params.put("jumper_id", pref.getJumperId());
                params.put("credential_id", id);
                params.put("member_number", edtLastName.getText().toString());
                params.put("license_type", edtNickName.getText().toString());
                params.put("license_number", edtCompanyName.getText().toString());

                Log.e("Bef", "%%%%");

                if (!edtAddress1.getText().toString().equalsIgnoreCase("") && !edtAddress1.getText().toString().isEmpty() && !edtAddress1.getText().toString().equalsIgnoreCase(null)) {
                    String newStr = DateStyle(
                            Locale.getDefault(),
                            edtAddress1.getText().toString());
                    params.put("membership_expires", newStr);
                    Log.e("aft", "%%%%");
                    Log.e("aft", newStr);


                } else {
                    Log.e("Bef", "%iffffffff%%%");
                }
                Log.e("rrr", "jghgfgh");
                params.put("verified_member_number", verified_member_number);
                params.put("verified_license_number", verified_license_number);
                params.put("verified_membership_expires",
                        verified_membership_expires);
                Log.e("params jas=", params.keySet() + "");

                new WebCallTaskWithNVP(loc, this, this, REQUEST_UPDATE,
                        getResources().getString(R.string.please_wait), params,
                        true).execute();

                // Stored as soon as the request starts, before any reply, so the next list load
                // begins on this id whatever the server answers.
                pref.setDEFAULT_CREDENTIAL_ID(id);

            } else {
                Toast.makeText(this,
                        getResources().getString(R.string.no_internet_connection),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Turns a yyyy/MM/dd string into the locale's medium date pattern with English words such as
     * month names. The date is formatted in the locale, parsed back with that pattern in the
     * default locale and reformatted in English; callers pass the default locale, so the parse
     * matches. Strict parsing rejects out-of-range fields such as month 13, leaving date null, so
     * format throws and null is returned.
     */
    private String showDateStyles(final Locale locale, final String myDate) {
        String newstring = null;
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd");
            Date date = null;
            String date1 = myDate;
            try {
                fmt.setLenient(false);
                date = fmt.parse(date1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.i("check error", myDate + "===== ====" + locale);
            final SimpleDateFormat format;
            final DateFormat dateFormat;
            dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
            format = (SimpleDateFormat) dateFormat;
            String strDate = dateFormat.format(date);
            String pattern = format.toPattern();
            Log.e("get pattern", pattern);

            // Same pattern with English symbols; this is the form DateStyle tries first when
            // saving.
            SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            try {
                newstring = formatter.format(sdf.parse(strDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.e("get final==", newstring);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return newstring;
    }

    /**
     * Reverses showDateStyles: parses the field text with the medium pattern in English, falls
     * back to the locale's own medium format, and returns the date as yyyy/MM/dd. If both parses
     * fail, the fallback's exception reaches the outer catch and an empty string is returned.
     */
    private String DateStyle(final Locale locale, final String myDate) {
        String newstring = "";
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd");
            fmt.setLenient(false);
            String date1 = myDate;
            Log.i("check error555", myDate + "===== ====" + locale);
            final SimpleDateFormat format;
            final DateFormat dateFormat;

            dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
            format = (SimpleDateFormat) dateFormat;

            Date shown;
            try {
                shown = new SimpleDateFormat(format.toPattern(), Locale.ENGLISH).parse(date1);
            } catch (ParseException e) {
                shown = dateFormat.parse(date1);
            }
            // Strictness on fmt affects only parsing, so here fmt only fixes the output pattern.
            newstring = fmt.format(shown);

            String pattern = format.toPattern();


            Log.e("get pattern", pattern);

            SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return newstring;
    }

}
