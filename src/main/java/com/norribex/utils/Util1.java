package com.norribex.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
     * Asks the backend for the jumper's soonest load (cfe_jumpers/get_soonest_load), while the jumper shares
     * the location; the answer is only logged.
     */
    public void getNearestLoadTime(Activity activity) {
        if (!isNetWorking(activity)) {
            return;
        }
        NorribexPreferences pref = NorribexPreferences.getInstance(activity);
        String url = Constant.liveUrl + "cfe_jumpers/get_soonest_load?access_key=" + pref.getAccessKey()
                + "&jumper_id=" + pref.getJumperId();
        new WebCallTask(url, activity, new ResponseInterface() {
            @Override
            public void onResponse(String response, int requestCode) {
                android.util.Log.i("Util1", "soonest load: " + response);
            }

            @Override
            public void onError(String errorMsg) {
            }
        }, 0, "").execute();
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
     * Shows the given month names in the picker's month wheel (spinner mode); a calendar-mode picker has no
     * wheel and keeps its own names.
     */
    public static void initPicker(DatePicker picker, String[] months) {
        View month = picker.findViewById(Resources.getSystem().getIdentifier("month", "id", "android"));
        if (month instanceof NumberPicker) {
            ((NumberPicker) month).setDisplayedValues(months);
        }
    }
}
