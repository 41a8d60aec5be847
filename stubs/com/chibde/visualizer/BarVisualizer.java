package com.chibde.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the chibde audio visualizer library: a small working bar visualizer that
 * attaches an android Visualizer to an audio session and draws its waveform as bars.
 */
public class BarVisualizer extends View {

    private static final int BARS = 50;

    private final Paint paint = new Paint();
    private Visualizer visualizer;
    private byte[] bytes;

    public BarVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Attaches a Visualizer to the given audio session, replacing any earlier one. */
    public void setPlayer(int audioSessionId) {
        release();
        visualizer = new Visualizer(audioSessionId);
        int[] range = Visualizer.getCaptureSizeRange();
        // Where the platform gives no range, 1024 samples: the usual largest capture size.
        visualizer.setCaptureSize(range != null ? range[1] : 1024);
        int rate = Visualizer.getMaxCaptureRate() / 2;
        if (rate <= 0) {
            rate = 10000; // 10 Hz in milliHertz
        }
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
                bytes = waveform;
                invalidate();
            }

            @Override
            public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
            }
        }, rate, true, false);
        visualizer.setEnabled(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        byte[] data = bytes;
        if (data == null || data.length == 0) {
            return;
        }
        float barWidth = getWidth() / (float) BARS;
        int height = getHeight();
        for (int i = 0; i < BARS; i++) {
            int unsigned = (data[i * data.length / BARS] + 128) & 0xFF;
            float top = height - height * unsigned / 256f;
            float left = i * barWidth;
            canvas.drawRect(left + 1, top, left + barWidth - 1, height, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    private void release() {
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
    }
}
