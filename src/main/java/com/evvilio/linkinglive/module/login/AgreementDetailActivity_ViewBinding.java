/*
 * Binds AgreementDetailActivity's two @BindView fields to views found under a source view, failing
 * with the field name when a view is missing or has the wrong type. unbind nulls both fields and
 * throws if it is called twice.
 */
package com.evvilio.linkinglive.module.login;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;

public class AgreementDetailActivity_ViewBinding implements Unbinder {
  private AgreementDetailActivity target;

  public AgreementDetailActivity_ViewBinding(AgreementDetailActivity target) {
    // Looks the views up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AgreementDetailActivity_ViewBinding(AgreementDetailActivity target, View source) {
    this.target = target;

    target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    target.wvContent = Utils.findRequiredViewAsType(source, R.id.wvContent, "field 'wvContent'", WebView.class);
  }

  @Override
  public void unbind() {
    AgreementDetailActivity target = this.target;
    // The target is cleared on the first unbind, so a second call is detected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.wvContent = null;
  }
}
