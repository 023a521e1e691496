// Stand-in for Google Mobile Ads (not served here): just enough for the app to run; no ads are fetched.
package com.google.android.gms.ads.initialization;

import com.google.android.gms.ads.RequestConfiguration;

public class InitializationStatus {
    private final RequestConfiguration configuration;

    public InitializationStatus(RequestConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public String toString() {
        return "InitializationStatus{ready, " + configuration + "}";
    }
}
