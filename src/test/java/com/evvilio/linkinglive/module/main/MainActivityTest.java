/*
 * Drives the main screen under Robolectric, each test starting from the MainActivity that logIn
 * returns. The tests cover which of the four tab pages is visible and how the status bar is tinted
 * for it, the two-press back exit, the forMessage extra, and DataRefreshEvent posts that reload
 * single pages. Backend edits made with change are put back after each test by MainTestSupport.
 * Waits go through until, which moves the main looper's clock on in 50 ms steps until the
 * condition holds.
 */
package com.evvilio.linkinglive.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.event.DataRefreshEvent;
import com.evvilio.linkinglive.module.main.fragment.HomeFragment;
import com.evvilio.linkinglive.module.main.fragment.MsgListFragment;
import com.evvilio.linkinglive.module.main.fragment.PersonalFragment;
import com.evvilio.linkinglive.module.main.fragment.ProductNewFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends MainTestSupport {

    /**
     * Tab pages in bottom-bar order; assertShown reads the index here as the tab position, so
     * tab(main, 1) must show ProductNewFragment.
     */
    private static final Class<?>[] TABS = {HomeFragment.class, ProductNewFragment.class,
            MsgListFragment.class, PersonalFragment.class};

    /**
     * Position 0 is checked before any tap because it is the page shown after login; positions 1
     * and 3 expect a transparent bar with the light-status-bar flag, positions 0 and 2 the main
     * colour without it.
     */
    @Test
    public void tabsShowTheirPageUnderTheirStatusBar() throws Exception {
        MainActivity main = logIn();
        assertShown(main, 0);
        assertEquals(main.getColor(R.color.main_color), main.getWindow().getStatusBarColor());
        for (int position : new int[]{1, 2, 3}) {
            tab(main, position);
            assertShown(main, position);
            // The projects and personal pages draw under a clear status bar with dark icons.
            boolean immersive = position == 1 || position == 3;
            assertEquals(immersive ? Color.TRANSPARENT : main.getColor(R.color.main_color),
                    main.getWindow().getStatusBarColor());
            // The flag is one bit of the decor view's visibility mask, so the AND is nonzero
            // exactly when dark status icons are requested.
            assertEquals(immersive, (main.getWindow().getDecorView().getSystemUiVisibility()
                    & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        }
    }

    /**
     * No clock time passes between the presses: the first only shows the toast and keeps the
     * activity, the second finishes it.
     */
    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        MainActivity main = logIn();
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * A second MainActivity is built with forMessage set to true; it must open tab 2 and then
     * store false under the extra.
     */
    @Test
    public void forMessageExtraOpensTheMessagesOnce() throws Exception {
        MainActivity first = logIn();
        Intent intent = new Intent(first, MainActivity.class).putExtra("forMessage", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // settle runs 600 ms of posted work, so the tab switch has happened before visibility is
        // checked.
        settle();
        assertShown(main, 2);
        // The default passed here is true, so a false result means the extra is still present but
        // was set to false.
        assertFalse(main.getIntent().getBooleanExtra("forMessage", true));
    }

    /**
     * Waits until both pages hold the seed (three notices and the seeded name), then changes the
     * backend: a new name and a fourth notice.
     */
    @Test
    public void refreshEventsReloadTheirPages() throws Exception {
        MainActivity main = logIn();
        LinearLayout notices = fragment(main, HomeFragment.class).getView().findViewById(R.id.llNotice);
        TextView name = fragment(main, PersonalFragment.class).getView().findViewById(R.id.tvName);
        until(() -> notices.getChildCount() == 3 && "张三".equals(name.getText().toString()));
        change(account(PHONE), "name", "李四");
        // The list is copied so the seeded JSONArray itself is never changed; change swaps the
        // copy in and brings the original back after the test.
        JSONArray more = new JSONArray(new ArrayList<>(seed().getJSONArray("notices")));
        more.add(JSONObject.parseObject("{\"id\":4,\"title\":\"新公告\",\"create_time\":\"2026-03-01\",\"content\":\"-\"}"));
        change(seed(), "notices", more);

        // An event aimed at PersonalFragment reloads only that page: the name updates while the
        // notices stay at 3.
        EventBus.getDefault().post(new DataRefreshEvent(PersonalFragment.class));
        until(() -> "李四".equals(name.getText().toString()));
        assertEquals(3, notices.getChildCount());

        // An event aimed at MainActivity reloads the home page too, which then shows the fourth
        // notice.
        EventBus.getDefault().post(new DataRefreshEvent(MainActivity.class));
        until(() -> notices.getChildCount() == 4);
    }

    /**
     * Every page is checked, so this fails both when the wanted page is hidden and when another
     * page is still visible; the class name is the failure message.
     */
    private static void assertShown(MainActivity main, int position) {
        for (int i = 0; i < TABS.length; i++) {
            // TABS holds only Fragment subclasses, so this cast always holds.
            @SuppressWarnings("unchecked")
            Fragment page = fragment(main, (Class<? extends Fragment>) TABS[i]);
            assertEquals(TABS[i].getSimpleName(), i == position, page.isVisible());
        }
    }
}
