/*
 * Shows the launch screen, sets up ads once a stored consent flag or the consent dialog allows it,
 * and sends the start button through an interstitial to the main panel. onCreate builds the
 * consent helper first. If consent is not yet recorded and the device is online and inside the
 * EEA, the consent dialog runs and its callback saves the flag before calling goToMain; every
 * other case calls goToMain at once. goToMain runs the permission check, loads an interstitial and
 * requests a native ad. The interstitial field is shared between the loader and the start button,
 * which starts a fresh load each time an ad is closed.
 */
package mibevio.bvb.musicequalizerbassbooster;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

public class MIBEVIO_MainActivity extends AppCompatActivity {
    Context cn= this;
    private ConsentSDK consentSDK;
    /**
     * Checked when ads are set up and again on each start tap; the tap does nothing while
     * MIBEVIO_MyUtils.checkPermission returns false.
     */
    String[] permission = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * Stays null until goToMain runs, and every loadInterstitial call swaps in a new instance.
     */
    InterstitialAd interstitialAd;
    ImageView btnstart, btnshare, btnrate, btnpp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mibevio_activity_main);

        // Must run before the consent check, because the callback branch calls consentSDK.
        initConsentSDK(this);

        if (!isConsentDone()) {
            // Offline devices and devices outside the EEA skip the dialog without saving the flag,
            // so this check runs again on the next launch.
            if (isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(this)) {
                consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                    @Override
                    public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                        // Saving the flag first sends later launches straight to the else branch
                        // below.
                        setPref();
                        ConsentSDK.Builder.dialog.dismiss();
                        goToMain();
                    }
                });
            } else {
                goToMain();
            }
        } else {
            goToMain();
        }
        // These calls do not wait for the consent callback. click must come after init because it
        // attaches listeners to the fields that init fills.
        init();
        resize();
        click();

    }

    private void click() {
        btnstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MIBEVIO_MyUtils.checkPermission(cn, permission)) {
                    // Made only once consent is answered, so the interstitial may not exist yet.
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        // The listener is attached just before show, so the panel opens only once
                        // the ad is dismissed. A new load then replaces the used ad for the next
                        // tap.
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                startActivity(new Intent(cn, MIBEVIO_MainPanel.class));
                                loadInterstitial();
                            }
                        });
                        interstitialAd.show();
                    } else {
                        // Taken when no ad has loaded yet, for example before goToMain or while a
                        // reload is running, so navigation never waits on ads.
                        startActivity(new Intent(cn, MIBEVIO_MainPanel.class));
                    }
                }
            }
        });
        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MIBEVIO_MyUtils.share(cn);
            }
        });
        btnrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MIBEVIO_MyUtils.rate(cn);
            }
        });
        btnpp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), MIBEVIO_Policy.class));
            }
        });
    }

    private void resize() {
        ImageView logo = findViewById(R.id.logo);
        ImageView settitle = findViewById(R.id.settitle);
        MIBEVIO_MyUtils.setsize(cn, logo, 1080, 938);
        MIBEVIO_MyUtils.setsize(cn, settitle, 668, 152);
        MIBEVIO_MyUtils.setsize(cn, btnstart, 684, 256);
        MIBEVIO_MyUtils.setsize(cn, btnshare, 194, 214);
        MIBEVIO_MyUtils.setsize(cn, btnrate, 194, 214);
        MIBEVIO_MyUtils.setsize(cn, btnpp, 194, 214);
        // INVISIBLE hides the logo but keeps its space in the layout, so the other views do not
        // move when a connection is present.
        if (isNetworkAvailable()) {
            logo.setVisibility(View.INVISIBLE);
        }
    }

    private void init() {
        btnstart = findViewById(R.id.btnstart);
        btnshare = findViewById(R.id.btnshare);
        btnrate = findViewById(R.id.btnrate);
        btnpp = findViewById(R.id.btnpp);
    }

    /**
     * Each call drops the previous ad object and starts a new load with the consent-aware request.
     * isLoaded stays false until that load finishes.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }

    private void initConsentSDK(Context mContext) {
        // The log tag, privacy policy link and publisher id come from string resources and are
        // passed to the consent dialog's builder.
        consentSDK = new ConsentSDK.Builder(this)
                .addCustomLogTag("CUSTOM_TAG")
                .addPrivacyPolicy(getString(R.string.privacy_link))
                .addPublisherId(getString(R.string.admob_publisher_id))
                .build();
    }

    /**
     * Reached from each branch of onCreate's consent check, either directly or from the consent
     * callback.
     */
    private void goToMain() {
        MIBEVIO_MyUtils.checkPermission(cn, permission);
        loadInterstitial();
        initNativeAdvanceAds();

    }

    void setPref() {
        // Uses the same "consentpreff" file and "isDone" key that isConsentDone reads.
        SharedPreferences.Editor editor = getSharedPreferences("consentpreff", MODE_PRIVATE).edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    boolean isConsentDone() {
        SharedPreferences pref = getSharedPreferences("consentpreff", MODE_PRIVATE);
        // Defaults to false, so a fresh install goes through the consent branch.
        return pref.getBoolean("isDone", false);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network, and also when one exists but is not
        // connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Kept as a field so the load callback can ask whether the loader is still busy.
     */
    private AdLoader adLoader;
    private FrameLayout flNativeAds;
    private UnifiedNativeAdView nativeAdView;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    private void initNativeAdvanceAds() {
        flNativeAds = findViewById(R.id.flNativeAds);
        // The container stays hidden until an ad is actually shown.
        flNativeAds.setVisibility(View.GONE);
        nativeAdView = findViewById(R.id.ad_view);
        // Asset views are registered before loading so populateNativeAdView can fetch and cast
        // them.
        nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));

        loadNativeAds();
    }

    /**
     * The casts require the layout's headline and body to be TextViews, the call to action a
     * Button and the icon an ImageView. setNativeAd comes last, after every asset is filled.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd,
                                      UnifiedNativeAdView adView) {

        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        // An ad without an icon leaves its slot INVISIBLE, which keeps the slot's space, instead
        // of showing an empty image.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);

    }

    private void loadNativeAds() {

        // Video ads start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        adLoader = new AdLoader.Builder(this, getString(R.string.admob_native_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The ad is shown only when the loader reports no load in progress, which
                        // is the case once this single request completes.
                        if (!adLoader.isLoading()) {
                            flNativeAds.setVisibility(View.VISIBLE);
                            populateNativeAdView(unifiedNativeAd, nativeAdView);
                        }
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // On failure the container stays hidden, as initNativeAdvanceAds left it.
                        Log.e("MIBEVIO_MainActivity", "The previous native ad failed to load. Attempting to"
                                + " load another.");
                        adLoader.isLoading();
                    }
                })
                .withNativeAdOptions(adOptions)
                .build();
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adLoader.loadAd(adRequest);
    }
}
