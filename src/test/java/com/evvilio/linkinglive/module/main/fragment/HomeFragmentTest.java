/*
 * Tests the home tab's notice list and the notice detail screen. Seeded notices render as rows,
 * and a row opens NewsDetailActivity, whose WebView receives the notice HTML. A notice removed
 * from the backend makes the detail show an error with a retry. A pull on an emptied list leaves
 * no rows and shows the empty text.
 */
package com.evvilio.linkinglive.module.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.module.main.MainTestSupport;
import com.evvilio.linkinglive.module.main.NewsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends MainTestSupport {

    @Test
    public void showsTheNoticesAndOpensOne() throws Exception {
        MainActivity main = logIn();
        LinearLayout notices = fragment(main, HomeFragment.class).getView().findViewById(R.id.llNotice);
        until(() -> notices.getChildCount() == 3);
        assertEquals("实名认证提醒", ((TextView) notices.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("2026-02-01 08:00:00", ((TextView) notices.getChildAt(0).findViewById(R.id.tvDate)).getText().toString());

        tap(notices.getChildAt(0));
        NewsDetailActivity detail = follow(main, NewsDetailActivity.class);
        WebView content = detail.findViewById(R.id.wvContent);
        // The shadow records nothing until the WebView is given HTML through loadData, so this
        // waits for the detail answer.
        until(() -> shadowOf(content).getLastLoadData() != null);
        assertTrue(shadowOf(content).getLastLoadData().data.contains("未完成实名认证的用户无法报名项目"));
    }

    @Test
    public void pullShowsAnEmptyHomeAndAGoneNoticeShowsTheError() throws Exception {
        MainActivity main = logIn();
        View home = fragment(main, HomeFragment.class).getView();
        LinearLayout notices = home.findViewById(R.id.llNotice);
        until(() -> notices.getChildCount() == 3);
        // Keeps the seeded list so it can be put back before the retry; change also restores it
        // after the test.
        JSONArray all = seed().getJSONArray("notices");

        // The notice is withdrawn after the list came: its detail answers 404.
        change(seed(), "notices", new JSONArray());
        // The row is still on screen, so tapping it asks for a notice the backend no longer has.
        tap(notices.getChildAt(0));
        NewsDetailActivity detail = follow(main, NewsDetailActivity.class);
        // The error layout is added to the screen only when the answer comes.
        until(() -> detail.findViewById(R.id.exceptionTitle) != null && detail.findViewById(R.id.exceptionTitle).isShown());
        TextView error = detail.findViewById(R.id.exceptionTitle);
        assertEquals("公告不存在", error.getText().toString());
        // With the list back, the retried fetch succeeds, content is loaded and the error layout
        // is hidden.
        change(seed(), "notices", all);
        tap(detail.findViewById(R.id.retry));
        until(() -> shadowOf((WebView) detail.findViewById(R.id.wvContent)).getLastLoadData() != null);
        assertFalse(error.isShown());

        // Empties the list again to check the other branch of a pull: no rows remain and the empty
        // text shows.
        change(seed(), "notices", new JSONArray());
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeLayout);
        pull(swipe);
        // isRefreshing turns false only when the page ends the refresh, so this waits until the
        // answer has been handled.
        until(() -> !swipe.isRefreshing());
        assertEquals(0, notices.getChildCount());
        assertTrue(home.findViewById(R.id.tvEmpty).isShown());
    }
}
