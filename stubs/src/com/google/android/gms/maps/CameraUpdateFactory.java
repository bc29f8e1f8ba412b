// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (play-services-maps): the served package needs the
// Google Play services app, absent under Robolectric.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}
