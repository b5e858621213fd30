/*
 * Seeds a fresh account with twelve feedback entries, then checks that the history list shows ten
 * newest first and pages in the last two. A reply block shows only where there is a reply, the
 * photo grid only where there are attachments, and a failed refresh keeps the rows already shown.
 * row lays the list out at a fixed 1080×1920 so the holder at a position is bound and can be
 * inspected; bringing a position past the loaded rows into layout is what pulls in the next page.
 */
package com.evvilio.linkinglive.module.setting;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.linkinglive.AppTestSupport;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.login.LoginActivityTest;
import com.evvilio.linkinglive.widget.WarpLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackHistoryActivityTest extends AppTestSupport {

    private static View row(RecyclerView list, int position) {
        // scrollToPosition moves the target into range, and the measure and layout that follow
        // bind its holder. findViewHolderForAdapterPosition would be null without that layout.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pagesThroughTheHistoryNewestFirstWithRepliesAndPhotos() throws Exception {
        String phone = LoginActivityTest.newAccount();
        // Attachment addresses are built from the linkinglive.host property so they point at the
        // backend's files path.
        String host = System.getProperty("linkinglive.host");
        JSONArray entries = new JSONArray();
        for (int i = 1; i <= 12; i++) {
            JSONObject entry = new JSONObject();
            entry.put("content", "反馈" + i);
            entry.put("create_time", "2024-03-" + (10 + i) + " 10:00:00");
            // Entry 1 alone has no attachment and carries a reply with its time. Entries 2 to 12
            // each have one picture and empty reply fields.
            entry.put("attach", i == 1 ? new JSONArray() : JSONArray.parseArray("[\"" + host + "/files/hr-license.png\"]"));
            entry.put("reply_content", i == 1 ? "已处理" : "");
            entry.put("update_time", i == 1 ? "2024-03-12 09:00:00" : "");
            entries.add(entry);
        }
        backend().state().accountByMobile(phone).put("feedback", entries);
        AboutUsActivity about = AboutUsActivityTest.openAbout(logInAs(phone));
        tap(about.findViewById(R.id.rlFeedbackHistory));
        FeedbackHistoryActivity history = follow(about, FeedbackHistoryActivity.class);
        assertEquals(about.getString(R.string.history), history.getTitle().toString());
        RecyclerView list = history.findViewById(R.id.recycler);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The first page holds 10 of the 12 entries.
        waitFor(() -> adapter.getData().size() == 10);

        View newest = row(list, 0);
        // Row 0 is entry 12, the last one seeded, so the list runs newest first.
        assertEquals("反馈12", ((TextView) newest.findViewById(R.id.tvContent)).getText().toString());
        // Entry 12's reply is empty, so the reply block is hidden, and its single attachment gives
        // the grid one child.
        assertEquals(View.GONE, newest.findViewById(R.id.llReply).getVisibility());
        assertEquals(1, ((WarpLinearLayout) newest.findViewById(R.id.wllPhotos)).getChildCount());

        // A refresh the server fails keeps the rows, and paging goes on after it.
        backend().state().accountByMobile(phone).put("feedback", "broken");
        // Called directly, as a pull would call it, while the account holds a string in place of
        // the entry array.
        history.onRefresh();
        SwipeRefreshLayout swipe = history.findViewById(R.id.swipeLayout);
        // The spinner stopping marks the failed refresh as over, and the ten rows are then checked
        // to be still there.
        waitFor(() -> !swipe.isRefreshing());
        // The array is put back before paging so the next page request can succeed.
        backend().state().accountByMobile(phone).put("feedback", entries);
        assertEquals(10, adapter.getData().size());
        row(list, 9);
        // Position 10 lies past the ten loaded rows; laying it out brings in the next page, which
        // holds the last 2 entries for a total of 12.
        row(list, 10);
        waitFor(() -> adapter.getData().size() == 12);
        // Row 11 is entry 1, the oldest. Its reply block shows the reply text, and with no
        // attachments its photo grid is GONE rather than empty.
        View oldest = row(list, 11);
        assertEquals("反馈1", ((TextView) oldest.findViewById(R.id.tvContent)).getText().toString());
        assertEquals(View.VISIBLE, oldest.findViewById(R.id.llReply).getVisibility());
        assertEquals("已处理", ((TextView) oldest.findViewById(R.id.tvReply)).getText().toString());
        assertEquals(View.GONE, oldest.findViewById(R.id.wllPhotos).getVisibility());
    }
}
