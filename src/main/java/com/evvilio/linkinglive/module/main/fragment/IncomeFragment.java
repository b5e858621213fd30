/*
 * Shows an income screen: balance and month income totals, a line chart of amounts for a chosen
 * period tab, and an embedded bill list, all inside a scrollable layout with pull-to-refresh.
 * initView wires the scroll effects, the refresh header and the chart, then selects the week tab.
 * Selecting a tab restyles the four tabs and requests that period's figures. The answer is wrapped
 * in IncomeDataTemp and handed to dealwithData, which fills the totals and feeds the points to
 * setChartData. The stored incomeData is shared with the x-axis formatter, which reads its labels
 * from it.
 */
package com.evvilio.linkinglive.module.main.fragment;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportFragment;
import com.evvilio.linkinglive.model.response.ResIncomesChartInfo;
import com.evvilio.linkinglive.model.temp.IncomeDataTemp;
import com.evvilio.linkinglive.module.bills.fragment.BillListFragment;
import com.evvilio.linkinglive.module.main.widget.MyMarkerView;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.widget.ScrollBar.ScrollableLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment acting as the refresh handler for its own pull-to-refresh layout, so the
 * checkCanDoRefresh and onRefreshBegin callbacks below arrive here.
 */
@Deprecated
public class IncomeFragment extends BaseSupportFragment implements PtrHandler {

    @BindView(R.id.llChart)
    protected LinearLayout llChart;
    @BindView(R.id.llTab)
    protected LinearLayout llTab;
    @BindView(R.id.tvTabToday)
    protected TextView tvTabToday;
    @BindView(R.id.tvTabWeek)
    protected TextView tvTabWeek;
    @BindView(R.id.tvTabMonth)
    protected TextView tvTabMonth;
    @BindView(R.id.tvTabYear)
    protected TextView tvTabYear;
    @BindView(R.id.lineChart)
    protected LineChart lineChart;
    @BindView(R.id.llTitleBg)
    protected LinearLayout llTitleBg;
    @BindView(R.id.iv_spit)
    protected View        iv_spit;
    @BindView(R.id.sl_root)
    protected ScrollableLayout sl_root;
    @BindView(R.id.pfl_root)
    protected PtrClassicFrameLayout pfl_root;

    @BindView(R.id.tvIncomeTitle)
    protected TextView tvIncomeTitle;
    @BindView(R.id.tvBalance)
    protected TextView tvBalance;
    @BindView(R.id.tvMonthIncome)
    protected TextView tvMonthIncome;
    @BindView(R.id.tvWithdraw)
    protected TextView tvWithdraw;
    @BindView(R.id.flContainer)
    protected FrameLayout flContainer;

    /**
     * Period codes sent unchanged to getChartData and compared in changeChartTab to pick the
     * highlighted tab.
     */
    private static final int        CHART_TAB_TODAY = 1;
    private static final int        CHART_TAB_WEEK  = 2;
    private static final int        CHART_TAB_MONTH = 3;
    private static final int        CHART_TAB_YEAR  = 4;

    /**
     * Last answer from dealwithData, possibly null; the x-axis formatter reads its chart list to
     * turn point indexes into labels.
     */
    private IncomeDataTemp incomeData;

    /**
     * Starts on week and is re-sent on every pull-to-refresh, so a refresh reloads whichever tab
     * is showing.
     */
    private int                     curChartTab = CHART_TAB_WEEK;
    /**
     * These four sizes are measured lazily on the first scroll callback; a value of 0 means not
     * yet measured.
     */
    private float titleMaxScrollHeight;
    private float maxScrollHeight;
    private float hearderMaxHeight;
    private float avatarTop;

    /**
     * Child bill list placed in flContainer; it is also the scrollable container the outer layout
     * tracks.
     */
    private BillListFragment fragment;

    /**
     * tvWithdraw has no case below, so a click on it does nothing after the fast-click check.
     */
    @OnClick({R.id.tvWithdraw, R.id.tvTabToday, R.id.tvTabWeek, R.id.tvTabMonth, R.id.tvTabYear})
    protected void widgetClick(View v) {
        // Rapid repeat taps are dropped so a tab request is not fired twice.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvTabToday:
                changeChartTab(CHART_TAB_TODAY);
                break;
            case R.id.tvTabWeek:
                changeChartTab(CHART_TAB_WEEK);
                break;
            case R.id.tvTabMonth:
                changeChartTab(CHART_TAB_MONTH);
                break;
            case R.id.tvTabYear:
                changeChartTab(CHART_TAB_YEAR);
                break;
        }
    }

    public static IncomeFragment getInstance() {
        return new IncomeFragment();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_income;
    }

    @Override
    public void initView() {
        // Widgets must be set up first, since changeChartTab starts a request whose callback
        // writes to the text views and the chart.
        iniWidget();

        changeChartTab(CHART_TAB_WEEK);
    }

    private void iniWidget() {
        iniPtr();

        iniChart();
    }

    private void iniPtr() {
        // Initial collapsed look: the divider is hidden, the title is pushed 1000 px off, and the
        // title background is fully transparent until scrolling changes them.
        iv_spit.setVisibility(View.GONE);
        tvIncomeTitle.setTranslationY(-1000);
        llTitleBg.getBackground().setAlpha(0);

        sl_root.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                //currentY 为滑动的Y值
                int offsetY = -currentY;
                // A measured height of 0 counts as not measured, so a 0 result is simply measured
                // again on the next scroll.
                if (titleMaxScrollHeight == 0) {
                    titleMaxScrollHeight = ((View)(tvIncomeTitle.getParent())).getBottom() - tvIncomeTitle.getTop();
                    maxScrollHeight = hearderMaxHeight + titleMaxScrollHeight;
                }
                // Header height is taken as the top of tvWithdraw, and the total title travel is
                // re-derived because it depends on this value.
                if (hearderMaxHeight == 0) {
                    hearderMaxHeight = tvWithdraw.getTop();
                    maxScrollHeight = hearderMaxHeight + titleMaxScrollHeight;
                }

                if (avatarTop == 0) {
                    avatarTop = tvWithdraw.getTop();
                }

                int bgAlpha = 0;

                // Fades the title bar in once tvWithdraw has scrolled above the top. Both tops
                // come from tvWithdraw, so the divisor is 60. For example, with a top of 300 and
                // currentY 330 the excess is 30, giving an alpha of 195*30/60 = 97. An excess
                // above about 78 px reaches the 255 cap.
                if (0 > avatarTop + offsetY) {
                    bgAlpha = Math.min(255, (int) (195 * Math.abs(avatarTop + offsetY) / Math.abs(hearderMaxHeight-avatarTop+60)));

                    iv_spit.setVisibility(View.VISIBLE);
                    llTitleBg.setVisibility(View.VISIBLE);
                } else {
                    iv_spit.setVisibility(View.GONE);
                }

                // Alpha is written on every callback, so scrolling back resets both backgrounds to
                // 0.
                iv_spit.getBackground().setAlpha(bgAlpha);
                llTitleBg.getBackground().setAlpha(bgAlpha);

                // The title slides up with the scroll and stops at 0. With a header of 300 and a
                // title travel of 50, the maximum is 350: currentY 100 gives 250, and any currentY
                // of 350 or more pins the title at 0.
                float titleTranslationY = Math.max(0, maxScrollHeight + offsetY);
                tvIncomeTitle.setTranslationY(titleTranslationY);
            }
        });
        // The header stays visible while refreshing, and the last-update time is kept per this
        // fragment.
        pfl_root.setEnabledNextPtrAtOnce(true);
        //设置下拉刷新
        pfl_root.setLastUpdateTimeRelateObject(this);
        pfl_root.setPtrHandler(this);
        pfl_root.setKeepHeaderWhenRefresh(true);

        // The list is created once here; onRefreshBegin later calls pullToRefresh on this same
        // instance.
        fragment = BillListFragment.getInstance(-1, null, null);
        // The replace is committed, and the layout is then told that the child fragment provides
        // the inner scrollable view.
        this.getChildFragmentManager().beginTransaction().replace(R.id.flContainer, fragment).commit();
        //实 现 Helper 内 部 类 中 的 getScrollableView()
        sl_root.getHelper().setCurrentScrollableContainer(fragment);
    }

    private void iniChart() {
        lineChart.getDescription().setEnabled(false);

        // enable touch gestures
        lineChart.setTouchEnabled(true);
        // set listeners
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, Highlight h) {

            }

            @Override
            public void onNothingSelected() {

            }
        });

        lineChart.setDrawGridBackground(false);

        // The marker is tied to the chart so it can keep itself within the chart's bounds when a
        // point is highlighted.
        MyMarkerView mv = new MyMarkerView(getContext(), R.layout.chart_marker_view);
        mv.setChartView(lineChart); // For bounds control
        lineChart.setMarker(mv); // Set the marker to the chart

        // enable scaling and dragging
        lineChart.setDragEnabled(true);
        // Dragging, scaling and pinch zoom are on, so the user can zoom into dense period data.
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(true);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setAxisLineWidth(2);
        xAxis.setAxisLineColor(Color.parseColor("#dce6f0"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        // X values are list positions assigned in setChartData, so each label is the key of the
        // bean at that index. A missing list or an out-of-range index yields an empty label.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                int index = (int)value;

                String key = "";
                if (incomeData.getChartBeans() != null
                        && index >= 0
                        && index < incomeData.getChartBeans().size()
                        ) {
                    key = incomeData.getChartBeans().get(index).getKey();
                }
                return key;
            }
        });

        YAxis leftAxis = lineChart.getAxisLeft();
        // Only the left axis is drawn, in white, so it blends into a white background while its
        // grid lines stay visible.
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getAxisLeft().setEnabled(true);
        leftAxis.setAxisLineColor(Color.parseColor("#ffffff"));
        xAxis.enableGridDashedLine(10f, 0f, 0f);
        leftAxis.setGridColor(Color.parseColor("#dce6f0"));
        leftAxis.setGridLineWidth(1.5f);

        // The animation is set up once at init; later data updates refresh the chart through
        // invalidate or notify calls.
        lineChart.animateY(1500);

        // get the legend
        Legend l = lineChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setEnabled(false);
    }

    /**
     * Called for both new and current tabs; every call re-highlights exactly one tab and issues a
     * fresh request.
     */
    private void changeChartTab(int index) {
        curChartTab = index;

        int select = Color.parseColor("#FFFFFF");
        int nor = Color.parseColor("#999999");

        // Each tab gets the main round background and white text when selected, and the white
        // background with grey text otherwise.
        tvTabToday.setBackgroundResource(curChartTab == CHART_TAB_TODAY ? R.drawable.bg_round_main25 : R.drawable.bg_round_white25);
        tvTabToday.setTextColor(curChartTab == CHART_TAB_TODAY ? select : nor);
        tvTabWeek.setBackgroundResource( curChartTab == CHART_TAB_WEEK ? R.drawable.bg_round_main25 : R.drawable.bg_round_white25);
        tvTabWeek.setTextColor( curChartTab == CHART_TAB_WEEK ? select : nor);
        tvTabMonth.setBackgroundResource( curChartTab == CHART_TAB_MONTH ? R.drawable.bg_round_main25 : R.drawable.bg_round_white25);
        tvTabMonth.setTextColor( curChartTab == CHART_TAB_MONTH ? select : nor);
        tvTabYear.setBackgroundResource( curChartTab == CHART_TAB_YEAR ? R.drawable.bg_round_main25 : R.drawable.bg_round_white25);
        tvTabYear.setTextColor( curChartTab == CHART_TAB_YEAR ? select : nor);

        loadData();
    }

    /**
     * Null data is stored as null and leaves all views untouched. An empty chart list updates the
     * totals but keeps the previously drawn points.
     */
    private void dealwithData(IncomeDataTemp data) {
        incomeData = data;
        if (incomeData == null) {
            return;
        }
        tvBalance.setText(Utils.getGroupAmount(incomeData.getBalance()));
        tvMonthIncome.setText(Utils.getGroupAmount(incomeData.getMonthAmount()));

        // Returning here avoids building a data set with no entries.
        if (Utils.isListEmpty(incomeData.getChartBeans())) {
            return;
        }

        setChartData(incomeData.getChartBeans());
        lineChart.invalidate();
    }
    /**
     * Turns beans into entries whose x is the list index and whose y is the amount, matching the
     * formatter's index lookup.
     */
    private void setChartData(List<IncomeDataTemp.ChartBean> incomeBeans) {
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < incomeBeans.size(); i++) {
            IncomeDataTemp.ChartBean chartBean = incomeBeans.get(i);
            values.add(new Entry(i, (float)chartBean.getAmount()));
        }

        LineDataSet set1;
        // After the first load, the existing set is refilled in place so its styling is kept. The
        // notify calls make the data and chart recompute their bounds for the new values.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(values, "");
            set1.setDrawIcons(false);
            set1.enableDashedLine(10f, 0, 0f);
            set1.setColor(Color.parseColor("#f94f70"));
            set1.setCircleColor(Color.parseColor("#f94f70"));
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setLineWidth(3f);
            set1.setCircleRadius(1.5f);
            set1.setDrawCircleHole(false);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);
            set1.setValueTextSize(9f);
            set1.setDrawValues(false);
            set1.disableDashedHighlightLine();
            set1.enableDashedHighlightLine(10f, 5f, 0f);

            set1.setDrawFilled(false);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the data sets

            // create a data object with the data sets
            LineData data = new LineData(dataSets);

            // set data
            lineChart.setData(data);
        }
    }

    /**
     * Asks for the current tab's figures; the answer's balance, month income and points are shown.
     */
    private void loadData() {
        // The tab code goes straight to the API as the period; the subscriber shows progress using
        // this fragment's context.
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getBillsAPI().getChartData(curChartTab),
                new ProgressSubscriber<>(new SubscriberOnNextListener<ResIncomesChartInfo>() {
                    @Override
                    protected void onNext(ResIncomesChartInfo info) {
                        // The month figure comes from the answer's month_amount field.
                        IncomeDataTemp income = new IncomeDataTemp(info.getBalance(), info.getMonth_amount());
                        income.setChartBeans(info.getChart());
                        dealwithData(income);
                    }
                }, getContext(), true));
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-down is allowed only when the scrollable layout reports it can refresh and the
        // content itself can be pulled down.
        if (sl_root.isCanPullToRefresh()) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        return false;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Re-selecting the current tab reloads the totals and chart, while the child list
        // refreshes its own rows.
        changeChartTab(curChartTab);

        fragment.pullToRefresh();
    }

    public void refreshComplete() {
        // The view may already be unbound when this is called, so the null check avoids a crash.
        if (pfl_root != null) {
            pfl_root.refreshComplete();
        }
    }
}
