package com.evvilio.linkinglive.base.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.evvilio.linkinglive.app.Constant;
import com.evvilio.linkinglive.util.UiUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * The app's page view: the JS bridge, JavaScript and DOM storage on, the app's mark in the
 * User-Agent, a thin loading bar along the top and the cache mode given by getCusCacheMode().
 */
public class Html5WebView extends BridgeWebView {

    private ProgressBar mProgressBar;

    /**
     * True keeps the loading bar hidden.
     */
    private boolean mIsHide;

    private WebsiteChangeListener mWebsiteChangeListener;

    /**
     * Told the title of each page the view shows.
     */
    public interface WebsiteChangeListener {
        void onWebsiteChange(String title);
    }

    public Html5WebView(Context context) {
        super(context);
        init(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mProgressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                UiUtils.dip2px(2), 0, 0));
        mProgressBar.setVisibility(View.GONE);
        addView(mProgressBar);

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUserAgentString(settings.getUserAgentString() + Constant.WebViewInfo.USER_AGENT);
        // Called from this constructor: a subclass reading its outer activity (Html5Activity)
        // already has it here.
        settings.setCacheMode(getCusCacheMode());
        setWebChromeClient(new Html5WebChromeClient(mProgressBar, mIsHide, mWebsiteChangeListener));
    }

    /**
     * The WebSettings cache mode of the pages; LOAD_DEFAULT unless a subclass says otherwise.
     */
    public int getCusCacheMode() {
        return WebSettings.LOAD_DEFAULT;
    }

    /**
     * Hides the loading bar now (true) or lets it show again (false).
     */
    public void hideProgressbar(boolean isHide) {
        mIsHide = isHide;
        if (isHide) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    public ProgressBar getmProgressBar() {
        return mProgressBar;
    }

    public boolean ismIsHide() {
        return mIsHide;
    }

    public WebsiteChangeListener getmWebsiteChangeListener() {
        return mWebsiteChangeListener;
    }

    public void setWebsiteChangeListener(WebsiteChangeListener listener) {
        mWebsiteChangeListener = listener;
    }

    /**
     * Moves the loading bar with the page's progress and hides it once the page is loaded; with
     * isHide the bar stays hidden. Page titles go to the listener.
     */
    public static class Html5WebChromeClient extends WebChromeClient {

        private final ProgressBar mProgressBar;
        private final boolean mIsHide;
        private final WebsiteChangeListener mListener;

        public Html5WebChromeClient(ProgressBar progressBar, boolean isHide, WebsiteChangeListener listener) {
            mProgressBar = progressBar;
            mIsHide = isHide;
            mListener = listener;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mProgressBar == null) {
                return;
            }
            if (mIsHide || newProgress >= 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (mListener != null) {
                mListener.onWebsiteChange(title);
            }
        }
    }
}
