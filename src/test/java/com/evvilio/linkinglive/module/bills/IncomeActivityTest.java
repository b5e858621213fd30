/*
 * Checks the income screen opened from the personal centre: the balance and month figures, the
 * line chart on each tab, the paged bill list, pull-to-refresh and the wage bill detail. One test
 * seeds a fresh account's bills and works out by hand the totals and per-day and per-month sums
 * the chart should show. Waits go through waitFor, or waitAnimating where the main looper's clock
 * must run for scrolls and the refresh header. Bill order and ids come from bills() over the same
 * seed the backend serves.
 */
package com.evvilio.linkinglive.module.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.login.LoginActivityTest;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.util.Utils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

@RunWith(RobolectricTestRunner.class)
public class IncomeActivityTest extends BillsTestSupport {

    @Test
    public void chartTabsBillsAndPullToRefresh() throws Exception {
        IncomeActivity income = openFromPersonal(logIn(), R.id.llTotal, IncomeActivity.class);
        LineChart chart = income.findViewById(R.id.lineChart);
        // The seeded user's total, as the personal centre shows it.
        waitFor(() -> "33,950.00".equals(text(income, R.id.tvBalance)));
        // The default tab is the week: seven points, the first labelled Monday.
        assertEquals(7, points(chart));
        assertEquals("周一", label(chart, 0));
        tap(income.findViewById(R.id.tvTabMonth));
        LocalDate today = LocalDate.now();
        // The month tab has one point per day, so 30 or 31 points, or 28 or 29 in February, and
        // the last label is that day as MM.dd.
        waitFor(() -> points(chart) == today.lengthOfMonth());
        assertEquals(today.withDayOfMonth(today.lengthOfMonth()).format(DateTimeFormatter.ofPattern("MM.dd")),
                label(chart, today.lengthOfMonth() - 1));
        tap(income.findViewById(R.id.tvTabToday));
        // The today tab has one point per hour, labelled from 00:00 to 23:00.
        waitFor(() -> points(chart) == 24);
        assertEquals("23:00", label(chart, 23));

        // The bills, newest first, a page at a time.
        waitFor(() -> income.findViewById(R.id.recycler) != null);
        RecyclerView list = income.findViewById(R.id.recycler);
        List<JSONObject> bills = bills(null, null);
        // The first page holds ten bills; scrolling to position 10 reaches the end of the list and
        // loads the rest, until every one of the seeded user's bills is shown, newest first.
        waitFor(() -> data(list).size() == 10);
        list.scrollToPosition(10);
        waitFor(() -> data(list).size() == bills.size());
        assertEquals(ids(bills), ids(data(list)));

        // A pull over the page reloads the bills from their first page, then the header closes.
        list.scrollToPosition(0);
        // The pull is only picked up with the list at its top, so the scroll back must finish
        // first.
        waitAnimating(() -> list.computeVerticalScrollOffset() == 0);
        PtrFrameLayout ptr = income.findViewById(R.id.pfl_root);
        pull(ptr);
        // After the reload only the first page of ten remains, which shows the list was replaced
        // and not added to.
        waitAnimating(() -> data(list).size() == 10 && !ptr.isRefreshing());
        // The header's closing runs on the clock: it ends before the test does.
        waitAnimating(() -> shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void theAmountsAndTheChartFollowTheAccountsOwnBills() throws Exception {
        String phone = LoginActivityTest.newAccount();
        LocalDateTime now = LocalDateTime.now();
        // The sums below are worked out by hand: balance is 100.25 + 200.5 + 300 + 400 + 500 + 600
        // + 700 = 2800.75, and the bill 400 days back always falls outside this month and this
        // year.
        double[] amounts = {100.25, 200.5, 300, 400, 500, 600, 700};
        int[] daysAgo = {0, 0, 1, 3, 9, 40, 400};
        double balance = 0;
        double month = 0;
        double[] week = new double[7];
        double[] year = new double[12];
        for (int i = 0; i < amounts.length; i++) {
            LocalDateTime time = now.minusDays(daysAgo[i]);
            JSONObject bill = new JSONObject();
            bill.put("id", 900 + i);
            bill.put("mobile", phone);
            bill.put("project_id", 3);
            bill.put("type", "1");
            bill.put("amount", amounts[i]);
            bill.put("create_time", time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            // Appended to the same wage_bills array that bills() reads, before logging in, so the
            // first load sees them.
            state().seed.getJSONArray("wage_bills").add(bill);
            balance += amounts[i];
            month += YearMonth.from(time).equals(YearMonth.from(now)) ? amounts[i] : 0;
            // Only bills from this week's Monday onwards count toward the week chart, in slot 0
            // for Monday up to 6 for Sunday; on a Monday the bill one day back belongs to last
            // week and is left out.
            if (!time.toLocalDate().isBefore(now.toLocalDate().with(DayOfWeek.MONDAY))) {
                week[time.getDayOfWeek().getValue() - 1] += amounts[i];
            }
            // The year chart sums bills of the current calendar year into slots 0 to 11 by month.
            if (time.getYear() == now.getYear()) {
                year[time.getMonthValue() - 1] += amounts[i];
            }
        }
        IncomeActivity income = openFromPersonal(logInAs(phone), R.id.llTotal, IncomeActivity.class);
        String shown = Utils.getGroupAmount(balance);
        waitFor(() -> shown.equals(text(income, R.id.tvBalance)));
        assertEquals(Utils.getGroupAmount(month), text(income, R.id.tvMonthIncome));
        LineChart chart = income.findViewById(R.id.lineChart);
        assertEquals(7, points(chart));
        for (int i = 0; i < 7; i++) {
            // A tolerance of 0.01 allows for floating-point sums such as 100.25 + 200.5.
            assertEquals(week[i], chart.getData().getDataSetByIndex(0).getEntryForIndex(i).getY(), 0.01);
        }
        tap(income.findViewById(R.id.tvTabYear));
        waitFor(() -> points(chart) == 12);
        assertEquals("1月", label(chart, 0));
        for (int i = 0; i < 12; i++) {
            assertEquals(year[i], chart.getData().getDataSetByIndex(0).getEntryForIndex(i).getY(), 0.01);
        }
    }

    @Test
    public void aBillOpensItsDetail() throws Exception {
        IncomeActivity income = openFromPersonal(logIn(), R.id.llTotal, IncomeActivity.class);
        waitFor(() -> income.findViewById(R.id.recycler) != null);
        RecyclerView list = income.findViewById(R.id.recycler);
        waitFor(() -> data(list).size() == 10);
        // Index 1 is the second newest of the seeded user's bills, the same row tapped below.
        JSONObject bill = bills(null, null).get(1);
        assertEquals("+3,450.00", text(row(list, 1), R.id.tvAmount));

        tap(row(list, 1));
        BillWageDetailActivity detail = follow(income, BillWageDetailActivity.class);
        ViewGroup rows = detail.findViewById(R.id.wllDetails);
        // The detail rows are filled after a load, so the test waits until the first one appears.
        waitFor(() -> rows.getChildCount() > 0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.add(text(rows.getChildAt(i), R.id.tvKey) + "=" + text(rows.getChildAt(i), R.id.tvValue));
        }
        // The expected order: creation time, then each content_arr pair as given, then the net
        // wage, employer, bank and card number.
        List<String> expected = new ArrayList<>();
        expected.add("创建时间=" + bill.getString("create_time"));
        for (Object item : bill.getJSONArray("content_arr")) {
            expected.add(((JSONObject) item).getString("key") + "=" + ((JSONObject) item).getString("value"));
        }
        expected.add("实发工资=" + bill.getString("amount"));
        expected.add("发薪单位=示例人力服务有限公司");
        expected.add("到账银行=" + bill.getString("bank_name"));
        expected.add("银行卡号=" + bill.getString("bank_code"));
        assertEquals(expected, shown);
        assertEquals("【工资】", text(detail, R.id.tvType));
    }

    @Test
    public void anotherUsersBillIsNotShown() throws Exception {
        MainActivity main = logIn();
        // Bill 14 is in the seed but belongs to another account, so the screen shows the error
        // title and no detail rows.
        BillWageDetailActivity.showBillWageDetail(main, 14);
        BillWageDetailActivity detail = follow(main, BillWageDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.exceptionTitle) != null && detail.findViewById(R.id.exceptionTitle).isShown());
        assertEquals("账单不存在", text(detail, R.id.exceptionTitle));
        assertEquals(0, ((ViewGroup) detail.findViewById(R.id.wllDetails)).getChildCount());
    }

    /**
     * The chart has a single data set; its entry count is the number of x positions on the current
     * tab.
     */
    private static int points(LineChart chart) {
        LineData data = chart.getData();
        return data.getDataSetByIndex(0).getEntryCount();
    }

    private static String label(LineChart chart, int x) {
        // Asks the x axis formatter for the label it would draw at x, the text a user sees under
        // that point.
        return chart.getXAxis().getValueFormatter().getAxisLabel(x, chart.getXAxis());
    }

    /** A finger dragged down 300 px over the pull-to-refresh frame, then lifted. */
    private static void pull(PtrFrameLayout frame) {
        // All events share one down time and take later event times, so the frame reads them as a
        // single gesture.
        long down = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Thirty moves in steps of 10 px, from y = 110 to y = 400.
        for (int y = 110; y <= 400; y += 10) {
            frame.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, 100, 400, 0));
        // The lift must already have started a refresh; without this a missed pull would show up
        // only as a later timeout.
        assertTrue("no refresh started", frame.isRefreshing());
    }
}
