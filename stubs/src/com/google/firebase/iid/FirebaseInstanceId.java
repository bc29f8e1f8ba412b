// Stand-in for com.google.firebase.iid.FirebaseInstanceId (com.google.firebase:firebase-iid): the served package
// needs Google Play services and Google's servers to issue a token, and neither exists under Robolectric.
// This one issues a local token: random, made on first use and kept for the life of the process.
// getInstanceId() returns a completed Task of the real com.google.android.gms:play-services-tasks.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** Never null: the token is made on the first call. */
    public synchronized String getToken() {
        if (token == null) {
            token = "local-" + UUID.randomUUID();
        }
        return token;
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String current = getToken();
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return current;
            }
        });
    }
}
