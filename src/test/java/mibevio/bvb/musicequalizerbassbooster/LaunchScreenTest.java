/*
 * Robolectric tests for the launch screen, each opened from the package's launch intent through
 * Host. They check consent handling and the hidden ad frame on first launch, the permission gate
 * in front of the panel, and the targets of the share, rate and policy buttons.
 */
package mibevio.bvb.musicequalizerbassbooster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ayoubfletcher.consentsdk.ConsentSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchScreenTest {

    @Test
    public void consentIsAskedOnFirstLaunchOnlyAndNoAdShows() throws Exception {
        // Clearing the consent library's static dialog reference shows whether this launch builds
        // a new dialog.
        ConsentSDK.Builder.dialog = null;
        MIBEVIO_MainActivity first = Host.launch();
        // On first launch the dialog exists but is not showing, consent counts as done, and the
        // native ad frame stays GONE.
        assertFalse(ConsentSDK.Builder.dialog.isShowing());
        assertTrue(first.isConsentDone());
        assertEquals(View.GONE, first.findViewById(R.id.flNativeAds).getVisibility());

        // The second launch in the same test builds no dialog, because the first one recorded
        // consent.
        ConsentSDK.Builder.dialog = null;
        Host.launch();
        assertNull(ConsentSDK.Builder.dialog);
    }

    @Test
    public void startAsksForMissingPermissionsThenOpensPanel() throws Exception {
        // With only the first permission granted, launch asks for the other two, in order.
        shadowOf(Host.app()).grantPermissions(Host.PERMISSIONS[0]);
        MIBEVIO_MainActivity main = Host.launch();
        assertArrayEquals(new String[]{Host.PERMISSIONS[1], Host.PERMISSIONS[2]},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // Clearing leftover starts keeps an earlier activity from satisfying the null check below.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.btnstart).performClick();
        // Clicking Start with permissions missing starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(Host.app()).grantPermissions(Host.PERMISSIONS);
        main.findViewById(R.id.btnstart).performClick();
        assertEquals(MIBEVIO_MainPanel.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareRateAndPolicyButtons() throws Exception {
        MIBEVIO_MainActivity main = Host.launch();
        String store = "https://play.google.com/store/apps/details?id=" + main.getPackageName();

        main.findViewById(R.id.btnshare).performClick();
        // The share goes through a chooser, so the SEND intent sits in the chooser's EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT));

        main.findViewById(R.id.btnrate).performClick();
        assertEquals(store, shadowOf(main).getNextStartedActivity().getDataString());

        main.findViewById(R.id.btnpp).performClick();
        MIBEVIO_Policy policy = Host.next(main);
        // The policy screen's WebView is its content view, so it is the first child of
        // android.R.id.content.
        WebView page = (WebView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        String link = policy.getString(R.string.privacy_link);
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        // Opening the asset named by the link's last path segment throws if that page is not among
        // the app's assets, which fails the test.
        policy.getAssets().open(link.substring(link.lastIndexOf('/') + 1)).close();
    }
}
