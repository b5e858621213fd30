/*
 * Connects TimeSearchActivity to its layout by looking up each view by id and assigning it to the
 * matching field. Clicks on the start row, the end row and the save button are routed to
 * widgetClick. The three clickable views are kept so that unbind can detach their listeners and
 * null every field, after which the binding cannot be used again.
 */
package com.evvilio.linkinglive.module.bills;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.widget.EasyPickerView;

public class TimeSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private TimeSearchActivity target;

  /**
   * Kept only so that unbind can remove the click listener.
   */
  private View llStartView;

  private View tvSaveView;

  private View llEndView;

  /**
   * Looks up views under the window's decor view, so the activity's layout must already be set
   * when this runs.
   */
  public TimeSearchActivity_ViewBinding(TimeSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TimeSearchActivity_ViewBinding(final TimeSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and this text names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.llStart, "field 'llStart' and method 'widgetClick'");
    target.llStart = Utils.castView(view, R.id.llStart, "field 'llStart'", LinearLayout.class);
    llStartView = view;
    // DebouncingOnClickListener drops a click that comes too soon after another, so a quick double
    // tap reaches widgetClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    target.vStart = Utils.findRequiredView(source, R.id.vStart, "field 'vStart'");
    view = Utils.findRequiredView(source, R.id.llEnd, "field 'llEnd' and method 'widgetClick'");
    target.llEnd = Utils.castView(view, R.id.llEnd, "field 'llEnd'", LinearLayout.class);
    llEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    target.vEnd = Utils.findRequiredView(source, R.id.vEnd, "field 'vEnd'");
    target.epvYear = Utils.findRequiredViewAsType(source, R.id.epvYear, "field 'epvYear'", EasyPickerView.class);
    target.epvMonth = Utils.findRequiredViewAsType(source, R.id.epvMonth, "field 'epvMonth'", EasyPickerView.class);
    target.epvDay = Utils.findRequiredViewAsType(source, R.id.epvDay, "field 'epvDay'", EasyPickerView.class);
    // The save button has no field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.tvSave, "method 'widgetClick'");
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TimeSearchActivity target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llStart = null;
    target.tvStartTime = null;
    target.vStart = null;
    target.llEnd = null;
    target.tvEndTime = null;
    target.vEnd = null;
    target.epvYear = null;
    target.epvMonth = null;
    target.epvDay = null;

    // Removing the listeners drops the views' references back to the activity.
    llStartView.setOnClickListener(null);
    llStartView = null;
    llEndView.setOnClickListener(null);
    llEndView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
