/*
 * Hands tests in other packages the equalizer, bass boost and reverb fields of a music service; it
 * sits in the service's package so those fields can be read without accessors.
 */
package mibevio.bvb.musicequalizerbassbooster.ServiceFolder;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;

/** The effects that the music service holds on the playing session. */
public final class Effects {
    public static Equalizer equalizer(MIBEVIO_MusicService service) {
        return service.equalizer;
    }

    public static BassBoost bassBoost(MIBEVIO_MusicService service) {
        return service.bassBoost;
    }

    public static PresetReverb reverb(MIBEVIO_MusicService service) {
        return service.presetReverb;
    }
}
