/*
 * Connects BankCardFragment to its layout. The constructor finds each required view in source,
 * casts it to the field's type and stores it in the fragment's protected fields. It also sends
 * clicks on ivRetry, ivHelper, ivCamera and tvNext to widgetClick through debounced listeners.
 * unbind reverses this, clearing the fields and removing the listeners.
 */
package com.evvilio.linkinglive.module.merchant.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.widget.CusEditText;

public class BankCardFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private BankCardFragment target;

  /**
   * The clickable views are kept only so unbind can detach their listeners.
   */
  private View ivCameraView;

  private View ivHelperView;

  private View ivRetryView;

  private View tvNextView;

  public BankCardFragment_ViewBinding(BankCardFragment target, View source) {
    this.target = target;

    View view;
    // A view that is missing or of the wrong type makes the lookup throw, naming the field in the
    // message.
    target.tvCardError = Utils.findRequiredViewAsType(source, R.id.tvCardError, "field 'tvCardError'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.cetBankCardNo = Utils.findRequiredViewAsType(source, R.id.cetBankCardNo, "field 'cetBankCardNo'", CusEditText.class);
    target.llCodeError = Utils.findRequiredViewAsType(source, R.id.llCodeError, "field 'llCodeError'", LinearLayout.class);
    target.tvCodeError = Utils.findRequiredViewAsType(source, R.id.tvCodeError, "field 'tvCodeError'", TextView.class);
    // ivRetry is both a field and a click source, so it is found once and then cast for the field.
    view = Utils.findRequiredView(source, R.id.ivRetry, "field 'ivRetry' and method 'widgetClick'");
    target.ivRetry = Utils.castView(view, R.id.ivRetry, "field 'ivRetry'", ImageView.class);
    ivRetryView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled;
    // widgetClick adds its own fast-click check on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tvBankName, "field 'tvBankName'", TextView.class);
    target.cetPhone = Utils.findRequiredViewAsType(source, R.id.cetPhone, "field 'cetPhone'", CusEditText.class);
    view = Utils.findRequiredView(source, R.id.ivHelper, "method 'widgetClick'");
    ivHelperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCamera, "method 'widgetClick'");
    ivCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNext, "method 'widgetClick'");
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BankCardFragment target = this.target;
    // A second call to unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCardError = null;
    target.tvName = null;
    target.cetBankCardNo = null;
    target.llCodeError = null;
    target.tvCodeError = null;
    target.ivRetry = null;
    target.tvBankName = null;
    target.cetPhone = null;

    // Listeners are removed so the views no longer hold a reference to the fragment.
    ivRetryView.setOnClickListener(null);
    ivRetryView = null;
    ivHelperView.setOnClickListener(null);
    ivHelperView = null;
    ivCameraView.setOnClickListener(null);
    ivCameraView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
