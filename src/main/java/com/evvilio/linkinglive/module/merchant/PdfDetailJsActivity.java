/*
 * Shows a PDF through a WebView. Once storage permission is granted, it downloads the URL from the
 * intent to a file, then loads a bundled asset page with that file's URL as the query string.
 * Toolbar back, system back and a refused permission all set RESULT_OK and close. A caller that
 * used showPdfDetailJSForResult therefore gets RESULT_OK for REQUEST_READ_PDF.
 */
package com.evvilio.linkinglive.module.merchant;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.G;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.module.filepicker.utils.FileUtils;
import com.evvilio.linkinglive.util.DownloadUtils;
import com.evvilio.linkinglive.util.LogUtils;
import com.evvilio.linkinglive.util.Utils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class PdfDetailJsActivity extends BaseSupportActivity {

    /**
     * Bundle key for the URL, shared by both launchers and iniData.
     */
    private static String PDF_URL = "pdfUrl";
    protected @BindView(R.id.llRoot)
    LinearLayout llRoot;
    protected @BindView(R.id.wvContent)
    WebView wvContent;
    private String pdfUrl;

    public static void showPdfDetailJS(Context context, String pdfUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(PDF_URL, pdfUrl);
        Utils.showActivity(context, PdfDetailJsActivity.class,bundle);
    }

    /**
     * Uses the same extras as showPdfDetailJS but starts the screen for a result, which doBack
     * always sets to RESULT_OK.
     */
    public static void showPdfDetailJSForResult(Activity activity, String pdfUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(PDF_URL, pdfUrl);
        Intent intent = new Intent(activity, PdfDetailJsActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent,G.RequestForResultCode.REQUEST_READ_PDF);
    }

    @Override
    protected void iniData() {
        super.iniData();
        if(getIntent() != null){
            pdfUrl = getIntent().getStringExtra(PDF_URL);
        }
        setTitle("");
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
        iniWidget();
        // The download begins only from onPermissionSuccess, so the WebView stays blank until that
        // callback runs.
        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        permissionsDesc = new String[]{getString(R.string.request_write_external_storage_desc)};
        refuseTips = new String[]{getString(R.string.request_write_external_storage)};
        setPermissions();
    }

    private void iniWidget(){
        // The settings are applied before anything loads. JavaScript and file access are on
        // because the page loaded later is a local asset that receives a file URL.
        WebSettings webSettings = wvContent.getSettings();
        //设置支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        // 设置是否开启DOM存储API权限
        webSettings.setDomStorageEnabled(true);
        // 设置是否允许通过file url加载的Javascript读取本地文件
        webSettings.setAllowFileAccessFromFileURLs(true);
        // 设置是否允许通过file url加载的Javascript可以访问其他的源，包括其他的文件和http，https等其他的源
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //可缩放
        webSettings.setSupportZoom(true);
        //支持手势
        webSettings.setBuiltInZoomControls(true);
        //显示缩放比例控件
        webSettings.setDisplayZoomControls(true);

        // The chrome client only passes progress to the default handling.
        wvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    private void doBack(){
        // Every exit path sets RESULT_OK, so a caller cannot tell a refused permission from a
        // normal close.
        setResult(RESULT_OK);
        close();
    }

    private void showFile(final File file) {
        if (file == null) return;
        // If the conversion throws, url stays null and nothing is loaded.
        URL url = null;
        try {
            url = file.toURI().toURL();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (url != null) {
            LogUtils.mvp_frame_i("PDF加载：" + url);
            //Pdf格式文件
            wvContent.loadUrl("file:///android_asset/show_pdf.html?" + url);
        }
    }

    @Override
    public void onPermissionSuccess() {
        super.onPermissionSuccess();
        downloadPdf();
    }

    @Override
    public void onPermissionFail() {
        super.onPermissionFail();
        doBack();
    }

    private void downloadPdf(){
        if(Utils.isEmpty(pdfUrl)) return;
        // The file name comes from the end of the URL; when none is found, "agreement" is used.
        String fileName = FileUtils.getFileNameWithTail(pdfUrl);
        if(TextUtils.isEmpty(fileName)){
            fileName = "agreement";
        }
        // The downloaded file goes to showFile, which ignores null.
        DownloadUtils.getInstance(getContext()).download(fileName, pdfUrl, new DownloadUtils.DownloadListener() {
            @Override
            public void onComplete(File file) {
                showFile(file);
            }
        });
    }

    @Override
    public void onBackPressedSupport() {
        doBack();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf_detail_js;
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }
}
