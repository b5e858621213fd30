/*
 * Binds a SysPermissionActivity to its layout through ButterKnife. The constructor fills the
 * activity's seven TextView fields from the given root view. It also attaches debounced click
 * listeners to four views, and all of them forward to widgetClick. unbind may run only once; it
 * nulls those activity fields and detaches the listeners, so the activity must not touch its bound
 * views afterwards.
 */
package com.evvilio.linkinglive.module.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;

public class SysPermissionActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so a null value means the bindings were already released.
   */
  private SysPermissionActivity target;

  private View llCameraView;

  private View llStorageView;

  private View llAudioView;

  private View tvAPPPermissionView;

  public SysPermissionActivity_ViewBinding(SysPermissionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SysPermissionActivity_ViewBinding(final SysPermissionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field in its message, if the
    // id is missing or the view is not a TextView.
    target.tvPrivacyTips = Utils.findRequiredViewAsType(source, R.id.tvPrivacyTips, "field 'tvPrivacyTips'", TextView.class);
    target.tvCameraStatus = Utils.findRequiredViewAsType(source, R.id.tvCameraStatus, "field 'tvCameraStatus'", TextView.class);
    target.tvCameraDesc = Utils.findRequiredViewAsType(source, R.id.tvCameraDesc, "field 'tvCameraDesc'", TextView.class);
    target.tvStorageStatus = Utils.findRequiredViewAsType(source, R.id.tvStorageStatus, "field 'tvStorageStatus'", TextView.class);
    target.tvStorageDesc = Utils.findRequiredViewAsType(source, R.id.tvStorageDesc, "field 'tvStorageDesc'", TextView.class);
    target.tvAudioStatus = Utils.findRequiredViewAsType(source, R.id.tvAudioStatus, "field 'tvAudioStatus'", TextView.class);
    target.tvAudioDesc = Utils.findRequiredViewAsType(source, R.id.tvAudioDesc, "field 'tvAudioDesc'", TextView.class);
    // These four views are held in this class, not in the activity, only so that unbind can later
    // remove their listeners.
    view = Utils.findRequiredView(source, R.id.llCamera, "method 'widgetClick'");
    llCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llStorage, "method 'widgetClick'");
    llStorageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAudio, "method 'widgetClick'");
    llAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAPPPermission, "method 'widgetClick'");
    tvAPPPermissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so that the activity's fields can still be cleared after this.target is
    // set to null.
    SysPermissionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's TextView fields are null, so code such as iniWidget must not run
    // after unbind.
    target.tvPrivacyTips = null;
    target.tvCameraStatus = null;
    target.tvCameraDesc = null;
    target.tvStorageStatus = null;
    target.tvStorageDesc = null;
    target.tvAudioStatus = null;
    target.tvAudioDesc = null;

    llCameraView.setOnClickListener(null);
    llCameraView = null;
    llStorageView.setOnClickListener(null);
    llStorageView = null;
    llAudioView.setOnClickListener(null);
    llAudioView = null;
    tvAPPPermissionView.setOnClickListener(null);
    tvAPPPermissionView = null;
  }
}
