/*
 * Wires LoginActivity to its layout. The constructor looks up each view by id in the source view,
 * assigns cetPhone, cetPwd and tvLogin, and sends taps on tvLogin, tvRegister, tvForget and
 * tvLoginSms to widgetClick through debouncing listeners. The four clickable views are kept so
 * that unbind can detach their listeners and drop every reference. After unbind, the binding
 * cannot be used again.
 */
package com.evvilio.linkinglive.module.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.widget.CusEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View tvLoginView;

  private View tvRegisterView;

  private View tvForgetView;

  private View tvLoginSmsView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.cetPhone = Utils.findRequiredViewAsType(source, R.id.cetPhone, "field 'cetPhone'", CusEditText.class);
    target.cetPwd = Utils.findRequiredViewAsType(source, R.id.cetPwd, "field 'cetPwd'", CusEditText.class);
    // tvLogin is both a field and a click target, so it is found once and then cast. The text
    // argument only names the use in the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'widgetClick'");
    target.tvLogin = Utils.castView(view, R.id.tvLogin, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    // The debouncing listener ignores a tap that arrives before the main thread has finished with
    // the previous one, so a double tap does not start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRegister, "method 'widgetClick'");
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvForget, "method 'widgetClick'");
    tvForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLoginSms, "method 'widgetClick'");
    tvLoginSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cetPhone = null;
    target.cetPwd = null;
    target.tvLogin = null;

    // Clearing the listeners lets the views stop holding the activity through the captured target.
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    tvForgetView.setOnClickListener(null);
    tvForgetView = null;
    tvLoginSmsView.setOnClickListener(null);
    tvLoginSmsView = null;
  }
}
