/*
 * Butter Knife view binding for the signature screen. The constructor finds rlSign, tvHint and
 * tvStart under the given root, and it gives tvStart, back and tvSubmit debounced listeners that
 * all route to widgetClick. The lookups throw if a view is missing or has the wrong type. unbind
 * clears the activity's fields and the listeners.
 */
package com.evvilio.linkinglive.module.usercenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;

public class SignatureBoardActivity_ViewBinding implements Unbinder {
  private SignatureBoardActivity target;

  private View tvStartView;

  private View backView;

  private View tvSubmitView;

  public SignatureBoardActivity_ViewBinding(SignatureBoardActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public SignatureBoardActivity_ViewBinding(final SignatureBoardActivity target, View source) {
    this.target = target;

    View view;
    target.rlSign = Utils.findRequiredViewAsType(source, R.id.rlSign, "field 'rlSign'", FrameLayout.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    // tvStart is both a bound field and a click target, so its view is found once, cast for the
    // field, and also kept for its listener.
    view = Utils.findRequiredView(source, R.id.tvStart, "field 'tvStart' and method 'widgetClick'");
    target.tvStart = Utils.castView(view, R.id.tvStart, "field 'tvStart'", TextView.class);
    tvStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'widgetClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSubmit, "method 'widgetClick'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SignatureBoardActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlSign = null;
    target.tvHint = null;
    target.tvStart = null;

    // Removes each listener so the views no longer call back into the activity.
    tvStartView.setOnClickListener(null);
    tvStartView = null;
    backView.setOnClickListener(null);
    backView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
