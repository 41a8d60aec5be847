/*
 * Robolectric tests for the main panel's track list and bottom bar. A content provider registered
 * under the media store authority serves three rows, two of them music, and Host gives the two
 * music files lengths and binds a real service. Intents the screens start for the service are
 * handed to it by hand with Host.deliver. The tests check row text, what a tap and the more button
 * send, that a reused row shows only its new track's length, and the bar's restore, play and
 * pause, and navigation.
 */
package mibevio.bvb.musicequalizerbassbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import mibevio.bvb.musicequalizerbassbooster.ModelFolder.MIBEVIO_AudioModel;
import mibevio.bvb.musicequalizerbassbooster.ServiceFolder.MIBEVIO_MusicService;

@RunWith(RobolectricTestRunner.class)
public class MainPanelTest {

    /** The device's media store, holding two songs and a ringtone. */
    public static class Music extends ContentProvider {
        /**
         * is_music is compared as a string with the query argument, so the ringtone, with 0, is
         * filtered out.
         */
        static final Map<?, ?>[] ROWS = {
                Map.of("title", "Alpha", "artist", "Ann", "_data", "/sdcard/Music/alpha.mp3", "album", "A", "is_music", 1),
                Map.of("title", "Beta", "artist", "Bob", "_data", "/sdcard/Music/beta.mp3", "album", "B", "is_music", 1),
                Map.of("title", "Ring", "artist", "Ray", "_data", "/sdcard/Ring/ring.ogg", "album", "R", "is_music", 0)};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // This pins the selection text the list builds; a changed query fails here.
            assertEquals("is_music != ?", selection);
            // Columns follow the caller's projection, so the list's index-based reads line up, and
            // a projection column missing from a row gets null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<?, ?> row : ROWS) {
                // Rows are kept when is_music differs from the argument "0": Alpha and Beta stay,
                // Ring is dropped.
                if (!row.get("is_music").toString().equals(args[0])) {
                    MatrixCursor.RowBuilder builder = cursor.newRow();
                    for (String column : projection) {
                        builder.add(row.get(column));
                    }
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    MIBEVIO_MusicService service;

    @Before
    public void setUp() {
        // Registered under the media store authority, so queries on EXTERNAL_CONTENT_URI reach
        // Music.
        Robolectric.setupContentProvider(Music.class, MediaStore.AUTHORITY);
        // 185000 ms shows as 03:05 and 61000 ms as 01:01.
        Host.track("alpha.mp3", 185000);
        Host.track("beta.mp3", 61000);
        // The service is bound before the panel opens, so the panel's bindService resolves to it.
        service = Host.service();
    }

    private View row(MIBEVIO_MainPanel panel, int position) {
        // The list's RecyclerView is the only child of the frame.
        RecyclerView list = (RecyclerView) ((FrameLayout) panel.findViewById(R.id.frame)).getChildAt(0);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The row's duration, once the background read has shown it. */
    private String duration(View row) throws InterruptedException {
        // Polls up to 100 times with a 10 ms sleep, about a second in all, running the main looper
        // each time so the background result can post; after that it returns whatever text is
        // shown.
        for (int i = 0; i < 100 && text(row, R.id.setduratiom).isEmpty(); i++) {
            Thread.sleep(10);
            Host.idle(0);
        }
        return text(row, R.id.setduratiom);
    }

    private int image(View view) {
        // Icons are compared by the resource id their drawable was created from.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsMusicAndTapPlaysTrackThroughService() throws Exception {
        MIBEVIO_MainPanel panel = Host.panel();
        // Delivers the intents the panel started while opening.
        Host.deliver(service);
        View row = row(panel, 1);
        // Only two rows exist because the ringtone is filtered out, so position 2 has no view.
        assertEquals(null, row(panel, 2));
        assertEquals("Beta", text(row, R.id.setname));
        assertEquals("Bob", text(row, R.id.setartist));
        assertEquals("01:01", duration(row));

        row.findViewById(R.id.laymain).performClick();
        Intent play = shadowOf(Host.app()).peekNextStartedService();
        assertEquals("PLAY", play.getAction());
        assertEquals(1, play.getIntExtra("pos", -1));
        // A Parcel round trip exercises the model's write and read order; setExtrasClassLoader
        // lets the unparcelled extras find MIBEVIO_AudioModel.
        Parcel parcel = Parcel.obtain();
        play.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        received.setExtrasClassLoader(MIBEVIO_AudioModel.class.getClassLoader());
        // Index 0 is Alpha even though pos is 1, which shows that the whole list travels.
        MIBEVIO_AudioModel sent = received.<MIBEVIO_AudioModel>getParcelableArrayListExtra("all").get(0);
        assertEquals("Alpha", sent.getName());
        assertEquals("Ann", sent.getArtist());
        assertEquals("/sdcard/Music/alpha.mp3", sent.getPath());
        assertEquals("A", sent.getAlbum());
        Host.deliver(service);
        // Once PLAY is delivered, the bar names Beta, shows pause, and falls back to the music
        // icon, since the file has no embedded art.
        assertEquals("Beta", text(panel.findViewById(R.id.laypanel), R.id.setname));
        assertEquals(R.drawable.pause_button, image(panel.findViewById(R.id.btnplay)));
        assertEquals(R.drawable.music_icon, image(panel.findViewById(R.id.laypanel).findViewById(R.id.setthumb)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void reusedRowShowsOnlyItsNewTracksDuration() throws Exception {
        MIBEVIO_MainPanel panel = Host.panel();
        // Waiting for both rows' lengths first leaves no earlier background reads pending when the
        // new holder is bound.
        duration(row(panel, 0));
        duration(row(panel, 1));
        RecyclerView list = (RecyclerView) ((FrameLayout) panel.findViewById(R.id.frame)).getChildAt(0);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A fresh holder outside the layout is bound to one track and then another, to check that
        // stale results are dropped.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("03:05", duration(holder.itemView));
        adapter.bindViewHolder(holder, 1);
        // Rebinding clears the duration text at once, before the new read finishes.
        assertEquals("", text(holder.itemView, R.id.setduratiom));
        assertEquals("01:01", duration(holder.itemView));

        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Bind to Alpha, wait until the main looper holds a queued task (Alpha's posted result),
        // then rebind to Beta before that task runs.
        adapter.bindViewHolder(holder, 0);
        for (int i = 0; i < 100 && main.isIdle(); i++) {
            Thread.sleep(10);
        }
        adapter.bindViewHolder(holder, 1);
        // Running the stale Alpha post must leave the text empty, and Beta's length arrives
        // afterwards.
        main.runOneTask();
        assertEquals("", text(holder.itemView, R.id.setduratiom));
        assertEquals("01:01", duration(holder.itemView));
    }

    @Test
    public void moreButtonSharesTheTrackFile() throws Exception {
        MIBEVIO_MainPanel panel = Host.panel();
        row(panel, 0).findViewById(R.id.btnmore).performClick();
        // The send intent is wrapped in a chooser.
        Intent send = shadowOf(panel).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // Only the path's end is checked, since the content URI's prefix comes from the provider's
        // path configuration.
        assertTrue(uri.getPath().endsWith("/sdcard/Music/alpha.mp3"));
    }

    @Test
    public void barRestoresLastTrackTogglesItAndOpensPlayer() throws Exception {
        // Building MyUtils opens the preferences so the static editor exists, and a last path is
        // saved before the panel opens.
        new MIBEVIO_MyUtils(Host.app());
        MIBEVIO_MyUtils.editor.putString("path", "/sdcard/Music/beta.mp3").commit();
        MIBEVIO_MainPanel panel = Host.panel();
        Host.deliver(service);
        // The bar shows the file name from the saved path, because only the path is stored.
        assertEquals("beta.mp3", text(panel.findViewById(R.id.laypanel), R.id.setname));

        // Each click, once delivered, toggles playback: the first shows pause and the second shows
        // play again.
        panel.findViewById(R.id.btnplay).performClick();
        Host.deliver(service);
        assertEquals(R.drawable.pause_button, image(panel.findViewById(R.id.btnplay)));
        panel.findViewById(R.id.btnplay).performClick();
        Host.deliver(service);
        assertEquals(R.drawable.play_button, image(panel.findViewById(R.id.btnplay)));

        // Tapping the bar opens the player page, and the back button finishes the panel.
        panel.findViewById(R.id.laypanel).performClick();
        assertEquals(MIBEVIO_PlayerPage.class.getName(),
                shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
        panel.findViewById(R.id.btnback).performClick();
        assertTrue(panel.isFinishing());
    }
}
