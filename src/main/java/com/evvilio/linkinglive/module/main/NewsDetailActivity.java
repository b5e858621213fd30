/*
 * Shows a notice's HTML body in a WebView, looked up by an int id that showNewsDetail passes in
 * the intent extras. iniData reads the id, sets up a CustomDynamicBox over llRoot and the WebView,
 * and requests the notice only when the id is positive. loadData shows the box's loading layout.
 * On success it hides the box and hands the response to dealwithData, which wraps the content as
 * an HTML page. On failure it shows the error layout, and a click there runs loadData again.
 */
package com.evvilio.linkinglive.module.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.base.listeners.OnDynamicBoxErrorListener;
import com.evvilio.linkinglive.model.response.ResNoticeDetailInfo;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.widget.CustomDynamicBox;

public class NewsDetailActivity extends BaseSupportActivity {


    @BindView(R.id.llRoot)
    protected LinearLayout llRoot;
    @BindView(R.id.wvContent)
    protected WebView wvContent;

    private static String NEWS_ID = "newsId";
    /**
     * Stays -1 without an extra; any value of 0 or below skips the request.
     */
    private int newsId = -1;

    private CustomDynamicBox mBox;

    public static void showNewsDetail(Context context, int newsId) {

        Bundle mBundle = new Bundle();
        mBundle.putInt(NEWS_ID, newsId);

        Utils.showActivity(context, NewsDetailActivity.class, mBundle);
    }

    @Override
    protected void iniData() {
        super.iniData();

        if (getIntent() != null) {
            newsId = getIntent().getIntExtra(NEWS_ID, -1);
        }

        // The title is left empty while the toolbar stays shown.
        setTitle("");
        setBackBtn();

        iniWidget();

        if (newsId > 0) {
            loadData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }

    private void iniWidget() {
        // The box covers llRoot with loading and error states; a click on the error state retries
        // the same request.
        mBox = new CustomDynamicBox(this, llRoot);
        mBox.setOnErrorListener(new OnDynamicBoxErrorListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        /* 初始化WebView属性 */
        WebSettings webSettings = wvContent.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setBuiltInZoomControls(false);
        // JavaScript and DOM storage are on so scripts in the notice HTML can run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        //设置webview不保存密码
        webSettings.setSavePassword(false);
        //自适应
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Together with SINGLE_COLUMN, the page is zoomed out to fit the view width.
        webSettings.setLoadWithOverviewMode(true);

        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link tapped in the page loads in this same WebView; returning true tells
                // WebView the load is handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page finishes, its images are adjusted through Utils.HTMLImgReset.
                Utils.HTMLImgReset(wvContent);
            }
        });
        wvContent.setWebChromeClient(new WebChromeClient());
    }

    private void dealwithData(ResNoticeDetailInfo response) {
        if (response == null) {
            return;
        }
        String content = response.getContent();

        // The MIME string names UTF-8 so non-ASCII text in the notice decodes correctly.
        wvContent.loadData(Utils.getHTMLData(content), "text/html; charset=UTF-8", null);
    }

    private void loadData() {
        mBox.showLoadingLayout();
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getCommonAPI().noticeDetail(newsId), new ProgressSubscriber<>(new SubscriberOnNextListener<ResNoticeDetailInfo>() {
            @Override
            protected void onNext(ResNoticeDetailInfo response) {
                mBox.hideAll();
                dealwithData(response);
            }

            @Override
            protected void onError(int code, int type, String msg) {
                mBox.showExceptionLayout(msg);
            }
        }, getContext()));
    }
}
