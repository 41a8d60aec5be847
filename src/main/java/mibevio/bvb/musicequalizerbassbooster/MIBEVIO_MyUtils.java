/*
 * Static helpers shared by the screens: size and margin scaling, the permission gate, store
 * sharing and rating, toasts, and reading artwork and length from an audio file. pref and editor
 * stay null until a MIBEVIO_MyUtils has been built once, and each new instance replaces both. The
 * two retriever methods each create their own MediaMetadataRetriever and release it in finally,
 * whatever the outcome.
 */
package mibevio.bvb.musicequalizerbassbooster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Shared helpers. Sizes are given for a 1080 pixel wide design and scaled to the screen's width.
 * The constructor opens the preferences that hold the last played "path".
 */
public class MIBEVIO_MyUtils {
    /**
     * Static, so every caller sees the preferences opened by the most recent constructor call.
     */
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;

    public MIBEVIO_MyUtils(Context cn) {
        pref = cn.getSharedPreferences("mibevio_pref", Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    private static int scale(Context cn, int size) {
        // Multiplying before dividing keeps precision in integer math: on a 720 pixel wide screen,
        // 150 becomes 720 * 150 / 1080 = 100, and remainders are truncated.
        return cn.getResources().getDisplayMetrics().widthPixels * size / 1080;
    }

    public static void setsize(Context cn, View view, int width, int height) {
        // The view must already have layout params; getLayoutParams can be null before the view
        // has been given any.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = scale(cn, width);
        params.height = scale(cn, height);
        view.setLayoutParams(params);
    }

    /**
     * Square variant: width and height are both size.
     */
    public static void setsize(Context cn, View view, int size, boolean square) {
        // The boolean only selects this overload; its value is never read.
        setsize(cn, view, size, size);
    }

    public static void setmargin(Context cn, View view, int left, int top, int right, int bottom) {
        // The cast needs the params of a margin-capable parent, such as a LinearLayout or
        // FrameLayout; other params throw ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(scale(cn, left), scale(cn, top), scale(cn, right), scale(cn, bottom));
        view.setLayoutParams(params);
    }

    /**
     * True when every permission is granted; otherwise asks for the missing ones and returns false.
     */
    public static boolean checkPermission(Context cn, String[] permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Only denied permissions are collected, so with the first of three granted the
            // request names just the other two.
            if (ContextCompat.checkSelfPermission(cn, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // cn must be an Activity for this cast; the answer arrives in its
        // onRequestPermissionsResult with code 100, and the caller has to try again after a grant.
        ActivityCompat.requestPermissions((Activity) cn, missing.toArray(new String[0]), 100);
        return false;
    }

    private static String storeLink(Context cn) {
        // The store page is built from the running package's name.
        return "https://play.google.com/store/apps/details?id=" + cn.getPackageName();
    }

    public static void share(Context cn) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, cn.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, storeLink(cn));
        // The chooser wraps the send intent; from a non-Activity context this start needs
        // FLAG_ACTIVITY_NEW_TASK.
        cn.startActivity(Intent.createChooser(intent, "Share"));
    }

    public static void rate(Context cn) {
        cn.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink(cn))));
    }

    public static void Toast(Context cn, String message) {
        android.widget.Toast.makeText(cn, message, android.widget.Toast.LENGTH_SHORT).show();
    }

    /**
     * The file's embedded artwork, or null when it has none or cannot be read.
     */
    public static Bitmap getMp3Thumb(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // An unreadable or missing path throws here and ends in the catch, giving null.
            retriever.setDataSource(path);
            byte[] art = retriever.getEmbeddedPicture();
            return art == null ? null : BitmapFactory.decodeByteArray(art, 0, art.length);
        } catch (Exception e) {
            return null;
        } finally {
            // finally runs after the return value is computed, so the bitmap is decoded before the
            // retriever is released.
            release(retriever);
        }
    }

    /**
     * The track's length in milliseconds, 0 where the file gives none. It runs on a background
     * thread, so it never throws.
     */
    public static long getdurationMp3(Context cn, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration string is in milliseconds; a value that fails Long.parseLong is caught
            // and gives 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            release(retriever);
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            // Swallowing a failure here keeps an exception from finally from replacing the value
            // the caller's try already returned.
            retriever.release();
        } catch (Exception ignored) {
        }
    }

    public static String formatTimeUnit(long millis) throws ParseException {
        // Whole seconds only, and minutes are not capped: 185000 ms gives 185 s, "03:05"; 61000
        // gives "01:01"; one hour gives "60:00". Nothing here throws ParseException.
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
