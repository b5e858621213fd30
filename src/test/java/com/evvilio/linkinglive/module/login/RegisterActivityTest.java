/*
 * Tests the screen that serves registration, resetting a forgotten password and changing the
 * password from settings, each in two steps. Step 1 takes a phone and the SMS code read off the
 * backend; moving on hides llStep1 and shows llStep2. Step 2 takes a password typed twice.
 * verifyPhone and setPassword drive those steps as a user would, and the tests check the local
 * refusals along the way, the password stored on the backend, and where each flow ends.
 * Registration and reset return to a login screen left open, while the change from settings
 * finishes the session's screens and opens login.
 */
package com.evvilio.linkinglive.module.login;

import static com.evvilio.linkinglive.module.login.LoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evvilio.linkinglive.AppTestSupport;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.module.setting.SettingActivity;
import com.evvilio.linkinglive.util.component.ActivityManager;

import backend.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends AppTestSupport {

    private static void set(RegisterActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Step 1 as a user does it: the phone, the code sent to it (read off the backend's log), next. */
    private static void verifyPhone(RegisterActivity screen, String phone, String usage) throws Exception {
        State state = backend().state();
        set(screen, R.id.cetPhone, phone);
        click(screen.findViewById(R.id.getCode));
        waitFor(() -> state.smsCode(phone, usage) != null);
        waitFor(() -> !screen.findViewById(R.id.getCode).isEnabled());
        assertEquals(screen.getString(R.string.verify_code_send_succ, phone), ShadowToast.getTextOfLatestToast());
        set(screen, R.id.cetCode, backend().state().smsCode(phone, usage));
        // Moving to step 2 needs a server check, so the test waits for llStep2 to become visible
        // rather than asserting at once.
        click(screen.findViewById(R.id.tvNextStep));
        waitFor(() -> screen.findViewById(R.id.llStep2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.llStep1).getVisibility());
    }

    /**
     * Types the same password into both fields and submits, so only the length rule can refuse it.
     */
    private static void setPassword(RegisterActivity screen, String password) {
        set(screen, R.id.cetPwd, password);
        set(screen, R.id.cetConfirmPwd, password);
        click(screen.findViewById(R.id.tvFinished));
    }

    @Test
    public void registersANewPhoneAfterTheCodeTheAgreementAndThePasswordRules() throws Exception {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.tvRegister));
        RegisterActivity register = follow(login, RegisterActivity.class);
        assertEquals(login.getString(R.string.register), register.getTitle().toString());
        String phone = "13600000001";
        State state = backend().state();

        set(register, R.id.cetPhone, phone);
        click(register.findViewById(R.id.getCode));
        waitFor(() -> state.smsCode(phone, "1") != null);
        // While the code cannot be resent, the button shows a countdown ending in "s". That
        // countdown is how the test knows the send succeeded.
        waitFor(() -> ((TextView) register.findViewById(R.id.getCode)).getText().toString().endsWith("s"));
        assertFalse(register.findViewById(R.id.getCode).isEnabled());
        // With the code field still empty, next is refused locally with the input-code toast.
        click(register.findViewById(R.id.tvNextStep));
        assertEquals(register.getString(R.string.input_code), ShadowToast.getTextOfLatestToast());
        set(register, R.id.cetCode, "000000".equals(backend().state().smsCode(phone, "1")) ? "111111" : "000000");
        click(register.findViewById(R.id.tvNextStep));
        // The wrong code is not sent yet, because the unticked agreement is checked first.
        assertEquals(register.getString(R.string.please_agree_privacy_statement), ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.cbAgree)).setChecked(true);
        click(register.findViewById(R.id.tvNextStep));
        // Only after the agreement is ticked does the code reach the server, which answers with
        // its wrong-code message.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        set(register, R.id.cetCode, backend().state().smsCode(phone, "1"));
        click(register.findViewById(R.id.tvNextStep));
        waitFor(() -> register.findViewById(R.id.llStep2).getVisibility() == View.VISIBLE);

        setPassword(register, "a1234");
        assertEquals(register.getString(R.string.input_6_16_password), ShadowToast.getTextOfLatestToast());
        set(register, R.id.cetPwd, "a12345");
        set(register, R.id.cetConfirmPwd, "a123456");
        click(register.findViewById(R.id.tvFinished));
        assertEquals(register.getString(R.string.pwd_is_different), ShadowToast.getTextOfLatestToast());
        setPassword(register, "b123456");
        waitFor(register::isFinishing);
        assertEquals(register.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        assertEquals("b123456", backend().state().accountByMobile(phone).getString("password"));
        // The login screen under it shows the new phone.
        assertEquals(phone, UserInfo.getInstance().getUsername());
        assertFalse(login.isFinishing());
    }

    @Test
    public void resetsAForgottenPassword() throws Exception {
        String phone = LoginActivityTest.newAccount();
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.tvForget));
        RegisterActivity forget = follow(login, RegisterActivity.class);
        // In the forgotten-password flow, the tips row is hidden.
        assertEquals(View.GONE, forget.findViewById(R.id.llTips).getVisibility());
        // Password-reset codes are sent with usage "3", unlike registration's "1"; the change from
        // settings uses "3" as well.
        verifyPhone(forget, phone, "3");
        setPassword(forget, "c123456");
        waitFor(forget::isFinishing);
        assertEquals(forget.getString(R.string.password_update_success), ShadowToast.getTextOfLatestToast());
        assertEquals("c123456", backend().state().accountByMobile(phone).getString("password"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void changingThePasswordFromSettingsEndsOnTheLoginScreenWithTheLoginCleared() throws Exception {
        String phone = LoginActivityTest.newAccount();
        MainActivity main = logInAs(phone);
        SettingActivity setting = com.evvilio.linkinglive.module.setting.SettingActivityTest.openSetting(main);
        tap(setting.findViewById(R.id.rlLoginPwd));
        RegisterActivity change = follow(setting, RegisterActivity.class);
        assertEquals(setting.getString(R.string.update_password), change.getTitle().toString());
        verifyPhone(change, phone, "3");
        setPassword(change, "d123456");
        waitFor(() -> shadowOf(change).peekNextStartedActivity() != null);
        Intent next = shadowOf(change).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("d123456", backend().state().accountByMobile(phone).getString("password"));
        assertNull(UserInfo.getInstance().getToken());
        assertNull(UserInfo.getInstance().getPassword());
        // No screen of the ended session is left to go back to.
        assertTrue(main.isFinishing() && setting.isFinishing() && change.isFinishing());
        // The activity manager holding no current activity shows that the app's own record of
        // screens was emptied too.
        assertNull(ActivityManager.getInstance().currentActivity());
    }
}
