package com.evvilio.linkinglive.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvilio.linkinglive.AppTestSupport;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.util.NoFastClickUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppTestSupport {

    /** From the app's start: log in, the "我的" tab, the settings icon. */
    static SettingActivity openSetting() throws Exception {
        MainActivity main = logIn();
        tap(findText(main.getWindow().getDecorView(), main.getString(R.string.main_tab4)).getParent() instanceof View
                ? (View) findText(main.getWindow().getDecorView(), main.getString(R.string.main_tab4)).getParent() : null);
        tap(main.findViewById(R.id.ivSetting));
        return follow(main, SettingActivity.class);
    }

    /** A tap as a user makes it: after NoFastClickUtils' interval. */
    static void tap(View view) throws Exception {
        Field last = NoFastClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void explore() throws Exception {
        SettingActivity setting = openSetting();
        int[] rows = {R.id.rlLoginPwd, R.id.rlPayPwd, R.id.rlPrivacy, R.id.rlAgreement, R.id.rlAboutUs,
                R.id.rlSysPermission, R.id.rlPersonalInfoList, R.id.rlSDKInfoList};
        for (int row : rows) {
            tap(setting.findViewById(row));
            Intent next = shadowOf(setting).getNextStartedActivity();
            System.out.println("ROW " + setting.getResources().getResourceEntryName(row) + " -> "
                    + (next == null ? "toast " + ShadowToast.getTextOfLatestToast() : next.getComponent().getShortClassName() + " " + next.getExtras()));
            if (next != null) {
                Activity a = org.robolectric.Robolectric.buildActivity(
                        (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
                System.out.println("   opened " + a.getTitle());
            }
        }
    }
}
