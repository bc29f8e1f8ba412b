// Stand-in for com.google.android.gms.maps.model.Marker (play-services-maps): the served package needs the Google
// Play services app, absent under Robolectric. A marker on the stand-in GoogleMap, kept there until removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final MarkerOptions options;
    private final List<Marker> map;

    /** For the stand-in GoogleMap: map is its list of markers. */
    public Marker(MarkerOptions options, List<Marker> map) {
        this.options = options;
        this.map = map;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void remove() {
        map.remove(this);
    }
}
