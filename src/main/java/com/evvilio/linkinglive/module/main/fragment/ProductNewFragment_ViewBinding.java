/*
 * Binds ProductNewFragment's layout. The constructor assigns five required views to the fragment's
 * fields. It also attaches debouncing click listeners on the search, menu and scan views, and each
 * listener forwards to widgetClick, which dispatches by view id. The click targets are kept here
 * so that unbind, which may run only once, can clear the fragment's fields and detach their
 * listeners.
 */
package com.evvilio.linkinglive.module.main.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.evvilio.linkinglive.R;

public class ProductNewFragment_ViewBinding implements Unbinder {
  private ProductNewFragment target;

  private View llSearchView;

  private View tvMenuView;

  private View ivScanView;

  @UiThread
  public ProductNewFragment_ViewBinding(final ProductNewFragment target, View source) {
    this.target = target;

    View view;
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    target.rlTab = Utils.findRequiredViewAsType(source, R.id.rlTab, "field 'rlTab'", RelativeLayout.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'flContainer'", FrameLayout.class);
    // vShadow is bound as a plain View, so no type check is made on it.
    target.vShadow = Utils.findRequiredView(source, R.id.vShadow, "field 'vShadow'");
    // The three click targets get no fragment fields; only their clicks are bound, matching the
    // ids listed in the fragment's @OnClick.
    view = Utils.findRequiredView(source, R.id.llSearch, "method 'widgetClick'");
    llSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMenu, "method 'widgetClick'");
    tvMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivScan, "method 'widgetClick'");
    ivScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductNewFragment target = this.target;
    // A second unbind throws, because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.rlTab = null;
    target.tab = null;
    target.flContainer = null;
    target.vShadow = null;

    // Each listener captures the fragment, so it is removed before the view reference is dropped.
    llSearchView.setOnClickListener(null);
    llSearchView = null;
    tvMenuView.setOnClickListener(null);
    tvMenuView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
  }
}
