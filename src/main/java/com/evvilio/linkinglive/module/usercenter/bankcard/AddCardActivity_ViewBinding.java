/*
 * Connects AddCardActivity's views and clicks. The constructor finds each required view by id and
 * stores it in the activity's fields. It attaches debouncing click listeners to ivRetry, ivCamera
 * and tvConfirm, all of which call widgetClick. unbind nulls those fields and detaches the
 * listeners, and it may run only once per binding.
 */
package com.evvilio.linkinglive.module.usercenter.bankcard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.widget.CusEditText;

public class AddCardActivity_ViewBinding implements Unbinder {
  private AddCardActivity target;

  private View ivRetryView;
  private View ivCameraView;
  private View tvConfirmView;

  public AddCardActivity_ViewBinding(AddCardActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public AddCardActivity_ViewBinding(final AddCardActivity target, View source) {
    this.target = target;

    View view;
    target.tvOwner = Utils.findRequiredViewAsType(source, R.id.tvOwner, "field 'tvOwner'", TextView.class);
    target.cetCardNo = Utils.findRequiredViewAsType(source, R.id.cetCardNo, "field 'cetCardNo'", CusEditText.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tvBankName, "field 'tvBankName'", TextView.class);
    target.swDef = Utils.findRequiredViewAsType(source, R.id.swDef, "field 'swDef'", Switch.class);
    // ivRetry is both a field and a click target, so it is found once, then cast into the field
    // and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.ivRetry, "field 'ivRetry' and method 'widgetClick'");
    target.ivRetry = Utils.castView(view, R.id.ivRetry, "field 'ivRetry'", ImageView.class);
    ivRetryView = view;
    // Butter Knife's debouncing listener drops a click that comes right after another; widgetClick
    // adds its own fast-click guard on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.llCodeError = Utils.findRequiredViewAsType(source, R.id.llCodeError, "field 'llCodeError'", LinearLayout.class);
    target.tvCodeError = Utils.findRequiredViewAsType(source, R.id.tvCodeError, "field 'tvCodeError'", TextView.class);
    // ivCamera and tvConfirm have no activity field and are kept here only so unbind can detach
    // their listeners.
    view = Utils.findRequiredView(source, R.id.ivCamera, "method 'widgetClick'");
    ivCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'widgetClick'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddCardActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOwner = null;
    target.cetCardNo = null;
    target.tvBankName = null;
    target.swDef = null;
    target.ivRetry = null;
    target.llCodeError = null;
    target.tvCodeError = null;

    // Removing the listeners drops the views' references to the activity through target.
    ivRetryView.setOnClickListener(null);
    ivRetryView = null;
    ivCameraView.setOnClickListener(null);
    ivCameraView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
