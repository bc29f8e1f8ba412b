package com.norribex.retrofit_api;

import android.app.Activity;

import com.norribex.utils.Util1;

/**
 * The network check and the progress dialog for Mymvvm's calls: Util1's.
 */
public class comonutils {

    public static boolean isNetworkConnected(Activity activity) {
        return Util1.isNetWorking(activity);
    }

    public static void showProgress(Activity activity, String message) {
        Util1.showProgress(activity, message);
    }

    /**
     * Safe to call when no dialog is showing.
     */
    public static void dismissProgress() {
        Util1.dismissProgress();
    }
}
