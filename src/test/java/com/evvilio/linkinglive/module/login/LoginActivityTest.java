/*
 * Tests for the password login screen. The file also holds two helpers that other tests reuse:
 * newAccount, which adds a fresh account to the test backend, and click, which taps a view and
 * runs the main looper. The tests cover a successful login that stores the phone, password, token,
 * member and push alias. They cover local checks for an empty phone and for a password outside 6
 * to 16 characters, followed by the server's refusals for a wrong password and an unknown phone.
 * Finally, they cover the links to register, forgotten password and SMS login.
 */
package com.evvilio.linkinglive.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvilio.linkinglive.AppTestSupport;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

    /**
     * Counter shared by every newAccount call in the process, so each new account gets a distinct
     * phone number.
     */
    private static final AtomicInteger ACCOUNTS = new AtomicInteger();

    /** A new account on the backend (a copy of the seeded one with its own phone), password a123456. */
    public static String newAccount() throws Exception {
        // Serialising and reparsing makes a separate JSONObject, so the edits below leave the
        // seeded account untouched.
        JSONObject account = JSON.parseObject(JSON.toJSONString(backend().state().accountByMobile(PHONE)));
        // The counter fills four zero-padded digits after 1370000, so the first account is
        // 13700000001 and the second 13700000002.
        String phone = String.format("1370000%04d", ACCOUNTS.incrementAndGet());
        account.put("mobile", phone);
        // The copy is stripped of the seeded account's token, feedback and projects entries, so it
        // starts without a session of its own.
        account.remove("token");
        account.remove("feedback");
        account.remove("projects");
        backend().state().accounts.add(account);
        return phone;
    }

    private static void type(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.cetPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.cetPwd)).setText(password);
        click(login.findViewById(R.id.tvLogin));
    }

    /** A tap; ButterKnife takes the next one only after the main looper has run. */
    public static void click(View view) {
        view.performClick();
        // Idling the main looper runs whatever the tap posted, so the next click is not ignored.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logsInAndStoresTheLogin() throws Exception {
        MainActivity main = logIn();
        assertNotNull(main);
        assertEquals(PHONE, UserInfo.getInstance().getUsername());
        assertEquals(PASSWORD, UserInfo.getInstance().getPassword());
        assertEquals(backend().state().accountByMobile(PHONE).getString("token"), UserInfo.getInstance().getToken());
        assertEquals(PHONE, UserInfo.getInstance().getUserinfoByObj().getMember().getMobile());
        // The push alias is the member's phone.
        assertEquals(PHONE, context().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getString("alias", null));
    }

    @Test
    public void checksThePhoneAndPasswordThenShowsTheServersRefusal() throws Exception {
        LoginActivity login = openLogin();
        type(login, "", PASSWORD);
        assertEquals(login.getString(R.string.phone_num_is_null), ShadowToast.getTextOfLatestToast());
        // "a1234" has five characters and "a1234567890123456" has seventeen, just outside the 6 to
        // 16 range on each side. Both are refused with the same toast before any request is made.
        type(login, PHONE, "a1234");
        assertEquals(login.getString(R.string.input_6_16_password), ShadowToast.getTextOfLatestToast());
        type(login, PHONE, "a1234567890123456");
        assertEquals(login.getString(R.string.input_6_16_password), ShadowToast.getTextOfLatestToast());

        type(login, PHONE, "wrong-password");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, "13900000000", PASSWORD);
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused attempt may start a screen or store a token.
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertNull(UserInfo.getInstance().getToken());
    }

    @Test
    public void opensRegisterForgottenPasswordAndSmsLogin() throws Exception {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.tvRegister));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(RegisterActivity.REGISTER, next.getIntExtra("Type", 0));
        click(login.findViewById(R.id.tvForget));
        assertEquals(RegisterActivity.FORGET, shadowOf(login).getNextStartedActivity().getIntExtra("Type", 0));
        click(login.findViewById(R.id.tvLoginSms));
        assertEquals(LoginSmsActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertFalse(login.isFinishing());
    }
}
