/*
 * Draws a horizontal bar and paints the current percentage centred over it on every draw.
 * updateProgress stores the value and queues a redraw, and onDraw turns progress over max into a
 * whole-number label.
 */
package com.evvilio.linkinglive.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.evvilio.linkinglive.R;

/**
 * A horizontal progress bar (0 to 100) with its percentage written in the middle.
 */
public class ProgressBarText extends ProgressBar {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();

    public ProgressBarText(Context context) {
        this(context, null);
    }

    public ProgressBarText(Context context, AttributeSet attrs) {
        // Horizontal unless the layout gives another style.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.text_black));
        // 12 scaled pixels turned into pixels, so the label follows the user's font-size setting.
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * @param percent 0 to 100; may be called from any thread
     */
    public void updateProgress(int percent) {
        setProgress(percent);
        // postInvalidate queues the redraw on the UI thread, which is why a worker thread may call
        // this.
        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division truncates, so progress 37 of 100 gives "37%". Math.max keeps a zero max
        // from dividing by zero.
        String text = getProgress() * 100 / Math.max(1, getMax()) + "%";
        mTextPaint.getTextBounds(text, 0, text.length(), mTextBounds);
        // The bounds are relative to the drawing origin, so left and bottom are subtracted. With
        // width 200, text width 30 and left 1, x = 84. With height 20, text height 10 and bottom
        // 2, baseline y = 13.
        float x = (getWidth() - mTextBounds.width()) / 2f - mTextBounds.left;
        float y = (getHeight() + mTextBounds.height()) / 2f - mTextBounds.bottom;
        canvas.drawText(text, x, y, mTextPaint);
    }
}
