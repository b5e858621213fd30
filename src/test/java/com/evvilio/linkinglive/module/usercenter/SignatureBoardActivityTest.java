/*
 * Tests the signature board. A drawn stroke is saved to a picture file, and the file's path comes
 * back as the result. Submitting with no stroke, or with too short a stroke, only shows the
 * please-write toast. Leaving asks for confirmation in a dialog. MeasuringPathMeasure lets the pad
 * measure its path on the host. stroke() plays a zigzag of touch events and draws a frame after
 * each move, so the pad has both a path with a length and drawn pixels.
 */
package com.evvilio.linkinglive.module.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvilio.linkinglive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPathMeasure;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The shadow is registered for every test here, since the length of the drawn path decides whether
 * the pad counts as signed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignatureBoardActivityTest.MeasuringPathMeasure.class)
public class SignatureBoardActivityTest extends UserCenterSupport {

    @Test
    public void drawsASignatureAndHandsBackItsPicture() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Started for a result with request code 1024 from a bare activity, so the result can be
        // read from the board itself.
        SignatureBoardActivity.showSignatureBoardForResult(caller, 1024);
        SignatureBoardActivity board = follow(caller, SignatureBoardActivity.class);
        // After start is tapped, the test takes the last child of rlSign as the drawing pad.
        tap(board.findViewById(R.id.tvStart));
        ViewGroup sign = board.findViewById(R.id.rlSign);
        View pad = sign.getChildAt(sign.getChildCount() - 1);
        stroke(pad);
        tap(board.findViewById(R.id.tvSubmit));
        assertTrue(board.isFinishing());
        String path = shadowOf(board).getResultIntent().getStringExtra(SignatureBoardActivity.SIGN_PATH);
        // The result carries only a path; a non-empty file at that path shows the signature was
        // written out.
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void wantsASignatureAndAsksBeforeLeaving() throws Exception {
        SignatureBoardActivity board = Robolectric.buildActivity(SignatureBoardActivity.class).setup().get();
        tap(board.findViewById(R.id.tvSubmit));
        assertEquals(board.getString(R.string.please_write_your_name), ShadowToast.getTextOfLatestToast());
        // Signing again wipes what was drawn.
        tap(board.findViewById(R.id.tvStart));
        ViewGroup sign = board.findViewById(R.id.rlSign);
        stroke(sign.getChildAt(sign.getChildCount() - 1));
        // A second tap on start after a stroke wipes it, and the button's label becomes
        // restart_signature.
        tap(board.findViewById(R.id.tvStart));
        assertEquals(board.getString(R.string.restart_signature), ((TextView) board.findViewById(R.id.tvStart)).getText().toString());
        int shown = ShadowToast.shownToastCount();
        tap(board.findViewById(R.id.tvSubmit));
        // The count rises by one, so the toast read next is a new one and not the one left by the
        // first submit.
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(board.getString(R.string.please_write_your_name), ShadowToast.getTextOfLatestToast());
        assertFalse(board.isFinishing());

        board.onBackPressed();
        // Runs the main looper's pending tasks so whatever the back press shows is up before the
        // test looks for the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(board.isFinishing());
        // Only the dialog's give-up choice finishes the board.
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), board.getString(R.string.giveup_signature)));
        assertTrue(board.isFinishing());
    }

    @Test
    public void aShortScribbleIsNoSignature() {
        SignatureBoardActivity board = Robolectric.buildActivity(SignatureBoardActivity.class).setup().get();
        tap(board.findViewById(R.id.tvStart));
        ViewGroup sign = board.findViewById(R.id.rlSign);
        // A 10 px wide zigzag: each of the 20 moves goes about 14 px (10 across, 10 down), about
        // 283 px in all. The default 240 px zigzag draws about 4800 px, which is enough to submit.
        stroke(sign.getChildAt(sign.getChildCount() - 1), 10);
        tap(board.findViewById(R.id.tvSubmit));
        assertEquals(board.getString(R.string.please_write_your_name), ShadowToast.getTextOfLatestToast());
        assertFalse(board.isFinishing());
    }

    /**
     * The host's PathMeasure.setPath does nothing without native graphics; this one measures the
     * path given, as the device does (the pad counts the length of what is drawn).
     */
    @Implements(PathMeasure.class)
    public static class MeasuringPathMeasure extends ShadowPathMeasure {
        @Implementation
        protected void setPath(Path path, boolean forceClosed) {
            // Reuses the shadow's path-measuring constructor, so the measured length follows each
            // new path set, not the first one.
            __constructor__(path, forceClosed);
        }
    }

    /** A zigzag across the pad, as a finger signs; the screen draws a frame after each move. */
    public static void stroke(View pad) {
        stroke(pad, 240);
    }

    /** The zigzag, width px wide. */
    public static void stroke(View pad, int width) {
        // Each frame is drawn into an off-screen bitmap of the pad's size; the pad must already be
        // laid out with a non-zero size, since createBitmap throws for a zero width or height.
        Canvas screen = new Canvas(Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888));
        long down = SystemClock.uptimeMillis();
        // Starts at (10, 10); every event carries the same down time, so together they form one
        // gesture.
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 20; i++) {
            // Odd moves go to x = 10 + width and even ones back to x = 10, each 10 px lower and 10
            // ms later. For width 240 the first move goes to (250, 20) and the twentieth to (10,
            // 210).
            pad.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, i % 2 == 0 ? 10 : 10 + width, 10 + i * 10, 0));
            pad.draw(screen);
        }
        // Lifts at (300, 210), 300 ms after the down, then runs the main looper so that work
        // posted by the touch handling is done before the caller checks.
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, 300, 210, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
