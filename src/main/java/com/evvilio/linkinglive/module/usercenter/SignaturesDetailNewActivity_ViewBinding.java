/*
 * Binds the activity's WebView field to the view with id wvContent, looked up in the decor view
 * unless another root is given. unbind() nulls the field and can be called only once.
 */
package com.evvilio.linkinglive.module.usercenter;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;

public class SignaturesDetailNewActivity_ViewBinding implements Unbinder {
  private SignaturesDetailNewActivity target;

  public SignaturesDetailNewActivity_ViewBinding(SignaturesDetailNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignaturesDetailNewActivity_ViewBinding(SignaturesDetailNewActivity target,
      View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wvContent, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    SignaturesDetailNewActivity target = this.target;
    // A second call throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
