package com.evvilio.linkinglive.module.bills;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.response.ResBillsListInfo;
import com.evvilio.linkinglive.module.bills.adapter.BillListAdapter;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.widget.EasyPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillsActivityTest extends BillsTestSupport {

    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

    @Test
    public void listsTheBillsOfTheChosenRange() throws Exception {
        MainActivity main = logIn();
        BillsActivity.showBills(main);
        BillsActivity bills = follow(main, BillsActivity.class);
        RecyclerView list = bills.findViewById(R.id.recycler);
        // Today's bills first, then this year's (its first page).
        String today = DAY.format(new Date());
        waitFor(() -> !swipe(bills).isRefreshing());
        assertEquals(ids(bills(today, today)), ids(data(list)));
        tap(bills.findViewById(R.id.tvTabYear));
        waitFor(() -> !swipe(bills).isRefreshing());
        List<String> year = ids(bills(today.substring(0, 4) + "-01-01", today.substring(0, 4) + "-12-31"));
        assertEquals(year.subList(0, Math.min(10, year.size())), ids(data(list)));

        // A range of one's own: both of its days count.
        tap(bills.findViewById(R.id.llTabDiy));
        Intent asked = shadowOf(bills).peekNextStartedActivity();
        TimeSearchActivity search = follow(bills, TimeSearchActivity.class);
        choose(search, 2026, 3, 15);
        tap(search.findViewById(R.id.llEnd));
        choose(search, 2026, 8, 20);
        tap(search.findViewById(R.id.tvSave));
        ShadowActivity shadow = shadowOf(search);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        shadowOf(bills).receiveResult(asked, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals("2026-03-15\n2026-08-20", ((TextView) bills.findViewById(R.id.tvTabDiy)).getText().toString());
        waitFor(() -> !swipe(bills).isRefreshing());
        assertEquals(ids(bills("2026-03-15", "2026-08-20")), ids(data(list)));
    }

    @Test
    public void theDaysFollowTheChosenMonthAndYear() throws Exception {
        TimeSearchActivity search = openTimeSearch();
        choose(search, 2024, 2, 29);
        assertEquals("2024-2-29", text(search.findViewById(R.id.tvStartTime), R.id.tvStartTime));
        ((EasyPickerView) search.findViewById(R.id.epvYear)).moveTo(2023 - 1960);
        assertEquals("2023-2-28", text(search.findViewById(R.id.tvStartTime), R.id.tvStartTime));
    }

    @Test
    public void aRangeRunsFromTheStartOfItsFirstDayToTheEndOfItsLast() throws Exception {
        TimeSearchActivity search = openTimeSearch();
        Calendar now = Calendar.getInstance();
        String today = DAY.format(now.getTime());
        now.add(Calendar.DATE, -30);
        assertEquals(DAY.format(now.getTime()), text(search.findViewById(R.id.tvStartTime), R.id.tvStartTime));
        assertEquals(today, text(search.findViewById(R.id.tvEndTime), R.id.tvEndTime));

        choose(search, 2026, 8, 20);
        tap(search.findViewById(R.id.llEnd));
        choose(search, 2026, 8, 20);
        tap(search.findViewById(R.id.tvSave));
        Intent result = shadowOf(search).getResultIntent();
        long start = DAY.parse("2026-08-20").getTime() / 1000;
        assertEquals(start, result.getLongExtra("StartTime", 0));
        assertEquals(start + 24 * 3600 - 1, result.getLongExtra("EndTime", 0));
    }

    /** The time search as BillsActivity opens it, here with no range given. */
    private static TimeSearchActivity openTimeSearch() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TimeSearchActivity.showTimeSearchForResult(host, 0, 0);
        return follow(host, TimeSearchActivity.class);
    }

    private static androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe(BillsActivity bills) {
        return bills.findViewById(R.id.swipeLayout);
    }

    /** Turns the three wheels to the date, as a user's scroll ends on it. */
    private static void choose(TimeSearchActivity search, int year, int month, int day) {
        ((EasyPickerView) search.findViewById(R.id.epvYear)).moveTo(year - 1960);
        ((EasyPickerView) search.findViewById(R.id.epvMonth)).moveTo(month - 1);
        ((EasyPickerView) search.findViewById(R.id.epvDay)).moveTo(day - 1);
    }
}
