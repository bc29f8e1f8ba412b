// Stand-in for com.google.android.gms.maps.model.Circle (play-services-maps): the served package needs the Google
// Play services app, absent under Robolectric. A circle on the stand-in GoogleMap, kept there until removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {

    private final CircleOptions options;
    private final List<Circle> map;

    /** For the stand-in GoogleMap: map is its list of circles. */
    public Circle(CircleOptions options, List<Circle> map) {
        this.options = options;
        this.map = map;
    }

    public LatLng getCenter() {
        return options.center;
    }

    public void remove() {
        map.remove(this);
    }
}
