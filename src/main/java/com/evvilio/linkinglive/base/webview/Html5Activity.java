/*
 * Base activity that shows a web page in an Html5WebView and lets its JavaScript talk to native
 * code. onCreate loads the "url" extra, or a fixed fallback address when the extra is empty. It
 * then registers one bridge handler, "submitFromWeb", which parses each message into a
 * WebViewTypeInfo and dispatches on its type. The built-in types show or hide loading, show
 * dialogs, return the user token, toast login errors or close the page; any other type is passed
 * to an optional subclass listener. Fullscreen video is moved into an overlay frame while the
 * requested orientation is flipped. Back walks the page history, and onDestroy tears the WebView
 * down.
 */
package com.evvilio.linkinglive.base.webview;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.model.webview.WebViewDialogInfo;
import com.evvilio.linkinglive.model.webview.WebViewFinishPageInfo;
import com.evvilio.linkinglive.model.webview.WebViewLoadInfo;
import com.evvilio.linkinglive.model.webview.WebViewSysErrorInfo;
import com.evvilio.linkinglive.model.webview.WebViewTypeInfo;
import com.evvilio.linkinglive.model.webview.WebViewUserInfo;
import com.evvilio.linkinglive.request.base.NetworkConstant;
import com.evvilio.linkinglive.util.DialogHelper;
import com.evvilio.linkinglive.util.LogUtils;
import com.evvilio.linkinglive.util.ThreadPoolUtil;
import com.evvilio.linkinglive.util.UiUtils;

public abstract class Html5Activity extends BaseSupportActivity {
    private Html5WebView mWebView;
    private String mUrl;
    private FrameLayout mLayout, mVideoFrame;
    /**
     * Decremented only when an alert arrives with empty or "system Error" content; because of the
     * post-decrement, values 3, 2 and 1 each allow a silent reload, so the fourth such alert shows
     * a dialog.
     */
    private int max = 3;//错误再次刷新次数
    private WebRegisterHandlerListener mWebRegisterHandlerListener;
    /**
     * Time of the last back press in milliseconds; it starts at 0, so the first press is never
     * treated as a quick second press.
     */
    private long mOldTime;
    /**
     * Sentinel returned by the default getCusCache, meaning the WebView keeps its own cache mode.
     */
    private final static int NO_CUS_CACHE_MODE = -1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //开启硬件加速
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // A full-size frame is added on top of the content view to hold the fullscreen video view
        // supplied by the chrome client.
        FrameLayout frameLayout = getWindow().getDecorView().findViewById(android.R.id.content);
        mVideoFrame = new FrameLayout(getContext());
        mVideoFrame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.addView(mVideoFrame);
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            mUrl = url;
        } else {
            mUrl = "https://www.baidu.com";
        }
        // The content layout must contain a FrameLayout with id web_layout, or the next addView
        // fails.
        mLayout = findViewById(R.id.web_layout);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The anonymous subclass asks getCusCache first, so a subclass can force a cache mode by
        // overriding getCusCache to return anything other than the sentinel.
        mWebView = new Html5WebView(getApplicationContext()) {
            @Override
            public int getCusCacheMode() {
                int cache = getCusCache();
                if (cache == NO_CUS_CACHE_MODE)
                    return super.getCusCacheMode();
                else
                    return cache;
            }
        };
        mWebView.setLayoutParams(layoutParams);
        mLayout.addView(mWebView);
        mWebView.registerHandler("submitFromWeb", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.webview("js调用了java方法-" + Html5Activity.class.getSimpleName() + "-入参:" + data);
                try {
                    WebViewTypeInfo typeInfo = JSONObject.parseObject(data, WebViewTypeInfo.class);
                    typeInfoHandler(typeInfo, function);
                } catch (Exception e) {
                    LogUtils.webview("错误的原因是：" + e.getMessage());
                }
            }
        });
        LogUtils.webview(Html5Activity.class.getSimpleName() + "跳转的url地址为：" + mUrl);
        setChromeClient();
        mWebView.loadUrl(mUrl);
    }

    /**
     * Subclasses override this to return a WebView cache mode; the default sentinel keeps
     * Html5WebView's own choice.
     */
    public int getCusCache() {
        return NO_CUS_CACHE_MODE;
    }

    private void setChromeClient() {
        // The client is built from the WebView's own progress bar, hide flag and website-change
        // listener, so it keeps the WebView's progress behaviour while adding the video overrides.
        mWebView.setWebChromeClient(new Html5WebView.Html5WebChromeClient(mWebView.getmProgressBar(), mWebView.ismIsHide(), mWebView.getmWebsiteChangeListener()) {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                LogUtils.webview("onShowCustomView");
                fullScreen();
                mWebView.setVisibility(View.GONE);
                mVideoFrame.setVisibility(View.VISIBLE);
                mVideoFrame.addView(view);
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                LogUtils.webview("onHideCustomView");
                fullScreen();
                mWebView.setVisibility(View.VISIBLE);
                mVideoFrame.setVisibility(View.GONE);
                mVideoFrame.removeAllViews();
                super.onHideCustomView();
            }
        });
    }
    /**
     * Toggles rather than sets: from portrait it requests landscape, otherwise portrait, so
     * calling it on both show and hide turns the screen and then turns it back.
     */
    private void fullScreen() {
        Configuration config = getResources().getConfiguration();
        int ori = config.orientation;
        if (ori == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }

    }

    /**
     * The message's data object is serialized back to a JSON string so each branch can parse it
     * into its own model; a null data object becomes a null string, which the branches treat like
     * empty input.
     */
    private void typeInfoHandler(WebViewTypeInfo typeInfo, CallBackFunction function) {
        String data = null;
        if (typeInfo.getData() != null)
            data = JSONObject.toJSONString(typeInfo.getData());
        switch (typeInfo.getType().trim()) {
            case "showLoading":
                showProgressByHtml5(data);
                break;
            case "hideLoading":
                hideProgress();
                break;
            case "showDialog":
                showDialogByHtml5(data, function);
                break;
            case "get_userinfo":
                // Only a page of the app's own web host (WEB_HOST's scheme, host and port) is told the user.
                boolean user = UserInfo.getInstance().isUserInfo() && mWebView.getUrl() != null
                        && NetworkConstant.isWebHostOrigin(Uri.parse(mWebView.getUrl()));
                // When the check fails, token and username are sent as empty strings; the language
                // is always "zh-CN".
                WebViewUserInfo webViewUserInfo = new WebViewUserInfo(user ? UserInfo.getInstance().getToken() : "", "zh-CN", user ? UserInfo.getInstance().getUsername() : "", "");
                String callBackData = JSONObject.toJSONString(webViewUserInfo);
                LogUtils.webview("js调用了java方法-" + Html5Activity.class.getSimpleName() + "-返回结果:get_userinfo");
                function.onCallBack(callBackData);
                break;
            case "systemError":
                sysError(data);
                break;
            case "finishPage":
                finishPage(data);
                break;
            default:
                // Unknown types go to the subclass listener, whose return string is sent to
                // JavaScript as the reply; with no listener set, the page gets no reply.
                if(mWebRegisterHandlerListener!=null) {
                    String json = mWebRegisterHandlerListener.registerHandler(typeInfo.getType(), typeInfo.getData());
                    function.onCallBack(json);
                }
                break;
        }

    }

    /**
     * Every type, including "current", and empty input alike end in close().
     */
    private void finishPage(String json) {
        if (!TextUtils.isEmpty(json)) {
            WebViewFinishPageInfo webViewFinishPageInfo = JSONObject.parseObject(json, WebViewFinishPageInfo.class);
            switch (webViewFinishPageInfo.getType()) {
                case "current":
                default:
                    close();
                    break;
            }
        } else {
            close();
        }
    }

    private void showDialogByHtml5(String json, final CallBackFunction function) {
        if (!TextUtils.isEmpty(json)) {
            WebViewDialogInfo webViewDialogInfo = JSONObject.parseObject(json, WebViewDialogInfo.class);
            if (webViewDialogInfo != null) {
                switch (webViewDialogInfo.getType()) {
                    // Example: with max at 1, an empty-content alert reloads the page and leaves
                    // max at 0; the next one shows the dialog, using the net_error text when the
                    // content is empty.
                    case "alert":
                        if ((TextUtils.isEmpty(webViewDialogInfo.getContent())||webViewDialogInfo.getContent().trim().equalsIgnoreCase("system Error")) && max-- > 0) {
                            mWebView.hideProgressbar(true);
                            mWebView.loadUrl(mUrl);
                        } else {
                            DialogHelper.showDialog(getContext(), webViewDialogInfo.getConfirmTxt(), webViewDialogInfo.getTitle(), TextUtils.isEmpty(webViewDialogInfo.getContent()) ? getString(R.string.net_error) : webViewDialogInfo.getContent(),
                                    new DialogHelper.OnOkClickListener() {
                                        @Override
                                        public void onOkClick() {
                                            String back = "{\"type\":\"confirm\"}";
                                            LogUtils.webview("js调用了java方法-" + Html5Activity.class.getSimpleName() + "-返回结果:" + back);
                                            function.onCallBack(back);
                                        }
                                    }, false);
                        }
                        break;
                    // Confirm dialogs reply {"type":"confirm"} or {"type":"cancel"} according to
                    // the button pressed; any dialog type other than alert or confirm gets no
                    // reply.
                    case "confirm":
                        DialogHelper.showDialog(getContext(), webViewDialogInfo.getConfirmTxt(), webViewDialogInfo.getCancelTxt(), webViewDialogInfo.getTitle(), webViewDialogInfo.getContent(),
                                new DialogHelper.OnOkClickListener() {
                                    @Override
                                    public void onOkClick() {
                                        String back = "{\"type\":\"confirm\"}";
                                        LogUtils.webview("js调用了java方法-" + Html5Activity.class.getSimpleName() + "-返回结果:" + back);
                                        function.onCallBack(back);
                                    }
                                },
                                new DialogHelper.OnCancelClickListener() {
                                    @Override
                                    public void onCancelClick() {
                                        String back = "{\"type\":\"cancel\"}";
                                        LogUtils.webview("js调用了java方法-" + Html5Activity.class.getSimpleName() + "-返回结果:" + back);
                                        function.onCallBack(back);
                                    }
                                }, true);
                        break;

                }
            }
        }
    }

    /**
     * Codes 2, 3 and 1 each map to their own login-error toast; every other code, or empty input,
     * is ignored.
     */
    private void sysError(String json) {
        if (!TextUtils.isEmpty(json)) {
            WebViewSysErrorInfo webViewSysErrorInfo = JSONObject.parseObject(json, WebViewSysErrorInfo.class);
            if (webViewSysErrorInfo != null) {
                if (webViewSysErrorInfo.getCode() == 2 || webViewSysErrorInfo.getCode() == 3 || webViewSysErrorInfo.getCode() == 1) {
                    if (webViewSysErrorInfo.getCode() == 2) {
                        UiUtils.showToast(getString(R.string.token_error_need_login));
                    } else if (webViewSysErrorInfo.getCode() == 3) {
                        UiUtils.showToast(getString(R.string.sign_error_need_login));
                    } else if (webViewSysErrorInfo.getCode() == 1) {
                        UiUtils.showToast(getString(R.string.user_error_need_login));
                    }
                }
            }
        }
    }

    /**
     * Loading text is optional; a positive time (in milliseconds, as passed to SystemClock.sleep)
     * also schedules the loading indicator to hide automatically.
     */
    private void showProgressByHtml5(String json) {
        if (!TextUtils.isEmpty(json)) {
            WebViewLoadInfo webViewLoadInfo = JSONObject.parseObject(json, WebViewLoadInfo.class);
            if (!TextUtils.isEmpty(webViewLoadInfo.getTxt())) {
                showProgress(webViewLoadInfo.getTxt());
            } else {
                showProgress();
            }
            if (webViewLoadInfo.getTime() > 0) {
                sleepDelayTime(webViewLoadInfo.getTime());
            }
        } else {
            showProgress();
        }

    }

    /**
     * The wait runs on a pool thread so the UI thread is not blocked, and hideProgress is posted
     * back to the UI thread. An earlier hideLoading does not cancel this pending hide.
     */
    private void sleepDelayTime(final int time) {
        ThreadPoolUtil.getInstance().getCachedPools().execute(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(time);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                    }
                });
            }
        });
    }

    /**
     * Calls a JavaScript handler by name; the reply is delivered to the listener on the bridge
     * callback, or dropped when the listener is null.
     */
    public void sendHandler(String handlerName, String data, final WebHandlerSendListener listener) {
        mWebView.callHandler(handlerName, data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (listener != null)
                    listener.onCallBack(data);
            }
        });
    }

    public void sendHandler(String handlerName, String data) {
        sendHandler(handlerName, data, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the default finish never runs and goBack decides
        // instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void goBack() {
        // Example: presses at t=0 and t=1000 ms close the page on the second press, while a press
        // at t=2000 ms would go back in history instead; mOldTime is updated after every press.
        if (System.currentTimeMillis() - mOldTime < 1500) {//1.5秒内再次返回直接关闭
            finish();
        } else {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        }
        mOldTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The page is blanked and its history cleared, and the WebView is detached from its
            // parent before destroy() is called, as the WebView API requires.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    protected void setOnWebRegisterHandlerListener(WebRegisterHandlerListener webRegisterHandlerListener) {
        mWebRegisterHandlerListener = webRegisterHandlerListener;
    }

    public String getmUrl() {
        return mUrl;
    }

    public Html5WebView getmWebView() {
        return mWebView;
    }

    /**
     * onCreate expects this layout to provide the web_layout container.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_html5_base;
    }

    /**
     * Receives the type and raw data of bridge messages that are not handled by this activity, and
     * returns the JSON string sent back to the page.
     */
    public interface WebRegisterHandlerListener {
        String registerHandler(String type, Object data);
    }

    /**
     * Receives the JavaScript reply to a sendHandler call.
     */
    public interface WebHandlerSendListener {
        void onCallBack(String data);
    }

}
