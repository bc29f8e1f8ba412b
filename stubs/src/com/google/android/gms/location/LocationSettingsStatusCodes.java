// Stand-in for com.google.android.gms.location.LocationSettingsStatusCodes (play-services-location): the served
// package needs the Google Play services app, absent under Robolectric. SUCCESS and RESOLUTION_REQUIRED are
// inherited from the real CommonStatusCodes (play-services-basement); the value of the third is this stand-in's own.
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class LocationSettingsStatusCodes extends CommonStatusCodes {

    /** Never reported by the stand-in SettingsApi (location can always be turned on in Android's settings). */
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 1001;

    private LocationSettingsStatusCodes() {
    }
}
