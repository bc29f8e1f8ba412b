/*
 * A started service that, on each start command, checks connectivity through ConnectionDetector
 * and stores the result in isInternetPresent.
 */
package com.norribex.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class SendLocation extends Service {
    public ConnectionDetector cd;
    public Boolean isInternetPresent = false;

    @Override
    public void onCreate() {

        Log.e("SendLocation onCreate",
                "SendLocation onCreate");
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("SendLocation onStartCommand",
                "SendLocation onStartCommand" + "=");
        cd = new ConnectionDetector(SendLocation.this);

        // get Internet status
        isInternetPresent = cd.isConnectingToInternet();

        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }


}
