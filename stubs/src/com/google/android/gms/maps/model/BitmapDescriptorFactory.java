// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (play-services-maps): the served package
// needs the Google Play services app, absent under Robolectric.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static final float HUE_RED = 0.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
