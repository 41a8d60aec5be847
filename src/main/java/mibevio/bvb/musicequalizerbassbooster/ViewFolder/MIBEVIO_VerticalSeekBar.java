package mibevio.bvb.musicequalizerbassbooster.ViewFolder;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar turned a quarter: it is drawn and dragged vertically, with 0 at the bottom. Width and
 * height are swapped for the SeekBar underneath, and a touch's height is handed on as its
 * horizontal position, so the listener hears drags with fromUser set, as from any SeekBar.
 */
public class MIBEVIO_VerticalSeekBar extends SeekBar {

    public MIBEVIO_VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        float fromBottom = (getHeight() - event.getY()) / getHeight();
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        event.setLocation(getPaddingLeft() + fromBottom * track, event.getX());
        boolean handled = super.onTouchEvent(event);
        // Moves the thumb to the new value in the turned drawing.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        return handled;
    }
}
