/*
 * Places its visible children in wrapped rows. onMeasure measures each child with its margins and
 * starts a new row when the row's width, plus a gap, plus the child would pass the available
 * width. It also sums the row heights to get its own size. onLayout repeats the same wrapping test
 * against its actual width and puts each child at its row's top. Both passes must wrap alike for
 * the measured height to match the placed rows, and both cast every child's params to
 * MarginLayoutParams.
 */
package com.evvilio.linkinglive.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evvilio.linkinglive.R;

/**
 * Lays its children out left to right and starts a new row when the next one does not fit, like
 * words in a line of text. Rows and the children in a row are spaced by core_verticalSpace and
 * core_horizontalSpace (8dp each unless the layout says otherwise).
 */
public class WarpLinearLayout extends ViewGroup {

    private int mHorizontalSpace;
    private int mVerticalSpace;

    public WarpLinearLayout(Context context) {
        this(context, null);
    }

    public WarpLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp converted to pixels and rounded to the nearest whole pixel, e.g. 24 at density 3.
        int defaultSpace = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WarpLinearLayout);
        mHorizontalSpace = ta.getDimensionPixelSize(R.styleable.WarpLinearLayout_core_horizontalSpace, defaultSpace);
        mVerticalSpace = ta.getDimensionPixelSize(R.styleable.WarpLinearLayout_core_verticalSpace, defaultSpace);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Rows never wrap when the width is unspecified; otherwise a row gets the width inside the
        // padding.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        boolean lineEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // No used space is passed, so each child may take up to the full width the parent
            // offers.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child never wraps while its row is empty, so a child wider than the room gets a
            // row to itself. With room 100, gap 8 and two children of 50, 50 + 8 + 50 = 108 > 100,
            // so the second child starts row two.
            if (!lineEmpty && lineWidth + mHorizontalSpace + childWidth > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                // The vertical gap goes only between rows; the last row's height is added after
                // the loop with no gap after it.
                totalHeight += lineHeight + mVerticalSpace;
                lineWidth = 0;
                lineHeight = 0;
                lineEmpty = true;
            }
            lineWidth += (lineEmpty ? 0 : mHorizontalSpace) + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            lineEmpty = false;
        }
        if (!lineEmpty) {
            usedWidth = Math.max(usedWidth, lineWidth);
            totalHeight += lineHeight;
        }

        // An exact width is kept; otherwise the widest row plus padding is used, capped by an
        // at-most limit.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        // resolveSize fits the summed height into what the height spec allows.
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge in the layout's own coordinates, so wrapping here uses the width the
        // layout finally got.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        boolean lineEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            int start = lineEmpty ? left : left + mHorizontalSpace;
            // The same test as onMeasure: start + childWidth past maxRight matches lineWidth + gap
            // + childWidth past the room, shifted by the left padding.
            if (!lineEmpty && start + childWidth > maxRight) {
                top += lineHeight + mVerticalSpace;
                left = getPaddingLeft();
                start = left;
                lineHeight = 0;
            }
            int childLeft = start + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            // left ends at the child's right margin edge; the next child adds the gap itself.
            left = start + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            lineEmpty = false;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    /**
     * Returning false for other params makes ViewGroup convert them through generateLayoutParams,
     * so the casts in measure and layout hold.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
