/*
 * Binds ApplyResultActivity's layout views to its fields by id, and routes clicks on the home and
 * verify views to widgetClick through debouncing listeners; unbind undoes all of it. The
 * one-argument constructor searches the activity's decor view, so it must run after the layout is
 * set. unbind works once: a second call finds target null and throws.
 */
package com.evvilio.linkinglive.module.merchant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;

public class ApplyResultActivity_ViewBinding implements Unbinder {
  private ApplyResultActivity target;

  /**
   * The view is kept here because unbind nulls the activity's field before it clears this view's
   * listener.
   */
  private View tvHomeView;

  private View tvVerifyView;

  public ApplyResultActivity_ViewBinding(ApplyResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ApplyResultActivity_ViewBinding(final ApplyResultActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is absent or the view
    // has a different type.
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvHome, "field 'tvHome' and method 'widgetClick'");
    target.tvHome = Utils.castView(view, R.id.tvHome, "field 'tvHome'", TextView.class);
    tvHomeView = view;
    // The debouncing listener filters repeated clicks before calling widgetClick, which adds its
    // own NoFastClickUtils check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvVerify, "field 'tvVerify' and method 'widgetClick'");
    target.tvVerify = Utils.castView(view, R.id.tvVerify, "field 'tvVerify'", TextView.class);
    tvVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ApplyResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a repeated unbind throws instead of clearing
    // twice.
    this.target = null;

    target.ivStatus = null;
    target.tvStatus = null;
    target.tvTips = null;
    target.tvHome = null;
    target.tvVerify = null;

    tvHomeView.setOnClickListener(null);
    tvHomeView = null;
    tvVerifyView.setOnClickListener(null);
    tvVerifyView = null;
  }
}
