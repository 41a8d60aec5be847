package mibevio.bvb.musicequalizerbassbooster.ModelFolder;

import java.io.Serializable;

/**
 * Equalizer state sent to the music service as the "eq" extra. Band positions are offsets from
 * the lowest band level, so a fresh model starts flat at the middle of the usual -1500..1500 range.
 */
public class MIBEVIO_EqualizerModel implements Serializable {
    boolean equalizerEnabled;
    int presetPos;
    int[] seekbarpos = {1500, 1500, 1500, 1500, 1500};
    short bassStrength, reverbPreset;

    public boolean isEqualizerEnabled() {
        return equalizerEnabled;
    }

    public void setEqualizerEnabled(boolean equalizerEnabled) {
        this.equalizerEnabled = equalizerEnabled;
    }

    public int getPresetPos() {
        return presetPos;
    }

    public void setPresetPos(int presetPos) {
        this.presetPos = presetPos;
    }

    /**
     * Handed out by reference: callers write slider positions straight into it.
     */
    public int[] getSeekbarpos() {
        return seekbarpos;
    }

    public short getBassStrength() {
        return bassStrength;
    }

    public void setBassStrength(short bassStrength) {
        this.bassStrength = bassStrength;
    }

    public short getReverbPreset() {
        return reverbPreset;
    }

    public void setReverbPreset(short reverbPreset) {
        this.reverbPreset = reverbPreset;
    }
}
