// Stand-in for com.google.android.gms.common.GooglePlayServicesUtil (play-services-base): the served package checks
// for the Google Play services app, absent under Robolectric. The location stand-ins hand on to Android's
// LocationManager instead, so "Play services" are always available here. (ConnectionResult is the real one, from
// play-services-basement.)
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** Not reached with this stand-in (nothing reports an error); a plain dialog naming the code. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services error " + errorCode)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
