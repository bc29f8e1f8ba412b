package com.norribex.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.norribex.activities.JoinLoadActivity;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTask;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.io.IOException;
import java.io.InputStream;
import com.norribex.retrofit_api.ApiClient;
import com.norribex.retrofit_api.ApiInterface;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import java.io.ByteArrayInputStream;
import java.util.Random;

import com.norribex.services.MyService;

import kotlin.Triple;

import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Util1 {
    /**
     * The one progress dialog that the web calls show while they wait.
     */
    public static ProgressDialog progressDialog;

    /**
     * The Covid check-in answers, one slot per question: whether each yes/no answer is the safe one, and the
     * answer as typed or picked.
     */
    public static List<Boolean> statusLIst;
    public static List<String> answered;

    /**
     * The join-load screen in use, kept while the jump-type and pay-type screens choose for its group.
     */
    public static JoinLoadActivity joinLoadActivity;

    public static void setJoinLoadActivity(JoinLoadActivity activity) {
        joinLoadActivity = activity;
    }

    /**
     * The colour of an expiry date (MM/dd/yyyy): red once it has passed (or can't be read), orange within
     * the next two weeks, green after that.
     */
    public static int isDateWithin2Week(String date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            format.setLenient(false);
            Date expires = format.parse(date);
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            if (expires.before(today.getTime())) {
                return Color.RED;
            }
            today.add(Calendar.DAY_OF_MONTH, 14);
            return expires.after(today.getTime()) ? Color.argb(255, 0, 255, 0) : Color.argb(255, 255, 165, 0);
        } catch (ParseException e) {
            return Color.RED;
        }
    }

    /**
     * A card payment MX Merchant approved but the backend has not recorded yet (cfe_payment/mx_payment
     * failed): isPaymentDone and not isPaymentSaved, with what savePaymentAPI sends again.
     */
    public static boolean isPaymentDone, isPaymentSaved;
    public static String amount = "", dropzone_id = "", jumperId = "", transaction_data = "", transaction_id = "";

    /**
     * While the jumper shares their location (preference location_up "1"), keeps the
     * location-sharing service running.
     */
    public void getNearestLoadTime(Activity activity) {
        if ("1".equals(NorribexPreferences.getInstance(activity).getLocationUp())) {
            activity.startService(new Intent(activity, MyService.class));
        }
    }

    public static boolean isNetWorking(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showProgress(Context context, String message) {
        dismissProgress();
        progressDialog = ProgressDialog.show(context, null, message, true, false);
    }

    /**
     * Safe to call when no dialog is showing.
     */
    public static void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Rounds half up at the given decimal place, on the value as it is written: 10.295 gives 10.3,
     * where rounding its binary double (10.29499...) would give 10.29.
     */
    public static double roundDoublePerfect(double value, int places) {
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Hours, minutes and seconds of a number of seconds.
     */
    public static Triple<Long, Long, Long> convertSecondsToHoursMinutes(long seconds) {
        return new Triple<>(seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * Shows the given month names in the picker's month wheel (spinner mode); a calendar-mode picker has no
     * wheel and keeps its own names.
     */
    public static void initPicker(DatePicker picker, String[] months) {
        View month = picker.findViewById(Resources.getSystem().getIdentifier("month", "id", "android"));
        if (month instanceof NumberPicker) {
            ((NumberPicker) month).setDisplayedValues(months);
        }
    }

    /**
     * Turns a photo upright as its EXIF orientation says.
     */
    public static Bitmap rotateImageIfRequired(Activity activity, Bitmap image, Uri uri) throws IOException {
        int degrees;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: degrees = 90; break;
                case ExifInterface.ORIENTATION_ROTATE_180: degrees = 180; break;
                case ExifInterface.ORIENTATION_ROTATE_270: degrees = 270; break;
                default: return image;
            }
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
    }

    /**
     * Random letters and digits (a query suffix that defeats image caches).
     */
    public static String getRandomString(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder b = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            b.append(chars.charAt(random.nextInt(chars.length())));
        }
        return b.toString();

    }

    /**
     * The text of the first tag element under the element ("" when there is none).
     */
    public static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
    }

    /**
     * Sends the pending card payment to the backend again; once it is recorded (status 1) it is no longer
     * pending.
     */
    public static void savePaymentAPI(String accessKey) {
        JSONObject json = new JSONObject();
        try {
            json.put("dropzone_id", dropzone_id);
            json.put("amount", amount);
            json.put("transaction_id", transaction_id);
            json.put("transaction_data", transaction_data);
            json.put("ignore_dropzone_id", "1");
        } catch (JSONException e) {
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        ApiClient.getClient().create(ApiInterface.class)
                .save_payment_backend(Constant.liveUrl + "cfe_payment/mx_payment?access_key=" + accessKey, body)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                            Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(response.body().getBytes())).getDocumentElement();
                            if (getValue("status", root).equals("1")) {
                                isPaymentSaved = true;
                                amount = dropzone_id = jumperId = transaction_data = transaction_id = "";
                            }
                        } catch (Exception e) {
                            android.util.Log.e("savePaymentAPI", String.valueOf(e));
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        android.util.Log.e("savePaymentAPI", String.valueOf(t));
                    }
                });
    }
}
