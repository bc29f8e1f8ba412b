// Stand-in for com.google.firebase.messaging.RemoteMessage (com.google.firebase:firebase-messaging): a push message,
// which the served package gets from Google's servers through Google Play services, absent under Robolectric.
// It holds the data map and an optional notification body; the constructor is this stand-in's own.
package com.google.firebase.messaging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Map<String, String> data;
    private final Notification notification;

    /** data may be null (no data); notification is null for a data-only message. */
    public RemoteMessage(@Nullable Map<String, String> data, @Nullable Notification notification) {
        this.data = data == null ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(data));
        this.notification = notification;
    }

    @NonNull
    public Map<String, String> getData() {
        return data;
    }

    @Nullable
    public Notification getNotification() {
        return notification;
    }

    public static final class Notification {

        private final String body;

        public Notification(@Nullable String body) {
            this.body = body;
        }

        @Nullable
        public String getBody() {
            return body;
        }
    }
}
