/*
 * A layout whose height tracks the system status bar, read from the platform's status_bar_height
 * dimension (zero below KitKat or when the resource is missing). With sbhv_type 0 (the default),
 * its height is exactly the status bar height, and its width follows the normal rules. With 1, it
 * measures normally but adds the status bar height as top padding. Any other value leaves it as a
 * plain LinearLayout.
 */
package com.evvilio.linkinglive.util.statusbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evvilio.linkinglive.R;

public class StatusBarHeightView extends LinearLayout {
    /**
     * Set only from the sbhv_type attribute while constructing. It stays 0 when attrs is null.
     */
    private int type;

    private int statusbarheight = 0;

    public StatusBarHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // 获取系统状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Status bar height stays 0 below KitKat, and also when the resource id lookup returns 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            if (resourceId > 0) {
                statusbarheight = getResources().getDimensionPixelSize(resourceId);
            }
        }else {
            statusbarheight = 0;
        }

        // 获取自定义属性
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StatusBarHeightView);

            type = typedArray.getInt(R.styleable.StatusBarHeightView_sbhv_type, 0);

            typedArray.recycle();
        }

        // The top padding replaces any padding-top given in XML. Left, right and bottom padding
        // are kept.
        if (type == 1) {
            // 顶部填充布局的高度
            setPadding(getPaddingLeft(), statusbarheight, getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In mode 0, children and the measured height spec are ignored. With a 72-pixel status
        // bar, the view is always 72 pixels tall.
        if (type == 0) {
            // status bar height
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), statusbarheight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
