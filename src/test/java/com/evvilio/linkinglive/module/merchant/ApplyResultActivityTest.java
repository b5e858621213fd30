/*
 * Tests ApplyResultActivity in its three states (1 under review, 2 verified, 3 failed), starting
 * each one through its static skipApplyResult entry. It checks the status text, the tips, and the
 * visibility of the verify button in each state. It also checks where the buttons lead: home goes
 * to MainActivity, and resubmitting reopens ApplyMerchantActivity with a default step. A refused
 * video, reached from the account's status, must lead back to VideoFragment without a new query.
 */
package com.evvilio.linkinglive.module.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.module.merchant.fragment.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplyResultActivityTest extends MerchantTestSupport {

    @Test
    public void showsItsThreeStatesAndLeadsBackIntoTheFlow() throws Exception {
        ApplyResultActivity waiting = result(1, null, null, 1);
        assertEquals(waiting.getString(R.string.under_review), text(waiting, R.id.tvStatus));
        assertEquals(waiting.getString(R.string.apply_merchant_review_tips), text(waiting, R.id.tvTips));
        // Under review offers no resubmit: the verify button is gone.
        assertEquals(View.GONE, waiting.findViewById(R.id.tvVerify).getVisibility());
        tap(waiting.findViewById(R.id.tvHome));
        started(MainActivity.class);

        ApplyResultActivity done = result(2, null, null, 1);
        assertEquals(done.getString(R.string.verified_success), text(done, R.id.tvStatus));
        assertEquals(View.GONE, done.findViewById(R.id.tvTips).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.tvVerify).getVisibility());

        ApplyResultActivity refused = result(3, null, "银行卡信息有误", 1);
        assertEquals(refused.getString(R.string.verified_failure), text(refused, R.id.tvStatus));
        assertEquals("银行卡信息有误", text(refused, R.id.tvTips));
        assertEquals(refused.getString(R.string.submit_again), text(refused, R.id.tvVerify));
        // The step argument given to result() comes back as the defaultStep extra when
        // resubmitting, here 1.
        assertEquals(1, again(refused).getIntExtra("defaultStep", -1));

        // A refused video, from the status: retaking it goes straight to step 3.
        logIn();
        // As in the flow's routing table, this type opens the result screen in state 3 with the
        // default step set to 3.
        application("audit_alive_failed", "reason", "视频中人脸不清晰");
        ApplyMerchantActivity flow = startFlow().get();
        ApplyResultActivity video = opened(ApplyResultActivity.class);
        assertEquals(video.getString(R.string.video_being_reviewed_failed), text(video, R.id.tvStatus));
        assertEquals(video.getString(R.string.retake_video), text(video, R.id.tvVerify));
        Intent retake = again(video);
        // The retake intent turns querying off, so the rebuilt flow goes straight to its step
        // instead of asking the server for the status.
        assertFalse(retake.getBooleanExtra("needQuery", true));
        // The flow is rebuilt from the exact retake intent, so its extras decide the step shown.
        ApplyMerchantActivity step3 = Robolectric.buildActivity(ApplyMerchantActivity.class, retake).setup().get();
        waitFor(() -> step(step3) instanceof VideoFragment);
    }

    /**
     * A throwaway plain Activity is the caller, and opened() then builds ApplyResultActivity from
     * the intent that skipApplyResult started.
     */
    private static ApplyResultActivity result(int status, String title, String message, int step) throws Exception {
        ApplyResultActivity.skipApplyResult(Robolectric.buildActivity(Activity.class).setup().get(), status, title, message, step);
        return opened(ApplyResultActivity.class);
    }

    /** Taps "submit again" / "retake video": the flow opens again in place of the result. */
    private static Intent again(ApplyResultActivity result) throws Exception {
        tap(result.findViewById(R.id.tvVerify));
        return started(ApplyMerchantActivity.class);
    }
}
