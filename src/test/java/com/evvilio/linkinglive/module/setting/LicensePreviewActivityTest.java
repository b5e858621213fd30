/*
 * Drives the About screen's two licence rows into the licence preview screen, using the config the
 * test backend was seeded with. The first licence is opened with its config key removed, so the
 * preview shows its error view. The key is then put back and a retry has to load an image. The
 * finally block puts the key back even when an assertion fails, because the seed map stays changed
 * for any code that reads it afterwards. The second licence is only checked for loading an image.
 */
package com.evvilio.linkinglive.module.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvilio.linkinglive.AppTestSupport;
import com.evvilio.linkinglive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class LicensePreviewActivityTest extends AppTestSupport {

    /**
     * Taps a row on the About screen and returns the preview activity that the tap started, taken
     * through follow.
     */
    private static LicensePreviewActivity open(AboutUsActivity about, int row) throws Exception {
        tap(about.findViewById(row));
        return follow(about, LicensePreviewActivity.class);
    }

    @Test
    public void showsEachLicenceFromTheConfigAndRetriesAfterAnError() throws Exception {
        AboutUsActivity about = AboutUsActivityTest.openAbout(logIn());
        JSONObject config = backend().state().seed.getJSONObject("sys_config").getJSONObject("app");
        String hr = config.getString("hr_license_url");
        // With the key gone, the backend answers with the missing-config message, which the screen
        // shows as its error title.
        config.remove("hr_license_url");
        try {
            LicensePreviewActivity licence = open(about, R.id.rlHrLicense);
            waitFor(() -> licence.findViewById(R.id.exceptionTitle) != null
                    && licence.findViewById(R.id.exceptionTitle).isShown());
            assertEquals("配置不存在", ((TextView) licence.findViewById(R.id.exceptionTitle)).getText().toString());
            config.put("hr_license_url", hr);
            tap(licence.findViewById(R.id.retry));
            PhotoView image = licence.findViewById(R.id.pvImg);
            waitFor(() -> image.getDrawable() != null);
            assertEquals(View.VISIBLE, image.getVisibility());
        } finally {
            config.put("hr_license_url", hr);
        }
        // The business licence keeps its config as seeded, so it should load straight away.
        LicensePreviewActivity business = open(about, R.id.rlBusinessLicense);
        PhotoView image = business.findViewById(R.id.pvImg);
        waitFor(() -> image.getDrawable() != null);
    }
}
