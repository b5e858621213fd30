package com.evvilio.linkinglive.module.product;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.base.webview.Html5WebView;
import com.evvilio.linkinglive.model.event.SignUpResultEvent;
import com.evvilio.linkinglive.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

/**
 * 签约
 */
public class SignUpActivity extends BaseSupportActivity {


    /**
     * Created in iniWidget rather than inflated from the layout; the lifecycle overrides below
     * call it directly, so iniWidget must have run first.
     */
    private WebView mWebView;
    private ValueCallback<Uri> uploadMessage;
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;
    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * Read from the "view_file" extra; when true, a signCallback link reloads curUrl instead of
     * posting a result and finishing.
     */
    private boolean viewFile = false;
    /**
     * Reset to the current time at each page start by MyWebViewClient.onPageStarted.
     */
    private long time = System.currentTimeMillis();

    /**
     * Bound by SignUpActivity_ViewBinding; only serves as the container the WebView is added to.
     */
    @BindView(R.id.web_layout)
    protected FrameLayout mLayout;

    /**
     * The url is stored under the same "url" key that processExtraData reads back with
     * getStringExtra.
     */
    public static void showSignUp(Context context,String url)
    {
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        Utils.showActivity(context,SignUpActivity.class,bundle);
    }

    /**
     * Set only by the first extras-based load and never overwritten by later intents, so a
     * viewFile signCallback always returns to that first page.
     */
    private String curUrl;
    private String webUrl;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_up;
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }

    @Override
    protected void iniData() {
        super.iniData();
        if(getIntent() !=null)
        {
            webUrl = getIntent().getStringExtra("url");
        }

        setTitle("");
        setBackBtn();

        // Runs last, after the title and back button are set, because it loads the first page.
        iniWidget();
    }


    private void iniWidget()
    {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        // Built with the application context rather than this activity and added to mLayout with
        // MATCH_PARENT in both directions.
        mWebView = new Html5WebView(getApplicationContext());
        mWebView.setLayoutParams(params);
        mLayout.addView(mWebView);

        WebSettings webSetting = mWebView.getSettings();

        webSetting.setJavaScriptEnabled(true);

        // 设置是否支持 Local Storage
        webSetting.setDomStorageEnabled(true);
        webSetting.setAppCacheMaxSize(8 * 1024 * 1024);

        //将图片调整到适合WebView的大小
        webSetting.setUseWideViewPort(true);
        //缩放至屏幕的大小
        webSetting.setLoadWithOverviewMode(true);

        webSetting.setAllowFileAccess(true); // 设置可以访问文件
        webSetting.setAppCacheEnabled(true);
        webSetting.setAppCachePath(getApplication().getCacheDir()
                .getAbsolutePath()); // 设置Application Caches缓存目录
        webSetting.setDatabaseEnabled(true); // 开启 database storage API 功能

        // 设置客户端是否缓存数据
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 你可以限制 WebView 的内容布局为一列
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Remote inspection of the page is switched on only for debuggable builds, and only from
        // API 19 where the call exists.
        if (Build.VERSION.SDK_INT >= 19
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            mWebView.setWebContentsDebuggingEnabled(true);
        }

        // You need to configure that to properly use the cookie storage
        // across sessions.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        // setAcceptThirdPartyCookies exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }
        cookieManager.setAcceptCookie(true);

        // Installed before processExtraData starts the first load, so navigations from that page
        // pass through MyWebViewClient.
        mWebView.setWebViewClient(new MyWebViewClient());

        processExtraData();
    }

    /**
     * Routes WebView navigation by URL scheme: web links stay in this WebView, callback links end
     * the activity with a result, and anything else is left to the WebView.
     */
    private final class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // With a null url there is nothing to inspect, so the WebView handles it itself.
            if (url == null) {
                return false;
            }
            final Uri uri = Uri.parse(url);

            Log.e("signup","要加载的地址:"+uri.getScheme() + " "+url+" ");
            // Returning true after loadUrl keeps http and https links in this WebView instead of
            // an outside browser.
            if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
                view.loadUrl(url);
                return true;
            } else if (uri.getScheme().equals("js")
                    || uri.getScheme().equals("jsbridge")) {
                // Only the signCallback authority acts; other js or jsbridge links are still
                // consumed by the return true below and do nothing.
                if (uri.getAuthority().equals("signCallback")) {
                    if (viewFile) {
                        view.loadUrl(curUrl);
                        return true;
                    }
                    String signResultStr = "签署失败";
                    if (url.contains("signResult")) {
                        boolean signResult = uri.getBooleanQueryParameter(
                                "signResult", false);
                        if (signResult) {
                            signResultStr = "签署成功";
                        }
                        Log.e("signup","签署结果1：  signResult = "+signResult);
                    } else {
                        String tsignCode = uri.getQueryParameter("tsignCode");
                        if ("0".equals(tsignCode)) {
                            signResultStr = "签署成功";
                        }
                        Log.e("signup","签署结果2：  signResult = "+signResultStr);
                    }

                    // The event's boolean comes from comparing the label with the success label,
                    // so any path that did not set it reports failure.
                    EventBus.getDefault().post(new SignUpResultEvent("签署成功".equals(signResultStr)));
                    SignUpActivity.this.finish();


                }
                return true;
            } else if (url.startsWith("esign://demo/signBack")) {
                String signResultStr = "签署失败";
                if (url.contains("signResult")) {
                    boolean signResult = uri.getBooleanQueryParameter(
                            "signResult", false);
                    if (signResult) {
                        signResultStr = "签署成功";
                    }
                    Log.e("signup","签署结果3：  signResult = "+signResult);
                } else {
                    String tsignCode = uri.getQueryParameter("tsignCode");
                    if ("0".equals(tsignCode)) {
                        signResultStr = "签署成功";
                    }
                    Log.e("signup","签署结果4：  signResult = "+signResultStr);
                }

                EventBus.getDefault().post(new SignUpResultEvent("签署成功".equals(signResultStr)));
                SignUpActivity.this.finish();
                return true;
            }
            // Any other scheme is left for the WebView to handle.
            return false;
        }



        /**
         * 证书校验失败时取消加载
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Any certificate error cancels the load instead of continuing with the page.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            time = System.currentTimeMillis();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Forwarding pause and resume keeps the WebView's own processing in step with the
        // activity.
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mWebView.stopLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, and any exception during teardown is caught so
        // it cannot escape onDestroy.
        try {
            if (mWebView != null) {
                mWebView.removeAllViews();
                mWebView.destroy();
            }
        } catch (Exception e) {

        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first because processExtraData reads getIntent.
        setIntent(intent);
        processExtraData();
    }
    private void processExtraData() {
        Intent data = getIntent();
        Uri intentData = data.getData();

        Log.e("signup", "==="+intentData);
        if (intentData != null) {
            // 实名认证地址通过 realnameUrl 参数传入
            String realnameUrl = intentData.getQueryParameter("realnameUrl");
            if (!TextUtils.isEmpty(realnameUrl)) {
                try {
                    String decodedUrl = URLDecoder.decode(realnameUrl, "utf-8");
                    // A decoded value without an http or https scheme is ignored and nothing is
                    // loaded.
                    if (isWebUrl(decodedUrl)) {
                        mWebView.loadUrl(decodedUrl);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return;
                }
            } else {
                // A data URI without a realnameUrl value loads nothing and leaves the current page
                // as is.
                return;
            }

        } else {


            String url = data.getStringExtra("url");

            // viewFile is refreshed on every extras-based call, unlike curUrl.
            viewFile = data.getBooleanExtra("view_file",false);
            // Urls starting with alipay are handed to the system with ACTION_VIEW; if starting
            // that activity throws, the exception is swallowed and the url falls through to the
            // WebView.
            if(url.startsWith("alipay")){
                try{
                    Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                    startActivity(intent);
                    return;
                }catch (Exception e){

                }
            }
            if(curUrl==null){
                curUrl=url;
            }
            mWebView.loadUrl(url);
        }



    }

    /**
     * The scheme check ignores case; a url with no scheme yields null, which matches neither
     * string, so the result is false.
     */
    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always calls close() rather than stepping back through the WebView history; other
        // keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
