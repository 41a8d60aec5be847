/*
 * Reads the device's music tracks from the media store and lists them in a RecyclerView built in
 * code, with no layout file. loadAudio fills allaudio before the adapter is created, so the
 * adapter's first layout already holds every row. A row tap sends that whole list to the music
 * service with the tapped position. The more button turns the track's path into a content URI
 * through a FileProvider and offers it to a share chooser.
 */
package mibevio.bvb.musicequalizerbassbooster;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import mibevio.bvb.musicequalizerbassbooster.AdapterFolder.MIBEVIO_Ad_Mp3List;
import mibevio.bvb.musicequalizerbassbooster.InterfaceFol.MIBEVIO_OnMyCommonItem;
import mibevio.bvb.musicequalizerbassbooster.ModelFolder.MIBEVIO_AudioModel;
import mibevio.bvb.musicequalizerbassbooster.ServiceFolder.MIBEVIO_MusicService;

/**
 * The device's music from MediaStore. A tap plays the list from that track through the music
 * service; a row's more button shares the track's file.
 */
public class MIBEVIO_Mp3List extends Fragment {
    /**
     * The adapter and the play action share this list, so a row position is also the index the
     * service receives as "pos".
     */
    ArrayList<MIBEVIO_AudioModel> allaudio = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(requireActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        // The query runs synchronously on this thread before setAdapter, which is why the list
        // needs no later notify call.
        loadAudio();
        // The activity is the adapter's context, since the adapter posts through runOnUiThread.
        recyclerView.setAdapter(new MIBEVIO_Ad_Mp3List(requireActivity(), allaudio, new MIBEVIO_OnMyCommonItem() {
            @Override
            public void OnMyClick1(int position, Object model) {
                Intent intent = new Intent(requireActivity(), MIBEVIO_MusicService.class);
                intent.setAction("PLAY");
                // The whole list travels, not just the tapped track, which relies on
                // MIBEVIO_AudioModel being Parcelable; with rows [Alpha, Beta], tapping the second
                // sends both with pos 1.
                intent.putParcelableArrayListExtra("all", allaudio);
                intent.putExtra("pos", position);
                requireActivity().startService(intent);
            }

            @Override
            public void OnMyClick2(int position, Object model) {
                File file = new File(((MIBEVIO_AudioModel) model).getPath());
                // getUriForFile throws IllegalArgumentException when no FileProvider with this
                // authority covers the file's path.
                Uri uri = FileProvider.getUriForFile(requireActivity(),
                        requireActivity().getPackageName() + ".provider", file);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("audio/*");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // The read grant lets the receiving app open the content URI without a storage
                // permission of its own.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share"));
            }
        }));
        return recyclerView;
    }

    private void loadAudio() {
        // The order of these columns fixes the indices 0 to 3 that the loop below reads.
        String[] projection = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM};
        // The selection keeps only rows whose is_music is not "0", so ringtones and similar sounds
        // are dropped; rows come sorted by title, A before Z.
        Cursor cursor = requireActivity().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"},
                MediaStore.Audio.Media.TITLE + " ASC");
        // A null cursor leaves allaudio empty, and the list shows no rows.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            MIBEVIO_AudioModel model = new MIBEVIO_AudioModel();
            // Indices follow the projection: 0 title, 1 artist, 2 file path, 3 album; a null
            // column is stored as null.
            model.setName(cursor.getString(0));
            model.setArtist(cursor.getString(1));
            model.setPath(cursor.getString(2));
            model.setAlbum(cursor.getString(3));
            allaudio.add(model);
        }
        cursor.close();
    }
}
