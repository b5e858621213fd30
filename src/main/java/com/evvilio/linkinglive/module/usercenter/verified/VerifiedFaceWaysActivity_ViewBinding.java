/*
 * Routes clicks on the three provider views to VerifiedFaceWaysActivity.widgetClick. The
 * constructor finds each required view by id, keeps it in its own field and attaches a debouncing
 * listener. unbind detaches all three listeners and may run only once.
 */
package com.evvilio.linkinglive.module.usercenter.verified;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;

public class VerifiedFaceWaysActivity_ViewBinding implements Unbinder {
  private VerifiedFaceWaysActivity target;

  private View tvTencentView;

  private View tvAliView;

  private View tvEFaceView;

  public VerifiedFaceWaysActivity_ViewBinding(VerifiedFaceWaysActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VerifiedFaceWaysActivity_ViewBinding(final VerifiedFaceWaysActivity target, View source) {
    this.target = target;

    View view;
    // The shared view variable is copied into a field for each button, because unbind needs every
    // one of them to detach its listener.
    view = Utils.findRequiredView(source, R.id.tvTencent, "method 'widgetClick'");
    tvTencentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAli, "method 'widgetClick'");
    tvAliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEFace, "method 'widgetClick'");
    tvEFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VerifiedFaceWaysActivity target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners drops the references to the activity held by the three views.
    tvTencentView.setOnClickListener(null);
    tvTencentView = null;
    tvAliView.setOnClickListener(null);
    tvAliView = null;
    tvEFaceView.setOnClickListener(null);
    tvEFaceView = null;
  }
}
