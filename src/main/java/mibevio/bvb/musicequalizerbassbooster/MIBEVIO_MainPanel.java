/*
 * Hosts the track list fragment above a now-playing panel and mirrors the music service's playback
 * state in that panel. onCreate fills the panel from the last stored path, starts the service with
 * the "CREATE" action and adds the list fragment. onResume binds to the service and hands it the
 * track and media listeners; onPause clears them and unbinds, so callbacks reach this screen only
 * between those two calls. The play button sends a "TOGGLE" action to the service, and the panel
 * is updated through onToggle, onNext and onPre.
 */
package mibevio.bvb.musicequalizerbassbooster;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

import mibevio.bvb.musicequalizerbassbooster.InterfaceFol.MIBEVIO_OnMediaListener;
import mibevio.bvb.musicequalizerbassbooster.InterfaceFol.MIBEVIO_OnTrackListener;
import mibevio.bvb.musicequalizerbassbooster.ModelFolder.MIBEVIO_AudioModel;
import mibevio.bvb.musicequalizerbassbooster.ServiceFolder.MIBEVIO_MusicService;

public class MIBEVIO_MainPanel extends AppCompatActivity {
    FrameLayout frame;
    Context cn = this;
    ImageView btnplay;
    LinearLayout laypanel;
    TextView setname;
    ImageView setthumb;
    ArrayList<MIBEVIO_AudioModel> allaudio = new ArrayList<>();
    MIBEVIO_OnTrackListener onTrackListener;
    /**
     * Replaced each time the service reports its player through the media listener.
     */
    private MediaPlayer mediaplayer = null;
    MIBEVIO_OnMediaListener onMediaListener;
    private MIBEVIO_MusicService myService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mibevio_main_panel);
        init();
        resize();
        click();
        setListeners();
        // Runs before MIBEVIO_MyUtils.pref is read on the next line; keep that order.
        new MIBEVIO_MyUtils(cn);
        String path = MIBEVIO_MyUtils.pref.getString("path", null);
        // With no stored path the panel keeps its layout defaults. Otherwise the title is the file
        // name with its extension, so "/sdcard/Music/song.mp3" shows "song.mp3".
        if (path != null) {
            File file = new File(path);
            String title = file.getName();
            setTitleAndThumb(title, path);
        }
        Intent servIntent = new Intent(cn, MIBEVIO_MusicService.class);
        servIntent.setAction("CREATE");
        servIntent.putParcelableArrayListExtra("all", allaudio);
        // From Android O the service is started as a foreground service, which requires the
        // service to call startForeground soon after it starts.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            cn.startForegroundService(servIntent);
        }else {
            cn.startService(servIntent);
        }
        MIBEVIO_Mp3List mp3List = new MIBEVIO_Mp3List();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame, mp3List)
                .commit();
    }

    private void setListeners() {
        onMediaListener = new MIBEVIO_OnMediaListener() {
            @Override
            public void onCurrentDuration(MediaPlayer mediaPlayer) {
                mediaplayer = mediaPlayer;
            }
        };
        onTrackListener = new MIBEVIO_OnTrackListener() {

            @Override
            public void onSessionId(int id) {

            }

            @Override
            public void onToggle(Boolean isPlaying, Object data) {
                // The service must pass a MIBEVIO_AudioModel as data, or this cast throws.
                MIBEVIO_AudioModel model = (MIBEVIO_AudioModel) data;
                // isPlaying is a Boolean, so a null value throws when it is unboxed here. The icon
                // shows the action that is available: pause while playing, play while stopped.
                if (isPlaying) {
                    btnplay.setImageResource(R.drawable.pause_button);
                } else {
                    btnplay.setImageResource(R.drawable.play_button);
                }
                setTitleAndThumb(model.getName(), model.getPath());
            }

            @Override
            public void onNext(Object data) {
                // Moving to the next or previous track always shows the pause icon, because
                // playback is taken to be running.
                btnplay.setImageResource(R.drawable.pause_button);
                MIBEVIO_AudioModel audioModel = (MIBEVIO_AudioModel) data;
                setname.setText(audioModel.getName());
                Bitmap b = MIBEVIO_MyUtils.getMp3Thumb(audioModel.getPath());
                if (b != null) {
                    setthumb.setImageBitmap(b);
                } else {
                    setthumb.setImageResource(R.drawable.music_icon);
                }
            }

            @Override
            public void onPre(Object data) {
                btnplay.setImageResource(R.drawable.pause_button);
                MIBEVIO_AudioModel audioModel = (MIBEVIO_AudioModel) data;
                setname.setText(audioModel.getName());
                Bitmap b = MIBEVIO_MyUtils.getMp3Thumb(audioModel.getPath());
                if (b != null) {
                    setthumb.setImageBitmap(b);
                } else {
                    setthumb.setImageResource(R.drawable.music_icon);
                }
            }
        };
    }

    private void setTitleAndThumb(String title, String musicPath) {
        setname.setText(title);
        Bitmap b = MIBEVIO_MyUtils.getMp3Thumb(musicPath);
        // Falls back to the bundled music icon when no embedded artwork is returned for the path.
        if (b != null) {
            setthumb.setImageBitmap(b);
        } else {
            setthumb.setImageResource(R.drawable.music_icon);
        }
    }

    private void click() {
        btnplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toggleIntent = new Intent(cn, MIBEVIO_MusicService.class);
                toggleIntent.setAction("TOGGLE");
                // Request code 0 with no flags; sending the intent delivers the "TOGGLE" action to
                // the service like a plain start call. The panel icon changes only when the
                // service answers through onToggle.
                PendingIntent togglePendingIntent = PendingIntent.getService(cn, 0, toggleIntent, 0);
                try {
                    togglePendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        });
        laypanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(cn, MIBEVIO_PlayerPage.class));
            }
        });
    }

    private void resize() {
        MIBEVIO_MyUtils.setsize(cn, setthumb, 90, true);
        MIBEVIO_MyUtils.setsize(cn, btnplay, 90, true);
        MIBEVIO_MyUtils.setsize(cn, laypanel, 1080, 190);
    }

    private void init() {
        frame = findViewById(R.id.frame);
        laypanel = findViewById(R.id.laypanel);
        setname = findViewById(R.id.setname);
        btnplay = findViewById(R.id.btnplay);
        setthumb = findViewById(R.id.setthumb);
        ImageView btnback = findViewById(R.id.btnback);
        // Resized before the listener is attached; the back button simply follows the normal back
        // behaviour.
        MIBEVIO_MyUtils.setsize(cn, btnback, 80, true);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent servIntent = new Intent(this, MIBEVIO_MusicService.class);
        servIntent.setAction("CREATE");
        servIntent.putParcelableArrayListExtra("all", allaudio);
        // BIND_AUTO_CREATE creates the service if it is not running. The listeners are handed over
        // only when onServiceConnected fires later, asynchronously.
        bindService(servIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.e("AAA", "Binder Connected");
            // The cast needs the service's onBind to return its LocalBinder, which works only when
            // the service runs in this process.
            MIBEVIO_MusicService.LocalBinder binder = (MIBEVIO_MusicService.LocalBinder) service;
            myService = binder.getService();
            myService.setCallbacks(onTrackListener);
            myService.setMediaListener(onMediaListener);

        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // myService is not cleared here, so onPause still clears the listeners on the old
            // reference.
            Log.e("AAA", "Binder Disconnected");
        }
    };

    @Override
    protected void onPause() {
        Log.e("AAA", "OnPause MIBEVIO_MainPanel");
        // The service may not be connected yet when pausing right after resuming.
        if (myService != null) {
            myService.setCallbacks(null); // Clear callback reference.
            myService.setMediaListener(null); // Clear callback reference.
        }
        // Each onResume bind is paired with an unbind here, so the connection is never held while
        // paused.
        unbindService(serviceConnection);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
