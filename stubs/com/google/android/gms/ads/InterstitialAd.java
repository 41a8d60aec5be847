package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the Mobile Ads SDK interstitial: there is no ad server here, so nothing ever loads. */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        // No ad server to ask: the ad stays unloaded.
    }

    public boolean isLoaded() {
        return false;
    }

    public void setAdListener(AdListener listener) {
        // Nothing ever loads, so the listener is never called.
    }

    public void show() {
        // Nothing is ever loaded, so there is nothing to show.
    }
}
