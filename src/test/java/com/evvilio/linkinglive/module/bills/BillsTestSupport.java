package com.evvilio.linkinglive.module.bills;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alibaba.fastjson.JSONObject;
import com.evvilio.linkinglive.AppTestSupport;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.response.ResBillsListInfo;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.util.NoFastClickUtils;

import org.junit.Before;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.State;

/**
 * What the task and bill tests share: the personal centre's rows from the app's start, the rows
 * of a list, and the seeded user's bills as the backend holds them.
 */
public abstract class BillsTestSupport extends AppTestSupport {

    /**
     * NoFastClickUtils keeps the last tap's time in a static field, which outlives a test while
     * the clock starts again: without this the first tap of a later test is dropped.
     */
    @Before
    public void forgetLastTap() throws Exception {
        Field last = NoFastClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
    }

    /** Logs in, opens the personal tab (the fourth), taps the row and follows to the screen it opens. */
    protected static <T extends Activity> T openFromPersonal(int rowId, Class<T> screen) throws Exception {
        MainActivity main = logIn();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.navigationBar)).getChildAt(1);
        tabs.getChildAt(3).performClick();
        tap(main.findViewById(rowId));
        return follow(main, screen);
    }

    /**
     * A tap that NoFastClickUtils takes (the clock moves past its interval first), then the main
     * thread runs what it posted: ButterKnife's click debounce re-arms itself in a posted task, and
     * its flag is static, so a task left behind would drop the first click of the next test.
     */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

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

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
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

    protected static State state() {
        try {
            return backend().state();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
