// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (com.google.firebase:firebase-messaging): the
// served package receives messages from Google's servers through Google Play services, which don't exist under
// Robolectric. This is a plain Service that nothing binds to; a message is delivered by calling
// onMessageReceived on the service (e.g. one built with Robolectric.setupService).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public FirebaseMessagingService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
