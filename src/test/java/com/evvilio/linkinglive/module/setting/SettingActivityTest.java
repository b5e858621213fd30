/*
 * Checks the settings screen: where each row leads, logging out, and cancelling the account with
 * and without a project under way. Rows are tapped and the next started intent is popped from the
 * Robolectric shadow, so each check only sees its own tap's intent. Both cancellation tests create
 * a new account through the login test. Removing that account leaves the seeded PHONE account in
 * place for the other tests.
 */
package com.evvilio.linkinglive.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvilio.linkinglive.AppTestSupport;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.Constant;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.module.login.AgreementDetailActivity;
import com.evvilio.linkinglive.module.login.LoginActivity;
import com.evvilio.linkinglive.module.login.LoginActivityTest;
import com.evvilio.linkinglive.module.login.RegisterActivity;
import com.evvilio.linkinglive.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppTestSupport {

    /** From the main screen: the "我的" tab, then the settings icon. */
    public static SettingActivity openSetting(MainActivity main) {
        return openFromPersonal(main, R.id.ivSetting, SettingActivity.class);
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so back-to-back calls do
     * not return an earlier row's intent. It returns null when the tap starts nothing.
     */
    private static Intent tapRow(Activity screen, int row) throws Exception {
        tap(screen.findViewById(row));
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        SettingActivity setting = openSetting(logIn());
        assertEquals(3, tapRow(setting, R.id.rlLoginPwd).getIntExtra("Type", 0));
        // The pay-password row starts no screen and only shows the coming-soon toast.
        assertNull(tapRow(setting, R.id.rlPayPwd));
        assertEquals(setting.getString(R.string.coming_soon), ShadowToast.getTextOfLatestToast());
        assertEquals(AgreementDetailActivity.PRIVACY_AGREEMENT, tapRow(setting, R.id.rlPrivacy).getIntExtra("agreementType", 0));
        assertEquals(AgreementDetailActivity.USER_AGREEMENT, tapRow(setting, R.id.rlAgreement).getIntExtra("agreementType", 0));
        assertEquals(AboutUsActivity.class.getName(), tapRow(setting, R.id.rlAboutUs).getComponent().getClassName());
        assertEquals(SysPermissionActivity.class.getName(), tapRow(setting, R.id.rlSysPermission).getComponent().getClassName());
        assertEquals(PersonalInfoListActivity.class.getName(), tapRow(setting, R.id.rlPersonalInfoList).getComponent().getClassName());
        // The SDK row's intent is built into a real activity, so the page's title and the URL its
        // WebView last loaded can be read. The expected URL is Constant.PersonalInfoWithSDK.
        Intent sdk = tapRow(setting, R.id.rlSDKInfoList);
        PersonalInfoSDKActivity sdkPage = Robolectric.buildActivity(PersonalInfoSDKActivity.class, sdk).setup().get();
        assertEquals(setting.getString(R.string.sdk_info_list), sdkPage.getTitle().toString());
        assertEquals(Constant.PersonalInfoWithSDK, shadowOf(sdkPage.getmWebView()).getLastLoadedUrl());
    }

    @Test
    public void logOutClearsTheStoredLoginAndOpensLogin() throws Exception {
        SettingActivity setting = openSetting(logIn());
        // Logging out starts login with FLAG_ACTIVITY_CLEAR_TASK and finishes settings. It clears
        // the cached token and password but keeps the username as PHONE.
        Intent login = tapRow(setting, R.id.rlExit);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(setting.isFinishing());
        assertNull(UserInfo.getInstance().getToken());
        assertNull(UserInfo.getInstance().getPassword());
        assertEquals(PHONE, UserInfo.getInstance().getUsername());
    }

    @Test
    public void cancellingTheAccountRemovesItThenOpensLoginWithTheLoginCleared() throws Exception {
        String phone = LoginActivityTest.newAccount();
        MainActivity main = logInAs(phone);
        SettingActivity setting = openSetting(main);
        tap(setting.findViewById(R.id.rlCancel));
        // Tapping the cancel row shows a confirm dialog. It is taken as the latest dialog, and its
        // tips text is checked before confirming.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(setting.getString(R.string.account_cancelled_tips), ((TextView) confirm.findViewById(R.id.tvTips)).getText().toString());
        tap(confirm.findViewById(R.id.tvConfirm));
        // The cancel request answers asynchronously. peek waits without taking the intent off the
        // queue, so the next line's get still finds it.
        waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertEquals(setting.getString(R.string.account_cancelled_success), ShadowToast.getTextOfLatestToast());
        // accountByMobile returns null once the backend has deleted the account.
        assertNull(backend().state().accountByMobile(phone));
        // Both the main screen and settings are finishing, so no screen of the cancelled session
        // stays open.
        assertTrue(main.isFinishing() && setting.isFinishing());
        // The next start does not try to log in with the cancelled account.
        assertNull(UserInfo.getInstance().getPassword());
        assertNull(UserInfo.getInstance().getToken());
    }

    @Test
    public void cancellingIsRefusedWhileAProjectIsUnderWay() throws Exception {
        String phone = LoginActivityTest.newAccount();
        // Marking project "1" as in_progress on the new account makes the backend refuse the
        // cancellation.
        JSONObject projects = new JSONObject();
        projects.put("1", "in_progress");
        backend().state().accountByMobile(phone).put("projects", projects);
        SettingActivity setting = openSetting(logInAs(phone));
        tap(setting.findViewById(R.id.rlCancel));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
        String failed = setting.getString(R.string.account_cancelled_failure);
        // Until the reply arrives, the latest dialog is still the confirm dialog. Waiting for the
        // failure text makes sure the failure dialog has replaced it before it is inspected.
        waitFor(() -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), failed) != null);
        Dialog failure = ShadowDialog.getLatestDialog();
        assertTrue(failure.isShowing());
        // The failure dialog hides its confirm button and shows the server's reason in the tips.
        assertEquals(View.GONE, failure.findViewById(R.id.tvConfirm).getVisibility());
        assertEquals("您有未结束的项目，暂不能注销账号", ((TextView) failure.findViewById(R.id.tvTips)).getText().toString());
        // After a refusal the account still exists and no screen is started.
        assertNotNull(backend().state().accountByMobile(phone));
        assertNull(shadowOf(setting).peekNextStartedActivity());
    }
}
