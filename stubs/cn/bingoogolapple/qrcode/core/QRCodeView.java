/*
 * Stand-in for BGAQRCode (cn.bingoogolapple.qrcode): QRCodeView, written for this project from its
 * callers. The live camera scanner is a device that is not rebuilt here: this view opens no camera
 * and so reports no scan by itself; it only keeps the Delegate.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xff000000);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** No camera here: nothing to open. */
    public void startCamera() {
    }

    /** No camera here: nothing to release. */
    public void stopCamera() {
        stopSpot();
    }

    /** No camera frames here: nothing to recognise. */
    public void startSpotAndShowRect() {
    }

    public void stopSpot() {
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }
}
