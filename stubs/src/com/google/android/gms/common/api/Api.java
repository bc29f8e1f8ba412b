// Stand-in for com.google.android.gms.common.api.Api (play-services-base): the served package needs the Google
// Play services app, absent under Robolectric. Only a token passed to GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public final class Api {

    public Api() {
    }
}
