package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: why a load failed. */
public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
