/*
 * Connects VerifiedCodeActivity's bound fields and its click handler to the views of a layout. The
 * constructor looks up each required view by id and assigns it to the activity's field, then
 * routes clicks on vShowInput to widgetClick. unbind reverses this and may be called only once.
 */
package com.evvilio.linkinglive.module.usercenter.verified;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;

public class VerifiedCodeActivity_ViewBinding implements Unbinder {
  private VerifiedCodeActivity target;

  private View vShowInputView;

  public VerifiedCodeActivity_ViewBinding(VerifiedCodeActivity target) {
    // The one-argument form searches the activity window's decor view, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public VerifiedCodeActivity_ViewBinding(final VerifiedCodeActivity target, View source) {
    this.target = target;

    // The description string names the field in the error findRequiredViewAsType raises when the
    // id is missing or the view has another type.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
    target.tvCode1 = Utils.findRequiredViewAsType(source, R.id.tvCode1, "field 'tvCode1'", TextView.class);
    target.tvCode2 = Utils.findRequiredViewAsType(source, R.id.tvCode2, "field 'tvCode2'", TextView.class);
    target.tvCode3 = Utils.findRequiredViewAsType(source, R.id.tvCode3, "field 'tvCode3'", TextView.class);
    target.tvCode4 = Utils.findRequiredViewAsType(source, R.id.tvCode4, "field 'tvCode4'", TextView.class);
    target.tvCode5 = Utils.findRequiredViewAsType(source, R.id.tvCode5, "field 'tvCode5'", TextView.class);
    target.tvCode6 = Utils.findRequiredViewAsType(source, R.id.tvCode6, "field 'tvCode6'", TextView.class);
    vShowInputView = Utils.findRequiredView(source, R.id.vShowInput, "method 'widgetClick'");
    // DebouncingOnClickListener ignores a click that follows another too closely, so one tap
    // reaches widgetClick once.
    vShowInputView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VerifiedCodeActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.tvTips = null;
    target.etInput = null;
    target.tvCode1 = null;
    target.tvCode2 = null;
    target.tvCode3 = null;
    target.tvCode4 = null;
    target.tvCode5 = null;
    target.tvCode6 = null;

    // Removing the listener drops the view's reference to the activity.
    vShowInputView.setOnClickListener(null);
    vShowInputView = null;
  }
}
