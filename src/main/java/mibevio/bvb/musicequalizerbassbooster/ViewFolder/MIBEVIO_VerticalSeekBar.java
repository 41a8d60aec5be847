/*
 * The view's width and height are swapped at measure and size time, and the canvas is rotated, so
 * the base SeekBar lays out and draws a horizontal track that appears vertical. Touches are
 * handled here rather than by the base class: each event's y becomes a progress value. The wrapped
 * listener reports those programmatic setProgress calls as user changes by reading the dragging
 * flag.
 */
package mibevio.bvb.musicequalizerbassbooster.ViewFolder;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar turned a quarter: it is drawn and dragged vertically, with 0 at the bottom. Width and
 * height are swapped for the SeekBar underneath, and the listener hears drags with fromUser set,
 * as from any SeekBar.
 */
public class MIBEVIO_VerticalSeekBar extends SeekBar {
    /**
     * The caller's listener is kept so onTouchEvent can call its start and stop methods directly,
     * and the wrapper forwards to it.
     */
    private OnSeekBarChangeListener listener;
    /**
     * True only inside track(), around its setProgress call.
     */
    private boolean dragging;

    public MIBEVIO_VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base class is given the swapped size, so its track length follows this view's
        // height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base is measured with swapped specs and its result reported swapped: if it measures
        // 400 wide and 60 tall, this view becomes 60 wide and 400 tall.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 about the origin turns the drawing up out of view, and translating by
        // -height along the turned axis brings it back, with progress 0 at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Places the thumb for the new value in the turned drawing.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        listener = l;
        // The wrapper calls the listener field rather than l; passing null clears the base class's
        // listener as well.
        super.setOnSeekBarChangeListener(l == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The base class does not count setProgress from track() as a user change, so
                // dragging turns fromUser true during a drag.
                listener.onProgressChanged(seekBar, progress, fromUser || dragging);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(seekBar);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This stops a scrolling parent from taking over a vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                setPressed(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                track(event);
                break;
            case MotionEvent.ACTION_MOVE:
                track(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                track(event);
                setPressed(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        // True for every action while enabled, so the following move and up events are delivered
        // here.
        return true;
    }

    /** The track runs up from the bottom, between the paddings that the turned SeekBar keeps. */
    private void track(MotionEvent event) {
        // The base class's left and right paddings lie along the turned track, so they bound its
        // length.
        int length = getHeight() - getPaddingLeft() - getPaddingRight();
        // Example: height 400, paddings 20, so length 360; a touch at y 200 gives (400 - 20 - 200)
        // / 360 = 0.5, which is 50 with max 100. Touches beyond either end give values outside 0
        // to max, which setProgress clamps.
        float scale = (getHeight() - getPaddingLeft() - event.getY()) / length;
        dragging = true;
        setProgress(Math.round(scale * getMax()));
        dragging = false;
    }
}
