package com.ayoubfletcher.consentsdk;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the ConsentSDK library: there is no consent server or location look-up here,
 * so the user counts as inside the EEA, and checkConsent shows a plain notice and answers at once.
 */
public class ConsentSDK {

    private final Context context;
    private final String privacyPolicy;

    private ConsentSDK(Context context, String privacyPolicy) {
        this.context = context;
        this.privacyPolicy = privacyPolicy;
    }

    /** No location look-up is possible, so the safe answer is yes. */
    public static boolean isUserLocationWithinEea(Context context) {
        return true;
    }

    public static AdRequest getAdRequest(Context context) {
        return new AdRequest();
    }

    /** Shows a plain dialog in Builder.dialog, then answers as a user who closed the form. */
    public void checkConsent(ConsentCallback callback) {
        TextView text = new TextView(context);
        text.setText("The consent form is unavailable here.\nPrivacy policy: " + privacyPolicy);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(text);
        Builder.dialog = dialog;
        dialog.show();
        callback.onResult(true);
    }

    public abstract static class ConsentCallback {

        public abstract void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    public static class Builder {

        public static Dialog dialog;

        private final Context context;
        private String privacyPolicy = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String url) {
            privacyPolicy = url;
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(context, privacyPolicy);
        }
    }
}
