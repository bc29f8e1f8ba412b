/*
 * On create, the screen requests the profile of the jumper whose id and access key are stored in
 * NorribexPreferences, sending it through WebCallTask. The XML reply comes back in onResponse,
 * which fills the full name and jumper id when status is "1", or toasts the server's msg
 * otherwise. Any click closes the screen with a slide-back animation. A static helper scales a
 * bitmap to a maximum side length.
 */
package com.norribex.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.R;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTask;
import com.norribex.utils.Constant;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Util1;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * The jumper's own profile (cfe_jumper/profile): name and jumper id. The app has no call that
 * saves a profile, so the screen shows it.
 */
public class EditProfile extends Activity implements View.OnClickListener, ResponseInterface {
    /**
     * onResponse never checks this request code, because the screen sends only this one request.
     */
    private final int REQUEST_PROFILE = 1901;
    private TextView txtName, txtJumperId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_profile);
        txtName = findViewById(R.id.txt_name_profile);
        txtJumperId = findViewById(R.id.txt_jumper_id_profile);
        txtName.setTypeface(LoginActivity.typeface_bold);
        txtJumperId.setTypeface(LoginActivity.typeface);
        findViewById(R.id.btn_back_profile).setOnClickListener(this);

        NorribexPreferences pref = NorribexPreferences.getInstance(this);
        // With no connection, no request is sent, and the text views keep their layout text.
        if (Util1.isNetWorking(this)) {
            String url = Constant.liveUrl + "cfe_jumper/profile?access_key=" + pref.getAccessKey()
                    + "&jumper_id=" + pref.getJumperId();
            new WebCallTask(url, this, this, REQUEST_PROFILE, getResources().getString(R.string.please_wait), true).execute();
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view given this listener, so every click closes the screen.
        finish();
        overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);
    }

    @Override
    public void onResponse(String response, int requestCode) {
        try {
            // Parses the reply bytes in the platform charset; a malformed body lands in the catch
            // and shows the parse-problem toast.
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(response.getBytes())).getDocumentElement();
            // Putting the literal first keeps the check from throwing even if getValue returns
            // null.
            if ("1".equals(Util1.getValue("status", root))) {
                txtName.setText(Util1.getValue("first_name", root) + " " + Util1.getValue("last_name", root));
                txtJumperId.setText(getResources().getString(R.string.jumper_id_profile, Util1.getValue("id", root)));
            } else {
                Toast.makeText(this, Util1.getValue("msg", root), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.response_passing_prob), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String error) {
    }

    /**
     * Scales so that the longer side equals maxSize, keeping the aspect ratio.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        // Example: 800x600 with maxSize 400 gives a ratio of 1.333, so the width becomes 400 and
        // the height (int)(400/1.333)=300. A 600x800 image gives 0.75, so the height becomes 400
        // and the width 300. A square image takes the else branch and ends up maxSize on both
        // sides.
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }
}
