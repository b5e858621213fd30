/*
 * Tests the version check that follows the splash, and the update utility's report to its
 * listener. The first test delivers results for request 16 to the splash: a cancelled result shows
 * no dialog, while an OK result brings up the update dialog with the backend's latest version. The
 * second test sets the seeded app_versions entry "1" to version 214 and calls requestVersionInfo
 * directly. It passes a proxy listener that records each callback's method name and expects a
 * single lastVersion call and nothing else.
 */
package com.evvilio.linkinglive.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.main.MainTestSupport;
import com.evvilio.linkinglive.util.SharedUtils;
import com.evvilio.linkinglive.util.update.VersionUpdateListener;
import com.evvilio.linkinglive.util.update.VersionUpdateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Back on the splash from the unknown-sources settings (request 16), the version is checked again.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashVersionCheckTest extends MainTestSupport {

    @Test
    public void allowedInstallsCheckTheVersionAgain() throws Exception {
        backend();
        SharedUtils.getInstance().putBooleanToXml(SplashActivity.SHOW_STATEMENT, true);
        Activity splash = launch();
        shadowOf(splash).callOnActivityResult(16, Activity.RESULT_CANCELED, null);
        settle();
        // settle() lets pending work run first, so an absent dialog is not just a late one.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        shadowOf(splash).callOnActivityResult(16, Activity.RESULT_OK, null);
        Dialog update = dialogWith(R.id.version);
        assertEquals("最新版本：2.1.5", ((TextView) update.findViewById(R.id.version)).getText().toString());
        // The splash's own way on (no saved login: the login screen) is let happen in this test.
        until(() -> shadowOf(splash).peekNextStartedActivity() != null);
    }

    @Test
    public void theInstalledVersionIsReportedOnceAsTheLatest() throws Exception {
        backend();
        change(seed().getJSONObject("app_versions").getJSONObject("1"), "version_num", "214");
        List<String> told = new ArrayList<>();
        VersionUpdateUtil.getInstance().requestVersionInfo(Robolectric.buildActivity(Activity.class).setup().get(),
                (VersionUpdateListener<?>) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{VersionUpdateListener.class},
                        (proxy, method, args) -> told.add(method.getName())), true);
        until(() -> !told.isEmpty());
        // Settling after the first callback gives any further callbacks time to arrive, so the
        // singleton-list check also catches repeats.
        settle();
        assertEquals(Collections.singletonList("lastVersion"), told);
    }
}
