package com.evvilio.linkinglive.module.usercenter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evvilio.linkinglive.AppTestSupport;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.util.NoFastClickUtils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Steps the user-centre tests share: the tabs of the main screen, taps, and pictures handed back
 * as the album's answer.
 */
abstract class UserCenterSupport extends AppTestSupport {

    /**
     * The app's tap debounce keeps the last tap's time in a static field, while each test starts
     * the clock again: a tap of the last test would drop this test's first taps.
     */
    @Before
    public void forgetLastTap() throws Exception {
        Field last = NoFastClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
    }

    /** Taps the bottom tab with this title and returns the fragment it shows. */
    static <T extends Fragment> T openTab(MainActivity main, int titleRes, Class<T> cls) {
        tap((View) findText(main.getWindow().getDecorView(), main.getString(titleRes)).getParent());
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return cls.cast(fragment);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** A tap, after the 500 ms in which the app drops a second tap. */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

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

    /** The TextView showing exactly this text under root. */
    static TextView findText(View root, String text) {
        TextView found = search(root, text);
        assertNotNull("no text " + text, found);
        return found;
    }

    private static TextView search(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = search(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Saves the picture as a PNG file, as a photo in the album. */
    static File pictureFile(Bitmap bitmap) throws Exception {
        File file = File.createTempFile("album", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the picker the screen last started with the picture, as the album does. */
    static void pickFromAlbum(Activity activity, File picture) {
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no picker opened", picker);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }
}
