/*
 * Butter Knife view binding for the scan screen. The constructor finds the views under the given
 * root, assigns zvScan, and gives ivBack and llAlbum debounced listeners that both call
 * widgetClick. unbind reverses all of this.
 */
package com.evvilio.linkinglive.module.usercenter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.evvilio.linkinglive.R;

public class QRCodeScanActivity_ViewBinding implements Unbinder {
  private QRCodeScanActivity target;

  private View ivBackView;

  private View llAlbumView;

  public QRCodeScanActivity_ViewBinding(QRCodeScanActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public QRCodeScanActivity_ViewBinding(final QRCodeScanActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or has a different type.
    target.zvScan = Utils.findRequiredViewAsType(source, R.id.zvScan, "field 'zvScan'", ZXingView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'widgetClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAlbum, "method 'widgetClick'");
    llAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QRCodeScanActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zvScan = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llAlbumView.setOnClickListener(null);
    llAlbumView = null;
  }
}
