/*
 * Shows the third-party SDK list page in the app's web view. showPersonalInfoSDK passes
 * Constant.PersonalInfoWithSDK under the "url" extra. The toolbar back button steps back through
 * web history before it closes the screen.
 */
package com.evvilio.linkinglive.module.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.Constant;
import com.evvilio.linkinglive.base.webview.Html5Activity;
import com.evvilio.linkinglive.base.webview.Html5WebView;
import com.evvilio.linkinglive.util.Utils;

/**
 * @Title:PersonalInfoSDKActivity
 * @ProjectName linkinglive
 * @Description: 第三方SDK名单
 */
public class PersonalInfoSDKActivity extends Html5Activity {


    public static void showPersonalInfoSDK(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("url", Constant.PersonalInfoWithSDK);
        Utils.showActivity(activity, PersonalInfoSDKActivity.class, bundle);
    }

    @Override
    protected void iniData() {
        super.iniData();
        setTitle(getString(R.string.sdk_info_list));
        // Replaces the toolbar back action with back(), so one tap goes back a page instead of
        // leaving the screen.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }

    /**
     * Goes back one page while the web view has history. It closes the activity only when there is
     * no history or the web view is null.
     */
    private void back() {
        Html5WebView mWebView = getmWebView();
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            close();
        }
    }

}
