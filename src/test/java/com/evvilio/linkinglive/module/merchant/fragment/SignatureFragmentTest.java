package com.evvilio.linkinglive.module.merchant.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.merchant.ApplyMerchantActivity;
import com.evvilio.linkinglive.module.merchant.MerchantTestSupport;
import com.evvilio.linkinglive.module.merchant.SignUpActivity;
import com.evvilio.linkinglive.widget.SignatureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPathMeasure;
import org.robolectric.shadows.ShadowToast;

/** The hand-drawn signature step, which nothing in the app shows: put in the flow as its getInstance gives it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignatureFragmentTest.MeasuringPathMeasure.class)
public class SignatureFragmentTest extends MerchantTestSupport {

    @Test
    public void aDrawnSignatureIsUploadedAndSubmitted() throws Exception {
        application("verify_elesign");
        logIn();
        ApplyMerchantActivity flow = startFlow().get();
        waitFor(() -> step(flow) instanceof SignatureNewFragment);
        flow.getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, SignatureFragment.getInstance()).commitNow();
        View page = step(flow).getView();

        tap(page.findViewById(R.id.tvNext));
        assertTrue(ShadowToast.showedToast(flow.getString(R.string.please_write_your_name)));
        tap(page.findViewById(R.id.tvStart));
        ViewGroup board = page.findViewById(R.id.rlSign);
        SignatureView pen = (SignatureView) board.getChildAt(board.getChildCount() - 1);
        board.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
        board.layout(0, 0, 640, 320);
        // A name written across the board, the view drawn as the screen draws it after each move.
        long now = SystemClock.uptimeMillis();
        Canvas screen = new Canvas(Bitmap.createBitmap(640, 320, Bitmap.Config.ARGB_8888));
        pen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 160, 0));
        for (int i = 1; i <= 12; i++) {
            pen.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, 20 + i * 50, i % 2 == 0 ? 60 : 260, 0));
            pen.draw(screen);
        }
        pen.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 620, 60, 0));
        assertTrue(pen.isAlreadyDrawn());

        tap(page.findViewById(R.id.tvNext));
        started(SignUpActivity.class);
        assertTrue(account().getJSONObject("merchant").getJSONObject("data").getString("elesign_url").contains("/uploads/"));
    }

    /**
     * The host's PathMeasure.setPath does nothing without native graphics; this one measures the
     * path given, as the device does (the pad counts the length of what is drawn).
     */
    @Implements(PathMeasure.class)
    public static class MeasuringPathMeasure extends ShadowPathMeasure {
        @Implementation
        protected void setPath(Path path, boolean forceClosed) {
            __constructor__(path, forceClosed);
        }
    }
}
