// Stand-in for com.google.android.gms.maps.CameraUpdate (play-services-maps): the served package needs the Google
// Play services app, absent under Robolectric. Holds the camera position the stand-in GoogleMap moves to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
