/*
 * Wires the four category rows of PersonalInfoListActivity to its widgetClick method. Each row is
 * looked up by id, stored in its own field, and given a DebouncingOnClickListener that forwards
 * the tapped view. unbind clears target, detaches all four listeners, and throws if it is called
 * again.
 */
package com.evvilio.linkinglive.module.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;

public class PersonalInfoListActivity_ViewBinding implements Unbinder {
  private PersonalInfoListActivity target;

  /**
   * The row views are kept only so that unbind can remove their listeners.
   */
  private View llBaseInfoView;
  private View rlUseInfoView;
  private View rlLocationInfoView;
  private View rlDeviceInfoView;

  /**
   * Looks up views from the window decor view, so the content view must already be set.
   */
  public PersonalInfoListActivity_ViewBinding(PersonalInfoListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalInfoListActivity_ViewBinding(final PersonalInfoListActivity target,
      View source) {
    this.target = target;

    // One local variable is reused for each row in turn. Each row is saved to its own field before
    // the next lookup overwrites the variable.
    View view;
    view = Utils.findRequiredView(source, R.id.llBaseInfo, "method 'widgetClick'");
    llBaseInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so that widgetClick can switch on its id.
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlUseInfo, "method 'widgetClick'");
    rlUseInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlLocationInfo, "method 'widgetClick'");
    rlLocationInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlDeviceInfo, "method 'widgetClick'");
    rlDeviceInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulled before the listeners are removed, so a repeated call stops at the check above.
    target = null;

    // Removing each listener drops that anonymous class's hold on the activity, which it captured
    // through the final target parameter.
    llBaseInfoView.setOnClickListener(null);
    llBaseInfoView = null;
    rlUseInfoView.setOnClickListener(null);
    rlUseInfoView = null;
    rlLocationInfoView.setOnClickListener(null);
    rlLocationInfoView = null;
    rlDeviceInfoView.setOnClickListener(null);
    rlDeviceInfoView = null;
  }
}
