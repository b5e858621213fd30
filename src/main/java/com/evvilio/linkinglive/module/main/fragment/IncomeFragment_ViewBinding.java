/*
 * Binds IncomeFragment's view fields to views looked up by resource id in the inflated root, and
 * routes clicks on the withdraw button and the four period tabs to the fragment's single
 * widgetClick method. The constructor must run after the layout is inflated into source. Each
 * required lookup throws if the id is missing from the layout or the view has the wrong type.
 * unbind reverses the constructor: it nulls every bound field on the fragment, then removes the
 * five click listeners, and a second call throws.
 */
package com.evvilio.linkinglive.module.main.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.widget.ScrollBar.ScrollableLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class IncomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already released.
   */
  private IncomeFragment target;

  /**
   * Held here as well as in target.tvWithdraw because unbind nulls the fragment's field before it
   * removes this view's listener.
   */
  private View tvWithdrawView;

  private View tvTabTodayView;

  private View tvTabWeekView;

  private View tvTabMonthView;

  private View tvTabYearView;

  public IncomeFragment_ViewBinding(final IncomeFragment target, View source) {
    this.target = target;

    View view;
    // Bound as a plain View, so only its presence is checked, not its type.
    target.iv_spit = Utils.findRequiredView(source, R.id.iv_spit, "field 'iv_spit'");
    target.pfl_root = Utils.findRequiredViewAsType(source, R.id.pfl_root, "field 'pfl_root'", PtrClassicFrameLayout.class);
    target.sl_root = Utils.findRequiredViewAsType(source, R.id.sl_root, "field 'sl_root'", ScrollableLayout.class);
    target.llTitleBg = Utils.findRequiredViewAsType(source, R.id.llTitleBg, "field 'llTitleBg'", LinearLayout.class);
    target.tvIncomeTitle = Utils.findRequiredViewAsType(source, R.id.tvIncomeTitle, "field 'tvIncomeTitle'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tvBalance, "field 'tvBalance'", TextView.class);
    target.tvMonthIncome = Utils.findRequiredViewAsType(source, R.id.tvMonthIncome, "field 'tvMonthIncome'", TextView.class);
    // The description names both the field and the method, so a missing-view error reports both
    // uses of this id.
    view = Utils.findRequiredView(source, R.id.tvWithdraw, "field 'tvWithdraw' and method 'widgetClick'");
    // castView checks that the view already found is a TextView instead of looking it up again.
    target.tvWithdraw = Utils.castView(view, R.id.tvWithdraw, "field 'tvWithdraw'", TextView.class);
    tvWithdrawView = view;
    // Each of the five listeners calls the same widgetClick, so the fragment has to tell the
    // sources apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    target.llChart = Utils.findRequiredViewAsType(source, R.id.llChart, "field 'llChart'", LinearLayout.class);
    target.llTab = Utils.findRequiredViewAsType(source, R.id.llTab, "field 'llTab'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvTabToday, "field 'tvTabToday' and method 'widgetClick'");
    target.tvTabToday = Utils.castView(view, R.id.tvTabToday, "field 'tvTabToday'", TextView.class);
    tvTabTodayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTabWeek, "field 'tvTabWeek' and method 'widgetClick'");
    target.tvTabWeek = Utils.castView(view, R.id.tvTabWeek, "field 'tvTabWeek'", TextView.class);
    tvTabWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTabMonth, "field 'tvTabMonth' and method 'widgetClick'");
    target.tvTabMonth = Utils.castView(view, R.id.tvTabMonth, "field 'tvTabMonth'", TextView.class);
    tvTabMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTabYear, "field 'tvTabYear' and method 'widgetClick'");
    target.tvTabYear = Utils.castView(view, R.id.tvTabYear, "field 'tvTabYear'", TextView.class);
    tvTabYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", LineChart.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'flContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    IncomeFragment target = this.target;
    // Guards against a double unbind, which would otherwise reach the already-null listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later call hits the guard above.
    this.target = null;

    target.iv_spit = null;
    target.pfl_root = null;
    target.sl_root = null;
    target.llTitleBg = null;
    target.tvIncomeTitle = null;
    target.tvBalance = null;
    target.tvMonthIncome = null;
    target.tvWithdraw = null;
    target.llChart = null;
    target.llTab = null;
    target.tvTabToday = null;
    target.tvTabWeek = null;
    target.tvTabMonth = null;
    target.tvTabYear = null;
    target.lineChart = null;
    target.flContainer = null;

    // The anonymous listeners capture target, so detaching them stops the views from keeping the
    // fragment alive.
    tvWithdrawView.setOnClickListener(null);
    tvWithdrawView = null;
    tvTabTodayView.setOnClickListener(null);
    tvTabTodayView = null;
    tvTabWeekView.setOnClickListener(null);
    tvTabWeekView = null;
    tvTabMonthView.setOnClickListener(null);
    tvTabMonthView = null;
    tvTabYearView.setOnClickListener(null);
    tvTabYearView = null;
  }
}
