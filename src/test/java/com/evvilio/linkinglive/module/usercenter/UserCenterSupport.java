package com.evvilio.linkinglive.module.usercenter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.evvilio.linkinglive.AppTestSupport;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * Steps the user-centre tests share: running the main thread's tasks one at a time, and pictures
 * handed back as the album's answer.
 */
abstract class UserCenterSupport extends AppTestSupport {

    /**
     * Runs the main thread's tasks one at a time until the condition holds, so that what the
     * test does next comes before any later task (a request's answer, say).
     */
    static void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    /** Answers the picker the screen last started with the picture, as the album does. */
    static void pickFromAlbum(Activity activity, File picture) {
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no picker opened", picker);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }
}
