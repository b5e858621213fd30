/*
 * Binds PhoneChangeActivity's old-number label, both input fields, the code button and the save
 * button from a root view. Taps on the code and save buttons go to widgetClick through debouncing
 * listeners. The single-argument constructor uses the window's decor view as the root. unbind
 * clears every field and both listeners and may run only once.
 */
package com.evvilio.linkinglive.module.usercenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.widget.CusEditText;

public class PhoneChangeActivity_ViewBinding implements Unbinder {
  private PhoneChangeActivity target;

  private View getCodeClickView;
  private View tvSaveClickView;

  public PhoneChangeActivity_ViewBinding(PhoneChangeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhoneChangeActivity_ViewBinding(final PhoneChangeActivity target, View source) {
    this.target = target;

    View view;
    // Fields without clicks are looked up by type; a missing id or a wrong type throws with the
    // quoted description.
    target.tvOldPhone = Utils.findRequiredViewAsType(source, R.id.tvOldPhone, "field 'tvOldPhone'", TextView.class);
    target.cetCode = Utils.findRequiredViewAsType(source, R.id.cetCode, "field 'cetCode'", CusEditText.class);
    // Views that also take clicks are found once, cast into the field and kept so unbind can
    // detach their listeners.
    view = Utils.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'widgetClick'");
    target.getCode = Utils.castView(view, R.id.getCode, "field 'getCode'", TextView.class);
    getCodeClickView = view;
    // The debouncing listener suppresses rapid repeat clicks, then calls widgetClick with the
    // tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.cetPhone = Utils.findRequiredViewAsType(source, R.id.cetPhone, "field 'cetPhone'", CusEditText.class);
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'widgetClick'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
    tvSaveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhoneChangeActivity target = this.target;
    // A second unbind fails here instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOldPhone = null;
    target.cetCode = null;
    target.getCode = null;
    target.cetPhone = null;
    target.tvSave = null;

    // Removing both listeners drops the buttons' references to the activity.
    getCodeClickView.setOnClickListener(null);
    getCodeClickView = null;
    tvSaveClickView.setOnClickListener(null);
    tvSaveClickView = null;
  }
}
