// Stand-in for com.google.android.gms.location.LocationListener (play-services-location): the served package needs
// the Google Play services app, absent under Robolectric. Fixes come from Android's LocationManager instead
// (see FusedLocationProviderApi).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}
