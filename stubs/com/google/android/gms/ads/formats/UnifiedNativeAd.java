package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

/** Stand-in for the Mobile Ads SDK native ad: there is no ad server here, so none is ever made. */
public abstract class UnifiedNativeAd {

    public abstract VideoController getVideoController();

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract NativeAd.Image getIcon();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
