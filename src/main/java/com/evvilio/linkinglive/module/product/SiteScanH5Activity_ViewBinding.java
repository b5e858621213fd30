/*
 * Looks up the required llError LinearLayout in the activity's decor view, or in a given root,
 * assigns it to SiteScanH5Activity.llError, and clears that field on unbind.
 */
package com.evvilio.linkinglive.module.product;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;

public class SiteScanH5Activity_ViewBinding implements Unbinder {
  private SiteScanH5Activity target;

  public SiteScanH5Activity_ViewBinding(SiteScanH5Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SiteScanH5Activity_ViewBinding(SiteScanH5Activity target, View source) {
    this.target = target;

    target.llError = Utils.findRequiredViewAsType(source, R.id.llError, "field 'llError'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SiteScanH5Activity target = this.target;
    // Unbinding works once: the first call nulls target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llError = null;
  }
}
