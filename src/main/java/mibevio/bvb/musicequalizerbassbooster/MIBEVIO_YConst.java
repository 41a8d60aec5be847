package mibevio.bvb.musicequalizerbassbooster;

import android.content.Context;
import android.content.SharedPreferences;

import mibevio.bvb.musicequalizerbassbooster.ModelFolder.MIBEVIO_EqualizerModel;

/**
 * Keeps the equalizer model and the EQ on/off state in preferences, so the equalizer comes back
 * as it was left. Build an instance with a context before the static calls.
 */
public class MIBEVIO_YConst {
    static SharedPreferences pref;

    public MIBEVIO_YConst(Context cn) {
        pref = cn.getSharedPreferences("mibevio_eq", Context.MODE_PRIVATE);
    }

    /**
     * The saved model, or a fresh one where nothing is saved yet.
     */
    public static MIBEVIO_EqualizerModel getMyPreset() {
        MIBEVIO_EqualizerModel model = new MIBEVIO_EqualizerModel();
        int[] bands = model.getSeekbarpos();
        for (int i = 0; i < bands.length; i++) {
            bands[i] = pref.getInt("band" + i, bands[i]);
        }
        model.setBassStrength((short) pref.getInt("bass", model.getBassStrength()));
        model.setReverbPreset((short) pref.getInt("reverb", model.getReverbPreset()));
        model.setPresetPos(pref.getInt("preset", model.getPresetPos()));
        model.setEqualizerEnabled(getEqOnOff());
        return model;
    }

    public static void savePreset(MIBEVIO_EqualizerModel model) {
        SharedPreferences.Editor editor = pref.edit();
        int[] bands = model.getSeekbarpos();
        for (int i = 0; i < bands.length; i++) {
            editor.putInt("band" + i, bands[i]);
        }
        editor.putInt("bass", model.getBassStrength());
        editor.putInt("reverb", model.getReverbPreset());
        editor.putInt("preset", model.getPresetPos());
        editor.apply();
    }

    public static boolean getEqOnOff() {
        return pref.getBoolean("eqOn", false);
    }

    /**
     * Flips the saved on/off state and returns the new one.
     */
    public static Boolean toggleEq() {
        boolean isOn = !getEqOnOff();
        pref.edit().putBoolean("eqOn", isOn).apply();
        return isOn;
    }
}
