// Stand-in for com.google.firebase.iid.InstanceIdResult (com.google.firebase:firebase-iid), the result of the
// stand-in FirebaseInstanceId.getInstanceId(); the served package needs Google Play services to issue a token.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
