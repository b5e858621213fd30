/*
 * Shows a bill list for a date range chosen from five tabs: today, this week, this month, this
 * year, or a custom range picked in TimeSearchActivity. iniData loads a BillListFragment for
 * today's range. Later clicks go through widgetClick to changeTab, which restyles the tabs,
 * computes the new range and passes it to the fragment with updateDate. The custom tab instead
 * opens the picker, and onActivityResult turns the returned seconds into date strings, shows them
 * on the tab and updates the fragment. The current tab and range live in curTab, startStr and
 * endStr, which all these paths share.
 */
package com.evvilio.linkinglive.module.bills;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.G;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.module.bills.fragment.BillListFragment;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.TimeConvertUtil;
import com.evvilio.linkinglive.util.Utils;

import java.util.Calendar;
import java.util.Date;

/**
 * @describe 账单
 */
public class BillsActivity extends BaseSupportActivity {

    /**
     * Tab ids compared by changeTab; TAB_FIFTH is the custom range, which has no computed dates
     * and is reached only from onActivityResult.
     */
    private final static int TAB_FIRST = 1;
    private final static int TAB_SECOND = 2;
    private final static int TAB_THIRD = 3;
    private final static int TAB_FOURTH = 4;
    private final static int TAB_FIFTH = 5;

    @BindView(R.id.tvTabToday)
    protected TextView tvTabToday;
    @BindView(R.id.tvTabWeek)
    protected TextView tvTabWeek;
    @BindView(R.id.tvTabMonth)
    protected TextView tvTabMonth;
    @BindView(R.id.tvTabYear)
    protected TextView tvTabYear;
    @BindView(R.id.llTabDiy)
    protected LinearLayout llTabDiy;
    @BindView(R.id.tvTabDiy)
    protected TextView tvTabDiy;
    @BindView(R.id.ivTabDiy)
    protected ImageView ivTabDiy;

    /**
     * Starts at -1 so no tab matches until iniData sets it; changeTab ignores a click on the tab
     * already held here, except for the custom tab.
     */
    private int curTab = -1;
    /**
     * Current range as strings in TimeConvertUtil.YEAR_FORMAT; showTimeSearch parses them back
     * into timestamps to seed the picker, so they must stay in that format.
     */
    private String startStr = null;
    private String endStr = null;
    private BillListFragment fragment;

    public static void showBills(Context context) {
        Utils.showActivity(context, BillsActivity.class);
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bills;
    }

    @Override
    protected void iniData() {
        super.iniData();
        setTitle(getString(R.string.account_details));
        setBackBtn();
        // curTab is set directly rather than through changeTab, so no tab styling is applied here,
        // and a later Today click is then ignored by changeTab's guard.
        curTab = TAB_FIRST;
        String[] dates = getTodayDate();
        // The assignments inside the call record today's range in startStr and endStr before the
        // fragment is created with the same values.
        fragment = BillListFragment.getInstance(-1, startStr = dates[0], endStr = dates[1]);
        loadRootFragment(R.id.flContainer, fragment);
    }

    @OnClick({R.id.tvTabToday, R.id.tvTabWeek, R.id.llTabDiy, R.id.tvTabMonth, R.id.tvTabYear})
    protected void widgetClick(View v) {
        // Rapid repeat clicks are dropped before any tab change or picker launch.
        if (NoFastClickUtils.isFastClick()) return;
        switch (v.getId()) {
            // The custom tab only opens the picker; it becomes the selected tab only after a
            // successful result.
            case R.id.llTabDiy:
                showTimeSearch();
                break;
            case R.id.tvTabToday:
                changeTab(TAB_FIRST);
                break;
            case R.id.tvTabWeek:
                changeTab(TAB_SECOND);
                break;
            case R.id.tvTabMonth:
                changeTab(TAB_THIRD);
                break;
            case R.id.tvTabYear:
                changeTab(TAB_FOURTH);
                break;
        }
    }

    private void changeTab(int tab) {
        // Clicking the already selected preset tab again does nothing, but TAB_FIFTH always passes
        // because each picker result may bring a new range.
        if (curTab != tab || tab == TAB_FIFTH) {
            curTab = tab;
            tvTabToday.setBackgroundResource(tab == TAB_FIRST ? R.drawable.bg_round_main25 : R.drawable.bg_round_white25);
            tvTabWeek.setBackgroundResource(tab == TAB_SECOND ? R.drawable.bg_round_main25 : R.drawable.bg_round_white25);
            tvTabMonth.setBackgroundResource(tab == TAB_THIRD ? R.drawable.bg_round_main25 : R.drawable.bg_round_white25);
            tvTabYear.setBackgroundResource(tab == TAB_FOURTH ? R.drawable.bg_round_main25 : R.drawable.bg_round_white25);
            llTabDiy.setBackgroundResource(tab == TAB_FIFTH ? R.drawable.bg_round_main25 : R.drawable.bg_round_white25);

            tvTabToday.setTextColor(tab == TAB_FIRST ? getResources().getColor(R.color.white) : getResources().getColor(R.color.text_gray_light));
            tvTabWeek.setTextColor(tab == TAB_SECOND ? getResources().getColor(R.color.white) : getResources().getColor(R.color.text_gray_light));
            tvTabMonth.setTextColor(tab == TAB_THIRD ? getResources().getColor(R.color.white) : getResources().getColor(R.color.text_gray_light));
            tvTabYear.setTextColor(tab == TAB_FOURTH ? getResources().getColor(R.color.white) : getResources().getColor(R.color.text_gray_light));
            tvTabDiy.setTextColor(tab == TAB_FIFTH ? getResources().getColor(R.color.white) : getResources().getColor(R.color.text_gray_light));

            // Leaving the custom tab restores its label and 15sp size; while selected it keeps the
            // two-line range set by onActivityResult, shrunk to 10sp.
            if (tab != TAB_FIFTH) {
                tvTabDiy.setText(R.string.diy);
                tvTabDiy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            } else {
                tvTabDiy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            }
            ivTabDiy.setImageResource(tab == TAB_FIFTH ? R.drawable.ic_arrow_down_w : R.drawable.ic_arrow_down);

            // TAB_FIFTH matches no case, so dates stays null here and onActivityResult updates the
            // fragment itself.
            String[] dates = null;
            switch (tab) {
                case TAB_FIRST:
                    dates = getTodayDate();
                    break;
                case TAB_SECOND:
                    dates = getWeekDate();
                    break;
                case TAB_THIRD:
                    dates = getMonthDate();
                    break;
                case TAB_FOURTH:
                    dates = getYearDate();
                    break;
            }
            if (dates != null && dates.length == 2) {
                startStr = dates[0];
                endStr = dates[1];
                if (fragment != null)
                    fragment.updateDate(startStr, endStr);
            }
        }
    }

    /**
     * Start and end are the same day, so today's range is one date formatted twice.
     */
    private String[] getTodayDate() {
        String s0, s1;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        Date date = c.getTime();
        s1 = s0 = TimeConvertUtil.format(TimeConvertUtil.YEAR_FORMAT, date.getTime());
        return new String[]{s0, s1};
    }

    private String[] getWeekDate() {
        String s0, s1;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        // week starts on Monday: Sunday counts as day 7
        int dayWeek = c.get(Calendar.DAY_OF_WEEK);
        if (dayWeek == 1) {
            dayWeek = 7;
        } else {
            dayWeek = dayWeek - 1;
        }
        // Moves back to Monday of the current week, then adding 6 gives its Sunday. Example: a
        // Wednesday gives DAY_OF_WEEK 4, so dayWeek 3 and the date goes back 2 days to Monday; a
        // Sunday gives 1, mapped to 7, so the date goes back 6 days to the previous Monday.
        c.add(Calendar.DATE, -(dayWeek - 1));
        Date date = c.getTime();
        c.add(Calendar.DATE, 6);
        Date date1 = c.getTime();
        s0 = TimeConvertUtil.format(TimeConvertUtil.YEAR_FORMAT, date.getTime());
        s1 = TimeConvertUtil.format(TimeConvertUtil.YEAR_FORMAT, date1.getTime());
        return new String[]{s0, s1};
    }

    private String[] getMonthDate() {
        Date firstDate;
        Date lastDate;
        String s0, s1;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        // Day 1 is the start; adding a month and stepping back a day reaches the last day whatever
        // the month's length, e.g. 1 Feb becomes 1 Mar, then 28 or 29 Feb.
        c.set(Calendar.DATE, 1);
        firstDate = c.getTime();
        c.add(Calendar.MONTH, 1);
        c.add(Calendar.DATE, -1);
        lastDate = c.getTime();
        s0 = TimeConvertUtil.format(TimeConvertUtil.YEAR_FORMAT, firstDate.getTime());
        s1 = TimeConvertUtil.format(TimeConvertUtil.YEAR_FORMAT, lastDate.getTime());
        return new String[]{s0, s1};
    }

    private String[] getYearDate() {
        String s0, s1;
        Date firstDate;
        Date lastDate;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        // Moves to 1 January; adding a year and subtracting a day then gives 31 December of the
        // same year.
        c.set(Calendar.DATE, 1);
        c.set(Calendar.MONTH, 0);
        firstDate = c.getTime();
        c.add(Calendar.YEAR, 1);
        c.add(Calendar.DATE, -1);
        lastDate = c.getTime();
        s0 = TimeConvertUtil.format(TimeConvertUtil.YEAR_FORMAT, firstDate.getTime());
        s1 = TimeConvertUtil.format(TimeConvertUtil.YEAR_FORMAT, lastDate.getTime());
        return new String[]{s0, s1};
    }

    private void showTimeSearch() {
        // Both stay 0 unless both strings are non-empty, so the picker gets either a full range or
        // none.
        long start = 0;
        long end = 0;
        if (!Utils.isEmpty(startStr) && !Utils.isEmpty(endStr)) {
            start = TimeConvertUtil.getTimestamp(TimeConvertUtil.YEAR_FORMAT, startStr, true);
            end = TimeConvertUtil.getTimestamp(TimeConvertUtil.YEAR_FORMAT, endStr, false);
        }
        // Opens the picker for a result; the chosen range is read back in onActivityResult.
        TimeSearchActivity.showTimeSearchForResult(this, start, end);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case G.RequestForResultCode.REQUEST_DATE:
                // A cancel or a null intent leaves the current tab and range untouched.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // times are returned in seconds
                    long start = data.getLongExtra(TimeSearchActivity.TIME_START, 0);
                    long end = data.getLongExtra(TimeSearchActivity.TIME_END, 0);
                    // A missing extra defaults to 0, which becomes the epoch instant rather than
                    // an error.
                    java.util.Date d1 = new java.util.Date(start * 1000);
                    java.util.Date d2 = new java.util.Date(end * 1000);
                    startStr = TimeConvertUtil.format(TimeConvertUtil.YEAR_FORMAT, d1.getTime());
                    endStr = TimeConvertUtil.format(TimeConvertUtil.YEAR_FORMAT, d2.getTime());
                    String time = startStr + "\n" + endStr;
                    // The label is set before changeTab, which keeps it for TAB_FIFTH and only
                    // shrinks the text.
                    tvTabDiy.setText(time);
                    changeTab(TAB_FIFTH);
                    if (fragment != null)
                        fragment.updateDate(startStr, endStr);
                }
                break;
            default:
                // Other request codes go to the base class unchanged.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
