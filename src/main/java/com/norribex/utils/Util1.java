package com.norribex.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Util1 {
    /**
     * The one progress dialog that the web calls show while they wait.
     */
    public static ProgressDialog progressDialog;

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
