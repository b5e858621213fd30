/*
 * Checks how the result screens poll the member result. A verifying answer stops after one poll, a
 * not passed answer asks again every 2 s up to 16 polls and then shows failure, and a screen
 * opened for a result hands the pass back. Polls are counted by wrapping System.out in countPolls
 * and matching the backend's printed request lines, so every test reads the same counter and
 * stopCounting must restore the stream. waitPolling moves the main looper 2 s at a time because
 * the retries wait on that clock.
 */
package com.evvilio.linkinglive.module.usercenter.verified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.module.main.fragment.HomeFragment;
import com.evvilio.linkinglive.module.usercenter.VerifyTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The result screens poll auth/member-result: passed ends at once (VerifiedActivityTest),
 * verifying stops with the waiting state, not passed polls up to the limit and then fails.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifiedResultActivityTest extends VerifyTestSupport {

    /** auth/member-result calls, counted from the backend's log. */
    private final AtomicInteger polls = new AtomicInteger();
    /**
     * The stream in place before the test, restored afterwards so that later tests print to it
     * directly.
     */
    private PrintStream out;

    @Before
    public void countPolls() {
        out = System.out;
        // Autoflush keeps output flowing as before; only println(String) is overridden, so a line
        // printed any other way is not counted.
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String line) {
                // The trailing space stops paths that merely begin with /auth/member-result from
                // counting.
                if (line != null && line.contains("/auth/member-result ")) {
                    polls.incrementAndGet();
                }
                super.println(line);
            }
        });
    }

    @After
    public void stopCounting() {
        System.setOut(out);
    }

    @Test
    public void stillVerifyingStopsPollingAndShowsWaiting() throws Exception {
        MainActivity main = logInAs(UNVERIFIED);
        account(UNVERIFIED).put("auth_status", 2);
        VerifiedResultActivity result = open(main);
        // Status 2 is set after login and before the screen opens, so the first poll sees
        // verifying.
        waitFor(() -> polls.get() == 1);
        // a pass that comes later is not seen: no second poll
        account(UNVERIFIED).put("auth_status", 3);
        // 300 ms of real time plus idling the main looper gives any retry its chance; the count
        // must stay at 1 even though the account has since passed.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, polls.get());
        assertEquals(View.VISIBLE, result.findViewById(R.id.llWaiting).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.llResultSuccess).getVisibility());
    }

    @Test
    public void notPassedPollsToTheLimitThenShowsFailureAndGoesHome() throws Exception {
        MainActivity main = logInAs(UNVERIFIED);
        account(UNVERIFIED).put("auth_status", 4);
        VerifiedResultActivity result = open(main);
        waitPolling(result.findViewById(R.id.llResultFailure));
        // 16 polls in all, each 2 s of looper time after the previous one, before failure is
        // shown.
        assertEquals(16, polls.get());
        assertEquals(View.GONE, result.findViewById(R.id.llWaiting).getVisibility());
        // The home button on the failure screen goes back to MainActivity.
        tap(result.findViewById(R.id.tvHome1));
        assertEquals(MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void faceResultScreenShowsThePassedVerification() throws Exception {
        MainActivity main = logInAs(CARD_OWNER);
        // nothing starts it: built as its showVerifiedFaceResult does
        VerifiedFaceResultActivity result = Robolectric.buildActivity(VerifiedFaceResultActivity.class,
                new Intent(main, VerifiedFaceResultActivity.class)).setup().get();
        // The CARD_OWNER account answers as passed, so the success layout shows.
        waitFor(() -> result.findViewById(R.id.llResultSuccess).isShown());
        tap(result.findViewById(R.id.tvHome1));
        assertEquals(MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void faceResultScreenAsksAgainAfterAPauseAndSeesALaterPass() throws Exception {
        MainActivity main = logInAs(UNVERIFIED);
        account(UNVERIFIED).put("auth_status", 4);
        VerifiedFaceResultActivity result = Robolectric.buildActivity(VerifiedFaceResultActivity.class,
                new Intent(main, VerifiedFaceResultActivity.class)).setup().get();
        waitFor(() -> polls.get() > 0);
        // Three rounds of real sleep and idling without moving the clock bring no second poll: the
        // retry waits on looper time, not wall time.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, polls.get());
        // the face service passes the user meanwhile
        account(UNVERIFIED).put("auth_status", 3);
        // waitPolling moves the clock 2 s, which lets the retry run and see status 3.
        waitPolling(result.findViewById(R.id.llResultSuccess));
        // Exactly one retry was needed after the status changed.
        assertEquals(2, polls.get());
    }

    @Test
    public void openedForAResultHandsThePassBackOnBackOrItsButton() throws Exception {
        MainActivity main = logInAs(CARD_OWNER);
        VerifiedResultActivity back = openForResult(main);
        // The back press finishes with RESULT_OK, and so does the button checked below.
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(back).getResultCode());

        VerifiedResultActivity button = openForResult(main);
        // Opened for a result, the bank card row is relabelled as back and starts nothing.
        assertEquals(button.getString(R.string.back), ((TextView) button.findViewById(R.id.tvBankCard)).getText().toString());
        tap(button.findViewById(R.id.llBankCard));
        assertNull(shadowOf(button).getNextStartedActivity());
        assertTrue(button.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(button).getResultCode());
    }

    /** As a fragment starts it for a result, once the pass shows. */
    private static VerifiedResultActivity openForResult(MainActivity main) throws Exception {
        VerifiedResultActivity.showVerifiedFaceForResult(fragment(main, HomeFragment.class));
        VerifiedResultActivity result = follow(main, VerifiedResultActivity.class);
        waitFor(() -> result.findViewById(R.id.llResultSuccess).isShown());
        return result;
    }

    /** Waits for the view while the clock moves on: a not passed answer asks again 2 s later. */
    private static void waitPolling(View view) throws InterruptedException {
        waitFor(() -> {
            // Each check moves the looper 2 s before looking, so any retry that has come due runs
            // between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return view.isShown();
        });
    }

    /** As VerifiedFaceWaysActivity opens it when the user comes back from the browser. */
    private static VerifiedResultActivity open(Activity from) {
        VerifiedResultActivity.showVerifiedFaceResult(from);
        return follow(from, VerifiedResultActivity.class);
    }
}
