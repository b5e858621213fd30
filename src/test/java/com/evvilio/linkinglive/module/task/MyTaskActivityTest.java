/*
 * Checks the my-task screen: its four tab titles, paged loading on the All tab, the status filter
 * on the Unsigned tab, and opening a task's product detail. Expected id lists come from the
 * backend seed through taskIds, so the test follows whatever statuses the seeded account holds.
 * Each tab's RecyclerView is found through the ViewPager's FragmentPagerAdapter once that tab's
 * fragment has a view.
 */
package com.evvilio.linkinglive.module.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.response.ResProjectListInfo;
import com.evvilio.linkinglive.module.bills.BillsTestSupport;
import com.evvilio.linkinglive.module.product.ProductDetailActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyTaskActivityTest extends BillsTestSupport {

    @Test
    public void listsTheTasksOfEachTabPagedAndOpensOne() throws Exception {
        MyTaskActivity tasks = openFromPersonal(logIn(), R.id.rlTask, MyTaskActivity.class);
        TabLayout tabs = tasks.findViewById(R.id.tab);
        assertEquals(Arrays.asList("全部", "进行中", "未签约", "已结束"), Arrays.asList(tabs.getTabAt(0).getText().toString(),
                tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString(), tabs.getTabAt(3).getText().toString()));

        // All: more than a page, the rest comes when the list's end shows.
        List<Integer> all = taskIds();
        // The first page holds 10 items. Scrolling to position 10, just past that page, brings in
        // the rest, and the wait ends when the list matches every seeded task in order.
        RecyclerView list = page(tasks, 0);
        waitFor(() -> data(list).size() == 10);
        list.scrollToPosition(10);
        waitFor(() -> data(list).size() == all.size());
        assertEquals(all, ids(list));

        // Unsigned: the not yet signed ones, with their status.
        tabs.getTabAt(2).select();
        // The Unsigned tab takes both the no_sign_contract and signing statuses. Its first row
        // shows 未签约 as its status.
        List<Integer> unsigned = taskIds("no_sign_contract", "signing");
        RecyclerView unsignedList = page(tasks, 2);
        waitFor(() -> !data(unsignedList).isEmpty());
        assertEquals(unsigned, ids(unsignedList));
        assertEquals("未签约", text(row(unsignedList, 0), R.id.tvStatus));

        tap(row(unsignedList, 0));
        Intent detail = shadowOf(tasks).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The -1 default ensures that a missing productId extra cannot match a seeded id, since
        // those start at 1.
        assertEquals(unsigned.get(0).intValue(), detail.getIntExtra("productId", -1));
    }

    /**
     * Waits until the adapter's fragment for this position has a view, then returns the
     * RecyclerView inside it.
     */
    private static RecyclerView page(MyTaskActivity tasks, int position) throws Exception {
        ViewPager pager = tasks.findViewById(R.id.vp_status);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        waitFor(() -> adapter.getItem(position).getView() != null);
        return adapter.getItem(position).getView().findViewById(R.id.recycler);
    }

    /**
     * Casts each loaded item to ResProjectListInfo and keeps its id, in list order.
     */
    private static List<Integer> ids(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        for (Object project : data(list)) {
            ids.add(((ResProjectListInfo) project).getId());
        }
        return ids;
    }

    /** The seeded user's projects with one of the statuses (any status when none given), in project order. */
    private static List<Integer> taskIds(String... statuses) throws Exception {
        JSONObject projects = backend().state().accountByMobile(PHONE).getJSONObject("projects");
        List<Integer> ids = new ArrayList<>();
        // Candidate ids run from 1 to the number of seeded projects and are looked up as string
        // keys in the account's projects map. Ids the account lacks give a null status and are
        // skipped. For example, with {"1":"in_progress","3":"signing"}, taskIds("signing") gives
        // [3] and taskIds() gives [1, 3].
        for (int id = 1; id <= backend().state().seed.getJSONArray("projects").size(); id++) {
            String status = projects.getString(String.valueOf(id));
            if (status != null && (statuses.length == 0 || Arrays.asList(statuses).contains(status))) {
                ids.add(id);
            }
        }
        return ids;
    }
}
