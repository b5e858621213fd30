/*
 * Binds the activity's @BindView fields to the views in its layout and clears them again. The
 * one-argument constructor looks the views up in the activity window's decor view. unbind nulls
 * every bound field and can succeed only once.
 */
package com.evvilio.linkinglive.module.bills;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;

public class BillProjectDetailActivity_ViewBinding implements Unbinder {
  private BillProjectDetailActivity target;

  public BillProjectDetailActivity_ViewBinding(BillProjectDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BillProjectDetailActivity_ViewBinding(BillProjectDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up each id in source and throws IllegalStateException if the
    // view is missing, so the layout must contain all six ids.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvSn = Utils.findRequiredViewAsType(source, R.id.tvSn, "field 'tvSn'", TextView.class);
  }

  @Override
  public void unbind() {
    BillProjectDetailActivity target = this.target;
    // The target is cleared before the fields, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.tvType = null;
    target.tvAmount = null;
    target.tvName = null;
    target.tvDate = null;
    target.tvSn = null;
  }
}
