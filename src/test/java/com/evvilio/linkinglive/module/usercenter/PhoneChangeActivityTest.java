/*
 * Checks the phone change screen. It covers sending a code to the old number, the code button's
 * countdown, save being enabled only once both code and new number are filled, and the toasts for
 * missing input. The countdown is moved forward by idling the main looper for set durations. The
 * second test starts the screen from the application context with an empty old number.
 */
package com.evvilio.linkinglive.module.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhoneChangeActivityTest extends UserCenterSupport {

    @Test
    public void sendsTheCodeToTheOldNumberThenTakesTheNewOne() throws Exception {
        MainActivity main = logIn();
        PhoneChangeActivity.showPhoneChange(main, PHONE, "86");
        PhoneChangeActivity change = follow(main, PhoneChangeActivity.class);
        assertEquals(change.getString(R.string.will_send_code_with_phone, PHONE), text(change, R.id.tvOldPhone));

        tap(change.findViewById(R.id.getCode));
        assertEquals(change.getString(R.string.verify_code_send_succ, PHONE), ShadowToast.getTextOfLatestToast());
        // After 2 seconds the button is disabled and shows a count matching 5\ds, that is 50s to
        // 59s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(change.findViewById(R.id.getCode).isEnabled());
        assertTrue(text(change, R.id.getCode).matches("5\\ds"));
        // Another 60 seconds runs past the end of the countdown, so the button is enabled again
        // and offers to resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(change.getString(R.string.get_code_again), text(change, R.id.getCode));
        assertTrue(change.findViewById(R.id.getCode).isEnabled());

        TextView save = change.findViewById(R.id.tvSave);
        ((EditText) change.findViewById(R.id.cetCode)).setText("123456");
        // A code alone is not enough; save is enabled only once the new number is filled in as
        // well.
        assertFalse(save.isEnabled());
        ((EditText) change.findViewById(R.id.cetPhone)).setText("13900000001");
        assertTrue(save.isEnabled());
        tap(save);
        assertEquals(change.getString(R.string.coming_soon), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checksTheNumbersAndTheCode() throws Exception {
        PhoneChangeActivity.showPhoneChange(context(), "", "86");
        // With no activity to start from, the intent is taken from the application's shadow and
        // built into the screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PhoneChangeActivity change = Robolectric.buildActivity(PhoneChangeActivity.class, intent).setup().get();
        // The button's first text is kept, to show it does not change when no code is sent.
        String getCode = text(change, R.id.getCode);
        // No old number: no code is sent and the countdown does not start.
        tap(change.findViewById(R.id.getCode));
        assertEquals(change.getString(R.string.phone_num_is_null), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(getCode, text(change, R.id.getCode));

        // Save checks the code first and then the new number, so each toast names the first field
        // still missing.
        tap(change.findViewById(R.id.tvSave));
        assertEquals(change.getString(R.string.input_code), ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.cetCode)).setText("123456");
        tap(change.findViewById(R.id.tvSave));
        assertEquals(change.getString(R.string.input_new_phone_num), ShadowToast.getTextOfLatestToast());
    }
}
