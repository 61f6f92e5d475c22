package com.google.android.gms.ads;

/** Stand-in for the ad service's client: a request for an ad. */
public class AdRequest {
    /** The error code for a request that the ad service answered with no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
