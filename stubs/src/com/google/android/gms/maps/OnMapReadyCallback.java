// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (play-services-maps): the served package needs the
// Google Play services app, absent under Robolectric (see MapView).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap map);
}
