// Stand-in for com.google.android.gms.location.LocationRequest (play-services-location): the served package needs
// the Google Play services app, absent under Robolectric. Only the interval is handed on (as LocationManager's
// minimum time); the other settings are kept. The priority value is this stand-in's own.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 1;

    long interval;
    long fastestInterval;
    int priority;

    public LocationRequest() {
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
