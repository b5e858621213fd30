/*
 * Connects VerifiedActivity to its layout. The constructor finds each required view under source
 * and casts it into the matching target field. It gives the front image, back image, submit button
 * and OCR retry icon a DebouncingOnClickListener that calls widgetClick. Those four views are kept
 * in fields so unbind can remove their listeners. unbind clears every target field and listener,
 * and a second call throws IllegalStateException.
 */
package com.evvilio.linkinglive.module.usercenter.verified;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.widget.CusEditText;

public class VerifiedActivity_ViewBinding implements Unbinder {
  private VerifiedActivity target;

  private View rivFrontView;
  private View rivBackView;
  private View tvSubmitView;
  private View ivOcrRetryView;

  /**
   * Uses the window's decor view as the search root, so the views must already be in the
   * activity's window.
   */
  public VerifiedActivity_ViewBinding(VerifiedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VerifiedActivity_ViewBinding(final VerifiedActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error when the view is missing, so it names both the
    // field and the click method that need it.
    view = Utils.findRequiredView(source, R.id.rivFront, "field 'rivFront' and method 'widgetClick'");
    target.rivFront = Utils.castView(view, R.id.rivFront, "field 'rivFront'", RoundedImageView.class);
    rivFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rivBack, "field 'rivBack' and method 'widgetClick'");
    target.rivBack = Utils.castView(view, R.id.rivBack, "field 'rivBack'", RoundedImageView.class);
    rivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    // Views with no click handler are only found and cast, so they need no stored reference for
    // unbind.
    target.cetName = Utils.findRequiredViewAsType(source, R.id.cetName, "field 'cetName'", CusEditText.class);
    target.cetCardNo = Utils.findRequiredViewAsType(source, R.id.cetCardNo, "field 'cetCardNo'", CusEditText.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    target.llOCRError = Utils.findRequiredViewAsType(source, R.id.llOCRError, "field 'llOCRError'", LinearLayout.class);
    target.tvOcrError = Utils.findRequiredViewAsType(source, R.id.tvOcrError, "field 'tvOcrError'", TextView.class);
    target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cbAgree, "field 'cbAgree'", CheckBox.class);
    target.tvDigitalTips = Utils.findRequiredViewAsType(source, R.id.tvDigitalTips, "field 'tvDigitalTips'", TextView.class);
    // Submit and retry are bound for clicks only, since the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.tvSubmit, "method 'widgetClick'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivOcrRetry, "method 'widgetClick'");
    ivOcrRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VerifiedActivity target = this.target;
    // target doubles as the bound flag. It is nulled first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rivFront = null;
    target.rivBack = null;
    target.cetName = null;
    target.cetCardNo = null;
    target.tvTips = null;
    target.llOCRError = null;
    target.tvOcrError = null;
    target.cbAgree = null;
    target.tvDigitalTips = null;

    // Listeners are removed so these views no longer call back into the activity.
    rivFrontView.setOnClickListener(null);
    rivFrontView = null;
    rivBackView.setOnClickListener(null);
    rivBackView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    ivOcrRetryView.setOnClickListener(null);
    ivOcrRetryView = null;
  }
}
