/*
 * Attaches the views of the RegisterActivity layout to its protected fields and routes taps on
 * getCode, tvNextStep and tvFinished to its widgetClick method. The constructor looks up the
 * step-one views, the agreement row and the step-two views under the given root, and keeps the
 * three clickable views in fields of its own. unbind nulls the same twelve activity fields and
 * removes the three listeners, and it can run only once after construction.
 */
package com.evvilio.linkinglive.module.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.widget.CusEditText;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View getCodeView;

  private View tvNextStepView;

  private View tvFinishedView;

  /**
   * The decor view is the search root, so the layout must already be set; a missing id makes a
   * required lookup throw.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.llStep1 = Utils.findRequiredViewAsType(source, R.id.llStep1, "field 'llStep1'", LinearLayout.class);
    target.cetPhone = Utils.findRequiredViewAsType(source, R.id.cetPhone, "field 'cetPhone'", CusEditText.class);
    target.cetCode = Utils.findRequiredViewAsType(source, R.id.cetCode, "field 'cetCode'", CusEditText.class);
    // Found as a plain View, cast to TextView for the field, and kept in getCodeView so unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'widgetClick'");
    target.getCode = Utils.castView(view, R.id.getCode, "field 'getCode'", TextView.class);
    getCodeView = view;
    // All three listeners forward the tapped view to the one widgetClick, whose switch on the view
    // id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNextStep, "field 'tvNextStep' and method 'widgetClick'");
    target.tvNextStep = Utils.castView(view, R.id.tvNextStep, "field 'tvNextStep'", TextView.class);
    tvNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    // Plain views without click handling are bound in one step, by lookup and type check only.
    target.llTips = Utils.findRequiredViewAsType(source, R.id.llTips, "field 'llTips'", LinearLayout.class);
    target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cbAgree, "field 'cbAgree'", CheckBox.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    target.llStep2 = Utils.findRequiredViewAsType(source, R.id.llStep2, "field 'llStep2'", LinearLayout.class);
    target.cetPwd = Utils.findRequiredViewAsType(source, R.id.cetPwd, "field 'cetPwd'", CusEditText.class);
    target.cetConfirmPwd = Utils.findRequiredViewAsType(source, R.id.cetConfirmPwd, "field 'cetConfirmPwd'", CusEditText.class);
    view = Utils.findRequiredView(source, R.id.tvFinished, "field 'tvFinished' and method 'widgetClick'");
    target.tvFinished = Utils.castView(view, R.id.tvFinished, "field 'tvFinished'", TextView.class);
    tvFinishedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws rather than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llStep1 = null;
    target.cetPhone = null;
    target.cetCode = null;
    target.getCode = null;
    target.tvNextStep = null;
    target.llTips = null;
    target.cbAgree = null;
    target.tvTips = null;
    target.llStep2 = null;
    target.cetPwd = null;
    target.cetConfirmPwd = null;
    target.tvFinished = null;

    // Removing the listeners drops their captured reference to the activity.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    tvNextStepView.setOnClickListener(null);
    tvNextStepView = null;
    tvFinishedView.setOnClickListener(null);
    tvFinishedView = null;
  }
}
