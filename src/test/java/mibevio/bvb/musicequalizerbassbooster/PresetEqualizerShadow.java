/*
 * Answers three Equalizer parameter queries with fixed values and hands every other query to
 * Robolectric's ShadowEqualizer, so an Equalizer under these tests reports a fixed level range,
 * preset count and preset names.
 */
package mibevio.bvb.musicequalizerbassbooster;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

/** A device's equalizer with a -1500..1500 band level range and two presets. */
@Implements(Equalizer.class)
public class PresetEqualizerShadow extends ShadowEqualizer {
    /**
     * Array order is the preset index: 0 is Rock, 1 is Jazz.
     */
    static final String[] PRESETS = {"Rock", "Jazz"};

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        // Reads the query without moving the caller's buffer, in native byte order; int 0 is the
        // parameter id.
        ByteBuffer key = parameter.duplicate().order(ByteOrder.nativeOrder());
        byte[] value;
        switch (key.getInt(0)) {
            case Equalizer.PARAM_LEVEL_RANGE:
                // Two shorts, low end then high end.
                value = AudioEffect.concatArrays(AudioEffect.shortToByteArray((short) -1500),
                        AudioEffect.shortToByteArray((short) 1500));
                break;
            case Equalizer.PARAM_GET_NUM_OF_PRESETS:
                value = AudioEffect.shortToByteArray((short) PRESETS.length);
                break;
            case Equalizer.PARAM_GET_PRESET_NAME:
                // For a name query, int 4 is the preset index; the name ends with a NUL so it
                // stops there.
                value = (PRESETS[key.getInt(4)] + "\0").getBytes();
                break;
            default:
                return super.getDefaultParameter(parameter);
        }
        return Optional.of(ByteBuffer.wrap(value));
    }
}
