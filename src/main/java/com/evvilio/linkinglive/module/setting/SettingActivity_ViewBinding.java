/*
 * Connects a SettingActivity to its layout for ButterKnife. The constructor looks up ten row views
 * by id in the given root view and keeps each one in a field. It routes every click on those rows
 * to the activity's single widgetClick method, which tells the rows apart by the clicked view.
 * unbind reverses this by removing each listener and dropping the references, and it may run only
 * once per binding.
 */
package com.evvilio.linkinglive.module.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null here means the binding is already released and a second
   * unbind call throws.
   */
  private SettingActivity target;

  /**
   * Each of these view fields is kept only so unbind can later detach the listener from the same
   * view it was attached to.
   */
  private View rlPayPwdView;

  private View rlLoginPwdView;

  private View rlCancelView;

  private View rlAgreementView;

  private View rlPrivacyView;

  private View rlExitView;

  private View rlAboutUsView;

  private View rlSysPermissionView;

  private View rlPersonalInfoListView;

  private View rlSDKInfoListView;

  /**
   * Uses the window's decor view as the search root, so every id must exist somewhere in the
   * activity's content.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners below can capture it; they call the activity
   * directly, not through the field that unbind clears.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with the quoted description when the id is not
    // under source, so a layout missing any of these rows fails at bind time rather than on a
    // click.
    view = Utils.findRequiredView(source, R.id.rlPayPwd, "method 'widgetClick'");
    rlPayPwdView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession before calling
    // doClick, and p0 is the tapped row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlLoginPwd, "method 'widgetClick'");
    rlLoginPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCancel, "method 'widgetClick'");
    rlCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAgreement, "method 'widgetClick'");
    rlAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPrivacy, "method 'widgetClick'");
    rlPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlExit, "method 'widgetClick'");
    rlExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAboutUs, "method 'widgetClick'");
    rlAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSysPermission, "method 'widgetClick'");
    rlSysPermissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPersonalInfoList, "method 'widgetClick'");
    rlPersonalInfoListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSDKInfoList, "method 'widgetClick'");
    rlSDKInfoListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Checked first so that a second unbind fails loudly instead of reaching the already-null view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener matters because it holds the activity, which would otherwise stay
    // reachable from the view after unbind.
    rlPayPwdView.setOnClickListener(null);
    rlPayPwdView = null;
    rlLoginPwdView.setOnClickListener(null);
    rlLoginPwdView = null;
    rlCancelView.setOnClickListener(null);
    rlCancelView = null;
    rlAgreementView.setOnClickListener(null);
    rlAgreementView = null;
    rlPrivacyView.setOnClickListener(null);
    rlPrivacyView = null;
    rlExitView.setOnClickListener(null);
    rlExitView = null;
    rlAboutUsView.setOnClickListener(null);
    rlAboutUsView = null;
    rlSysPermissionView.setOnClickListener(null);
    rlSysPermissionView = null;
    rlPersonalInfoListView.setOnClickListener(null);
    rlPersonalInfoListView = null;
    rlSDKInfoListView.setOnClickListener(null);
    rlSDKInfoListView = null;
  }
}
