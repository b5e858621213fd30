/*
 * Connects VerifiedResultActivity's annotated fields and its widgetClick method to views in the
 * laid-out window, and undoes this in unbind. The constructor must run after the layout is set,
 * since each lookup fails when its id is absent, and unbind may run only once.
 */
package com.evvilio.linkinglive.module.usercenter.verified;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;

public class VerifiedResultActivity_ViewBinding implements Unbinder {
  private VerifiedResultActivity target;

  private View tvHome1View;
  private View llBankCardView;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * window.
   */
  public VerifiedResultActivity_ViewBinding(VerifiedResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VerifiedResultActivity_ViewBinding(final VerifiedResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and names
    // the field in the message.
    target.llResultSuccess = Utils.findRequiredViewAsType(source, R.id.llResultSuccess, "field 'llResultSuccess'", LinearLayout.class);
    target.tvBankCard = Utils.findRequiredViewAsType(source, R.id.tvBankCard, "field 'tvBankCard'", TextView.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tvTimer, "field 'tvTimer'", TextView.class);
    target.llResultFailure = Utils.findRequiredViewAsType(source, R.id.llResultFailure, "field 'llResultFailure'", LinearLayout.class);
    target.tvFailureTxt = Utils.findRequiredViewAsType(source, R.id.tvFailureTxt, "field 'tvFailureTxt'", TextView.class);
    target.llWaiting = Utils.findRequiredViewAsType(source, R.id.llWaiting, "field 'llWaiting'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvHome1, "method 'widgetClick'");
    tvHome1View = view;
    // Both ids share widgetClick, which switches on the view id; the view references are kept so
    // unbind can remove the listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llBankCard, "method 'widgetClick'");
    llBankCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VerifiedResultActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llResultSuccess = null;
    target.tvBankCard = null;
    target.tvTimer = null;
    target.llResultFailure = null;
    target.tvFailureTxt = null;
    target.llWaiting = null;

    tvHome1View.setOnClickListener(null);
    tvHome1View = null;
    llBankCardView.setOnClickListener(null);
    llBankCardView = null;
  }
}
