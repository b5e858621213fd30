/*
 * Checks the about screen reached through settings: the version line, and the screen or extra
 * behind each row. openAbout is the shared way in, also used by the feedback tests. opened taps a
 * row and names the screen that row started, so each row is checked against one expected class.
 */
package com.evvilio.linkinglive.module.setting;

import static com.evvilio.linkinglive.module.setting.SettingActivityTest.openSetting;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.evvilio.linkinglive.AppTestSupport;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest extends AppTestSupport {

    /** Settings, then "关于我们". */
    static AboutUsActivity openAbout(MainActivity main) throws Exception {
        SettingActivity setting = openSetting(main);
        tap(setting.findViewById(R.id.rlAboutUs));
        return follow(setting, AboutUsActivity.class);
    }

    private static String opened(AboutUsActivity about, int row) throws Exception {
        tap(about.findViewById(row));
        // Takes the next intent this activity started. The short class name is relative to the
        // app's package, hence the leading dot in the expected values.
        return shadowOf(about).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void showsTheVersionAndLeadsToTheLicencesAndTheFeedback() throws Exception {
        AboutUsActivity about = openAbout(logIn());
        assertEquals("版本号：V2.1.4", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        tap(about.findViewById(R.id.rlHrLicense));
        // Both licence rows are told apart only by the type extra on the started intent.
        assertEquals(LicensePreviewActivity.LICENSE_HR, shadowOf(about).getNextStartedActivity().getStringExtra("type"));
        tap(about.findViewById(R.id.rlBusinessLicense));
        assertEquals(LicensePreviewActivity.LICENSE_BUSINESS, shadowOf(about).getNextStartedActivity().getStringExtra("type"));
        assertEquals(".module.setting.FeedbackActivity", opened(about, R.id.rlFeedback));
        assertEquals(".module.setting.FeedbackHistoryActivity", opened(about, R.id.rlFeedbackHistory));
    }
}
