/*
 * Callback that is handed a MediaPlayer and is named for reporting its current duration.
 */
package mibevio.bvb.musicequalizerbassbooster.InterfaceFol;

import android.media.MediaPlayer;

public interface MIBEVIO_OnMediaListener {
    void onCurrentDuration(MediaPlayer mp);
}
