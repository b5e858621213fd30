package com.evvilio.linkinglive.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

/**
 * UI helpers on the application context. MyApplication.onCreate calls init() before any screen
 * starts, so getContext() is available everywhere after that (SharedUtils reads it early).
 */
public class UiUtils {

    private static Context sContext;

    private static Handler sMainHandler;

    /**
     * Keeps the application context. Called once from MyApplication.onCreate.
     */
    public static void init(Application application) {
        sContext = application.getApplicationContext();
        sMainHandler = new Handler(Looper.getMainLooper());
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Shows a short toast. Callers on a worker thread are moved to the main thread, because a
     * toast can only be shown from a thread with a looper.
     */
    public static void showToast(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static String getString(int resId) {
        return sContext.getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(sContext, resId);
    }

    /**
     * dp to px, rounded: 70dp gives 210px at density 3.
     */
    public static int dip2px(float dpValue) {
        float scale = sContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Width of the area apps draw in, without a navigation bar at the side.
     */
    public static int getScreenWidth() {
        return sContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height of the area apps draw in, without the navigation bar.
     */
    public static int getScreenHeight() {
        return sContext.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Full width of the display, a navigation bar included (it sits at the side in landscape).
     */
    public static int getScreenWidthWithBar(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * The text as typed, not trimmed.
     */
    public static String getEditTextContent(EditText editText) {
        return editText.getText().toString();
    }

    public static String getTextViewContent(TextView textView) {
        return textView.getText().toString();
    }
}
