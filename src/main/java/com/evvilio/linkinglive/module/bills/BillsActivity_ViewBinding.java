/*
 * Connects BillsActivity to its layout. Each tab view is looked up by id, cast and stored in the
 * activity's fields, and the five clickable views get listeners that forward to widgetClick. The
 * View references kept here let unbind detach those listeners after it clears the activity's
 * fields. unbind may run once; a second call throws.
 */
package com.evvilio.linkinglive.module.bills;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;

public class BillsActivity_ViewBinding implements Unbinder {
  private BillsActivity target;

  /**
   * Held only for unbind; tvTabDiy and ivTabDiy have no listener and need no entry here.
   */
  private View tvTabTodayView;
  private View tvTabWeekView;
  private View tvTabMonthView;
  private View tvTabYearView;
  private View llTabDiyView;

  /**
   * Uses the window's decor view as the search root, so views anywhere in the activity's content
   * can be found.
   */
  public BillsActivity_ViewBinding(BillsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BillsActivity_ViewBinding(final BillsActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method for the error raised when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.tvTabToday, "field 'tvTabToday' and method 'widgetClick'");
    target.tvTabToday = Utils.castView(view, R.id.tvTabToday, "field 'tvTabToday'", TextView.class);
    tvTabTodayView = view;
    // The library listener drops clicks that arrive too soon after another, before widgetClick
    // applies its own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.widgetClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTabWeek, "field 'tvTabWeek' and method 'widgetClick'");
    target.tvTabWeek = Utils.castView(view, R.id.tvTabWeek, "field 'tvTabWeek'", TextView.class);
    tvTabWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.widgetClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTabMonth, "field 'tvTabMonth' and method 'widgetClick'");
    target.tvTabMonth = Utils.castView(view, R.id.tvTabMonth, "field 'tvTabMonth'", TextView.class);
    tvTabMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.widgetClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTabYear, "field 'tvTabYear' and method 'widgetClick'");
    target.tvTabYear = Utils.castView(view, R.id.tvTabYear, "field 'tvTabYear'", TextView.class);
    tvTabYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.widgetClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llTabDiy, "field 'llTabDiy' and method 'widgetClick'");
    target.llTabDiy = Utils.castView(view, R.id.llTabDiy, "field 'llTabDiy'", LinearLayout.class);
    llTabDiyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.widgetClick(clicked);
      }
    });
    // These two are only restyled by changeTab and relabelled by onActivityResult, so they are
    // bound without listeners.
    target.tvTabDiy = Utils.findRequiredViewAsType(source, R.id.tvTabDiy, "field 'tvTabDiy'", TextView.class);
    target.ivTabDiy = Utils.findRequiredViewAsType(source, R.id.ivTabDiy, "field 'ivTabDiy'", ImageView.class);
  }

  @Override
  public void unbind() {
    BillsActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTabToday = null;
    target.tvTabWeek = null;
    target.tvTabMonth = null;
    target.tvTabYear = null;
    target.llTabDiy = null;
    target.tvTabDiy = null;
    target.ivTabDiy = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer refer to the activity.
    tvTabTodayView.setOnClickListener(null);
    tvTabTodayView = null;
    tvTabWeekView.setOnClickListener(null);
    tvTabWeekView = null;
    tvTabMonthView.setOnClickListener(null);
    tvTabMonthView = null;
    tvTabYearView.setOnClickListener(null);
    tvTabYearView = null;
    llTabDiyView.setOnClickListener(null);
    llTabDiyView = null;
  }
}
