/*
 * Connects AbilityActivity's fields to its views and sends taps on the skip and confirm buttons to
 * widgetClick. It keeps both clickable views so that unbind can remove their listeners. tvSkip is
 * both a bound field and a click source, while tvConfirm is looked up only to receive clicks.
 */
package com.evvilio.linkinglive.module.usercenter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.widget.WarpLinearLayout;

public class AbilityActivity_ViewBinding implements Unbinder {
  private AbilityActivity target;

  private View tvSkipClickView;
  private View tvConfirmClickView;

  @UiThread
  public AbilityActivity_ViewBinding(AbilityActivity target) {
    // When no source view is given, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AbilityActivity_ViewBinding(final AbilityActivity target, View source) {
    this.target = target;

    target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", RelativeLayout.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tvLabel, "field 'tvLabel'", TextView.class);
    View view;
    // The view is found once, then cast for the field and given a listener, so one lookup serves
    // both uses.
    view = Utils.findRequiredView(source, R.id.tvSkip, "field 'tvSkip' and method 'widgetClick'");
    target.tvSkip = Utils.castView(view, R.id.tvSkip, "field 'tvSkip'", TextView.class);
    tvSkipClickView = view;
    // The debouncing listener drops clicks that arrive in quick succession before passing the view
    // to widgetClick, which runs its own fast-click check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.wllAbilities = Utils.findRequiredViewAsType(source, R.id.wllAbilities, "field 'wllAbilities'", WarpLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'widgetClick'");
    tvConfirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbilityActivity target = this.target;
    // A second unbind throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.tvLabel = null;
    target.tvSkip = null;
    target.wllAbilities = null;

    // The listeners are removed so the views no longer refer back to the activity through the
    // click handlers.
    tvSkipClickView.setOnClickListener(null);
    tvSkipClickView = null;
    tvConfirmClickView.setOnClickListener(null);
    tvConfirmClickView = null;
  }
}
