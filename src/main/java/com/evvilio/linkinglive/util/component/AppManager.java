/*
 * Reads the app's own version from the package manager, falling back to 0 or "" when the lookup
 * fails. It also opens the system settings screen that shows a named package's details.
 */
package com.evvilio.linkinglive.util.component;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * The app's version, and the system screen of an app's details.
 */
public class AppManager {

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * Flags 0 asks for no extra package data. A NameNotFoundException becomes null here, and both
     * getters turn that null into their fallback.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Opens the system's details screen of the given app, where its permissions are changed.
     */
    public static void showInstalledAppDetails(Context context, String packageName, int flags) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the screen. The
        // caller's flags are OR'ed in, so passing 0 adds nothing.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | flags);
        context.startActivity(intent);
    }
}
