/*
 * Holds the foreground screen through a weak reference, so this holder does not keep a destroyed
 * screen alive. Once that screen is collected, getCurrentActivity returns null.
 */
package com.evvilio.linkinglive.util.component;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The screen in the foreground: BaseSupportActivity sets it in onResume.
 */
public class CurrentActivityManager {

    private static final CurrentActivityManager instance = new CurrentActivityManager();
    /**
     * Null until setCurrentActivity is first called.
     */
    private WeakReference<Activity> currentActivity;

    private CurrentActivityManager() {
    }

    public static CurrentActivityManager getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }
}
