/*
 * Each draw fits a circle in the padded area, strokes the whole circle in the divider colour as a
 * track, then strokes the progress arc over it, starting at -90 degrees, which is the top. setMax
 * and setProgress only store the value and invalidate, so the next onDraw picks it up. Example:
 * progress 25 with max 100 gives a sweep of 360 * 25 / 100 = 90 degrees, a quarter ring ending at
 * the right.
 */
package com.evvilio.linkinglive.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evvilio.linkinglive.R;

/**
 * A ring that fills clockwise from the top as the progress goes from 0 to max.
 */
public class CircleProgressBar extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    private int mMax = 100;
    private int mProgress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ring is 4 dp thick, for example 8 px at density 2.
        float strokeWidth = 4 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(strokeWidth);
        mTrackPaint.setColor(ContextCompat.getColor(context, R.color.divider));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(strokeWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(ContextCompat.getColor(context, R.color.main_color));
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A circle centred in the view, as large as the shorter side allows.
        float contentW = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentH = getHeight() - getPaddingTop() - getPaddingBottom();
        // A stroke is centred on its path, so the stroke width is taken off to keep the outer edge
        // inside the view. Example: 100 x 100 px with no padding and an 8 px stroke gives radius
        // 46, and the outer edge reaches 46 + 4 = 50.
        float radius = (Math.min(contentW, contentH) - mTrackPaint.getStrokeWidth()) / 2;
        float cx = getPaddingLeft() + contentW / 2;
        float cy = getPaddingTop() + contentH / 2;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        // A max of 0 or less would divide by zero, so no arc is drawn then; zero or negative
        // progress also leaves only the track.
        if (mMax > 0 && mProgress > 0) {
            // Progress above max is clamped to a full 360-degree ring.
            float sweep = 360f * Math.min(mProgress, mMax) / mMax;
            canvas.drawArc(mOval, -90, sweep, false, mProgressPaint);
        }
    }
}
