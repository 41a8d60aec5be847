/*
 * Shows the playing track and an equalizer panel, forwards each user action to
 * MIBEVIO_MusicService as an action intent, and reads playback state back through listeners
 * installed on the bound service. onCreate loads the saved MIBEVIO_EqualizerModel and the on/off
 * flag, and onResume binds the service. The connection callback hands the service onTrackListener
 * and onMediaListener, and onPause removes them again before unbinding. When the service reports
 * an audio session id, the page reads the band level range and preset names, sizes the sliders,
 * restores them from the model and only then attaches slider listeners. Each slider change, preset
 * pick or on/off tap changes the shared equalizerModel and resends the whole model with an EQ
 * intent, and onDestroy saves it.
 */
package mibevio.bvb.musicequalizerbassbooster;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.chibde.visualizer.BarVisualizer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.text.ParseException;
import java.util.ArrayList;

import mibevio.bvb.musicequalizerbassbooster.AdapterFolder.MIBEVIO_Ad_Preset;
import mibevio.bvb.musicequalizerbassbooster.InterfaceFol.MIBEVIO_OnMediaListener;
import mibevio.bvb.musicequalizerbassbooster.InterfaceFol.MIBEVIO_OnMyCommonItem;
import mibevio.bvb.musicequalizerbassbooster.InterfaceFol.MIBEVIO_OnTrackListener;
import mibevio.bvb.musicequalizerbassbooster.ModelFolder.MIBEVIO_AudioModel;
import mibevio.bvb.musicequalizerbassbooster.ModelFolder.MIBEVIO_EqualizerModel;
import mibevio.bvb.musicequalizerbassbooster.ServiceFolder.MIBEVIO_MusicService;
import mibevio.bvb.musicequalizerbassbooster.ViewFolder.MIBEVIO_VerticalSeekBar;

/**
 * Player screen that drives MIBEVIO_MusicService through action intents (TOGGLE, PREV,
 * NEXT, EQ). It receives track and position updates through listeners set on the bound service.
 */
public class MIBEVIO_PlayerPage extends AppCompatActivity {

    TextView btnpreset, setcurdur, settitle, settotaldur;
    ConstraintLayout laybottom, laypreset;
    Context context = this;
    /**
     * Null until the first onServiceConnected; nothing here clears it after unbinding, so onPause
     * checks it for null before it removes the listeners.
     */
    private MIBEVIO_MusicService myService;
    SeekBar seekduration;
    ImageView btnprev, btnnext, btnplay, setthumb, btneq;
    MIBEVIO_VerticalSeekBar seek1, seek2, seek3, seek4, seek5, seekbass, seekreverb, seekvol;
    MIBEVIO_OnTrackListener onTrackListener;
    MIBEVIO_OnMediaListener onMediaListener;
    /**
     * Band level limits read from a temporary Equalizer in onSessionId; their difference becomes
     * the maximum of each band slider. Both stay zero until a session id has arrived.
     */
    private short lowerRange, upperRange;
    int[] eqBand = new int[5];
    /**
     * Filled in onSessionId with "Custom" at index 0, followed by the device preset names, so list
     * position k (k > 0) holds the name of device preset k-1. It stays empty until a session id is
     * reported, and dialogPreset treats that as no music playing.
     */
    ArrayList<String> presetList = new ArrayList<>();
    BarVisualizer visualizer;
    /**
     * One mutable settings object shared by every control handler; sendEQ sends it whole to the
     * service and onDestroy persists it.
     */
    MIBEVIO_EqualizerModel equalizerModel;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mibevio_player_page);
        new MIBEVIO_YConst(context);
        // Order matters: init finds the views that resize and click use, and setListeners builds
        // the listeners before onResume binds the service that receives them.
        init();
        resize();
        click();
        loadInterstitial();
        setListeners();

        equalizerModel = MIBEVIO_YConst.getMyPreset();
        // The stored on/off flag is copied into the model, and the button image follows the same
        // flag, so both agree on start.
        if (MIBEVIO_YConst.getEqOnOff()) {
            equalizerModel.setEqualizerEnabled(true);
            btneq.setImageResource(R.drawable.done_press);
        } else {
            equalizerModel.setEqualizerEnabled(false);
            btneq.setImageResource(R.drawable.done_unpress);
        }
        // Every opening starts on position 0, the Custom entry of presetList.
        equalizerModel.setPresetPos(0);
    }

    private void click() {
        btnpreset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPreset();
            }
        });

        btnplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Play/pause is not decided here: the service flips its own state and reports back
                // through onToggle, which then swaps the button image.
                Intent resultIntent = new Intent(context, MIBEVIO_MusicService.class);
                resultIntent.setAction("TOGGLE");
                PendingIntent resultPendingIntent = PendingIntent.getService(context, 0, resultIntent, 0);
                try {
                    resultPendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        });

        btneq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toggleEq returns the new state; it goes into the model before sendEQ so that the
                // service receives the updated flag.
                Boolean isEq = MIBEVIO_YConst.toggleEq();
                equalizerModel.setEqualizerEnabled(isEq);
                if (isEq) {
                    btneq.setImageResource(R.drawable.done_press);
                } else {
                    btneq.setImageResource(R.drawable.done_unpress);
                }
                sendEQ();
            }
        });

        btnprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent resultIntent = new Intent(context, MIBEVIO_MusicService.class);
                resultIntent.setAction("PREV");
                PendingIntent resultPendingIntent = PendingIntent.getService(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    resultPendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        });
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent resultIntent = new Intent(context, MIBEVIO_MusicService.class);
                resultIntent.setAction("NEXT");
                PendingIntent resultPendingIntent = PendingIntent.getService(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    resultPendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void sendEQ() {
        Intent resultIntent = new Intent(context, MIBEVIO_MusicService.class);
        resultIntent.setAction("EQ");
        // The model travels as an intent extra, so it must be Serializable or Parcelable. With
        // request code 0 and FLAG_UPDATE_CURRENT, a repeated EQ intent reuses the same
        // PendingIntent and replaces its extras with the latest model.
        resultIntent.putExtra("eq", equalizerModel);
        PendingIntent resultPendingIntent = PendingIntent.getService(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            resultPendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    private void dialogPreset() {
        // presetList stays empty until onSessionId has run, so before playback gives a session the
        // user only gets a toast.
        if (presetList.size() > 0) {
            final Dialog dialog = new Dialog(context);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.mibevio_dialog_preset);

            LinearLayout llLayout = dialog.findViewById(R.id.laymain);
            MIBEVIO_MyUtils.setsize(context, llLayout, 868, 686);

            RecyclerView rvView = dialog.findViewById(R.id.recyclerViewdialog);
            rvView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

            String presetS = btnpreset.getText().toString();
            MIBEVIO_Ad_Preset ad_Preset = new MIBEVIO_Ad_Preset(context, presetS, presetList, new MIBEVIO_OnMyCommonItem() {
                @Override
                public void OnMyClick1(int pos, Object object) {

                    // presetPos is set before sendEQ so that the service receives the choice.
                    // Position 0 (Custom) enables the band, bass and reverb sliders; any other
                    // position disables them so they cannot change the model while a preset is
                    // chosen. The volume slider is left usable in both cases.
                    equalizerModel.setPresetPos(pos);
                    String pres = (String) object;
                    btnpreset.setText(pres);
                    sendEQ();
                    if (pos == 0) {
                        seek1.setEnabled(true);
                        seek2.setEnabled(true);
                        seek3.setEnabled(true);
                        seek4.setEnabled(true);
                        seek5.setEnabled(true);
                        seekbass.setEnabled(true);
                        seekreverb.setEnabled(true);

                    } else {
                        seek1.setEnabled(false);
                        seek2.setEnabled(false);
                        seek3.setEnabled(false);
                        seek4.setEnabled(false);
                        seek5.setEnabled(false);
                        seekbass.setEnabled(false);
                        seekreverb.setEnabled(false);
                    }

                    dialog.dismiss();
                }

                @Override
                public void OnMyClick2(int pos, Object object) {

                }
            });
            rvView.setAdapter(ad_Preset);
            // A dialog is shown only while the activity is not finishing, because showing a window
            // for a finishing activity can fail.
            if (!isFinishing()) {
                dialog.show();
            }
        } else {
            MIBEVIO_MyUtils.Toast(context, "Please play Music");
        }
    }

    private void resize() {

        MIBEVIO_MyUtils.setsize(context, visualizer, 526, 100);
        MIBEVIO_MyUtils.setsize(context, setthumb, 526, true);
        MIBEVIO_MyUtils.setsize(context, laybottom, 1080, 272);
        MIBEVIO_MyUtils.setsize(context, btneq, 68, true);
        MIBEVIO_MyUtils.setsize(context, btnplay, 90, true);
        MIBEVIO_MyUtils.setsize(context, btnprev, 90, true);
        MIBEVIO_MyUtils.setsize(context, btnnext, 90, true);
        laypreset = findViewById(R.id.laypreset);
        MIBEVIO_MyUtils.setsize(context, laypreset, 1080, 150);

        MIBEVIO_MyUtils.setmargin(context, btnprev, 0, 0, 50, 0);
        MIBEVIO_MyUtils.setmargin(context, btnnext, 50, 0, 0, 0);
        MIBEVIO_MyUtils.setmargin(context, setthumb, 0, 100, 0, 0);
        ConstraintLayout layeq = findViewById(R.id.layeq);
        MIBEVIO_MyUtils.setmargin(context, layeq, 0, 100, 0, 0);

    }

    private void init() {
        visualizer = findViewById(R.id.visulizer);
        btnpreset = findViewById(R.id.btnpreset);
        setcurdur = findViewById(R.id.setcurrentdur);
        laybottom = findViewById(R.id.laybottom);
        settotaldur = findViewById(R.id.settotaldur);
        seekduration = findViewById(R.id.seekdur);
        btnprev = findViewById(R.id.btnprev);
        btnplay = findViewById(R.id.btnplay);
        btnnext = findViewById(R.id.btnnext);
        settitle = findViewById(R.id.settitle);
        seek1 = findViewById(R.id.seek1);
        seek2 = findViewById(R.id.seek2);
        seek3 = findViewById(R.id.seek3);
        seek4 = findViewById(R.id.seek4);
        seek5 = findViewById(R.id.seek5);
        seekbass = findViewById(R.id.seekbass);
        seekreverb = findViewById(R.id.seekreverb);
        seekvol = findViewById(R.id.seekvol);
        btneq = findViewById(R.id.btneq);
        setthumb = findViewById(R.id.setthumb);

        ImageView btn_back = findViewById(R.id.btnback);
        MIBEVIO_MyUtils.setsize(context, btn_back, 80, true);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        seekduration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Fires both for user drags and for setProgress calls from onCurrentDuration, so
                // the current-time label follows either source.
                try {
                    String time = MIBEVIO_MyUtils.formatTimeUnit(i);
                    setcurdur.setText(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Seeking happens only when the finger lifts, not on every progress change, so
                // periodic position updates never cause seeks. It is a direct call on the bound
                // service.
                int progressSong = seekBar.getProgress();
                myService.seekMusic(progressSong);
            }
        });
    }

    private void setListeners() {
        onMediaListener = new MIBEVIO_OnMediaListener() {
            @Override
            public void onCurrentDuration(MediaPlayer mediaPlayer) {
                // A null player is ignored and leaves the bar and labels unchanged.
                if (mediaPlayer != null) {
                    int durationTotal = mediaPlayer.getDuration();
                    int durationCurrent = mediaPlayer.getCurrentPosition();
                    // setMax comes before setProgress because SeekBar clamps progress to the
                    // current maximum; with an old max of 0, a position of 5000 would show as 0.
                    seekduration.setMax(durationTotal);
                    seekduration.setProgress(durationCurrent);
                    try {
                        String time = MIBEVIO_MyUtils.formatTimeUnit(durationTotal);
                        settotaldur.setText(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        String time = MIBEVIO_MyUtils.formatTimeUnit(durationCurrent);
                        setcurdur.setText(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        onTrackListener = new MIBEVIO_OnTrackListener() {
            @Override
            public void onToggle(Boolean isplay, Object object) {
                Log.e("AAA", "toggle");
                // The object must be a MIBEVIO_AudioModel; it is cast without a check.
                MIBEVIO_AudioModel audioModel = (MIBEVIO_AudioModel) object;
                if (isplay) {
                    btnplay.setImageResource(R.drawable.pause_button4);
                } else {
                    btnplay.setImageResource(R.drawable.play_button4);
                }
                setIcon(audioModel.getPath());
                settitle.setText(audioModel.getName());
            }

            @Override
            public void onNext(Object object) {
                Log.e("AAA", "onNext");
                MIBEVIO_AudioModel audioModel = (MIBEVIO_AudioModel) object;
                // A track change always shows the pause image, whatever the previous play state
                // was.
                btnplay.setImageResource(R.drawable.pause_button4);
                settitle.setText(audioModel.getName());
                setIcon(audioModel.getPath());

            }

            @Override
            public void onPre(Object object) {
                Log.e("AAA", "onPrev");
                MIBEVIO_AudioModel audioModel = (MIBEVIO_AudioModel) object;
                settitle.setText(audioModel.getName());
                btnplay.setImageResource(R.drawable.pause_button4);
                setIcon(audioModel.getPath());
            }

            @Override
            public void onSessionId(int sessionId) {
                try {
                    // The effects are built here only to read the band level range and preset
                    // names, then released. Priority 0 is used and nothing is applied to the
                    // session from this page.
                    final Equalizer equalizer = new Equalizer(0, sessionId);
                    new BassBoost(0, sessionId).release();
                    // Example: a range of -1500..1500 millibels gives lowerRange -1500, upperRange
                    // 1500 and a slider maximum of 3000.
                    lowerRange = equalizer.getBandLevelRange()[0];
                    upperRange = equalizer.getBandLevelRange()[1];
                    short numOfBands = equalizer.getNumberOfBands();
                    short[] level = equalizer.getBandLevelRange();
                    Log.e("AAA", "Number of Band : " + numOfBands);
                    for (int i : level)
                        Log.e("AAA", "Level of Band : " + i);
                    short numOfPreSet = equalizer.getNumberOfPresets();
                    // Clearing first keeps the names from doubling if onSessionId is called again;
                    // with 3 device presets the list holds 4 entries.
                    presetList.clear();
                    presetList.add("Custom");
                    for (int i = 0; i < numOfPreSet; i++) {
                        presetList.add(equalizer.getPresetName((short) i));
                    }
                    equalizer.release();

                    // The sliders run from 0 to upperRange - lowerRange, because SeekBar progress
                    // cannot go below zero.
                    seek1.setMax(upperRange - lowerRange);
                    seek2.setMax(upperRange - lowerRange);
                    seek3.setMax(upperRange - lowerRange);
                    seek4.setMax(upperRange - lowerRange);
                    seek5.setMax(upperRange - lowerRange);

                    // BassBoost strength is defined on 0..1000, so the slider covers the full
                    // range.
                    seekbass.setMax(1000);
                    // PRESET_PLATE (6) is the highest PresetReverb preset, so progress 0..6 spans
                    // PRESET_NONE through PRESET_PLATE.
                    seekreverb.setMax(PresetReverb.PRESET_PLATE);

                    // Saved positions are restored before seekListener attaches the change
                    // listeners, so restoring them does not send EQ intents.
                    seek1.setProgress(equalizerModel.getSeekbarpos()[0]);
                    seek2.setProgress(equalizerModel.getSeekbarpos()[1]);
                    seek3.setProgress(equalizerModel.getSeekbarpos()[2]);
                    seek4.setProgress(equalizerModel.getSeekbarpos()[3]);
                    seek5.setProgress(equalizerModel.getSeekbarpos()[4]);

                    seekbass.setProgress(equalizerModel.getBassStrength());
                    seekreverb.setProgress(equalizerModel.getReverbPreset());

                    seekListener();

                    visualizer.setColor(context.getResources().getColor(R.color.colorAccent));
                    // The bar visualizer follows the same audio session the service plays on.
                    visualizer.setPlayer(sessionId);

                } catch (Exception e) {
                    Log.e("EEE", "Visulizer error");
                }

            }
        };
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {

            Log.e("AAA","Binder Connected");
            // Bound to the local service: cast the IBinder and get the service instance
            MIBEVIO_MusicService.LocalBinder binder = (MIBEVIO_MusicService.LocalBinder) service;
            // The listeners can only be registered here, once the local binder gives access to the
            // service instance.
            myService = binder.getService();
            myService.setCallbacks(onTrackListener);
            myService.setMediaListener(onMediaListener);

        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // The listeners and myService are left untouched here.
            Log.e("AAA","Binder Disconnected");
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Binding on each resume pairs with unbinding on each pause; BIND_AUTO_CREATE creates the
        // service if it is not running.
        Intent intent = new Intent(this, MIBEVIO_MusicService.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        Log.e("AAA", "onpause player page");

        // The listeners are removed before unbinding, so the service stops updating this page's
        // views while the page is not in front.
        if (myService != null) {
            myService.setCallbacks(null);
            myService.setMediaListener(null);
        }
        // unbindService needs an earlier bind, which onResume always provides before onPause.
        unbindService(serviceConnection); // unbind the service
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    private void seekListener() {
        class MyEqSeek implements SeekBar.OnSeekBarChangeListener {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // The view tag must parse as an integer; for the band sliders it must be 0..4
                // because it indexes seekbarpos. The value is stored through the array that
                // getSeekbarpos returns.
                int id = Integer.parseInt(seekBar.getTag().toString());
                equalizerModel.getSeekbarpos()[id] = i;
                // Runs on every progress step, including setProgress calls, so one drag sends many
                // EQ intents.
                sendEQ();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                equalizerModel.getSeekbarpos();
                Log.e("AAA", "");
            }
        }

        seek1.setOnSeekBarChangeListener(new MyEqSeek());
        seek2.setOnSeekBarChangeListener(new MyEqSeek());
        seek3.setOnSeekBarChangeListener(new MyEqSeek());
        seek4.setOnSeekBarChangeListener(new MyEqSeek());
        seek5.setOnSeekBarChangeListener(new MyEqSeek());

        class BassReverb implements SeekBar.OnSeekBarChangeListener {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                int id = Integer.parseInt(seekBar.getTag().toString());

                // Tag 0 marks the bass slider and any other tag the reverb slider. The short casts
                // fit because the maximums are 1000 and 6.
                if (id == 0)
                    equalizerModel.setBassStrength((short) i);
                else
                    equalizerModel.setReverbPreset((short) i);

                sendEQ();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        }

        seekbass.setOnSeekBarChangeListener(new BassReverb());
        seekreverb.setOnSeekBarChangeListener(new BassReverb());

        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Maximum and current volume are applied before the listener is attached, so reading the
        // volume does not write it back.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        seekvol.setMax(maxVolume);
        seekvol.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        Log.v("AAA", "Max Music Vol : " + maxVolume);
        seekvol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Log.v("AAA", "Music Vol : " + i);
                // Flags 0 change the music stream volume without showing the system volume panel.
                // Programmatic progress changes also reach this line, because the user flag is
                // ignored.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Persisting the model here lets the next onCreate restore the same levels through
        // getMyPreset.
        MIBEVIO_YConst.savePreset(equalizerModel);
        Log.e("AAA", "");
        super.onDestroy();
    }

    private void setIcon(String path) {
        // A track without embedded art falls back to the default music icon.
        Bitmap b = MIBEVIO_MyUtils.getMp3Thumb(path);
        if (b != null) {
            setthumb.setImageBitmap(b);
        } else {
            setthumb.setImageResource(R.drawable.music_icon);
        }
    }

    @Override
    public void onBackPressed() {
        // If an ad is loaded, finishing waits until the ad is closed. Otherwise the default back
        // handling runs, followed by finish.
        if(interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
            interstitialAd.show();
        }else{
            super.onBackPressed();
            finish();
        }
    }

    private void loadInterstitial() {
        // Loading starts in onCreate so the ad may be ready by the time back is pressed;
        // onBackPressed relies on interstitialAd being non-null, which this call ensures.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }
}
