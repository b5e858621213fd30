/*
 * Connects the activity's view fields and click handlers to a root view and detaches them again.
 * The constructor looks up each required view by id and assigns it to the target's fields. It
 * routes clicks on tvHome and tvHome1 through debouncing listeners into widgetClick, and keeps
 * both clickable views so unbind can remove their listeners. unbind clears every field and the
 * target, so it works only once.
 */
package com.evvilio.linkinglive.module.usercenter.verified;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;

public class VerifiedFaceResultActivity_ViewBinding implements Unbinder {
  private VerifiedFaceResultActivity target;

  private View tvHomeView;

  private View tvHome1View;

  @UiThread
  public VerifiedFaceResultActivity_ViewBinding(VerifiedFaceResultActivity target) {
    // The decor view is used as the root here, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifiedFaceResultActivity_ViewBinding(final VerifiedFaceResultActivity target,
      View source) {
    this.target = target;

    View view;
    target.llResultSuccess = Utils.findRequiredViewAsType(source, R.id.llResultSuccess, "field 'llResultSuccess'", LinearLayout.class);
    // tvHome is both a field and a click target; a required lookup throws if the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.tvHome, "field 'tvHome' and method 'widgetClick'");
    target.tvHome = Utils.castView(view, R.id.tvHome, "field 'tvHome'", TextView.class);
    tvHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.widgetClick(clicked);
      }
    });
    target.llResultFailure = Utils.findRequiredViewAsType(source, R.id.llResultFailure, "field 'llResultFailure'", LinearLayout.class);
    target.tvFailureTxt = Utils.findRequiredViewAsType(source, R.id.tvFailureTxt, "field 'tvFailureTxt'", TextView.class);
    target.llWaiting = Utils.findRequiredViewAsType(source, R.id.llWaiting, "field 'llWaiting'", LinearLayout.class);
    // tvHome1 has a click handler but no field, so this binding holds the only reference to it.
    view = Utils.findRequiredView(source, R.id.tvHome1, "method 'widgetClick'");
    tvHome1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.widgetClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifiedFaceResultActivity target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llResultSuccess = null;
    target.tvHome = null;
    target.llResultFailure = null;
    target.tvFailureTxt = null;
    target.llWaiting = null;

    // Listeners are removed so these views no longer reference the activity after unbinding.
    tvHomeView.setOnClickListener(null);
    tvHomeView = null;
    tvHome1View.setOnClickListener(null);
    tvHome1View = null;
  }
}
