/*
 * Tests the messages tab (position 2). Opening a message marks it read when the result comes back,
 * and paging stops once a page returns fewer than 10 items. Pull-to-refresh keeps, empties or
 * errors the list according to the backend's answer. ids reads the adapter's data rather than the
 * views, so rows off screen still count and footer or state views never do. Failures are switched
 * on with failing and off with the Runnable it returns, or at the end of the test.
 */
package com.evvilio.linkinglive.module.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.response.ResMsgListInfo;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.module.main.MainTestSupport;
import com.evvilio.linkinglive.module.main.MsgDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The message tab, and through it the list base (BaseRecySupportFragment): paging, refresh, empty
 * and error states.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgListFragmentTest extends MainTestSupport {

    @Test
    public void opensAMessageAndShowsItReadWhenBack() throws Exception {
        MainActivity main = logIn();
        tab(main, 2);
        RecyclerView list = fragment(main, MsgListFragment.class).getView().findViewById(R.id.recycler);
        // Waits for a message row, not the loading view the list shows first.
        until(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.vUnread) != null);
        // The first seeded message starts unread, so its dot is visible.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.vUnread).getVisibility());

        tap(list.getChildAt(0));
        // Robolectric records the start but does not launch it, so the intent is taken from the
        // shadow and the detail is built by hand.
        Intent open = shadowOf(main).getNextStartedActivity();
        // Rows come in descending id order (12 first, 2 and 1 last), so the first row is message
        // 12.
        assertEquals(12, open.getIntExtra("messageId", -1));
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, open).setup().get();
        TextView content = detail.findViewById(R.id.tvContent);
        until(() -> content.length() > 0);
        assertEquals("您好，系统维护通知，详情请在应用内查看。", content.getText().toString());
        assertEquals("平台客服", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
        assertEquals("2026-01-13 09:12:00", ((TextView) detail.findViewById(R.id.tvDate)).getText().toString());
        // The detail has set RESULT_OK once it loaded; the next step hands that result to main.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // Nothing finishes the detail here, so the result is delivered by hand; the row's dot then
        // becomes INVISIBLE, keeping its space, not GONE.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, null);
        until(() -> list.getChildAt(0).findViewById(R.id.vUnread).getVisibility() == View.INVISIBLE);
    }

    /**
     * Pages hold 10 items: the first has 10, scrolling to the end fetches the second with the
     * remaining 2, and because 2 is below 10 no further page is asked for.
     */
    @Test
    public void asksForTheNextPageOnlyWhileAPageComesBackFull() throws Exception {
        MainActivity main = logIn();
        tab(main, 2);
        RecyclerView list = fragment(main, MsgListFragment.class).getView().findViewById(R.id.recycler);
        until(() -> ids(list).size() == 10);
        scrollToEnd(list);
        until(() -> ids(list).size() == 12);
        scrollToEnd(list);
        // The second scroll must fetch nothing; settle gives any request time to land before the
        // check.
        settle();
        assertEquals(Arrays.asList(2, 1), ids(list).subList(10, 12));
        // The last page had 2 of 10: no footer, no more pages.
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void listShowsEmptyAndErrorAndKeepsItsPageAfterAFailedRefresh() throws Exception {
        MainActivity main = logIn();
        tab(main, 2);
        RecyclerView list = fragment(main, MsgListFragment.class).getView().findViewById(R.id.recycler);
        SwipeRefreshLayout swipe = fragment(main, MsgListFragment.class).getView().findViewById(R.id.swipeLayout);
        until(() -> ids(list).size() == 10);
        // A failed refresh keeps the rows and the page they reached.
        Runnable recover = failing("member-msg/index");
        pull(swipe);
        until(() -> !swipe.isRefreshing());
        assertEquals(10, ids(list).size());
        // Puts the real handler back at once instead of waiting for the end of the test.
        recover.run();
        scrollToEnd(list);
        until(() -> ids(list).size() == 12);
        // Twelve distinct ids show the scroll loaded page 2; a refresh that had reset paging to
        // page 1 while keeping the rows would add duplicates here.
        assertEquals(12, new HashSet<>(ids(list)).size());

        JSONArray all = seed().getJSONArray("member_msgs");
        // With no messages the refresh ends with an empty adapter, and the list shows its empty
        // view, whose title is found inside the RecyclerView.
        change(seed(), "member_msgs", new JSONArray());
        pull(swipe);
        until(() -> !swipe.isRefreshing());
        assertTrue(ids(list).isEmpty());
        assertEquals("暂无数据", ((TextView) list.findViewById(R.id.title)).getText().toString());

        // A failed refresh on an empty list shows the error view with a retry button instead.
        recover = failing("member-msg/index");
        pull(swipe);
        until(() -> list.findViewById(R.id.retry) != null);
        recover.run();
        // Handler and messages both come back before the retry, so it loads the first page of 10.
        change(seed(), "member_msgs", all);
        tap(list.findViewById(R.id.retry));
        until(() -> ids(list).size() == 10);
    }

    /**
     * Every item is cast to ResMsgListInfo and its id string parsed as an int; a non-numeric id
     * would throw here.
     */
    private static List<Integer> ids(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            ids.add(Integer.parseInt(((ResMsgListInfo) item).getId()));
        }
        return ids;
    }
}
