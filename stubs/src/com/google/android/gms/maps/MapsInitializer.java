// Stand-in for com.google.android.gms.maps.MapsInitializer (play-services-maps): the served one loads the maps
// code from the Google Play services app, absent under Robolectric. The stand-in maps need no loading.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
