/*
 * Connects the tvAdd view in the activity's layout to MyCardActivity.widgetClick, on top of the
 * bindings set up by the base class. The click goes through a DebouncingOnClickListener before it
 * reaches widgetClick. unbind clears the target and the listener and then unbinds the base class;
 * a second unbind call throws.
 */
package com.evvilio.linkinglive.module.usercenter.bankcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.refresh.BaseRecySupportActivity_ViewBinding;

public class MyCardActivity_ViewBinding extends BaseRecySupportActivity_ViewBinding {
  private MyCardActivity target;

  private View tvAddView;

  public MyCardActivity_ViewBinding(MyCardActivity target) {
    // With no view given, the binding looks up its views in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MyCardActivity_ViewBinding(final MyCardActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvAdd, "method 'widgetClick'");
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvAddView.setOnClickListener(null);
    tvAddView = null;

    super.unbind();
  }
}
