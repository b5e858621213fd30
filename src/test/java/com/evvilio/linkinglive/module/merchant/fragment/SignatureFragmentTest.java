/*
 * Reaches the merchant flow's signature step with an application at verify_elesign, then puts
 * SignatureFragment into the flow's container in place of SignatureNewFragment. Next before
 * drawing shows the prompt to write a name. After Start adds a SignatureView to the board, the
 * board is sized, stroked and submitted. SignUpActivity must then start, and the signature URL
 * stored in the account must point under uploads. The shared MeasuringPathMeasure shadow from the
 * signature board test is used for the stroke.
 */
package com.evvilio.linkinglive.module.merchant.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.merchant.ApplyMerchantActivity;
import com.evvilio.linkinglive.module.usercenter.SignatureBoardActivityTest;
import com.evvilio.linkinglive.module.merchant.MerchantTestSupport;
import com.evvilio.linkinglive.module.merchant.SignUpActivity;
import com.evvilio.linkinglive.widget.SignatureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The hand-drawn signature step, which nothing in the app shows: put in the flow as its getInstance gives it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignatureBoardActivityTest.MeasuringPathMeasure.class)
public class SignatureFragmentTest extends MerchantTestSupport {

    @Test
    public void aDrawnSignatureIsUploadedAndSubmitted() throws Exception {
        application("verify_elesign");
        logIn();
        ApplyMerchantActivity flow = startFlow().get();
        waitFor(() -> step(flow) instanceof SignatureNewFragment);
        // commitNow attaches the fragment and builds its view at once, so the view can be read on
        // the next line.
        flow.getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, SignatureFragment.getInstance()).commitNow();
        View page = step(flow).getView();

        tap(page.findViewById(R.id.tvNext));
        assertTrue(ShadowToast.showedToast(flow.getString(R.string.please_write_your_name)));
        tap(page.findViewById(R.id.tvStart));
        ViewGroup board = page.findViewById(R.id.rlSign);
        // Start adds the drawing view as the board's last child, so it is taken from there.
        SignatureView pen = (SignatureView) board.getChildAt(board.getChildCount() - 1);
        // The board is given an explicit 640 by 320 size and layout before the stroke, so the
        // stroke is drawn on a view with real bounds.
        board.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
        board.layout(0, 0, 640, 320);
        SignatureBoardActivityTest.stroke(pen);
        // isAlreadyDrawn must be true, or Next would show the same name prompt as before.
        assertTrue(pen.isAlreadyDrawn());

        tap(page.findViewById(R.id.tvNext));
        started(SignUpActivity.class);
        // A URL containing /uploads/ shows the drawing was uploaded and not kept as a local file.
        assertTrue(account().getJSONObject("merchant").getJSONObject("data").getString("elesign_url").contains("/uploads/"));
    }
}
