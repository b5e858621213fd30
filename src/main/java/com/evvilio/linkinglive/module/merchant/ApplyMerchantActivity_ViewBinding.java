/*
 * ButterKnife binder for ApplyMerchantActivity. The constructor looks up each bound field's view
 * by id in the source view and assigns it to the activity, and unbind clears those fields again.
 * findRequiredView and findRequiredViewAsType throw if a view with that id is missing, so a layout
 * that lacks one fails at bind time rather than later.
 */
package com.evvilio.linkinglive.module.merchant;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;

public class ApplyMerchantActivity_ViewBinding implements Unbinder {
  private ApplyMerchantActivity target;

  public ApplyMerchantActivity_ViewBinding(ApplyMerchantActivity target) {
    // Searches the whole window, so every id must appear somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public ApplyMerchantActivity_ViewBinding(ApplyMerchantActivity target, View source) {
    this.target = target;

    // The AsType variants also cast, so the view's class must match the field's declared type; the
    // plain View fields need no cast.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    target.vPointLight1 = Utils.findRequiredView(source, R.id.vPointLight1, "field 'vPointLight1'");
    target.vPoint1 = Utils.findRequiredView(source, R.id.vPoint1, "field 'vPoint1'");
    target.vPointLight2 = Utils.findRequiredView(source, R.id.vPointLight2, "field 'vPointLight2'");
    target.vPoint2 = Utils.findRequiredView(source, R.id.vPoint2, "field 'vPoint2'");
    target.vDivider2 = Utils.findRequiredView(source, R.id.vDivider2, "field 'vDivider2'");
    target.vPointLight3 = Utils.findRequiredView(source, R.id.vPointLight3, "field 'vPointLight3'");
    target.vPoint3 = Utils.findRequiredView(source, R.id.vPoint3, "field 'vPoint3'");
    target.vDivider3 = Utils.findRequiredView(source, R.id.vDivider3, "field 'vDivider3'");
    target.vPointLight4 = Utils.findRequiredView(source, R.id.vPointLight4, "field 'vPointLight4'");
    target.vPoint4 = Utils.findRequiredView(source, R.id.vPoint4, "field 'vPoint4'");
    target.vDivider4 = Utils.findRequiredView(source, R.id.vDivider4, "field 'vDivider4'");
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'flContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ApplyMerchantActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so the binder no longer keeps the activity reachable.
    this.target = null;

    target.llRoot = null;
    target.vPointLight1 = null;
    target.vPoint1 = null;
    target.vPointLight2 = null;
    target.vPoint2 = null;
    target.vDivider2 = null;
    target.vPointLight3 = null;
    target.vPoint3 = null;
    target.vDivider3 = null;
    target.vPointLight4 = null;
    target.vPoint4 = null;
    target.vDivider4 = null;
    target.flContainer = null;
  }
}
