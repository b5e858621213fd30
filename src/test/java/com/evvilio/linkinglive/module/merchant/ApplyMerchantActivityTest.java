/*
 * Starts ApplyMerchantActivity once for each application type written to the account, and checks
 * where it lands. It lands either on a step fragment in R.id.flContainer or on a started screen
 * whose extras are compared with a table row. Other tests cover a failed video push, which must
 * fall back to the video step and reset the server's type. They also check that closing the flow
 * during polling keeps the timeout warning from appearing. Each test uses MerchantTestSupport's
 * application, startFlow and step helpers.
 */
package com.evvilio.linkinglive.module.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.merchant.fragment.BankCardFragment;
import com.evvilio.linkinglive.module.merchant.fragment.IDCardFragment;
import com.evvilio.linkinglive.module.merchant.fragment.SignatureNewFragment;
import com.evvilio.linkinglive.module.merchant.fragment.VideoFragment;
import com.evvilio.linkinglive.module.merchant.helper.MerchantHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ApplyMerchantActivityTest extends MerchantTestSupport {

    @Test
    public void eachStatusLeadsToItsStepOrScreen() throws Exception {
        logIn();
        String reviewing = context().getString(R.string.video_being_reviewed);
        String reviewFailed = context().getString(R.string.video_being_reviewed_failed);
        // Two-column rows are never read past index 1: the fragment branch continues at once, and
        // the SignUpActivity branch reads only the type extra.
        Object[][] table = {
                // type, step fragment or screen, and for the result screen: status, title, message, step
                {"id_card_new", IDCardFragment.class},
                {"id_card_rlwyyun", IDCardFragment.class},
                {"bank_card", BankCardFragment.class},
                {"verify_alive", VideoFragment.class},
                {"verify_elesign", SignatureNewFragment.class},
                {"verify_sign", SignUpActivity.class},
                {"audit_alive_pushing", ApplyResultActivity.class, 1, reviewing, context().getString(R.string.video_being_reviewed_tips), 1},
                {"audit_alive_failed", ApplyResultActivity.class, 3, reviewFailed, "视频中人脸不清晰", 3},
                {"register", ApplyResultActivity.class, 1, null, null, 1},
                {"verified", ApplyResultActivity.class, 2, null, null, 1},
                {"reject", ApplyResultActivity.class, 3, null, "视频中人脸不清晰", 1},
                {"fail", ApplyResultActivity.class, 3, null, "视频中人脸不清晰", 1},
        };
        for (Object[] row : table) {
            // Every row gets the same reason field, but only the failed rows expect it as the
            // message. For example, "register" still expects a null message.
            application((String) row[0], "reason", "视频中人脸不清晰");
            ApplyMerchantActivity flow = startFlow().get();
            // A one-slot array lets the lambda keep the intent, which getNextStartedActivity
            // removes from the queue when it reads it.
            Intent[] started = new Intent[1];
            // The || short-circuits, so once a fragment is present no started intent is consumed.
            waitFor(() -> step(flow) != null || (started[0] = shadowOf(flow).getNextStartedActivity()) != null);
            Class<?> expected = (Class<?>) row[1];
            if (step(flow) != null) {
                assertEquals((String) row[0], expected, step(flow).getClass());
                continue;
            }
            Intent next = started[0];
            assertEquals((String) row[0], expected.getName(), next.getComponent().getClassName());
            if (expected == SignUpActivity.class) {
                assertEquals(1, next.getIntExtra("type", -1));
            } else {
                // row[2] and row[5] are boxed Integers and getIntExtra's result is boxed too, so
                // the message overload compares them as objects. For example, 3 is compared
                // against 3, with -1 standing for an absent extra.
                assertEquals((String) row[0], row[2], next.getIntExtra("status", -1));
                assertEquals((String) row[0], row[3], next.getStringExtra("statusTitle"));
                assertEquals((String) row[0], row[4], next.getStringExtra("message"));
                assertEquals((String) row[0], row[5], next.getIntExtra("defaultFailedStep", -1));
            }
        }

        // A type the table does not know leaves the flow loading.
        application("unknown_type");
        ApplyMerchantActivity flow = startFlow().get();
        // The helper's status info is non-null once the query has answered, so the assertions
        // below do not run before the flow has had its chance to route.
        waitFor(() -> MerchantHelper.getInstance().getMerchantStatusInfo() != null);
        assertNull(step(flow));
        assertNull(shadowOf(flow).peekNextStartedActivity());
    }

    @Test
    public void aFailedPushGoesBackToItsStep() throws Exception {
        logIn();
        // The video URL points at an uploads path with no file, so the push fails.
        application("verify_alive_pushing", "video", System.getProperty("linkinglive.host") + "/uploads/missing.mp4");
        ApplyMerchantActivity flow = startFlow().get();
        waitFor(() -> step(flow) instanceof VideoFragment);
        assertTrue(ShadowToast.showedToast("视频文件无效，请重新录制"));
        // After the failure, the stored type has returned to the unpushed verify_alive.
        assertEquals("verify_alive", account().getJSONObject("merchant").getString("type"));
    }

    @Test
    public void leavingTheFlowStopsThePolling() throws Exception {
        logIn();
        // The identity check is never done: every poll answers "pushing".
        application("id_card_rlwyyun_pushing").put("flow", new JSONObject());
        ActivityController<ApplyMerchantActivity> controller = startFlow();
        // The progress dialog showing means polling has begun, so closing the flow after this
        // point interrupts it mid-poll.
        waitFor(() -> MerchantHelper.getProgressDialog() != null && MerchantHelper.getProgressDialog().isShowing());
        controller.get().close();
        // The controller drives pause, stop and destroy after close(), so the activity goes
        // through the full teardown.
        controller.pause().stop().destroy();
        // Polled on, the closed screen would get the "query timed out" dialog after 15 polls.
        for (int i = 0; i < 40 && warning() == null; i++) {
            // Each round advances the main looper by 2 s, up to 80 s across 40 rounds. The short
            // real sleep gives background requests time to answer between rounds, and the loop
            // ends early if a warning appears.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Thread.sleep(50);
        }
        assertNull(warning());
    }
}
