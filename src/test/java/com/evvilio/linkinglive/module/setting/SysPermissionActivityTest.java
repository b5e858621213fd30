/*
 * Checks the system permission screen. With only the camera permission granted, it reads each
 * status label. It then checks that the audio row opens this app's page in system settings, that
 * the statuses are read again when the screen comes back, and that the privacy link in the tips
 * opens the privacy agreement. The screen is built from the intent the settings row started, using
 * an ActivityController so the test can drive its lifecycle by hand.
 */
package com.evvilio.linkinglive.module.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.evvilio.linkinglive.AppTestSupport;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.login.AgreementDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SysPermissionActivityTest extends AppTestSupport {

    @Test
    public void showsEachPermissionOpensTheAppsSettingsAndThePrivacyPolicy() throws Exception {
        // The camera permission is granted before the screen is built, so the first read already
        // sees it. Storage and audio stay denied and show the go-setting text.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SettingActivity setting = SettingActivityTest.openSetting(logIn());
        tap(setting.findViewById(R.id.rlSysPermission));
        Intent intent = shadowOf(setting).getNextStartedActivity();
        ActivityController<SysPermissionActivity> controller = Robolectric.buildActivity(SysPermissionActivity.class, intent).setup();
        SysPermissionActivity screen = controller.get();
        assertEquals(screen.getString(R.string.has_open), text(screen, R.id.tvCameraStatus));
        assertEquals(screen.getString(R.string.go_setting), text(screen, R.id.tvStorageStatus));
        assertEquals(screen.getString(R.string.go_setting), text(screen, R.id.tvAudioStatus));

        tap(screen.findViewById(R.id.llAudio));
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The details intent's data is a package URI naming the app's own package.
        assertEquals("package:" + screen.getPackageName(), details.getDataString());
        // Back from the system settings, the statuses are read again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Running pause, stop, restart and resume mimics a return from system settings. The audio
        // label only changes if the screen reads permissions again on that path.
        controller.pause().stop().restart().resume();
        assertEquals(screen.getString(R.string.has_open), text(screen, R.id.tvAudioStatus));

        TextView tips = screen.findViewById(R.id.tvPrivacyTips);
        Spanned spanned = (Spanned) tips.getText();
        // The first ClickableSpan in the tips must cover exactly 《隐私政策》. Its onClick is called
        // directly with the TextView, and it has to start the privacy agreement.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals("《隐私政策》", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        links[0].onClick(tips);
        assertEquals(AgreementDetailActivity.PRIVACY_AGREEMENT, shadowOf(screen).getNextStartedActivity().getIntExtra("agreementType", 0));
    }
}
