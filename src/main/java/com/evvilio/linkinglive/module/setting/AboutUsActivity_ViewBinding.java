/*
 * Ties AboutUsActivity to its layout. The constructor looks up tvVersion into the activity's field
 * and hooks widgetClick to the four rows through DebouncingOnClickListener. It keeps each row in a
 * field so that unbind can detach it later. unbind clears the activity's field and the rows'
 * listeners, and it may run only once per binding.
 */
package com.evvilio.linkinglive.module.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;

public class AboutUsActivity_ViewBinding implements Unbinder {
  private AboutUsActivity target;

  private View rlHrLicenseView;

  private View rlBusinessLicenseView;

  private View rlFeedbackView;

  private View rlFeedbackHistoryView;

  public AboutUsActivity_ViewBinding(AboutUsActivity target) {
    // With no source view given, every lookup searches the activity's whole window, starting from
    // its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AboutUsActivity_ViewBinding(final AboutUsActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails when the layout has no view with that id, and the quoted text names
    // the field or method in that failure.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlHrLicense, "method 'widgetClick'");
    rlHrLicenseView = view;
    // The debouncing listener ignores a click that follows too closely after another, before
    // widgetClick applies its own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlBusinessLicense, "method 'widgetClick'");
    rlBusinessLicenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlFeedback, "method 'widgetClick'");
    rlFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlFeedbackHistory, "method 'widgetClick'");
    rlFeedbackHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutUsActivity target = this.target;
    // A second call finds target already null and throws, so the owner must unbind each binding
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;

    // Removing each listener drops the anonymous click objects that capture the activity, so the
    // rows no longer reach it.
    rlHrLicenseView.setOnClickListener(null);
    rlHrLicenseView = null;
    rlBusinessLicenseView.setOnClickListener(null);
    rlBusinessLicenseView = null;
    rlFeedbackView.setOnClickListener(null);
    rlFeedbackView = null;
    rlFeedbackHistoryView.setOnClickListener(null);
    rlFeedbackHistoryView = null;
  }
}
