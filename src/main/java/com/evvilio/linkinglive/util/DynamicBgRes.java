package com.evvilio.linkinglive.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * Recolours a view's shape background at run time.
 */
public class DynamicBgRes {

    /**
     * Fills the shape with one colour and sets its corner radius.
     *
     * @param drawable the view's background, a shape
     * @param color    "#RRGGBB" or "#AARRGGBB"
     * @param radius   corner radius in dp; 0 gives square corners
     */
    public static void setDynamicBg(GradientDrawable drawable, String color, int radius) {
        // mutate() keeps the change to this view: shapes from one resource share their state.
        drawable.mutate();
        drawable.setColor(Color.parseColor(color));
        drawable.setCornerRadius(UiUtils.dip2px(radius));
    }
}
