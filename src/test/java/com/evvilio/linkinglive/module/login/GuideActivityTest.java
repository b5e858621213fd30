/*
 * Tests for the guide pager, which is started with a list of image URLs under the "guide_images"
 * extra. guide() builds it with three pictures served by the test host. The tests move the pager
 * with setCurrentItem and check the dot indicators, the enter button shown only on the last page,
 * and where enter leads. With a stored phone and password, enter logs in and opens the main
 * screen; with a wrong stored password, it opens login and shows the server's refusal. Started
 * with no images, the guide opens login at once.
 */
package com.evvilio.linkinglive.module.login;

import static com.evvilio.linkinglive.module.login.LoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.evvilio.linkinglive.AppTestSupport;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest extends AppTestSupport {

    /** The guide with three pictures, as it is started with them. */
    private static GuideActivity guide() {
        // The host comes from the linkinglive.host system property and falls back to
        // localhost:8080 when that property is unset.
        String host = System.getProperty("linkinglive.host", "http://localhost:8080");
        Intent intent = new Intent(context(), GuideActivity.class)
                .putStringArrayListExtra("guide_images", new ArrayList<>(Arrays.asList(
                        host + "/files/hr-license.png", host + "/files/business-license.png", host + "/files/hr-license.png")));
        return Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
    }

    @Test
    public void swipesThroughThePagesThenEntersTheLoginScreen() throws Exception {
        GuideActivity guide = guide();
        ViewPager pager = guide.findViewById(R.id.viewpage);
        LinearLayout dots = guide.findViewById(R.id.line_point);
        View enter = guide.findViewById(R.id.enter);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isEnabled());
        assertEquals(View.GONE, enter.getVisibility());

        pager.setCurrentItem(1);
        assertTrue(dots.getChildAt(1).isEnabled());
        assertFalse(dots.getChildAt(0).isEnabled());
        pager.setCurrentItem(2);
        // On page index 2, the last of three, the enter button appears and the dot row is hidden.
        assertEquals(View.VISIBLE, enter.getVisibility());
        assertEquals(View.GONE, dots.getVisibility());

        click(enter);
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // Entering marks the version as entered in the stored user info.
        assertTrue(UserInfo.getInstance().getVersionEnterByObj().isEnter());
    }

    @Test
    public void entersWithTheStoredLoginOrElseOpensLogin() throws Exception {
        backend();
        UserInfo.getInstance().setUsername(PHONE);
        UserInfo.getInstance().setPassword(PASSWORD);
        enterOnTheLastPage(MainActivity.class);
        assertEquals(account(PHONE).getString("token"), UserInfo.getInstance().getToken());
        assertEquals(PASSWORD, UserInfo.getInstance().getPassword());

        // Only the stored password is changed, so the second login attempt is refused by the
        // backend and enter must fall back to the login screen.
        UserInfo.getInstance().setPassword("changed-elsewhere");
        enterOnTheLastPage(LoginActivity.class);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    /** Enter tapped on the guide's last page: the guide opens the screen in its own place. */
    private static void enterOnTheLastPage(Class<?> next) throws Exception {
        GuideActivity guide = guide();
        ((ViewPager) guide.findViewById(R.id.viewpage)).setCurrentItem(2);
        click(guide.findViewById(R.id.enter));
        // The login request is asynchronous, so the test waits for the guide to start its next
        // screen before checking which one it is.
        waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
        assertEquals(next.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void withoutImagesItGoesStraightToLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, new Intent(context(), GuideActivity.class)).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
