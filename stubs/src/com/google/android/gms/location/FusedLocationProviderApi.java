// Stand-in for com.google.android.gms.location.FusedLocationProviderApi (play-services-location): the served
// package gets its fixes from the Google Play services app, absent under Robolectric. This one hands on to
// Android's LocationManager (which Robolectric's shadows feed): a request registers one Android listener on the
// GPS and network providers that passes each fix on, and first passes on the last known fix, if any (GPS, then
// network), as the fused provider does. On a device LocationManager wants a location permission (SecurityException
// without one); Robolectric's shadow doesn't check, so callers' own permission checks are what counts there.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    /** Each app listener and the Android listener registered for it; used on the main thread only. */
    private final Map<LocationListener, android.location.LocationListener> relays = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /** A second request for the same listener replaces the first. */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
            final LocationListener listener) {
        removeLocationUpdates(client, listener);
        LocationManager lm = locationManager(client);
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        final android.location.LocationListener relay = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        for (String provider : PROVIDERS) {
            if (lm.getAllProviders().contains(provider)) {
                lm.requestLocationUpdates(provider, request.interval, 0f, relay, looper);
            }
        }
        relays.put(listener, relay);

        Location last = null;
        for (String provider : PROVIDERS) {
            if (last == null && lm.getAllProviders().contains(provider)) {
                last = lm.getLastKnownLocation(provider);
            }
        }
        if (last != null) {
            final Location fix = last;
            new Handler(looper).post(new Runnable() {
                @Override
                public void run() {
                    if (relays.get(listener) == relay) { // not removed meanwhile
                        listener.onLocationChanged(fix);
                    }
                }
            });
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener relay = relays.remove(listener);
        if (relay != null) {
            locationManager(client).removeUpdates(relay);
        }
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
