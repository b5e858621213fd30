package com.evvilio.linkinglive.module.bills;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alibaba.fastjson.JSONObject;
import com.evvilio.linkinglive.AppTestSupport;
import com.evvilio.linkinglive.model.response.ResBillsListInfo;

import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the task and bill tests share: waiting while animations run, the rows of a list, and the
 * seeded user's bills as the backend holds them.
 */
public abstract class BillsTestSupport extends AppTestSupport {

    /**
     * Like waitFor, for what runs on animations (pull-to-refresh, scrolls): these post themselves
     * until their time is up, so the clock moves on between the main thread's tasks.
     */
    protected static void waitAnimating(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        while (!condition.getAsBoolean()) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    /** The row at position, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rows the list's adapter holds (not counting its footer or empty view). */
    @SuppressWarnings("unchecked")
    protected static <T> List<T> data(RecyclerView list) {
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /** The seeded user's bills dated from start to end ("yyyy-MM-dd", null for open), newest first. */
    protected static List<JSONObject> bills(String start, String end) {
        JSONArray all = state().seed.getJSONArray("wage_bills");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            JSONObject bill = all.getJSONObject(i);
            String day = bill.getString("create_time").substring(0, 10);
            if (PHONE.equals(bill.getString("mobile")) && (start == null || day.compareTo(start) >= 0)
                    && (end == null || day.compareTo(end) <= 0)) {
                found.add(bill);
            }
        }
        found.sort(Comparator.comparing((JSONObject bill) -> bill.getString("create_time")).reversed());
        return found;
    }

    /** The ids of bills, as the backend holds them or as a list shows them. */
    protected static List<String> ids(List<?> bills) {
        List<String> ids = new ArrayList<>();
        for (Object bill : bills) {
            ids.add(bill instanceof JSONObject ? ((JSONObject) bill).getString("id") : ((ResBillsListInfo) bill).getId());
        }
        return ids;
    }
}
