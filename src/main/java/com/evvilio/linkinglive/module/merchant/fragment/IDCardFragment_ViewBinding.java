/*
 * Connects IDCardFragment's annotated fields to views found by id in the source layout. The four
 * tappable views get debouncing listeners that forward taps to widgetClick. Those views are kept
 * here so unbind can detach their listeners and clear every bound field. Utils here is the
 * ButterKnife helper, not the app's Utils class.
 */
package com.evvilio.linkinglive.module.merchant.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.widget.CusEditText;

public class IDCardFragment_ViewBinding implements Unbinder {
  private IDCardFragment target;

  /**
   * Held only so unbind can remove the click listeners; the two photo slots are also fields on the
   * fragment.
   */
  private View rlPhotoFClick;
  private View rlPhotoBClick;
  private View tvNextClick;
  private View ivOcrRetryClick;

  public IDCardFragment_ViewBinding(final IDCardFragment target, View source) {
    this.target = target;

    View view;
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    // rlPhotoF is both a bound field and a click source, so it is found once and then cast to its
    // type.
    view = Utils.findRequiredView(source, R.id.rlPhotoF, "field 'rlPhotoF' and method 'widgetClick'");
    target.rlPhotoF = Utils.castView(view, R.id.rlPhotoF, "field 'rlPhotoF'", RelativeLayout.class);
    rlPhotoFClick = view;
    // DebouncingOnClickListener drops a click that follows another too closely, before widgetClick
    // applies its own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.widgetClick(clicked);
      }
    });
    target.ivPhotoF = Utils.findRequiredViewAsType(source, R.id.ivPhotoF, "field 'ivPhotoF'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlPhotoB, "field 'rlPhotoB' and method 'widgetClick'");
    target.rlPhotoB = Utils.castView(view, R.id.rlPhotoB, "field 'rlPhotoB'", RelativeLayout.class);
    rlPhotoBClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.widgetClick(clicked);
      }
    });
    target.ivPhotoB = Utils.findRequiredViewAsType(source, R.id.ivPhotoB, "field 'ivPhotoB'", ImageView.class);
    target.llOCRError = Utils.findRequiredViewAsType(source, R.id.llOCRError, "field 'llOCRError'", LinearLayout.class);
    target.tvOcrError = Utils.findRequiredViewAsType(source, R.id.tvOcrError, "field 'tvOcrError'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    target.cetName = Utils.findRequiredViewAsType(source, R.id.cetName, "field 'cetName'", CusEditText.class);
    target.cetCardNo = Utils.findRequiredViewAsType(source, R.id.cetCardNo, "field 'cetCardNo'", CusEditText.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    // tvNext and ivOcrRetry have no field on the fragment, so they are found only to attach the
    // click listener.
    view = Utils.findRequiredView(source, R.id.tvNext, "method 'widgetClick'");
    tvNextClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.widgetClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivOcrRetry, "method 'widgetClick'");
    ivOcrRetryClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.widgetClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    IDCardFragment target = this.target;
    // A second unbind throws, because the target reference was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.rlPhotoF = null;
    target.ivPhotoF = null;
    target.rlPhotoB = null;
    target.ivPhotoB = null;
    target.llOCRError = null;
    target.tvOcrError = null;
    target.tvTips = null;
    target.cetName = null;
    target.cetCardNo = null;
    target.tvPhone = null;

    // Clearing the listeners stops the views from holding the fragment through the listener
    // closures after unbinding.
    rlPhotoFClick.setOnClickListener(null);
    rlPhotoFClick = null;
    rlPhotoBClick.setOnClickListener(null);
    rlPhotoBClick = null;
    tvNextClick.setOnClickListener(null);
    tvNextClick = null;
    ivOcrRetryClick.setOnClickListener(null);
    ivOcrRetryClick = null;
  }
}
