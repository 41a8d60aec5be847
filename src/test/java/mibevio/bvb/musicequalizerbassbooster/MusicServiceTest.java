/*
 * Drives the music service directly through onStartCommand with action intents, then checks the
 * results three ways: the path saved in the shared preferences, the MediaPlayer handed to the
 * media listener, and Robolectric shadows or the service's effect fields. Each test gets a fresh
 * list of three tracks, a, b and c, each given a length of 3000 by Host.track. It also gets a
 * fresh service whose listener keeps the latest player and counts calls. Tests mix PLAY, NEXT,
 * PREV, TOGGLE, STOP and CREATE intents with Host.idle calls and assert the track, play state and
 * position that follow.
 */
package mibevio.bvb.musicequalizerbassbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;

import mibevio.bvb.musicequalizerbassbooster.InterfaceFol.MIBEVIO_OnTrackListener;
import mibevio.bvb.musicequalizerbassbooster.ModelFolder.MIBEVIO_AudioModel;
import mibevio.bvb.musicequalizerbassbooster.ServiceFolder.Effects;
import mibevio.bvb.musicequalizerbassbooster.ServiceFolder.MIBEVIO_MusicService;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    MIBEVIO_MusicService service;
    /**
     * The last player the service passed to its media listener; play state and position checks
     * read it, so it follows each replacement.
     */
    MediaPlayer player;
    /**
     * Count of media listener calls since setUp.
     */
    int updates;
    /**
     * Sent as the "all" extra of every PLAY intent; JUnit makes a new test instance per test, so
     * it starts empty each time.
     */
    ArrayList<MIBEVIO_AudioModel> tracks = new ArrayList<>();

    @Before
    public void setUp() {
        for (String name : new String[]{"a.mp3", "b.mp3", "c.mp3"}) {
            MIBEVIO_AudioModel model = new MIBEVIO_AudioModel();
            model.setName(name);
            model.setPath(Host.track(name, 3000));
            tracks.add(model);
        }
        service = Host.service();
        service.setMediaListener(mp -> {
            player = mp;
            updates++;
        });
    }

    /**
     * Sends a bare action intent with no extras, flags 0 and start id 1.
     */
    private void send(String action) {
        service.onStartCommand(new Intent(action), 0, 1);
    }

    /**
     * Starts the whole list at index pos, carried in the "all" and "pos" extras.
     */
    private void play(int pos) {
        Intent intent = new Intent("PLAY").putParcelableArrayListExtra("all", tracks).putExtra("pos", pos);
        service.onStartCommand(intent, 0, 1);
    }

    /**
     * The service saves the current track's path under "path", so this tells which track it chose.
     */
    private String playing() {
        return MIBEVIO_MyUtils.pref.getString("path", null);
    }

    @Test
    public void nextAndPrevWrapAndCompletionMovesOn() {
        // Index 2 is the last track, so NEXT must wrap forward to a and PREV wrap back to c.
        play(2);
        assertEquals("/sdcard/Music/c.mp3", playing());
        send("NEXT");
        assertEquals("/sdcard/Music/a.mp3", playing());
        send("PREV");
        assertEquals("/sdcard/Music/c.mp3", playing());
        // Idling 3100, past c's 3000 length, lets playback complete; completion must advance,
        // wrapping again to a, and start it.
        Host.idle(3100);
        assertEquals("/sdcard/Music/a.mp3", playing());
        assertTrue(player.isPlaying());

        // A playback error must skip ahead like completion, here from a to b.
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals("/sdcard/Music/b.mp3", playing());
        Host.idle(1000);
        // Pausing and resuming must keep the 1000 reached, not restart the track.
        send("TOGGLE");
        send("TOGGLE");
        assertTrue(player.isPlaying());
        assertEquals(1000, player.getCurrentPosition());
    }

    @Test
    public void toggleSeekPositionUpdatesAndStop() {
        play(0);
        send("NEXT");
        send("PREV");
        Host.idle(1000);
        assertEquals(1000, player.getCurrentPosition());
        // Checks how often the listener fired across PLAY, NEXT and PREV; a change in how often
        // the service reports its player shows here.
        assertEquals(2, updates);
        send("TOGGLE");
        assertFalse(player.isPlaying());
        // Seeking while paused must move the position without resuming; Host.idle(0) runs before
        // the position is read.
        service.seekMusic(2000);
        Host.idle(0);
        assertEquals(2000, player.getCurrentPosition());
        send("TOGGLE");
        assertTrue(player.isPlaying());
        send("STOP");
        // STOP must end the service through stopSelf, which the shadow records.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void toggleAfterRestartPlaysSavedTrack() {
        play(1);
        // A second instance that never got PLAY is sent only TOGGLE, and must fall back to the
        // path the first saved and play b.
        MIBEVIO_MusicService restarted = Host.service();
        restarted.setMediaListener(mp -> player = mp);
        restarted.onStartCommand(new Intent("TOGGLE"), 0, 1);
        Host.idle(500);
        assertTrue(player.isPlaying());
        assertEquals("/sdcard/Music/b.mp3", playing());
    }

    @Test
    public void shorterListKeepsListenerAndToggleWorking() {
        play(2);
        // CREATE replaces the list with one track while the current index is still 2, past the end
        // of the new list.
        Intent create = new Intent("CREATE").putParcelableArrayListExtra("all", new ArrayList<>(tracks.subList(0, 1)));
        service.onStartCommand(create, 0, 1);
        ArrayList<Object> shown = new ArrayList<>();
        service.setCallbacks(new MIBEVIO_OnTrackListener() {
            public void onSessionId(int sessionID) {
            }

            public void onToggle(Boolean isPlayed, Object model) {
                shown.add(model);
            }

            public void onNext(Object model) {
            }

            public void onPre(Object model) {
            }
        });
        send("TOGGLE");
        // Two onToggle calls are expected, the last carrying a.mp3, so TOGGLE must pick a track
        // inside the shorter list rather than index 2.
        assertEquals(2, shown.size());
        assertEquals("a.mp3", ((MIBEVIO_AudioModel) shown.get(1)).getName());
    }

    @Test
    public void replacedAndDestroyedPlayerAndEffectsAreReleased() {
        play(0);
        // Takes the effects bound to the first player's session before NEXT replaces that player.
        AudioEffect[] first = {Effects.equalizer(service), Effects.bassBoost(service), Effects.reverb(service)};
        send("NEXT");
        for (AudioEffect effect : first) {
            // A released AudioEffect throws IllegalStateException when used, so this proves NEXT
            // released each old effect.
            assertThrows(IllegalStateException.class, effect::getEnabled);
        }
        Host.idle(500);
        service.onDestroy();
        // END is the shadow's state for a released player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertThrows(IllegalStateException.class, Effects.equalizer(service)::getEnabled);
    }

    @Test
    public void notificationShowsTrackAndItsButtonsDriveService() {
        play(1);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Inflates the notification's RemoteViews into real views so its text and buttons can be
        // inspected.
        View bar = notification.contentView.apply(service, new FrameLayout(service));
        assertEquals("b.mp3", ((TextView) bar.findViewById(R.id.setname)).getText().toString());
        int[] buttons = {R.id.btnprev, R.id.btnplay, R.id.btnnext, R.id.btnclose};
        String[] actions = {"PREV", "TOGGLE", "NEXT", "STOP"};
        for (int i = 0; i < buttons.length; i++) {
            bar.findViewById(buttons[i]).performClick();
            // Each button's click must start the service with the matching action, in the order of
            // the two arrays.
            assertEquals(actions[i], shadowOf(Host.app()).getNextStartedService().getAction());
        }
    }
}
