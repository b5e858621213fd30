/*
 * Tests that a call refused as unauthorised ends the session. A fresh account logs in and opens
 * settings, and the backend's stored token for it is replaced so the app's token no longer
 * matches. Confirming the cancel action then sends a request the backend refuses. The test checks
 * that the login screen is started with the task cleared and that the stored token and password
 * are null. It also checks that a relogin dialog with the same message is shown, and that its
 * confirm button opens login again while the account still exists.
 */
package com.evvilio.linkinglive.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.evvilio.linkinglive.AppTestSupport;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.module.setting.SettingActivity;
import com.evvilio.linkinglive.module.setting.SettingActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExpiredSessionTest extends AppTestSupport {

    @Test
    public void aCallRefusedWith401AsksToLogInAgainAndReturnsToLoginWithTheLoginCleared() throws Exception {
        String phone = LoginActivityTest.newAccount();
        SettingActivity setting = SettingActivityTest.openSetting(logInAs(phone));
        // The account logs in on another device: the token this app holds is no longer known.
        backend().state().accountByMobile(phone).put("token", "issued-elsewhere");
        tap(setting.findViewById(R.id.rlCancel));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
        // The refusal arrives asynchronously, so the test waits until settings has started some
        // activity before inspecting it.
        waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);

        Intent login = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK is tested as a bit within the flags, since other flags may be
        // set alongside it.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(UserInfo.getInstance().getToken());
        assertNull(UserInfo.getInstance().getPassword());

        Dialog relogin = ShadowDialog.getLatestDialog();
        assertTrue(relogin.isShowing());
        assertEquals("登录已失效，请重新登录", ((TextView) relogin.findViewById(R.id.tvWarningMsg)).getText().toString());
        TextView confirm = relogin.findViewById(R.id.tvConfirm);
        assertEquals(setting.getString(R.string.login_now), confirm.getText().toString());
        confirm.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // The account was not cancelled by the refused call.
        assertTrue(backend().state().accountByMobile(phone) != null);
    }
}
