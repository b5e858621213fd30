/*
 * Drives the bills screen and its date-range picker through Robolectric, checking what each shows
 * against the seeded user's bills that BillsTestSupport filters and sorts. The tab test waits on
 * the swipe layout's refresh before each comparison, and hands the picker's result back by hand
 * through the intent the bills screen asked to start. The picker tests turn the three wheels
 * through the choose helper, whose wheel indexes start at year 1960, month 1 and day 1. The last
 * test checks amount formatting in Utils and the list adapter's sign and colour rules without any
 * screen around them.
 */
package com.evvilio.linkinglive.module.bills;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillsActivityTest extends BillsTestSupport {

    /**
     * Formats and parses in the JVM's default time zone, so a parsed day is local midnight, and it
     * matches the keys bills() compares: the first ten characters of create_time.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

    @Test
    public void listsTheBillsOfTheChosenRange() throws Exception {
        MainActivity main = logIn();
        BillsActivity.showBills(main);
        BillsActivity bills = follow(main, BillsActivity.class);
        RecyclerView list = bills.findViewById(R.id.recycler);
        // Today's bills first, then this year's (its first page).
        String today = DAY.format(new Date());
        // The first load has ended once the refresh indicator is off; comparing earlier would see
        // an empty or partial list.
        waitFor(() -> !swipe(bills).isRefreshing());
        assertEquals(ids(bills(today, today)), ids(data(list)));
        tap(bills.findViewById(R.id.tvTabYear));
        waitFor(() -> !swipe(bills).isRefreshing());
        // The first four characters of "yyyy-MM-dd" are the year, so on 2025-06-10 the range is
        // 2025-01-01 to 2025-12-31.
        List<String> year = ids(bills(today.substring(0, 4) + "-01-01", today.substring(0, 4) + "-12-31"));
        // Only the first page of ten is loaded; Math.min keeps subList in range in a year with
        // fewer than ten bills.
        assertEquals(year.subList(0, Math.min(10, year.size())), ids(data(list)));

        // A range of one's own: both of its days count.
        tap(bills.findViewById(R.id.llTabDiy));
        // Peeking leaves the intent in place for follow to use, and it is kept so receiveResult
        // below can answer that exact request.
        Intent asked = shadowOf(bills).peekNextStartedActivity();
        TimeSearchActivity search = follow(bills, TimeSearchActivity.class);
        // The start wheels are set first; tapping llEnd moves the wheels over to the end date.
        choose(search, 2026, 3, 15);
        tap(search.findViewById(R.id.llEnd));
        choose(search, 2026, 8, 20);
        tap(search.findViewById(R.id.tvSave));
        ShadowActivity shadow = shadowOf(search);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Delivers the picker's result to the bills screen as the answer to its own request, since
        // the two activities are not linked by a real task stack.
        shadowOf(bills).receiveResult(asked, shadow.getResultCode(), shadow.getResultIntent());
        // The custom tab shows both days on two lines, start above end.
        assertEquals("2026-03-15\n2026-08-20", text(bills, R.id.tvTabDiy));
        waitFor(() -> !swipe(bills).isRefreshing());
        // bills() keeps days that compare >= start and <= end, so bills dated on either end day
        // are expected.
        assertEquals(ids(bills("2026-03-15", "2026-08-20")), ids(data(list)));
    }

    @Test
    public void theDaysFollowTheChosenMonthAndYear() throws Exception {
        TimeSearchActivity search = openTimeSearch();
        choose(search, 2024, 2, 29);
        // The label is not zero-padded: "2024-2-29", not "2024-02-29".
        assertEquals("2024-2-29", text(search, R.id.tvStartTime));
        ((EasyPickerView) search.findViewById(R.id.epvYear)).moveTo(2023 - 1960);
        assertEquals("2023-2-28", text(search, R.id.tvStartTime));
        // The 31st, then a shorter month: the day follows to the month's last.
        choose(search, 2023, 3, 31);
        ((EasyPickerView) search.findViewById(R.id.epvMonth)).moveTo(1);
        assertEquals("2023-2-28", text(search, R.id.tvStartTime));
    }

    @Test
    public void aRangeRunsFromTheStartOfItsFirstDayToTheEndOfItsLast() throws Exception {
        TimeSearchActivity search = openTimeSearch();
        // Opened with a start and end of 0, the picker shows the thirty days up to today.
        Calendar now = Calendar.getInstance();
        String today = DAY.format(now.getTime());
        now.add(Calendar.DATE, -30);
        assertEquals(DAY.format(now.getTime()), text(search, R.id.tvStartTime));
        assertEquals(today, text(search, R.id.tvEndTime));

        choose(search, 2026, 8, 20);
        tap(search.findViewById(R.id.llEnd));
        choose(search, 2026, 8, 20);
        tap(search.findViewById(R.id.tvSave));
        Intent result = shadowOf(search).getResultIntent();
        // Epoch seconds of local midnight on 20 August, the form the extras carry.
        long start = DAY.parse("2026-08-20").getTime() / 1000;
        assertEquals(start, result.getLongExtra("StartTime", 0));
        // Start and end on the same day span it fully: the end is 86400 - 1 seconds after the
        // start, the day's last second.
        assertEquals(start + 24 * 3600 - 1, result.getLongExtra("EndTime", 0));
    }

    @Test
    public void projectDetailShowsItsBill() {
        // A bare host is enough, as the detail screen is opened by its starter with only the id.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BillProjectDetailActivity.showBillProjectDetail(host, 1);
        BillProjectDetailActivity detail = follow(host, BillProjectDetailActivity.class);
        assertEquals("【项目收入】", text(detail, R.id.tvType));
        assertEquals("+3,300.00", text(detail, R.id.tvAmount));
        assertEquals("O202001150098873232", text(detail, R.id.tvSn));
    }

    @Test
    public void amountsAreGroupedWithTwoDecimalsAndSignedInTheList() {
        // Rounding is half-up to two places: 0.125 gives 0.13, and an empty string gives 0.00.
        assertEquals("1,234,567.50", Utils.getGroupAmount("", "1234567.5"));
        assertEquals("0.13", Utils.getGroupAmount("", "0.125"));
        assertEquals("0.00", Utils.getGroupAmount("", ""));
        assertEquals("6,870.32", Utils.getGroupAmount(6870.32));
        // 2.675 is stored as a double just below itself, yet 2.68 is expected, so the double
        // overload must not round the raw binary value down.
        assertEquals("2.68", Utils.getGroupAmount(2.675));

        // In the list only an amount above zero gets a "+", and only one below zero is grey.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A RecyclerView on its own in a plain activity tests the adapter apart from any screen or
        // backend.
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list);
        BillListAdapter adapter = new BillListAdapter(R.layout.item_bill_list, host);
        list.setAdapter(adapter);
        adapter.setNewData(Arrays.asList(bill("1200.5"), bill("0"), bill("-35")));
        String[] shown = {"+1,200.50", "0.00", "-35.00"};
        // Zero keeps the same colour as a positive amount; only the negative row is grey.
        int[] colors = {Color.parseColor("#ff570d"), Color.parseColor("#ff570d"), Color.parseColor("#3b3b3b")};
        for (int i = 0; i < 3; i++) {
            TextView amount = row(list, i).findViewById(R.id.tvAmount);
            assertEquals(shown[i], amount.getText().toString());
            assertEquals(colors[i], amount.getCurrentTextColor());
        }
    }

    /**
     * Each row differs only in amount; id and type stay fixed so the sign and colour depend on
     * nothing else.
     */
    private static ResBillsListInfo bill(String amount) {
        ResBillsListInfo bill = new ResBillsListInfo();
        bill.setId("1");
        bill.setType("1");
        bill.setAmount(amount);
        return bill;
    }

    /** The time search as BillsActivity opens it, here with no range given. */
    private static TimeSearchActivity openTimeSearch() {
        // Zero for both times asks for the default range, the case the range test checks.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TimeSearchActivity.showTimeSearchForResult(host, 0, 0);
        return follow(host, TimeSearchActivity.class);
    }

    /**
     * The swipe layout's refresh flag is what tells these tests that a load has finished.
     */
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
