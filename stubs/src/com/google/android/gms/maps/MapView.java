// Stand-in for com.google.android.gms.maps.MapView (play-services-maps): the served view draws its map through the
// Google Play services app, absent under Robolectric. This one draws nothing: it holds one GoogleMap, which keeps
// what the app puts on it (markers, circles, camera), and hands it to getMapAsync's callback on the main looper,
// later, as the real view does once its map is ready. The lifecycle calls the app forwards have nothing to do.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }
}
