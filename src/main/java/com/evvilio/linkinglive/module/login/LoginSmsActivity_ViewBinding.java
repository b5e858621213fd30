/*
 * Attaches the views of a LoginSmsActivity layout to the activity's fields and routes taps on
 * getCode and tvLogin to its widgetClick method. The constructor fills the fields from the given
 * root view and keeps the two clickable views in fields of its own. unbind later nulls the
 * activity fields and removes both click listeners, so it needs a completed construction and may
 * run only once.
 */
package com.evvilio.linkinglive.module.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.widget.CusEditText;

public class LoginSmsActivity_ViewBinding implements Unbinder {
  private LoginSmsActivity target;

  private View getCodeView;

  private View tvLoginView;

  /**
   * Searches under the window's decor view, so the activity's layout must already be set; every
   * lookup here is required and throws on a missing id.
   */
  public LoginSmsActivity_ViewBinding(LoginSmsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginSmsActivity_ViewBinding(final LoginSmsActivity target, View source) {
    this.target = target;

    View view;
    target.cetPhone = Utils.findRequiredViewAsType(source, R.id.cetPhone, "field 'cetPhone'", CusEditText.class);
    target.cetCode = Utils.findRequiredViewAsType(source, R.id.cetCode, "field 'cetCode'", CusEditText.class);
    // Found as a plain View so the listener can be attached here and removed in unbind; the string
    // names the field and method for the error raised if the id is absent.
    view = Utils.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'widgetClick'");
    target.getCode = Utils.castView(view, R.id.getCode, "field 'getCode'", TextView.class);
    getCodeView = view;
    // The tapped view is passed on, so one widgetClick serves both getCode and tvLogin.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'widgetClick'");
    target.tvLogin = Utils.castView(view, R.id.tvLogin, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cbAgree, "field 'cbAgree'", CheckBox.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginSmsActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cetPhone = null;
    target.cetCode = null;
    target.getCode = null;
    target.tvLogin = null;
    target.cbAgree = null;
    target.tvTips = null;

    // Removing the listeners drops their captured reference to the activity.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
  }
}
