package mibevio.bvb.musicequalizerbassbooster;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import mibevio.bvb.musicequalizerbassbooster.ServiceFolder.MIBEVIO_MusicService;

/**
 * Does the phone's part between the app's pieces: it starts activities the app asks for, runs the
 * music service, binds it and hands it the intents that the screens and the notification send.
 */
final class Host {
    static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A playable file of the given length, as the device's media framework would report it. */
    static String track(String name, int millis) {
        String path = "/sdcard/Music/" + name;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(millis, 0));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        return path;
    }

    static MIBEVIO_MusicService service() {
        MIBEVIO_MusicService service = Robolectric.buildService(MIBEVIO_MusicService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), MIBEVIO_MusicService.class), service.onBind(null));
        return service;
    }

    /** Hands every intent started for the service to it. */
    static void deliver(MIBEVIO_MusicService service) {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            service.onStartCommand(intent, 0, 1);
        }
        idle(0);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        return open(shadowOf(from).getNextStartedActivity());
    }

    static MIBEVIO_MainActivity launch() throws ClassNotFoundException {
        return open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** From the app's start, with every permission granted: Start opens the panel. */
    static MIBEVIO_MainPanel panel() throws ClassNotFoundException {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        MIBEVIO_MainActivity main = launch();
        main.findViewById(R.id.btnstart).performClick();
        return next(main);
    }
}
