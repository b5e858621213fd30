/*
 * Lets the user pick a start and an end date for a bill search on three wheels (year, month and
 * day) and returns both dates as seconds in the result intent. The launcher passes any earlier
 * range as extras, and iniData turns it into text, builds the wheels and loads the start date into
 * them. Each wheel's scroll-finished listener rebuilds the date text in sbBirth, and showTime
 * writes that text to whichever side currentTimeIndex selects. Tapping the start or end row
 * switches that index and reloads the wheels from that side's stored text. Saving converts both
 * texts to the first and last second of their days.
 */
package com.evvilio.linkinglive.module.bills;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.G;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.util.TimeConvertUtil;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.widget.EasyPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择页面
 */
public class TimeSearchActivity extends BaseSupportActivity {
    @BindView(R.id.llStart)
    protected LinearLayout llStart;
    @BindView(R.id.tvStartTime)
    protected TextView tvStartTime;
    @BindView(R.id.vStart)
    protected View vStart;
    @BindView(R.id.llEnd)
    protected LinearLayout llEnd;
    @BindView(R.id.tvEndTime)
    protected TextView tvEndTime;
    @BindView(R.id.vEnd)
    protected View vEnd;
    /**
     * The three wheels hold the date being edited; their lists and scroll listeners are set up in
     * iniPicker.
     */
    @BindView(R.id.epvYear)
    protected EasyPickerView epvYear;
    @BindView(R.id.epvMonth)
    protected EasyPickerView epvMonth;
    @BindView(R.id.epvDay)
    protected EasyPickerView epvDay;

    /**
     * The same keys are read for the incoming range and written for the result.
     */
    public static final String TIME_START = "StartTime";
    public static final String TIME_END = "EndTime";
    // 选择天-通过epvDay监听数据获得
    private String curDay;
    // 选择月-通过epvMonth监听数据获得
    private String curMonth;
    // 选择年-通过epvYear监听数据获得
    private String curYear;
    // 选择时间的集合
    private ArrayList<String> years = new ArrayList<>();
    /**
     * Values are strings with no zero padding, so index 0 is "1"; a month's position equals its
     * Calendar.MONTH value and a day's position is the day minus one.
     */
    private ArrayList<String> months = new ArrayList<>();
    private ArrayList<String> days = new ArrayList<>();
    // 输出当前的时间
    private StringBuilder sbBirth = new StringBuilder();
    private Date selectedDate; // 选中的时间
    /**
     * Read from the extras on entry and overwritten with seconds in doSave.
     */
    private long startTime;
    private long endTime;

    // 存字符串时间，方便传递
    private String startTimeStr;
    /**
     * Each side keeps its own text so switching sides can restore the wheels from it; showTime
     * overwrites only the side being edited.
     */
    private String endTimeStr;

    // 当前选择的时间
    private int currentTimeIndex = 0;

    /**
     * Starts the page for a result under REQUEST_DATE; a bound of zero or less makes the page use
     * a default for that side.
     */
    public static void showTimeSearchForResult(Activity activity, long startTime, long endTime) {
        Intent intent = new Intent(activity, TimeSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(TIME_START, startTime);
        bundle.putLong(TIME_END, endTime);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, G.RequestForResultCode.REQUEST_DATE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time_search;
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }

    @Override
    protected void iniData() {
        super.iniData();
        setTitle(getString(R.string.choose_date));
        setBackBtn();
        if (getIntent() != null) {
            startTime = getIntent().getLongExtra(TIME_START, 0);
            endTime = getIntent().getLongExtra(TIME_END, 0);
            // Example: with no bounds passed and the page opened on 31 March, the start defaults
            // to 1 March and the end to today.
            if (startTime > 0) {
                startTimeStr = TimeConvertUtil.format(TimeConvertUtil.YEAR_FORMAT, startTime);
            } else {
                Calendar calendar = Calendar.getInstance();
                // 默认查询30天
                calendar.add(Calendar.DATE, -30);
                startTimeStr = TimeConvertUtil.format(TimeConvertUtil.YEAR_FORMAT, calendar.getTimeInMillis());
            }

            if (endTime > 0) {
                endTimeStr = TimeConvertUtil.format(TimeConvertUtil.YEAR_FORMAT, endTime);
            } else {
                Calendar calendar = Calendar.getInstance();
                endTimeStr = TimeConvertUtil.format(TimeConvertUtil.YEAR_FORMAT, calendar.getTimeInMillis());
            }

        }
        // The wheels need their lists and listeners before initDefaultDate moves them to the start
        // date.
        iniPicker();

        tvStartTime.setText(startTimeStr);
        tvEndTime.setText(endTimeStr);
        // The start side is active at first because currentTimeIndex begins at 0.
        initDefaultDate(startTimeStr);
    }

    /**
     * Clears the lists before refilling them, so a second call does not duplicate entries, then
     * attaches the listeners before handing the lists to the wheels.
     */
    private void iniPicker() {
        sbBirth.delete(0, sbBirth.length());
        years.clear();
        months.clear();
        days.clear();

        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        // 选取范围的最小值
        int minYear = 1960;
        for (int i = minYear; i <= currentYear; i++) {
            years.add(String.valueOf(i));
        }
        for (int i = 1; i <= 12; i++) {
            months.add(String.valueOf(i));
        }
        for (int i = 1; i <= 31; i++) {
            days.add(String.valueOf(i));
        }
        epvYear.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int curIndex) {
            }

            @Override
            public void onScrollFinished(int curIndex) {
                // An index outside the list is ignored; only onScrollFinished does any work, and
                // onScrollChanged is left empty on all three wheels.
                if (curIndex >= 0 && curIndex < years.size()) {
                    curYear = years.get(curIndex);
                    epvMonth.moveTo(months.indexOf(curMonth));
                    sbBirth.delete(0, sbBirth.length());
                    sbBirth.append(curYear == null ? "" : curYear)
                            .append("-").append(curMonth == null ? "" : curMonth)
                            .append("-").append(curDay != null ? curDay : "");
                    showTime();
                }
            }
        });

        epvMonth.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int curIndex) {
            }

            @Override
            public void onScrollFinished(int curIndex) {
                // curIndex is zero-based and is used directly as the Calendar.MONTH value, because
                // months hold "1" to "12" in order.
                if (curIndex >= 0 && curIndex < months.size()) {
                    curMonth = months.get(curIndex);

                    // 计算所选月份的天数
                    Calendar a = Calendar.getInstance();
                    // Day is set to 1 before the month changes so a 31st cannot roll into the next
                    // month. Adding one month and subtracting one day gives that month's last day.
                    // For index 1 in 2024 that is 29. The year is the chosen one.
                    a.set(Calendar.DATE, 1);
                    a.set(Calendar.YEAR, Integer.parseInt(curYear));
                    a.set(Calendar.MONTH, curIndex);
                    a.add(Calendar.MONTH, 1);
                    a.add(Calendar.DATE, -1);
                    int mDay = a.get(Calendar.DATE);
                    // Grows or shrinks days to mDay by adding or dropping entries at the end, and
                    // refreshes the wheel only when the size changed. Example: going from a 31-day
                    // month to February 2023 gives mDay 28, so remove is 3.
                    if (days.size() < mDay) {
                        for (int i = days.size() + 1; i <= mDay; i++) {
                            days.add(String.valueOf(i));
                        }
                        epvDay.notifyData(days);
                    } else if (days.size() > mDay) {
                        int remove = days.size() - mDay;
                        for (int i = 0; i < remove; i++) {
                            days.remove(days.size() - 1);
                        }
                        epvDay.notifyData(days);
                    }

                    // Emptied after the resize: a shorter month moves the day wheel to its last
                    // day, whose listener already writes the text.
                    sbBirth.delete(0, sbBirth.length());
                    sbBirth.append(curYear == null ? "" : curYear)
                            .append("-").append(curMonth == null ? "" : curMonth)
                            .append("-").append(curDay != null ? curDay : "");
                    showTime();
                }
            }
        });

        epvDay.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int curIndex) {
            }

            @Override
            public void onScrollFinished(int curIndex) {
                if (curIndex >= 0 && curIndex < days.size()) {
                    // Picking a day changes only curDay; the year and month keep their last
                    // values.
                    curDay = days.get(curIndex);
                    sbBirth.delete(0, sbBirth.length());
                    sbBirth.append(curYear == null ? "" : curYear)
                            .append("-").append(curMonth == null ? "" : curMonth)
                            .append("-").append(curDay != null ? curDay : "");
                    showTime();
                }
            }
        });

        epvYear.setDataList(years);
        epvMonth.setDataList(months);
        epvDay.setDataList(days);
    }

    /**
     * Parses defaultDate with YEAR_FORMAT, sets curYear, curMonth and curDay, and moves each wheel
     * to the matching index. Any of the three still empty afterwards falls back to the last year
     * in the list, the first month or the first day.
     */
    private void initDefaultDate(String defaultDate) {
        if (!Utils.isEmpty(defaultDate)) {
            // showTime runs before the fields change, so the active side receives whatever sbBirth
            // holds at that moment.
            showTime();
            selectedDate = TimeConvertUtil.parse(TimeConvertUtil.YEAR_FORMAT, defaultDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(selectedDate);
            curYear = String.valueOf(cal.get(Calendar.YEAR));
            curMonth = String.valueOf(cal.get(Calendar.MONTH) + 1);
            curDay = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
            // Indexes follow how the lists were built: year minus 1960, zero-based month, and day
            // minus one. Example: 7 March 2024 gives 64, 2 and 6.
            int cYear = cal.get(Calendar.YEAR) - 1960;
            int cMonth = cal.get(Calendar.MONTH);
            int cDay = cal.get(Calendar.DAY_OF_MONTH) - 1;
            epvYear.moveTo(cYear);
            epvMonth.moveTo(cMonth);
            epvDay.moveTo(cDay);
        }
        if (Utils.isEmpty(curYear)) {
            curYear = years.get(years.size() - 1);
        }
        if (Utils.isEmpty(curMonth)) {
            curMonth = months.get(0);
        }
        if (Utils.isEmpty(curDay)) {
            curDay = days.get(0);
        }
    }

    /**
     * llStart selects the start side (0), llEnd selects the end side (1) and tvSave returns the
     * result.
     */
    @OnClick({R.id.llStart, R.id.llEnd, R.id.tvSave})
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.llStart:
                changeDateChoose(0);
                break;
            case R.id.llEnd:
                changeDateChoose(1);
                break;
            case R.id.tvSave:
                doSave();
                break;
            default:
        }
    }

    /**
     * The side not being edited keeps its text unchanged.
     */
    private void showTime() {
        if (currentTimeIndex == 0) {
            startTimeStr = sbBirth.toString();
            tvStartTime.setText(sbBirth.toString());
        } else {
            endTimeStr = sbBirth.toString();
            tvEndTime.setText(sbBirth.toString());
        }
    }

    // 0 开始时间  1 结束时间
    private void changeDateChoose(int index) {
        // Tapping the row that is already active does nothing, so the wheels are not reset.
        if (currentTimeIndex == index) {
            return;
        }
        currentTimeIndex = index;
        // The active side gets the main colour on its text and underline and the other side turns
        // grey; the wheels then reload from the active side's stored text.
        if (currentTimeIndex == 0) {
            tvStartTime.setTextColor(getResources().getColor(R.color.main_color));
            vStart.setBackgroundColor(getResources().getColor(R.color.main_color));
            tvEndTime.setTextColor(Color.parseColor("#cccccc"));
            vEnd.setBackgroundColor(Color.parseColor("#cccccc"));
            initDefaultDate(startTimeStr);
        } else {
            tvStartTime.setTextColor(Color.parseColor("#cccccc"));
            vStart.setBackgroundColor(Color.parseColor("#cccccc"));
            tvEndTime.setTextColor(getResources().getColor(R.color.main_color));
            vEnd.setBackgroundColor(getResources().getColor(R.color.main_color));
            initDefaultDate(endTimeStr);
        }
    }

    /**
     * Parses both texts, moves the start to 00:00:00 and the end to 23:59:59 on their days, and
     * stores both as seconds since the epoch under the keys the launcher used.
     */
    private void doSave() {
        // The launching intent is reused as the result, so any other extras it carried are kept
        // alongside the two times.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            Calendar calendar = Calendar.getInstance();
            Date startTd = TimeConvertUtil.parse(TimeConvertUtil.YEAR_FORMAT, startTimeStr);
            Date endTd = TimeConvertUtil.parse(TimeConvertUtil.YEAR_FORMAT, endTimeStr);

            // 设置为00:00:00
            calendar.setTime(startTd);

            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            // Milliseconds are not cleared, but the integer division by 1000 drops them and leaves
            // whole seconds.
            startTime = calendar.getTimeInMillis() / 1000;

            calendar.setTime(endTd);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            endTime = calendar.getTimeInMillis() / 1000;

            bundle.putLong(TIME_START, startTime);
            bundle.putLong(TIME_END, endTime);
            intent.putExtras(bundle);
        }
        // When getIntent returns null, the result carries no data.
        setResult(Activity.RESULT_OK, intent);
        close();
    }
}
