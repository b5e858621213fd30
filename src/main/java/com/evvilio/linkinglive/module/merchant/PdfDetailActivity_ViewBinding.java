/*
 * Binds PdfDetailActivity's root layout, placeholder pager, loading indicator and error layout by
 * id, and routes clicks on the retry view to widgetClick. The one-argument form searches the
 * activity's decor view. unbind nulls the fields, removes the listener and throws if called a
 * second time.
 */
package com.evvilio.linkinglive.module.merchant;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;
import com.evvilio.linkinglive.R;

import es.voghdev.pdfviewpager.library.PDFViewPager;

public class PdfDetailActivity_ViewBinding implements Unbinder {
  private PdfDetailActivity target;

  private View retryView;

  public PdfDetailActivity_ViewBinding(PdfDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PdfDetailActivity_ViewBinding(final PdfDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is absent or the view
    // has a different type.
    target.remote_pdf_root = Utils.findRequiredViewAsType(source, R.id.remote_pdf_root, "field 'remote_pdf_root'", RelativeLayout.class);
    target.pdfViewPager = Utils.findRequiredViewAsType(source, R.id.pdfViewPager, "field 'pdfViewPager'", PDFViewPager.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", AVLoadingIndicatorView.class);
    target.exceptionLayout = Utils.findRequiredViewAsType(source, R.id.exceptionLayout, "field 'exceptionLayout'", RelativeLayout.class);
    // The retry view has no field in the activity. It is looked up only to attach the listener,
    // and kept in retryView so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.retry, "method 'widgetClick'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PdfDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind hits the exception above.
    this.target = null;

    target.remote_pdf_root = null;
    target.pdfViewPager = null;
    target.loading = null;
    target.exceptionLayout = null;

    retryView.setOnClickListener(null);
    retryView = null;
  }
}
