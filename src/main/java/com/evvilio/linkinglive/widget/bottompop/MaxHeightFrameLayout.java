/*
 * Caps a FrameLayout's measured height at a limit computed once, at construction, from an optional
 * absolute height and a ratio of the screen height. init stores that limit back into mMaxHeight.
 * onMeasure then rewrites the incoming height spec, so the parent measures its children against
 * the cap.
 */
package com.evvilio.linkinglive.widget.bottompop;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evvilio.linkinglive.R;

public class MaxHeightFrameLayout extends FrameLayout {
    /**
     * Fraction of the screen height used when no ratio attribute is given.
     */
    private static final float DEFAULT_MAX_RATIO = 0.6f;
    private static final float DEFAULT_MAX_HEIGHT = 0f;
    private float mMaxRatio = DEFAULT_MAX_RATIO;

    private float mMaxHeight = DEFAULT_MAX_HEIGHT;


    public MaxHeightFrameLayout(Context context) {
        super(context);
        init();
    }

    public MaxHeightFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        init();
    }

    public MaxHeightFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        init();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.MaxHeightFrameLayout);
        int indexCount = ta.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = ta.getIndex(i);
            // Only attributes set in XML are visited, so any attribute left out keeps its default.
            if (attr == R.styleable.MaxHeightFrameLayout_mhf_maxRatio) {
                mMaxRatio = ta.getFloat(attr, DEFAULT_MAX_RATIO);
            } else if (attr == R.styleable.MaxHeightFrameLayout_mhf_maxHeight) {
                mMaxHeight = ta.getDimension(attr, 0);
            }
        }
        ta.recycle();
    }


    private void init() {
        // Without a positive explicit height, the cap is the ratio's share of the screen height:
        // 0.6 of 2000 px gives 1200. Otherwise the smaller of the two values is kept, so a 1500 px
        // attribute on that screen still gives 1200.
        if (mMaxHeight <= 0) {
            mMaxHeight = mMaxRatio * getScreenHeight(getContext());
        }else {
            mMaxHeight = Math.min(mMaxHeight,mMaxRatio * getScreenHeight(getContext()));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeHeight = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        // The size is reduced to the cap; an unspecified height becomes at most the cap. The cast
        // truncates fractions.
        if (modeHeight == View.MeasureSpec.EXACTLY && heightSize > mMaxHeight) {
            heightSize = (int) mMaxHeight;
        }
        // Turning UNSPECIFIED into AT_MOST with the cap lets the content stay shorter than the cap
        // instead of being forced to its full height.
        if (modeHeight == View.MeasureSpec.UNSPECIFIED) {
            heightSize = (int) mMaxHeight;
            modeHeight = View.MeasureSpec.AT_MOST;
        }
        if (modeHeight == View.MeasureSpec.AT_MOST && heightSize > mMaxHeight) {
            heightSize = (int) mMaxHeight;
        }

        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(heightSize, modeHeight));
    }

    private int getScreenHeight(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

}
