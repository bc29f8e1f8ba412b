/*
 * Fetches a single location fix and hands it to a LocationResult callback. getLocation picks GPS
 * if enabled, else the network provider, registers the matching listener, adds itself as GPS
 * status listener and starts a 5 second timer. Whichever listener fires first cancels the timer,
 * reports the location and unregisters both listeners. If none fires, the timer task unregisters
 * them, reads the last known locations and re-registers the listener of the provider that has one.
 * The timer, listeners and enabled flags are shared fields.
 */
package com.norribex.services;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class MyLocation implements GpsStatus.Listener {

    Timer timer1;
    LocationManager lm;
    LocationResult locationResult;
    boolean gps_enabled = false;
    boolean network_enabled = false;
    Context context;
    private GpsStatus mStatus;

    /**
     * Returns false and registers nothing when neither provider is enabled; otherwise it returns
     * true before any location arrives. Must run on a thread with a Looper, since
     * requestLocationUpdates without one throws.
     */
    public boolean getLocation(Context context, LocationResult result) {
        this.locationResult = result;
        this.context = context;

        if (lm == null)
            lm = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);

        // exceptions will be thrown if provider is not permitted
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        } catch (Exception ex) {
        }
        try {
            network_enabled = lm
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        // don't start listeners if no provider is enabled
        if (!gps_enabled && !network_enabled)
            return false;

        // GPS is preferred; the network listener is only registered when GPS is off, so only one
        // provider is listened to at a time.
        if (gps_enabled)
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
                    locationListenerGps);
        else if (network_enabled)
            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
                    locationListenerNetwork);

        lm.addGpsStatusListener(this);

        // fall back to the last known location after 5 seconds
        if (timer1 != null) {
            // Cancelling any earlier timer keeps only one fallback pending when getLocation is
            // called again.
            timer1.cancel();
        }
        timer1 = new Timer();
        timer1.schedule(new GetLastLocation(), 5000);
        return true;
    }

    LocationListener locationListenerGps = new LocationListener() {
        public void onLocationChanged(Location location) {
            Log.v("Gps onLocationChanged",
                    "Gps onLocationChanged");

            // Cancelling the timer first stops the fallback task from running after a fix was
            // already delivered.
            if (timer1 != null) {
                timer1.cancel();
            }
            locationResult.gotLocation(location);

            // Removing both listeners makes this one-shot; with zero minTime and minDistance,
            // updates would otherwise keep arriving.
            lm.removeUpdates(this);
            lm.removeUpdates(locationListenerNetwork);
        }

        public void onProviderDisabled(String provider) {

            Log.d("Gps onProviderDisabled", "onProviderDisabled");
        }

        public void onProviderEnabled(String provider) {

            Log.d("Gps onProviderEnabled", "onProviderEnabled");
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {

            Log.d("Gps onStatusChanged", "onStatusChanged");
        }
    };

    LocationListener locationListenerNetwork = new LocationListener() {
        public void onLocationChanged(Location location) {

            Log.v("Network onLocationChanged",
                    "Network onLocationChanged");
            if (timer1 != null) {
                timer1.cancel();
            }
            locationResult.gotLocation(location);

            lm.removeUpdates(this);
            lm.removeUpdates(locationListenerGps);
        }

        public void onProviderDisabled(String provider) {

            Log.d("Network onProviderDisabled", "onProviderDisabled");

        }

        public void onProviderEnabled(String provider) {

            Log.d("Network onProviderEnabled", "onProviderEnabled");

        }

        public void onStatusChanged(String provider, int status, Bundle extras) {

            Log.d("Network onStatusChanged", "onStatusChanged");

        }
    };

    class GetLastLocation extends TimerTask {
        @Override
        public void run() {

            // Runs on the Timer's own thread; cancelling from inside the task is allowed and ends
            // the timer after this run.
            timer1.cancel();
            lm.removeUpdates(locationListenerGps);
            lm.removeUpdates(locationListenerNetwork);

            // Last known locations are only read for providers that were enabled when getLocation
            // ran, so a provider that was disabled then yields null here.
            Location net_loc = null, gps_loc = null;

            if (gps_enabled) {
                gps_loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            if (network_enabled) {

                net_loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            Log.e("isGPSEnabled="+gps_enabled, "isNetworkEnabled="+network_enabled);
            if (gps_loc != null) {


                Log.e("gps_loc != null=".toUpperCase(),"gps_loc != null=".toUpperCase());

                // Re-registration is posted to the main looper because the Timer thread has no
                // Looper and requestLocationUpdates would throw there. The cached location itself
                // is not passed to locationResult; only a later fix reaches it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (gps_enabled)
                            lm.requestLocationUpdates(
                                    LocationManager.GPS_PROVIDER, 0, 0,
                                    locationListenerGps);

                    }

                });
            } else if (net_loc != null) {

                Log.e("netwrok_loc != null=".toUpperCase(),"netwrok_loc != null=".toUpperCase());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (network_enabled)
                            lm.requestLocationUpdates(
                                    LocationManager.NETWORK_PROVIDER, 0, 0,
                                    locationListenerNetwork);
                    }

                });
            } else {

                // Neither provider has a cached fix, so nothing is re-registered and this request
                // never calls locationResult.
                if (gps_loc == null) {
                    Log.e("gps_loc null= null=".toUpperCase(),"gps_loc null= null=".toUpperCase());
                }
                if (net_loc == null) {
                    Log.e("netwrok_loc null= null=".toUpperCase(),"netwrok_loc null= null=".toUpperCase());
                }
            }
        }
    }

    /**
     * Callers subclass this to receive the fix; gotLocation runs on the looper thread that
     * registered the listener.
     */
    public static abstract class LocationResult {
        public abstract void gotLocation(Location location);
    }

    @Override
    public void onGpsStatusChanged(int event) {
        // Check Permissions Now

        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // context must be an Activity here, or the cast throws; 100 is the request code its
            // onRequestPermissionsResult will see.
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    100);


            // The event is dropped, and the permission request repeats on each later event until
            // granted.
            return;
        }
        try {

            // Passing the previous GpsStatus lets the manager refill that object instead of
            // allocating a new one; any failure is only printed.
            mStatus = lm.getGpsStatus(mStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (event) {
            case GpsStatus.GPS_EVENT_FIRST_FIX:

                Log.d("onGpsStatusChanged",
                        "GPS_EVENT_FIRST_FIX ");

                break;
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:

                Log.d("onGpsStatusChanged",
                        "GPS_EVENT_SATELLITE_STATUS ");
                break;
            case GpsStatus.GPS_EVENT_STARTED:


                Log.d("onGpsStatusChanged",
                        "GPS event started ");
                break;
            case GpsStatus.GPS_EVENT_STOPPED:

                Log.d("onGpsStatusChanged",
                        "GPS_EVENT_STOPPED ");
                break;
        }

    }
}
