/*
 * Binds LicensePreviewActivity's root layout and PhotoView fields by resource id and nulls them on
 * unbind. It attaches no listeners. Calling unbind a second time throws.
 */
package com.evvilio.linkinglive.module.setting;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;

import uk.co.senab.photoview.PhotoView;

public class LicensePreviewActivity_ViewBinding implements Unbinder {
  private LicensePreviewActivity target;

  /**
   * Looks up views from the window decor view, so the layout must be set before this runs.
   */
  public LicensePreviewActivity_ViewBinding(LicensePreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LicensePreviewActivity_ViewBinding(LicensePreviewActivity target, View source) {
    this.target = target;

    target.llroot = Utils.findRequiredViewAsType(source, R.id.llroot, "field 'llroot'", RelativeLayout.class);
    target.pvImg = Utils.findRequiredViewAsType(source, R.id.pvImg, "field 'pvImg'", PhotoView.class);
  }

  @Override
  public void unbind() {
    LicensePreviewActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first so that a repeated unbind is caught by the check above.
    this.target = null;

    target.llroot = null;
    target.pvImg = null;
  }
}
