package com.evvilio.linkinglive.util;

import android.util.Log;

import com.evvilio.linkinglive.app.G;

/**
 * Log output by subject, each under its own tag from G: http requests, push, the app frame
 * (debug, error, info) and the web pages.
 */
public class LogUtils {

    /**
     * Log refuses a null message, so null is written as "null".
     */
    public static void http(String msg) {
        Log.d(G.TAG_HTTP, String.valueOf(msg));
    }

    public static void jpush(String msg) {
        Log.d(G.TAG_JPUSH, String.valueOf(msg));
    }

    public static void mvp_frame(String msg) {
        Log.d(G.TAG, String.valueOf(msg));
    }

    public static void mvp_frame_e(String msg) {
        Log.e(G.TAG, String.valueOf(msg));
    }

    public static void mvp_frame_i(String msg) {
        Log.i(G.TAG, String.valueOf(msg));
    }

    public static void webview(String msg) {
        Log.d(G.TAG_WEB, String.valueOf(msg));
    }
}
