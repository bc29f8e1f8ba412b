// Stand-in for com.google.android.gms.common.api.PendingResult (play-services-base): the served package gets its
// results from the Google Play services app, absent under Robolectric. This one holds a result already known and
// hands it to the callback on the main looper, later, as the real one does. (Result and ResultCallback are the
// real ones, from play-services-basement.)
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public final class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
