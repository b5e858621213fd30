/*
 * Stand-in for BGAQRCode (cn.bingoogolapple.qrcode): ZXingView, written for this project from its
 * callers. The scanner view used in layouts; see QRCodeView.
 */
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {
    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
