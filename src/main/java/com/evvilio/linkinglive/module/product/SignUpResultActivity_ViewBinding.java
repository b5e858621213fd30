/*
 * Wires clicks on the required tvBack view to SignUpResultActivity.widgetClick and removes that
 * listener on unbind; tvBackView is kept only so unbind can reach the view again.
 */
package com.evvilio.linkinglive.module.product;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;

public class SignUpResultActivity_ViewBinding implements Unbinder {
  private SignUpResultActivity target;

  private View tvBackView;

  public SignUpResultActivity_ViewBinding(SignUpResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignUpResultActivity_ViewBinding(final SignUpResultActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvBack, "method 'widgetClick'");
    tvBackView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
    // main-thread post, so a quick double tap runs widgetClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.widgetClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
