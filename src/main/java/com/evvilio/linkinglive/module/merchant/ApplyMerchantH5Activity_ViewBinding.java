/*
 * ButterKnife binder for ApplyMerchantH5Activity. It finds the wvContent view in the source view
 * (the window's decor view by default) and assigns it to mWebView as an X5WebView, throwing if the
 * view is missing; unbind clears the field and throws if called twice.
 */
package com.evvilio.linkinglive.module.merchant;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.widget.X5WebView;

public class ApplyMerchantH5Activity_ViewBinding implements Unbinder {
  private ApplyMerchantH5Activity target;

  public ApplyMerchantH5Activity_ViewBinding(ApplyMerchantH5Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ApplyMerchantH5Activity_ViewBinding(ApplyMerchantH5Activity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wvContent, "field 'mWebView'", X5WebView.class);
  }

  @Override
  public void unbind() {
    ApplyMerchantH5Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
