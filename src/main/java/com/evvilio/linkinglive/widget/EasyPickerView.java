/*
 * The wheel state is a list, the chosen index mCurIndex and the pixel offset mOffsetY; onDraw
 * places each item by its index distance from the chosen one plus that offset. Touch moves past
 * the slop feed scrollByOffset, which shifts the index whenever the offset passes half an item and
 * reports onScrollChanged. Release calls settle, which animates the offset back to 0 and then
 * reports onScrollFinished. setDataList, notifyData and moveTo first cancel any running settle and
 * reset the offset, so an old animation cannot overwrite the new state.
 */
package com.evvilio.linkinglive.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;

import com.evvilio.linkinglive.R;

import java.util.ArrayList;

/**
 * A vertical wheel of texts: the chosen one in the middle, its neighbours above and below, fading
 * with distance. A drag scrolls it item by item; on release it settles on the nearest item.
 */
public class EasyPickerView extends View {

    /**
     * Items drawn on each side of the chosen one.
     */
    private static final int HALF_VISIBLE = 2;

    /**
     * Length of the settle animation in milliseconds.
     */
    private static final long SETTLE_DURATION = 150;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTextSize;
    /**
     * 2.2 times the text size; at scaledDensity 2 the text is 36 px and each item 79.2 px tall.
     */
    private final float mItemHeight;
    private final int mTextColor;
    private final int mTextColorCenter;
    private final int mTouchSlop;

    private ArrayList<String> mDataList = new ArrayList<>();
    /**
     * Stays within 0 to size - 1 while the list has items, and is 0 when it is empty.
     */
    private int mCurIndex;
    /**
     * How far the items are dragged from their rest position, in px; positive is down.
     */
    private float mOffsetY;
    /**
     * Y of the last move already applied, so each move adds only the distance since then.
     */
    private float mLastY;
    private float mDownY;
    private boolean mDragging;
    /**
     * The running settle, or null; cancelSettle clears it.
     */
    private ValueAnimator mSettleAnimator;

    private OnScrollChangedListener mOnScrollChangedListener;

    public interface OnScrollChangedListener {
        /**
         * The item in the middle changed while scrolling.
         */
        void onScrollChanged(int curIndex);

        /**
         * The wheel came to rest on this item.
         */
        void onScrollFinished(int curIndex);
    }

    public EasyPickerView(Context context) {
        this(context, null);
    }

    public EasyPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        mTextSize = 18 * scaledDensity;
        mItemHeight = mTextSize * 2.2f;
        mTextColor = ContextCompat.getColor(context, R.color.text_gray_light);
        mTextColorCenter = ContextCompat.getColor(context, R.color.text_black);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    /**
     * Shows a new list from its first item.
     */
    public void setDataList(ArrayList<String> dataList) {
        cancelSettle();
        // The caller's list object itself is kept, not copied; null becomes an empty list.
        mDataList = dataList == null ? new ArrayList<String>() : dataList;
        mCurIndex = 0;
        mOffsetY = 0;
        // Layout is requested because the measured width depends on the longest text.
        requestLayout();
        invalidate();
    }

    /**
     * Shows the changed list, keeping the chosen item. When the list got shorter than it, the
     * last item is chosen and reported through onScrollFinished.
     */
    public void notifyData(ArrayList<String> dataList) {
        cancelSettle();
        mDataList = dataList == null ? new ArrayList<String>() : dataList;
        mOffsetY = 0;
        // Example: chosen index 7 and a new list of 5 gives index 4 and onScrollFinished(4); an
        // empty list gives index 0 with no report.
        if (mCurIndex > mDataList.size() - 1) {
            mCurIndex = Math.max(0, mDataList.size() - 1);
            if (!mDataList.isEmpty()) {
                notifyFinished();
            }
        }
        requestLayout();
        invalidate();
    }

    /**
     * Puts the item at index in the middle and reports it through onScrollFinished.
     */
    public void moveTo(int index) {
        if (mDataList.isEmpty()) {
            return;
        }
        cancelSettle();
        // Out-of-range indexes are clamped, so moveTo(10) on 5 items picks 4; the finish report is
        // sent even when the index did not change.
        mCurIndex = Math.max(0, Math.min(index, mDataList.size() - 1));
        mOffsetY = 0;
        invalidate();
        notifyFinished();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // onDraw leaves the paint at the last item's scaled size, so the full size is restored
        // before measuring.
        mPaint.setTextSize(mTextSize);
        float maxTextWidth = 0;
        for (String text : mDataList) {
            maxTextWidth = Math.max(maxTextWidth, mPaint.measureText(text == null ? "" : text));
        }
        // The longest text plus one text size of margin on each side; the height holds five items,
        // about 396 px at 79.2 px each. resolveSize lets the parent's limits win.
        int desiredWidth = (int) (maxTextWidth + mTextSize * 2) + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (int) (mItemHeight * (HALF_VISIBLE * 2 + 1)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDataList.isEmpty()) {
            return;
        }
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // One item beyond the visible count on each side is drawn, so an item sliding in during a
        // drag appears before it reaches the edge.
        for (int i = -HALF_VISIBLE - 1; i <= HALF_VISIBLE + 1; i++) {
            int index = mCurIndex + i;
            if (index < 0 || index >= mDataList.size()) {
                continue;
            }
            float itemCenterY = centerY + i * mItemHeight + mOffsetY;
            // 0 in the middle, 1 one item away: the text shrinks and fades with the distance.
            float distance = Math.min(Math.abs(itemCenterY - centerY) / mItemHeight, HALF_VISIBLE + 1);
            // Distance 1 draws at 0.85 of full size and 2 at 0.7; 3 would give 0.55 but is held at
            // 0.6.
            float scale = Math.max(0.6f, 1f - distance * 0.15f);
            mPaint.setTextSize(mTextSize * scale);
            mPaint.setColor(distance < 0.5f ? mTextColorCenter : mTextColor);
            // Alpha falls from 255 in the middle to 170 one item away and 0 three items away.
            mPaint.setAlpha((int) (255 * Math.max(0f, 1f - distance / (HALF_VISIBLE + 1))));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Ascent is negative, so this baseline centres the glyphs vertically on itemCenterY.
            float baseline = itemCenterY - (fm.ascent + fm.descent) / 2;
            String text = mDataList.get(index);
            canvas.drawText(text == null ? "" : text, centerX, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDataList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops a settle where it is, leaving mOffsetY at the animated value for
                // the finger to pick up.
                cancelSettle();
                mDownY = event.getY();
                mLastY = mDownY;
                mDragging = false;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the vertical drag away.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // The first delta is measured from the down position, so the distance covered
                    // by the slop is not lost.
                    scrollByOffset(event.getY() - mLastY);
                    mLastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    // A tap above or below the middle moves one item that way.
                    float centerY = getHeight() / 2f;
                    // Measured from half the view's height: with 80 px items, a tap 100 px below
                    // gives round(1.25) = 1 step, and a tap 30 px away gives 0, so nothing moves.
                    int steps = Math.round((event.getY() - centerY) / mItemHeight);
                    if (steps != 0) {
                        int target = Math.max(0, Math.min(mCurIndex + steps, mDataList.size() - 1));
                        // Set before the index changes, so the new item starts drawn on the row
                        // that was tapped and settle slides it to the middle without a jump.
                        mOffsetY = (target - mCurIndex) * mItemHeight;
                        if (target != mCurIndex) {
                            mCurIndex = target;
                            notifyChanged();
                        }
                    }
                    performClick();
                }
                // Runs for taps too; with no offset it reports onScrollFinished at once.
                settle();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Drags the items by dy px, moving the chosen index each time an item passes the middle. The
     * first and last items cannot be dragged further than the middle.
     */
    private void scrollByOffset(float dy) {
        mOffsetY += dy;
        // Large moves cross several items in one event. Example: 80 px items, offset 0 and dy 130
        // give 130, then 50, then -30, two steps up with two onScrollChanged calls.
        while (mOffsetY > mItemHeight / 2 && mCurIndex > 0) {
            mCurIndex--;
            mOffsetY -= mItemHeight;
            notifyChanged();
        }
        while (mOffsetY < -mItemHeight / 2 && mCurIndex < mDataList.size() - 1) {
            mCurIndex++;
            mOffsetY += mItemHeight;
            notifyChanged();
        }
        // At the first or last item the wheel stretches at most half an item past the middle.
        if (mCurIndex == 0 && mOffsetY > 0) {
            mOffsetY = Math.min(mOffsetY, mItemHeight / 2);
        }
        if (mCurIndex == mDataList.size() - 1 && mOffsetY < 0) {
            mOffsetY = Math.max(mOffsetY, -mItemHeight / 2);
        }
        invalidate();
    }

    /**
     * Slides the chosen item back to the middle, then reports it.
     */
    private void settle() {
        mDragging = false;
        cancelSettle();
        // Already at rest, so there is nothing to animate and the result is reported straight
        // away.
        if (mOffsetY == 0) {
            notifyFinished();
            return;
        }
        mSettleAnimator = ValueAnimator.ofFloat(mOffsetY, 0);
        mSettleAnimator.setDuration(SETTLE_DURATION);
        mSettleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffsetY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSettleAnimator.addListener(new AnimatorListenerAdapter() {
            // A cancelled animator still calls onAnimationEnd; this flag keeps a cancelled settle
            // from zeroing the offset or reporting a finish.
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled) {
                    mOffsetY = 0;
                    invalidate();
                    notifyFinished();
                }
            }
        });
        mSettleAnimator.start();
    }

    private void cancelSettle() {
        if (mSettleAnimator != null) {
            mSettleAnimator.cancel();
            mSettleAnimator = null;
        }
    }

    private void notifyChanged() {
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(mCurIndex);
        }
    }

    private void notifyFinished() {
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollFinished(mCurIndex);
        }
    }
}
