package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK video options: no ad video plays here, so it holds nothing. */
public class VideoOptions {

    public static class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
