package com.evvilio.linkinglive.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its temporary files.
 */
public class StorageUtils {

    /**
     * The app's cache directory on external storage when that is mounted, otherwise the internal
     * one. Both are private to the app and need no storage permission.
     */
    public static File getCacheDirectory(Context context) {
        File appCacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            appCacheDir = context.getExternalCacheDir();
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        return appCacheDir;
    }
}
