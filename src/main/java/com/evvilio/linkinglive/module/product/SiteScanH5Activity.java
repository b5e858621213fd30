/*
 * Opens a scan-result H5 page in the Html5Activity WebView and turns a call from the page into
 * navigation to the product detail screen. showSiteScanH5 appends from=app to the url and passes
 * it under the "url" extra. iniData registers a handler: a ProjectDetail action with data is
 * parsed into ResSiteInfo and opens ProductDetailActivity when it carries a site id; any other
 * action, or a missing id, shows the llError view, which starts hidden. Back steps through the
 * WebView history before closing.
 */
package com.evvilio.linkinglive.module.product;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.webview.Html5Activity;
import com.evvilio.linkinglive.base.webview.Html5WebView;
import com.evvilio.linkinglive.model.response.ResSiteInfo;
import com.evvilio.linkinglive.util.Utils;

/**
 * 产地扫码
 */
public class SiteScanH5Activity extends Html5Activity {

    @BindView(R.id.llError)
    protected LinearLayout llError;

    public static void showSiteScanH5(Context context, String url)
    {
        // The suffix starts with &, so the given url is expected to carry a query already; for
        // example "…?code=1" becomes "…?code=1&from=app".
        String webViewUrl=url+"&from=app";
        Bundle bundle = new Bundle();
        bundle.putString("url",webViewUrl);
        Utils.showActivity(context,SiteScanH5Activity.class,bundle);
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }

    @Override
    protected void iniData() {
        super.iniData();
        setTitle(getString(R.string.details));
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        setOnWebRegisterHandlerListener(new WebRegisterHandlerListener() {
            @Override
            public String registerHandler(String action, Object handlerData) {
                if("ProjectDetail".equals(action) && handlerData !=null)
                {
                    showProjectDetail(handlerData);
                }
                else
                {
                    llError.setVisibility(View.VISIBLE);
                }
                return null;
            }
        });
        // Hidden at start; only the handler's failure paths make it visible.
        llError.setVisibility(View.GONE);
    }

    private void showProjectDetail(Object handlerData)
    {
        if(handlerData == null )
        {
            return;
        }
        ResSiteInfo  infoData;
        // A String payload is parsed as JSON text; any other payload is cast to a fastjson
        // JSONObject and converted.
        if(handlerData instanceof String)
        {
            infoData = JSONObject.parseObject((String)handlerData, ResSiteInfo.class);
        }
        else
        {
            infoData = ((JSONObject)handlerData).toJavaObject(ResSiteInfo.class);
        }
        //跳转到产品详情
        if(infoData.getSiteparams() !=null && !Utils.isEmpty(infoData.getSiteparams().getId()))
        {
            ProductDetailActivity.skipProductDetail(this,infoData.getSiteparams().getId());
        }
        else
        {
            llError.setVisibility(View.VISIBLE);
        }

    }

    private void back()
    {
        // Steps back through page history while there is any, and only closes the activity when
        // the first page is showing.
        Html5WebView mWebView=getmWebView();
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            close();
        }

    }

    /**
     * Supplies LOAD_NO_CACHE to Html5Activity as this page's cache mode.
     */
    @Override
    public int getCusCache() {
        return WebSettings.LOAD_NO_CACHE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_site_scan_h5;
    }

}
