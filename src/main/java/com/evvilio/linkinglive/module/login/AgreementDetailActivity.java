/*
 * Shows one of three agreements, chosen by an int extra. showAgreementDetail starts the activity;
 * iniData reads the type, sets up the status box and WebView, then calls loadData, which
 * dispatches to one request per type. The privacy and user agreements arrive as HTML and are shown
 * in the WebView. The digital certificate arrives as a URL, which is opened in PdfDetailJsActivity
 * for a result; an OK result closes this screen as well. The status box shows loading during each
 * request, is hidden on success, shows the error otherwise, and retries loadData when the error is
 * clicked.
 */
package com.evvilio.linkinglive.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.G;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.base.listeners.OnDynamicBoxErrorListener;
import com.evvilio.linkinglive.model.response.ResWebContentInfo;
import com.evvilio.linkinglive.model.response.ResWebUrlInfo;
import com.evvilio.linkinglive.module.merchant.PdfDetailJsActivity;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.widget.CustomDynamicBox;

/**
 * 描述：协议详情
 */
public class AgreementDetailActivity extends BaseSupportActivity {
    //Intent key
    private static String AGREEMENT_TYPE = "agreementType";
    //隐私条款
    public static final int PRIVACY_AGREEMENT = 1;
    //用户协议
    public static final int USER_AGREEMENT = 2;
    //数字证书
    public static final int DIGITAL_AGREEMENT = 3;

    /**
     * Stays -1 when the extra is absent; loadData then matches no case and no request is made.
     */
    private int type = -1;

    @BindView(R.id.llRoot)
    protected LinearLayout llRoot;
    @BindView(R.id.wvContent)
    protected WebView wvContent;

    private CustomDynamicBox mBox;

    /**
     * The type travels under AGREEMENT_TYPE and should be one of the three constants above, or
     * nothing will load.
     */
    public static void showAgreementDetail(Context mContext, int type) {
        Bundle b = new Bundle();
        b.putInt(AGREEMENT_TYPE, type);
        Utils.showActivity(mContext, AgreementDetailActivity.class, b);
    }

    @Override
    protected void iniData() {
        super.iniData();
        if (getIntent() != null) {
            type = getIntent().getIntExtra(AGREEMENT_TYPE, -1);
        }
        // iniWidget must run before loadData, because every load method uses mBox.
        setTitle("");
        setBackBtn();
        iniWidget();
        loadData();
    }

    private void iniWidget() {
        // The box wraps llRoot and swaps between the loading, error and content layouts.
        mBox = new CustomDynamicBox(this, llRoot);
        mBox.setOnErrorListener(new OnDynamicBoxErrorListener() {
            @Override
            public void onClick(View view) {
                // Retrying reruns the request for the same type.
                loadData();
            }
        });

        WebSettings settings = wvContent.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setBuiltInZoomControls(false);//禁用内置缩放控件
        settings.setJavaScriptEnabled(true);//支持JS
        settings.setDomStorageEnabled(true);//支持保存数据
        settings.setSavePassword(false);//不允许保存密码
        //单列布局，按概览模式加载
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);

        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A clicked link loads inside this WebView instead of opening another app;
                // returning true marks the navigation as handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        wvContent.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Java overload resolution picks this version for privacy and user agreements, whose answers
     * are ResWebContentInfo.
     */
    private void dealwithData(ResWebContentInfo data) {
        if (data == null) return;
        String content = Utils.getHTMLData(data.getContent());
        // A null base URL means relative links in the content have no base to resolve against.
        wvContent.loadDataWithBaseURL(null, content, "text/html; charset=UTF-8", "utf8", null);
    }

    /**
     * The digital certificate answer is a URL; if it is missing or empty, the screen stays blank.
     */
    private void dealwithData(ResWebUrlInfo data) {
        if(data == null || Utils.isEmpty(data.getUrl()))
            return;
        PdfDetailJsActivity.showPdfDetailJSForResult(AgreementDetailActivity.this, data.getUrl());
    }

    /**
     * onActivityResult handles only this code itself; every other request code goes to the
     * superclass.
     */
    private final static int REQUEST_CODE = G.RequestForResultCode.REQUEST_READ_PDF;

    private void loadData() {
        switch (type) {
            case PRIVACY_AGREEMENT:
                loadPrivacy();
                break;
            case USER_AGREEMENT:
                loadUserAgreement();
                break;
            case DIGITAL_AGREEMENT:
                loadDigital();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case REQUEST_CODE:
                // The PDF screen returning OK closes this activity too; any other result leaves it
                // open.
                if(resultCode == RESULT_OK) {
                    close();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void loadPrivacy() {
        // Every load follows the same steps: loading layout first, hideAll on success, then the
        // exception layout with the server message on failure.
        mBox.showLoadingLayout();
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<ResWebContentInfo>() {
            @Override
            protected void onNext(ResWebContentInfo response) {
                mBox.hideAll();
                dealwithData(response);
            }

            @Override
            protected void onError(int code, int subCode, String msg) {
                mBox.showExceptionLayout(msg);
            }
        }, getContext());
        // The agreeSecret endpoint serves the privacy agreement as HTML content.
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAccountAPI().agreeSecret(), subscriber);
    }

    private void loadUserAgreement() {
        mBox.showLoadingLayout();
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<ResWebContentInfo>() {
            @Override
            protected void onNext(ResWebContentInfo response) {
                mBox.hideAll();
                dealwithData(response);
            }

            @Override
            protected void onError(int code, int subCode, String msg) {
                mBox.showExceptionLayout(msg);
            }
        }, getContext());
        // The agreeUser endpoint serves the user agreement as HTML content.
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAccountAPI().agreeUser(), subscriber);
    }
    private void loadDigital(){
        mBox.showLoadingLayout();
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<ResWebUrlInfo>() {
            @Override
            protected void onNext(ResWebUrlInfo response) {
                mBox.hideAll();
                dealwithData(response);
            }

            @Override
            protected void onError(int code, int subCode, String msg) {
                mBox.showExceptionLayout(msg);
            }
        }, getContext());
        // authProtocol answers with a URL rather than content, which is why this listener is typed
        // ResWebUrlInfo.
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAccountAPI().authProtocol(), subscriber);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement_detail;
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }
}
