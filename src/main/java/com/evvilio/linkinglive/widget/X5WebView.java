/*
 * Installs its own page and chrome clients while it is constructed and forwards their callbacks to
 * the listener given to setOnWebViewListener. Each callback reads mListener when it fires, so the
 * listener may be set or replaced at any time. Page-finished and progress events always run the
 * SDK's handling first. The file chooser and permission requests use the SDK's handling only while
 * no listener is set. A later setWebViewClient or setWebChromeClient call replaces these clients
 * and ends the forwarding.
 */
package com.evvilio.linkinglive.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * A Tencent X5 WebView that reports its page events to one onWebViewListener: loading progress,
 * finished pages, the page's file chooser and its camera or microphone requests.
 */
public class X5WebView extends WebView {

    private onWebViewListener mListener;

    public interface onWebViewListener {
        void onProgressChange(WebView webView, int progress);

        /**
         * @return true when the listener will answer filePathCallback itself
         */
        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                  WebChromeClient.FileChooserParams fileChooserParams);

        void onPageFinish(WebView webView);

        void onPermissionRequest(PermissionRequest request);
    }

    public X5WebView(Context context) {
        super(context);
        // Both constructors install the clients, so inflating from a layout forwards events too.
        init();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setOnWebViewListener(onWebViewListener listener) {
        mListener = listener;
    }

    private void init() {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (mListener != null) {
                    mListener.onPageFinish(webView);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                if (mListener != null) {
                    mListener.onProgressChange(webView, progress);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                if (mListener != null) {
                    // The listener's answer is returned unchanged, and the SDK's own chooser
                    // handling is skipped.
                    return mListener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                if (mListener != null) {
                    // With a listener set, only it decides the request; super is not called.
                    mListener.onPermissionRequest(request);
                } else {
                    super.onPermissionRequest(request);
                }
            }
        });
    }
}
