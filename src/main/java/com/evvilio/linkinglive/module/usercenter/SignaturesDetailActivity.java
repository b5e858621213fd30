/*
 * Opens a signature list web page inside the shared Html5Activity web screen. showSignaturesDetail
 * builds the page URL from the current user's token, a from=app marker and the current time, and
 * passes it under the "url" key. The toolbar back button steps back through web history first.
 * Only when no history is left does it post a DataRefreshEvent tagged with MainActivity and
 * finish. Page caching is turned off.
 */
package com.evvilio.linkinglive.module.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.webview.Html5Activity;
import com.evvilio.linkinglive.base.webview.Html5WebView;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.model.event.DataRefreshEvent;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.request.base.NetworkConstant;
import com.evvilio.linkinglive.util.Utils;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class SignaturesDetailActivity extends Html5Activity {


    public static void showSignaturesDetail(Context context){
        // The millisecond timestamp makes each opened URL differ from the one before it.
        String url = NetworkConstant.WEB_HOST + "/#/signList?token=" + UserInfo.getInstance()
                .getUserinfoByObj().getToken() + "&from=app&time=" + System.currentTimeMillis();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        Utils.showActivity(context, SignaturesDetailActivity.class, bundle);
    }

    @Override
    protected void iniData() {
        super.iniData();
        setTitle(getString(R.string.details));
        //默认点击后退键效果
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar back button walks the web history instead of closing the screen at
                // once.
                back();
            }
        });
    }

    private void back(){
        Html5WebView mWebView = getmWebView();
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();// 返回前一个页面
        } else {
            // Posted only when the screen is actually leaving, so the refresh happens once after
            // browsing.
            EventBus.getDefault().post(new DataRefreshEvent(MainActivity.class));
            finish();
        }
    }

    @Override
    public int getCusCache() {
        // LOAD_NO_CACHE makes the WebView fetch the page from the network each time.
        return WebSettings.LOAD_NO_CACHE;
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signatures_detail;
    }

}
