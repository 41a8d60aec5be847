package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK listener: there is no ad server here, so nothing calls these. */
public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
