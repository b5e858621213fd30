package com.evvilio.linkinglive.util;

import android.os.SystemClock;

/**
 * One debounce shared by every button and list of the app.
 */
public class NoFastClickUtils {

    /**
     * A tap less than 500 ms after the last accepted tap is a fast click.
     */
    private static final long MIN_CLICK_DELAY_TIME = 500;

    /**
     * Starts one interval in the past, so the very first tap is always accepted.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    /**
     * @return true when the tap came too soon and must be dropped; false accepts it and starts a
     * new interval
     */
    public static synchronized boolean isFastClick() {
        long curClickTime = SystemClock.elapsedRealtime();
        if (curClickTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }
}
