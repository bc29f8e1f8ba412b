package com.norribex.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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
}
