package com.evvilio.linkinglive.widget.ScrollBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A vertical layout whose first child is a header and whose next child fills the layout's height
 * and holds a scrollable view (see ScrollableHelper). Dragging up first scrolls the header away,
 * then scrolls the inner view; dragging down first scrolls the inner view to its top, then brings
 * the header back.
 */
public class ScrollableLayout extends LinearLayout {

    private final Scroller mScroller;
    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;

    private android.view.VelocityTracker mVelocityTracker;

    /**
     * How far the header is scrolled away, 0 to mMaxY (the header's height).
     */
    private int mCurY;
    private int mMaxY;

    private float mDownX;
    private float mDownY;
    private float mLastY;
    /**
     * The gesture is a vertical drag (decided once it passes the touch slop).
     */
    private boolean mVerticalDrag;
    /**
     * The gesture is horizontal: it is left to the children entirely.
     */
    private boolean mHorizontalDrag;
    /**
     * The children have seen this gesture's down and no cancel since.
     */
    private boolean mChildrenTouched;
    /**
     * The running fling moves the header up (true) or down.
     */
    private boolean mFlingUp;

    private OnScrollListener mOnScrollListener;

    public interface OnScrollListener {
        /**
         * @param currentY how far the header is scrolled away
         * @param maxY     the header's height
         */
        void onScroll(int currentY, int maxY);
    }

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    /**
     * A pull-to-refresh may start only with the header fully shown and the inner view at its top.
     */
    public boolean isCanPullToRefresh() {
        return mCurY == 0 && mHelper.isTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            LayoutParams lp = (LayoutParams) header.getLayoutParams();
            mMaxY = header.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        // The layout is made taller by the header, so what follows the header is as tall as the
        // layout's own area and fills it once the header has scrolled away.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + mMaxY, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mCurY > mMaxY) {
            scrollTo(0, mMaxY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mLastY = y;
                mVerticalDrag = false;
                mHorizontalDrag = false;
                mScroller.forceFinished(true);
                if (mVelocityTracker == null) {
                    mVelocityTracker = android.view.VelocityTracker.obtain();
                } else {
                    mVelocityTracker.clear();
                }
                mVelocityTracker.addMovement(ev);
                mChildrenTouched = true;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mHorizontalDrag) {
                    break;
                }
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(ev);
                }
                if (!mVerticalDrag) {
                    float dx = Math.abs(x - mDownX);
                    float dy = Math.abs(y - mDownY);
                    if (dy > mTouchSlop && dy > dx) {
                        mVerticalDrag = true;
                    } else if (dx > mTouchSlop && dx > dy) {
                        mHorizontalDrag = true;
                        break;
                    }
                }
                if (mVerticalDrag) {
                    // Positive when the finger moves up, which scrolls the content up.
                    float deltaY = mLastY - y;
                    boolean headerMoves = (deltaY > 0 && mCurY < mMaxY)
                            || (deltaY < 0 && mCurY > 0 && mHelper.isTop());
                    if (headerMoves) {
                        if (mChildrenTouched) {
                            // The children lose the gesture, so nothing below fires a click.
                            dispatchToChildren(ev, MotionEvent.ACTION_CANCEL);
                            mChildrenTouched = false;
                        }
                        // Whole pixels only; the fraction stays in mLastY for the next move.
                        int scrollY = (int) deltaY;
                        mLastY -= scrollY;
                        scrollBy(0, scrollY);
                        return true;
                    }
                    mLastY = y;
                    if (deltaY == 0) {
                        break;
                    }
                    if (!mChildrenTouched) {
                        // The header is done: the inner view takes the drag over from here.
                        dispatchToChildren(ev, MotionEvent.ACTION_DOWN);
                        mChildrenTouched = true;
                    }
                } else {
                    mLastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mVerticalDrag && mVelocityTracker != null && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    mVelocityTracker.addMovement(ev);
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    // Positive scrolls the content up.
                    int velocityY = (int) -mVelocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > mMinimumVelocity) {
                        flingHeader(velocityY);
                    }
                }
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                if (!mChildrenTouched) {
                    return true;
                }
                break;
            default:
                break;
        }
        if (!mChildrenTouched) {
            return true;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    private void dispatchToChildren(MotionEvent ev, int action) {
        MotionEvent copy = MotionEvent.obtain(ev);
        copy.setAction(action);
        super.dispatchTouchEvent(copy);
        copy.recycle();
    }

    /**
     * A fling up moves the header while it is not yet scrolled away and hands the rest to the
     * inner view; a fling down brings the header back only when the inner view is at its top.
     */
    private void flingHeader(int velocityY) {
        if (velocityY > 0 && mCurY < mMaxY) {
            mFlingUp = true;
        } else if (velocityY < 0 && mCurY > 0 && mHelper.isTop()) {
            mFlingUp = false;
        } else {
            return;
        }
        mScroller.fling(0, mCurY, 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (!mScroller.computeScrollOffset()) {
            return;
        }
        int currY = mScroller.getCurrY();
        if (mFlingUp) {
            if (currY >= mMaxY) {
                scrollTo(0, mMaxY);
                mHelper.fling((int) mScroller.getCurrVelocity());
                mScroller.forceFinished(true);
                return;
            }
        } else if (currY <= 0) {
            scrollTo(0, 0);
            mScroller.forceFinished(true);
            return;
        }
        scrollTo(0, currY);
        postInvalidateOnAnimation();
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollTo(0, mCurY + y);
    }

    /**
     * Keeps the scroll between 0 and the header's height and reports every change.
     */
    @Override
    public void scrollTo(int x, int y) {
        int toY = Math.max(0, Math.min(y, mMaxY));
        mCurY = toY;
        super.scrollTo(0, toY);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(toY, mMaxY);
        }
    }
}
