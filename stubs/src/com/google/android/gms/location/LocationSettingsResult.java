// Stand-in for com.google.android.gms.location.LocationSettingsResult (play-services-location): the served package
// needs the Google Play services app, absent under Robolectric. Carries the Status (the real one, from
// play-services-basement) that the stand-in SettingsApi made.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class LocationSettingsResult implements Result {

    private final Status status;

    LocationSettingsResult(Status status) {
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
