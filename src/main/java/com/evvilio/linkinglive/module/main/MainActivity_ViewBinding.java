/*
 * Connects MainActivity's navigationBar and vShadow fields to views found under the activity's
 * decor view or a given root, and fails at construction if either id is missing. unbind clears
 * both fields and the target; a second unbind throws IllegalStateException.
 */
package com.evvilio.linkinglive.module.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.next.easynavigation.view.EasyNavigationBar;
import com.evvilio.linkinglive.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Without a root view, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", EasyNavigationBar.class);
    target.vShadow = Utils.findRequiredView(source, R.id.vShadow, "field 'vShadow'");
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
    target.vShadow = null;
  }
}
