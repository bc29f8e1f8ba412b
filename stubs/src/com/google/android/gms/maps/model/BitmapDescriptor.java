// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (play-services-maps): the served package needs the
// Google Play services app, absent under Robolectric. A marker's icon; the stand-in draws none, it keeps the hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
