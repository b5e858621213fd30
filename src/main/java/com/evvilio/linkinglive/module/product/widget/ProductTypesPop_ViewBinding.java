/*
 * Assigns ProductTypesPop's label grid from the popup's root view and clears it on unbind.
 * initView dereferences rvContent, so this binding must run before initView does.
 */
package com.evvilio.linkinglive.module.product.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;

/**
 * ButterKnife binding for ProductTypesPop: the label grid.
 */
public class ProductTypesPop_ViewBinding implements Unbinder {
  private ProductTypesPop target;

  public ProductTypesPop_ViewBinding(ProductTypesPop target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProductTypesPop target = this.target;
    // A second unbind throws here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
  }
}
