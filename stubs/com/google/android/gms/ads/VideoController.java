package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK video controller: no ad video ever plays here. */
public class VideoController {

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        // No video plays, so the callbacks are never called.
    }

    public abstract static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
