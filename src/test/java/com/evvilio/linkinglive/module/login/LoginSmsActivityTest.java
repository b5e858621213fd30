/*
 * Tests login by SMS code, reached from the login screen. The test asks for a code and reads it
 * from the backend's record of codes sent with usage "2". It first tries to log in without ticking
 * the agreement, which must be refused locally. With the box ticked, the login opens the main
 * screen, stores the token and phone, spends the code on the backend, and finishes both the SMS
 * and the login screens.
 */
package com.evvilio.linkinglive.module.login;

import static com.evvilio.linkinglive.module.login.LoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import com.evvilio.linkinglive.AppTestSupport;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.module.main.MainActivity;

import backend.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginSmsActivityTest extends AppTestSupport {

    @Test
    public void logsInWithTheCodeSentToThePhoneOnceTheAgreementIsTicked() throws Exception {
        State state = backend().state();
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.tvLoginSms));
        LoginSmsActivity sms = follow(login, LoginSmsActivity.class);
        ((EditText) sms.findViewById(R.id.cetPhone)).setText(PHONE);
        click(sms.findViewById(R.id.getCode));
        // The code is sent asynchronously. The test waits for the backend to hold it, then for the
        // get-code button to be disabled by the countdown, before reading the success toast.
        waitFor(() -> state.smsCode(PHONE, "2") != null);
        waitFor(() -> !sms.findViewById(R.id.getCode).isEnabled());
        assertEquals(sms.getString(R.string.verify_code_send_succ, PHONE), ShadowToast.getTextOfLatestToast());

        ((EditText) sms.findViewById(R.id.cetCode)).setText(state.smsCode(PHONE, "2"));
        click(sms.findViewById(R.id.tvLogin));
        assertEquals(sms.getString(R.string.please_agree_privacy_statement), ShadowToast.getTextOfLatestToast());
        assertFalse(sms.isFinishing());
        ((CheckBox) sms.findViewById(R.id.cbAgree)).setChecked(true);
        click(sms.findViewById(R.id.tvLogin));
        waitFor(() -> shadowOf(sms).peekNextStartedActivity() != null);
        follow(sms, MainActivity.class);
        assertEquals(state.accountByMobile(PHONE).getString("token"), UserInfo.getInstance().getToken());
        assertEquals(PHONE, UserInfo.getInstance().getUsername());
        // The code is spent, and no login screen is left under the main screen.
        assertNull(state.smsCode(PHONE, "2"));
        // Both screens must be finishing, so back from the main screen does not return to a login
        // form.
        assertTrue(login.isFinishing() && sms.isFinishing());
    }
}
