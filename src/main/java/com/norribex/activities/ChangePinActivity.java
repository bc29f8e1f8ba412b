/*
 * Lets a user who arrived with an email in the launching intent enter a six-digit PIN twice and
 * then moves on to NewPasswordActivity, passing the email and the PIN. The back button, the home
 * icon and the change button all go through one click handler. A layout listener hides the
 * instruction texts while the soft keyboard takes up the screen. Any XML reply delivered through
 * ResponseInterface is parsed by DomParsing, which either opens NewPasswordActivity with only the
 * email or shows the server's messages as toasts.
 */
package com.norribex.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norribex.R;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.utils.NorribexPreferences;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ChangePinActivity extends Activity implements View.OnClickListener, ResponseInterface{

    final int REQUEST_CHANGE_PIN = 149;
    EditText edtCurrentPin, edtChangePin;
    TextView txtThanks, txtenterpin;
    Button btnChange, btnback;
    RelativeLayout topbar;
    ImageView btnHomeChangePin;
    Typeface typeface;
    NorribexPreferences pref;
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_change_pin);
        getWindow().setWindowAnimations(0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Intent intent = getIntent();
        // The launching intent must carry extras holding "email"; with no extras bundle at all,
        // getExtras() returns null and onCreate fails here.
        email = intent.getExtras().getString("email");
        pref = NorribexPreferences.getInstance(this);

        // The font is read from a static field of LoginActivity, so it is whatever that activity
        // last stored.
        typeface = LoginActivity.typeface;
        topbar = (RelativeLayout) findViewById(R.id.changepin_topbar);

        txtThanks = (TextView) findViewById(R.id.text_thanks);
        txtenterpin = (TextView) findViewById(R.id.text_enterpin);
        edtCurrentPin = (EditText) findViewById(R.id.edt_current_pin);
        edtCurrentPin.setOnClickListener(this);

        edtChangePin = (EditText) findViewById(R.id.edt_confirm_pin);
        btnChange = (Button) findViewById(R.id.btn_change_pin);
        btnChange.setOnClickListener(this);
        btnback = (Button) findViewById(R.id.btn_pin_back);
        btnback.setOnClickListener(this);
        btnHomeChangePin = (ImageView) findViewById(R.id.btn_home_change_pin);
        btnHomeChangePin.setOnClickListener(this);
        edtCurrentPin.setTypeface(typeface);
        edtChangePin.setTypeface(typeface);
        btnChange.setTypeface(typeface);
        btnback.setTypeface(typeface);
        final View activityRootView = findViewById(R.id.activityRoot);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        activityRootView.getWindowVisibleDisplayFrame(r);
                        // A large gap between root and visible frame means the soft keyboard is shown
                        int heightDiff = activityRootView.getRootView()
                                .getHeight() - (r.bottom - r.top);
                        // The gap is in pixels; for example, a 1920-high root with a visible frame
                        // from 0 to 1100 gives 820, which is over 100, so both texts are hidden.
                        // With the keyboard closed the gap is only the system bars, and the texts
                        // and top bar are shown again.
                        if (heightDiff > 100) {
                            txtThanks.setVisibility(View.GONE);
                            txtenterpin.setVisibility(View.GONE);
                        } else {
                            topbar.setVisibility(View.VISIBLE);
                            txtThanks.setVisibility(View.VISIBLE);
                            txtenterpin.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_change_pin, menu);
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pin_back:

                finish();
                overridePendingTransition(R.anim.back_slide_out_right,
                        R.anim.back_slide_in_right);
                break;
            case R.id.btn_change_pin:
                // Hides the keyboard before validating, so a toast or the next screen is not
                // covered by it.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                // Either field shorter than six characters is rejected first, so an empty field
                // gets the six-number message rather than the mismatch message.
                if(edtChangePin.getText().toString().length() < 6 || edtCurrentPin.getText().toString().length() < 6) {
                    Toast.makeText(ChangePinActivity.this, getResources().getString(R.string.pins_exactly_six_numbers), Toast.LENGTH_SHORT).show();
                } else if (!edtChangePin.getText().toString()
                        .equalsIgnoreCase(edtCurrentPin.getText().toString())) {
                    Toast.makeText(ChangePinActivity.this, getResources().getString(R.string.pin_not_match), Toast.LENGTH_SHORT).show();
                } else if (edtChangePin.getText().toString().length() == 6 || edtCurrentPin.getText().toString().length() == 6) {
                    Intent intent = new Intent(ChangePinActivity.this,
                            NewPasswordActivity.class);
                    intent.putExtra("email", email);
                    // The PIN handed on is the text from edtCurrentPin, which at this point is
                    // equal to edtChangePin, ignoring case.
                    intent.putExtra("pin", edtCurrentPin.getText().toString());
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.btn_home_change_pin:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                Intent intent = new Intent(ChangePinActivity.this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
                // LoginActivity becomes the only screen left and back cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume; unregistering a receiver that is not
        // currently registered throws IllegalArgumentException.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registering on every resume and removing on every pause means broadcasts on this action
        // are only received while the screen is in the foreground. RECEIVER_NOT_EXPORTED keeps
        // other apps from delivering to it.
        ContextCompat.registerReceiver(ChangePinActivity.this, broadcastReceiver,
                new IntentFilter("com.norribex.pushnotifications.B_CUSTOM_INTENT"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onResponse(String response, int request_code) {
        // The request code is ignored, so every reply is handled as the same XML status document.
        DomParsing(response);
    }

    void DomParsing(String result) {
        String status,ok, msg;
        NodeList nl;
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
                .newInstance();
        // Refuse DOCTYPE declarations so the response cannot pull in external entities
        try {
            documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        // If parsing throws, doc stays null and the next block's first call raises a
        // NullPointerException, which its catch-all absorbs, so a malformed reply does nothing
        // visible.
        Document doc = null;
        try {
            doc = documentBuilderFactory.newDocumentBuilder().parse(new ByteArrayInputStream(
                    result.getBytes()));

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
            Element element = doc.getDocumentElement();

            // getValue returns "" for a missing tag, so a reply without status falls into the else
            // branch and only shows any msgs entries.
            status = getValue("status", element);
            ok = getValue("ok", element);
            nl = doc.getElementsByTagName("msgs");

            if (status.equalsIgnoreCase("1")) {
                // Success here passes only the email; the PIN is not added to the intent on this
                // path.
                if (ok.equals("1")) {
                    Intent intent = new Intent(ChangePinActivity.this,
                            NewPasswordActivity.class);
                    intent.putExtra("email", email);
                    startActivity(intent);
                    finish();
                } else
                    Toast.makeText(ChangePinActivity.this, getValue("msg", element), Toast.LENGTH_LONG).show();

            } else {
                // One long toast is queued per msgs element, so several messages appear one after
                // another.
                for (int i = 0; i < nl.getLength(); i++) {
                    msg = getValue("msg", (Element) nl.item(i));
                    Toast.makeText(ChangePinActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text of the first child of the first descendant element named tag. Any failure,
     * such as no such element or an element with no children, is caught and turned into "".
     */
    private static String getValue(String tag, Element element) {
        try {
            NodeList nodes = element.getElementsByTagName(tag).item(0)
                    .getChildNodes();
            Node node = nodes.item(0);
            return node.getNodeValue();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onError(String error) {

    }
}
