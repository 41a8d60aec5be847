/*
 * Runs the player screen against a live service. setUp starts two tracks of 185000 through a PLAY
 * intent, opens the main panel, and opens the player page from the activity that the panel's
 * laypanel click starts. Clicks and slider moves are followed by Host.deliver(service) before
 * checks read the service. Tests cover the title, times and play button image; the equalizer, bass
 * boost and reverb that the service holds, read through Effects; the preset dialog with
 * PresetEqualizerShadow's presets; and the volume slider and bar visualizer.
 */
package mibevio.bvb.musicequalizerbassbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVisualizer;

import com.chibde.visualizer.BarVisualizer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import mibevio.bvb.musicequalizerbassbooster.ModelFolder.MIBEVIO_AudioModel;
import mibevio.bvb.musicequalizerbassbooster.ServiceFolder.Effects;
import mibevio.bvb.musicequalizerbassbooster.ServiceFolder.MIBEVIO_MusicService;

/**
 * Every Equalizer made in these tests, the service's included, answers through
 * PresetEqualizerShadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PresetEqualizerShadow.class)
public class PlayerPageTest {
    MIBEVIO_MusicService service;
    MIBEVIO_MainPanel panel;
    ActivityController<MIBEVIO_PlayerPage> controller;
    MIBEVIO_PlayerPage page;

    @Before
    public void setUp() throws Exception {
        ArrayList<MIBEVIO_AudioModel> tracks = new ArrayList<>();
        for (String name : new String[]{"a.mp3", "b.mp3"}) {
            MIBEVIO_AudioModel model = new MIBEVIO_AudioModel();
            model.setName(name);
            model.setPath(Host.track(name, 185000));
            tracks.add(model);
        }
        service = Host.service();
        panel = Host.panel();
        Host.deliver(service);
        // No "pos" extra is given; the tests expect a.mp3 to be the first track shown.
        service.onStartCommand(new Intent("PLAY").putParcelableArrayListExtra("all", tracks), 0, 1);
        openPage();
    }

    private void openPage() {
        panel.findViewById(R.id.laypanel).performClick();
        // Builds the page from the very intent the panel started, so any extras the panel adds
        // reach it.
        controller = Robolectric.buildActivity(MIBEVIO_PlayerPage.class, shadowOf(panel).getNextStartedActivity()).setup();
        page = controller.get();
        Host.idle(0);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private int image(int id) {
        // Compares images by the drawable resource id they were created from, which the shadow
        // records.
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Pairs each click with Host.deliver(service) before any check reads service state.
     */
    private void click(int id) {
        page.findViewById(id).performClick();
        Host.deliver(service);
    }

    /**
     * Sends down at fromY, a move to toY and up at toY, all at the bar's horizontal centre with
     * one timestamp, as one vertical drag.
     */
    private void drag(View bar, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {fromY, toY, toY};
        for (int i = 0; i < 3; i++) {
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], bar.getWidth() / 2f, ys[i], 0));
        }
    }

    @Test
    public void showsTrackTimesAndSendsControls() {
        assertEquals("a.mp3", text(R.id.settitle));
        assertEquals(R.drawable.music_icon, image(R.id.setthumb));
        assertEquals(R.drawable.pause_button4, image(R.id.btnplay));
        Host.idle(62000);
        assertEquals("01:01", text(R.id.setcurrentdur));
        // 185000 ms is 3 minutes 5 seconds, shown as 03:05.
        assertEquals("03:05", text(R.id.settotaldur));

        // Pausing swaps in the play image; NEXT must then start b playing, so the pause image
        // returns along with b's title.
        click(R.id.btnplay);
        assertEquals(R.drawable.play_button4, image(R.id.btnplay));
        click(R.id.btnnext);
        assertEquals("b.mp3", text(R.id.settitle));
        assertEquals(R.drawable.pause_button4, image(R.id.btnplay));
        click(R.id.btnprev);
        assertEquals("a.mp3", text(R.id.settitle));
    }

    @Test
    public void equalizerReachesPlayingSessionAndComesBack() throws Exception {
        // Turning the equalizer on must enable the Equalizer attached to the playing session, not
        // only change the button.
        click(R.id.btneq);
        assertEquals(R.drawable.done_press, image(R.id.btneq));
        assertTrue(Effects.equalizer(service).getEnabled());

        SeekBar band = page.findViewById(R.id.seek3);
        // Dragging from the bottom pixel to one third of the height covers about two thirds of the
        // travel, near 2000 on the shadow's 3000-wide range, hence the loose window.
        drag(band, band.getHeight() - 1, band.getHeight() / 3f);
        Host.deliver(service);
        int level = band.getProgress();
        assertTrue(level > 1800 && level < 2200);
        // The third slider drives band 2, and its progress minus 1500, the low end of the range
        // negated, is the band level in millibels.
        assertEquals(level - 1500, Effects.equalizer(service).getBandLevel((short) 2));
        ((SeekBar) page.findViewById(R.id.seekbass)).setProgress(700);
        ((SeekBar) page.findViewById(R.id.seekreverb)).setProgress(3);
        Host.deliver(service);
        assertEquals(700, Effects.bassBoost(service).getRoundedStrength());
        assertEquals(3, Effects.reverb(service).getPreset());

        // Leaving and reopening the page must show the same equalizer image and slider positions
        // as before.
        page.findViewById(R.id.btnback).performClick();
        controller.pause().stop().destroy();
        openPage();
        assertEquals(R.drawable.done_press, image(R.id.btneq));
        assertEquals(level, ((SeekBar) page.findViewById(R.id.seek3)).getProgress());
        assertEquals(700, ((SeekBar) page.findViewById(R.id.seekbass)).getProgress());
    }

    @Test
    public void presetDialogListsEachOnceAndPickLocksSliders() {
        click(R.id.btneq);
        // NEXT comes between enabling and opening the dialog, so the list must still show each
        // preset once after the player changes.
        click(R.id.btnnext);
        click(R.id.btnpreset);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewdialog);
        // Three rows for two presets: row 0 comes first, then Rock and Jazz, so row 2 is Jazz with
        // preset index 1.
        assertEquals(3, list.getAdapter().getItemCount());
        list.getLayoutManager().findViewByPosition(2).performClick();
        Host.deliver(service);
        assertEquals("Jazz", text(R.id.btnpreset));
        assertEquals(1, Effects.equalizer(service).getCurrentPreset());
        // A preset locks the band and reverb sliders but leaves volume free; picking row 0 unlocks
        // them again.
        assertFalse(page.findViewById(R.id.seek1).isEnabled());
        assertFalse(page.findViewById(R.id.seekreverb).isEnabled());
        assertTrue(page.findViewById(R.id.seekvol).isEnabled());

        click(R.id.btnpreset);
        list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewdialog);
        list.getLayoutManager().findViewByPosition(0).performClick();
        assertTrue(page.findViewById(R.id.seek1).isEnabled());
    }

    @Test
    public void volumeSliderAndVisualizer() throws Exception {
        ((SeekBar) page.findViewById(R.id.seekvol)).setProgress(5);
        AudioManager audio = page.getSystemService(AudioManager.class);
        // Slider progress is the music stream volume itself: 5 on the slider sets 5 on the stream.
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        BarVisualizer bars = page.findViewById(R.id.visulizer);
        // BarVisualizer keeps its Visualizer in a private field, read by reflection so test data
        // can be fed to it.
        Field attached = BarVisualizer.class.getDeclaredField("visualizer");
        attached.setAccessible(true);
        Visualizer capture = (Visualizer) attached.get(bars);
        shadowOf(capture).setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                // All-zero samples: onDraw turns each into (0 + 128) & 0xFF = 128, so each bar's
                // top is height - height * 128 / 256, half the height.
                Arrays.fill(waveform, (byte) 0);
                return Visualizer.SUCCESS;
            }
        });
        shadowOf(capture).triggerDataCapture();
        Host.idle(0);
        Canvas canvas = new Canvas(Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), Bitmap.Config.ARGB_8888));
        bars.draw(canvas);
        // onDraw draws one rect per bar, 50 in all.
        assertEquals(50, shadowOf(canvas).getRectPaintHistoryCount());
        ShadowCanvas.RectPaintHistoryEvent bar = shadowOf(canvas).getDrawnRect(0);
        assertEquals(bars.getHeight() / 2f, bar.top, 1);
        // Bars are painted in colorAccent.
        assertEquals(page.getResources().getColor(R.color.colorAccent), bar.paint.getColor());
    }
}
