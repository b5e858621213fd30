/*
 * Binds PdfDetailJsActivity's root layout and WebView by id and attaches no click listeners. The
 * one-argument constructor searches the activity's decor view, and unbind nulls both fields and
 * throws if called a second time.
 */
package com.evvilio.linkinglive.module.merchant;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;

public class PdfDetailJsActivity_ViewBinding implements Unbinder {
  private PdfDetailJsActivity target;

  public PdfDetailJsActivity_ViewBinding(PdfDetailJsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PdfDetailJsActivity_ViewBinding(PdfDetailJsActivity target, View source) {
    this.target = target;

    // A missing id or a mismatched view type throws an exception naming the field.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    target.wvContent = Utils.findRequiredViewAsType(source, R.id.wvContent, "field 'wvContent'", WebView.class);
  }

  @Override
  public void unbind() {
    PdfDetailJsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.wvContent = null;
  }
}
