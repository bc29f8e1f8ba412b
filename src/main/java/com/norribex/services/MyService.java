package com.norribex.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The location-sharing service: Util1.getNearestLoadTime starts it while the jumper shares their
 * location, and turning emergency tracking off stops it. No call of the app names what it sends,
 * so it only runs while sharing is on. Start-only: binding yields no interface.
 */
public class MyService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
