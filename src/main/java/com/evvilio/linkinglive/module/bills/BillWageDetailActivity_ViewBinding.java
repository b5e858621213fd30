/*
 * Binds the wage detail activity's five @BindView fields, including the WarpLinearLayout row
 * container, to views found in its layout, and clears them in unbind. Without an explicit source
 * view, the window's decor view is searched.
 */
package com.evvilio.linkinglive.module.bills;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.widget.WarpLinearLayout;

public class BillWageDetailActivity_ViewBinding implements Unbinder {
  private BillWageDetailActivity target;

  public BillWageDetailActivity_ViewBinding(BillWageDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BillWageDetailActivity_ViewBinding(BillWageDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if its id is missing from source, so the layout
    // must declare all five ids.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.ivType, "field 'ivType'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    target.wllDetails = Utils.findRequiredViewAsType(source, R.id.wllDetails, "field 'wllDetails'", WarpLinearLayout.class);
  }

  @Override
  public void unbind() {
    BillWageDetailActivity target = this.target;
    // Clearing the target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.ivType = null;
    target.tvType = null;
    target.tvAmount = null;
    target.wllDetails = null;
  }
}
