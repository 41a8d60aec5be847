/*
 * A foreground service that plays a list of audio files with one MediaPlayer, shows a custom
 * notification with close, play/pause, previous and next buttons, and applies equalizer, bass
 * boost and reverb effects to the player's audio session. Commands arrive as intent actions in
 * onStartCommand, and the notification buttons send the same actions back to this service. Bound
 * clients get the instance through LocalBinder, register listeners, and then receive session ids,
 * play/pause and track changes, and position ticks. playMusic is the hub: it prepares the track at
 * pos, recreates the effects on the new session and refreshes the notification, so EQ settings
 * take effect only after a track has been prepared.
 */
package mibevio.bvb.musicequalizerbassbooster.ServiceFolder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.TaskStackBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import mibevio.bvb.musicequalizerbassbooster.InterfaceFol.MIBEVIO_OnMediaListener;
import mibevio.bvb.musicequalizerbassbooster.InterfaceFol.MIBEVIO_OnTrackListener;
import mibevio.bvb.musicequalizerbassbooster.MIBEVIO_MainPanel;
import mibevio.bvb.musicequalizerbassbooster.MIBEVIO_MyUtils;
import mibevio.bvb.musicequalizerbassbooster.ModelFolder.MIBEVIO_AudioModel;
import mibevio.bvb.musicequalizerbassbooster.ModelFolder.MIBEVIO_EqualizerModel;
import mibevio.bvb.musicequalizerbassbooster.R;

public class MIBEVIO_MusicService extends Service {


    /**
     * Returned from onBind; LocalBinder.getService hands the running instance to the bound client
     * directly.
     */
    private final IBinder binder = new LocalBinder();


    Handler handler;
    Runnable runnable;


    /**
     * The notification fields are updated in place by playMusic and setNotiplayIcon, and each
     * update is posted again under NOTIF_ID.
     */
    private NotificationManager mNotificationManager;
    private Notification mNotification;
    private RemoteViews mRemoteViews;
    Notification.Builder mBuilder;

    /**
     * The effect fields are null until the first successful playMusic, which replaces all three
     * for every new track.
     */
    Equalizer equalizer;
    BassBoost bassBoost;
    PresetReverb presetReverb;

    /**
     * The same id is used for startForeground and for every notify call, so updates replace the
     * foreground notification and do not add new ones.
     */
    private static final int NOTIF_ID = 1234;

    MediaPlayer mediaPlayer;

    MIBEVIO_OnTrackListener onTrackListener = null;
    MIBEVIO_OnMediaListener onMediaListener = null;

    /**
     * Stays 0 until a track is prepared; setCallbacks reports whatever value it holds.
     */
    int currentSessionId = 0;

    /**
     * Delay in milliseconds between position callbacks.
     */
    Long updateTimer = 500L;

    /**
     * Set true after prepare succeeds and false after an IOException or a player error; TOGGLE
     * reads it to choose between resuming and preparing.
     */
    Boolean isSongPrepared = false;


    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before any onStartCommand or onBind, so mRemoteViews and mBuilder exist before
        // playMusic or setNotiplayIcon use them.
        setUpNotification();

        Log.e("AAA", "oncreate");

        // One player serves the whole lifetime of the service; playMusic resets it for each track
        // and onDestroy releases it.
        mediaPlayer = new MediaPlayer();

        // A Handler made without a Looper uses the thread that calls onCreate, which for a service
        // is the main thread, so the ticks run there.
        handler = new Handler();

        // Reposts itself every updateTimer ms (500) so the media listener gets the position about
        // twice a second. musicResume removes an earlier post before posting, so one chain runs;
        // musicPause and onDestroy remove it.
        runnable = new Runnable() {

            @Override
            public void run() {

                if (onMediaListener != null)
                    onMediaListener.onCurrentDuration(mediaPlayer);

                handler.postDelayed(runnable, updateTimer);

            }
        };
    }

    /**
     * Registers the track listener and at once replays the current state, the session id and
     * whether the track at pos is playing, so a newly bound screen can catch up. A null listener
     * clears the field and sends nothing, and an empty list also sends nothing.
     */
    public void setCallbacks(MIBEVIO_OnTrackListener onTrackListener) {

        this.onTrackListener = onTrackListener;

        if (this.onTrackListener == null)
            return;

        if (allaudio.size() > 0) {


            if (mediaPlayer != null) {


                this.onTrackListener.onSessionId(currentSessionId);

                this.onTrackListener.onToggle(mediaPlayer.isPlaying(), allaudio.get(pos));

            } else {


                this.onTrackListener.onToggle(false, allaudio.get(pos));

            }
        }

    }


    /**
     * While the position chain runs, the listener gets onCurrentDuration on every tick; setting it
     * to null stops delivery but not the chain.
     */
    public void setMediaListener(MIBEVIO_OnMediaListener onMediaListener) {

        this.onMediaListener = onMediaListener;
    }


    public class LocalBinder extends Binder {

        public MIBEVIO_MusicService getService() {

            return MIBEVIO_MusicService.this;

        }
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        Log.e("AAA", "onBind");

        return binder;

    }


    /**
     * The playlist and the index of the current track; pos is kept inside the list by next, prev
     * and CREATE, while PLAY takes it from the intent as given.
     */
    private ArrayList<MIBEVIO_AudioModel> allaudio = new ArrayList<>();
    private int pos = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A sticky restart delivers a null intent
        if (intent == null || intent.getAction() == null) {

            return START_STICKY;

        }

        String action = intent.getAction();

        if (action.equalsIgnoreCase("STOP")) {

            // Stopping the service leads to onDestroy, which frees the player and the effects.
            stopSelf();

        } else if (action.equalsIgnoreCase("TOGGLE")) {


            // With an empty list, for example after a sticky restart, a one-item list is rebuilt
            // from the last path that playMusic saved under "path", with placeholder artist and
            // album. If no path was saved, the list stays empty and playMusic returns at once.
            if (allaudio.size() == 0) {

                MIBEVIO_AudioModel audiom = new MIBEVIO_AudioModel();
                // The new instance is discarded; it is created before MIBEVIO_MyUtils.pref is
                // read, the same way playMusic creates one before it uses editor.
                new MIBEVIO_MyUtils(MIBEVIO_MusicService.this);
                String localpath = MIBEVIO_MyUtils.pref.getString("path", null);
                if (localpath != null) {

                    File file = new File(localpath);

                    audiom.setPath(localpath);
                    audiom.setName(file.getName());
                    audiom.setArtist("unKnown");
                    audiom.setAlbum("unKnown");
                    allaudio.add(audiom);
                    pos = 0;
                }
            }

            if (mediaPlayer != null) {

                if (mediaPlayer.isPlaying()) {

                    musicPause();

                    if (allaudio.size() > 0 && onTrackListener != null) {

                        onTrackListener.onToggle(false, allaudio.get(pos));

                    }

                } else {

                    // isSongPrepared is true once a track has been prepared. In that case the player
                    // is resumed; otherwise the track at pos is prepared from the start.
                    if (isSongPrepared) {

                        musicResume();

                    } else {

                        playMusic(pos);

                    }

                    if (allaudio.size() > 0 && onTrackListener != null) {

                        onTrackListener.onToggle(true, allaudio.get(pos));

                    }

                }

                // Runs after the pause or start, so isPlaying already reflects the new state when
                // the button image is chosen.
                setNotiplayIcon();

            }

        } else if (action.equalsIgnoreCase("PLAY")) {

            // Replaces the playlist and index from the "all" and "pos" extras, with pos defaulting
            // to 0, and starts that track from the beginning.
            allaudio = intent.getParcelableArrayListExtra("all");

            pos = intent.getIntExtra("pos", 0);

            playMusic(pos);

            if (allaudio.size() > 0 && onTrackListener != null) {

                onTrackListener.onToggle(true, allaudio.get(pos));

            }

        } else if (action.equalsIgnoreCase("NEXT")) {

            // next and prev wrap around: with 3 tracks, NEXT from pos 2 gives 0 and PREV from pos
            // 0 gives 2. The listener then gets the track that is now at pos.
            next();

            if (allaudio.size() > 0 && onTrackListener != null) {

                onTrackListener.onNext(allaudio.get(pos));

            }

        } else if (action.equalsIgnoreCase("PREV")) {

            prev();

            if (allaudio.size() > 0 && onTrackListener != null) {

                onTrackListener.onPre(allaudio.get(pos));

            }

        } else if (action.equalsIgnoreCase("CREATE")) {

            // Replaces the list without starting playback. pos is kept while it is inside the list.
            allaudio = intent.getParcelableArrayListExtra("all");
            if (pos >= allaudio.size())
                pos = 0;

            Log.e("AAA", "");

        } else if (action.equalsIgnoreCase("EQ")) {

            // Returns early when no track has been prepared yet, because the effects only exist
            // once playMusic has attached them.
            MIBEVIO_EqualizerModel equalizerModel = (MIBEVIO_EqualizerModel) intent.getSerializableExtra("eq");

            if (equalizerModel != null) {


                if (equalizer == null) {

                    return START_STICKY;

                }


                // A single flag turns all three effects on or off together.
                Boolean equalizerEnable = equalizerModel.isEqualizerEnabled();

                equalizer.setEnabled(equalizerEnable);

                if (bassBoost != null)
                    bassBoost.setEnabled(equalizerEnable);


                if (presetReverb != null)
                    presetReverb.setEnabled(equalizerEnable);

                if (equalizerEnable) {

                    int presetPos = equalizerModel.getPresetPos();

                    // Preset position 0 means a custom setting: band levels come from the seekbar
                    // positions, and bass and reverb come from the model.
                    if (presetPos == 0) {

                        try {


                            // Seekbar positions are offsets from the lowest band level, so adding
                            // minEQ maps them into the device range. With a range of -1500 to 1500
                            // millibels, seekbar 1500 gives level 0 and seekbar 0 gives -1500.
                            short minEQ = equalizer
                                    .getBandLevelRange()[0];


                            // Five bands are always written; a band the device rejects is logged
                            // on its own, so the remaining bands are still applied.
                            for (short i = 0; i < 5; i++) {


                                short finalBand = (short) (equalizerModel
                                        .getSeekbarpos()[i] + minEQ);

                                try {

                                    equalizer.setBandLevel(i, finalBand);

                                } catch (Exception e) {

                                    Log.e("EEE", "Eq Error : " + finalBand);

                                }


                            }


                            // The strength is passed as stored; an out-of-range value throws and
                            // is only logged.
                            short bassFinal = equalizerModel.getBassStrength();

                            try {

                                if (bassBoost != null)
                                    bassBoost.setStrength(bassFinal);

                            } catch (Exception e) {

                                Log.e("EEE", "bass error : " + bassFinal);

                            }


                            // The stored reverb preset number goes straight to
                            // PresetReverb.setPreset.
                            short presetFinal = equalizerModel.getReverbPreset();

                            try {


                                if (presetReverb != null)
                                    presetReverb.setPreset(presetFinal);

                            } catch (Exception e) {

                                Log.e("EEE", "reverb error : " + presetFinal);

                            }


                        } catch (Exception e) {

                            Log.e("AAA", "init J7 Issue");

                        }

                    } else {

                        // Positions 1 and up map to equalizer presets 0 and up.
                        presetPos = presetPos - 1;

                        try {

                            // Only the equalizer receives the preset; bass and reverb keep their
                            // current settings and are just enabled or disabled.
                            equalizer.usePreset((short) presetPos);

                        } catch (Exception e) {

                            Log.e("AAA", "init J7 Issue");

                        }

                    }


                }

            }


            Log.e("AAA", "");

        }

        return START_STICKY;

    }


    private void musicResume() {

        mediaPlayer.start();


        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, updateTimer);


    }

    /**
     * Pauses playback and stops the position chain, so no onCurrentDuration arrives until
     * musicResume runs again.
     */
    private void musicPause() {

        mediaPlayer.pause();
        handler.removeCallbacks(runnable);

    }

    /**
     * Broadcasts the current track under the "audio" extra with the given action; the list must
     * not be empty.
     */
    private void callMainAct(String action) {
        Intent i = new Intent();
        i.setAction(action);
        i.putExtra("audio", allaudio.get(pos));
        sendBroadcast(i);
    }

    private void prev() {
        pos--;
        if (pos < 0) {
            pos = allaudio.size() - 1;
        }
        playMusic(pos);
    }

    private void next() {
        pos++;
        if (pos >= allaudio.size()) {
            pos = 0;
        }
        playMusic(pos);
    }

    /**
     * Does nothing on an empty list. Otherwise it updates the notification, saves the path,
     * prepares and starts the player, and then rebuilds the effects on the new session.
     */
    private void playMusic(int pos) {

        if (allaudio.size() <= 0) {

            return;

        }

        String path = allaudio.get(pos).getPath();

        // The thumbnail comes from the file itself; when none is found, the notification shows the
        // app icon.
        Bitmap bitmap = MIBEVIO_MyUtils.getMp3Thumb(path);

        new MIBEVIO_MyUtils(MIBEVIO_MusicService.this);

        // The saved path lets TOGGLE rebuild a playlist after the service restarts with an empty
        // list; commit writes synchronously.
        MIBEVIO_MyUtils.editor.putString("path", path);
        MIBEVIO_MyUtils.editor.commit();

        if (bitmap != null) {
            mRemoteViews.setImageViewBitmap(R.id.setthumb, bitmap);
        } else
            mRemoteViews.setImageViewResource(R.id.setthumb, R.drawable.notification_icon);


        try {

            mRemoteViews.setTextViewText(R.id.setname, allaudio.get(pos).getName());

            // reset puts the player back to idle, which setDataSource needs when a track was
            // loaded before; both listeners are set again on each call.
            mediaPlayer.reset();

            // Each completion calls next, which calls playMusic again, so playback moves through
            // the list and wraps to the first track.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    next();
                }
            });

            // Returning true marks the error handled, so the completion listener does not skip a
            // second track.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    isSongPrepared = false;
                    next();

                    return true;
                }
            });

            mediaPlayer.setDataSource(path);
            // prepare is synchronous and blocks the calling thread until the file is ready; an
            // IOException jumps to the catch below.
            mediaPlayer.prepare();


            isSongPrepared = true;

            musicResume();

            // The session id is only meaningful once a data source is set. That is why the effects
            // are attached here, with priority 0, for every new track, in place of the last ones.
            currentSessionId = mediaPlayer.getAudioSessionId();

            releaseEffects();

            equalizer = new Equalizer(0, currentSessionId);

            bassBoost = new BassBoost(0, currentSessionId);

            presetReverb = new PresetReverb(0, currentSessionId);


            if (allaudio.size() > 0 && onTrackListener != null) {

                this.onTrackListener.onSessionId(currentSessionId);

            }

            Log.e("AAA", "session id : " + currentSessionId);


            setNotiplayIcon();


        } catch (IOException e) {

            // By this point the notification already shows the new name and thumbnail even though
            // the track failed; the flag is cleared so that the next TOGGLE prepares again.
            e.printStackTrace();

            isSongPrepared = false;
            MIBEVIO_MyUtils.Toast(MIBEVIO_MusicService.this, "MediaPlayer Issue");

        }

    }

    /**
     * Chooses the play or pause image from the player's current state and posts the notification
     * again, because changes to mRemoteViews show only after a new build.
     */
    private void setNotiplayIcon() {

        if (mediaPlayer != null) {

            if (mediaPlayer.isPlaying()) {


                mRemoteViews.setImageViewResource(R.id.btnplay, R.drawable.pause6);

            } else {

                mRemoteViews.setImageViewResource(R.id.btnplay, R.drawable.play_button6);

            }

        }

        mNotificationManager.notify(NOTIF_ID, mBuilder.build());
    }

    private void setUpNotification() {
        mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mRemoteViews = new RemoteViews(getPackageName(), R.layout.mibevio_small_music);


        mRemoteViews.setImageViewResource(R.id.setthumb, R.drawable.notification_icon);


        Intent stopIntent = new Intent(this, MIBEVIO_MusicService.class);
        stopIntent.setAction("STOP");
        // All four buttons use request code 0, but each intent has its own action, so the system
        // keeps them as separate PendingIntents.
        PendingIntent stopPendingIntent = PendingIntent.getService(this, 0, stopIntent, 0);
        mRemoteViews.setOnClickPendingIntent(R.id.btnclose, stopPendingIntent);


        Intent toggleIntent = new Intent(this, MIBEVIO_MusicService.class);
        toggleIntent.setAction("TOGGLE");
        PendingIntent togglePendingIntent = PendingIntent.getService(this, 0, toggleIntent, 0);
        mRemoteViews.setOnClickPendingIntent(R.id.btnplay, togglePendingIntent);

        Intent prevIntent = new Intent(this, MIBEVIO_MusicService.class);
        prevIntent.setAction("PREV");
        PendingIntent prevPendingIntent = PendingIntent.getService(this, 0, prevIntent, 0);
        mRemoteViews.setOnClickPendingIntent(R.id.btnprev, prevPendingIntent);

        Intent nextIntent = new Intent(this, MIBEVIO_MusicService.class);
        nextIntent.setAction("NEXT");
        PendingIntent nextPendingIntent = PendingIntent.getService(this, 0, nextIntent, 0);
        mRemoteViews.setOnClickPendingIntent(R.id.btnnext, nextPendingIntent);


        //Build notification
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            String NOTIFICATION_CHANNEL_ID = "channelid";
            String notification_channel_name = "channelname";

            int importance = NotificationManager.IMPORTANCE_NONE;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, notification_channel_name, importance);
            // Configure the notification channel.
            notificationChannel.setLightColor(Color.BLUE);
            mNotificationManager.createNotificationChannel(notificationChannel);
            mBuilder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID);
        } else {
            mBuilder = new Notification.Builder(this);
        }

        // Tapping the notification opens MIBEVIO_MainPanel on top of its parent stack.
        Intent notificationIntent = new Intent(this, MIBEVIO_MainPanel.class);


        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntentWithParentStack(notificationIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        String ticker = getResources().getString(R.string.ticker_text);


        //Build notification
        mBuilder.setSmallIcon(R.drawable.notification_icon)
                .setAutoCancel(false)
                .setOngoing(true)
                .setContentIntent(resultPendingIntent)
                .setContent(mRemoteViews)
                .setTicker(ticker);
        // Makes the service foreground right away, with the notification showing the app icon and
        // no track.
        startForeground(NOTIF_ID, mBuilder.build());
    }

    @Override
    public void onDestroy() {

        Log.e("AAA", "Ondestroy Service");

        // Stops playback and position updates, and frees the player and the effects.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            handler.removeCallbacks(runnable);
            mediaPlayer.release();
        }
        releaseEffects();
        super.onDestroy();
    }

    /**
     * Called before new effects are created in playMusic and again in onDestroy; each effect is
     * released only if it exists.
     */
    private void releaseEffects() {
        if (equalizer != null)
            equalizer.release();
        if (bassBoost != null)
            bassBoost.release();
        if (presetReverb != null)
            presetReverb.release();
    }


    /**
     * MediaPlayer.seekTo takes milliseconds; a failed seek, such as one made before any track is
     * prepared, is only logged.
     */
    public void seekMusic(int position) {

        try {

            if (mediaPlayer != null)
                mediaPlayer.seekTo(position);

        } catch (Exception e) {

            Log.e("EEE", "Seel Error");

        }


    }

}
