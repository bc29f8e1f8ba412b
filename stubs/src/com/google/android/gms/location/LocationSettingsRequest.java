// Stand-in for com.google.android.gms.location.LocationSettingsRequest (play-services-location): the served package
// needs the Google Play services app, absent under Robolectric. The stand-in SettingsApi checks only whether
// Android's GPS or network provider is on, whatever the requests, so none are kept.
package com.google.android.gms.location;

public final class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static final class Builder {

        public Builder() {
        }

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
