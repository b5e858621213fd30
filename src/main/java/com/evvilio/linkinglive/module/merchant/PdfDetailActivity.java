/*
 * Shows a remote PDF. The URL arrives as an intent extra, and a RemotePDFViewPager downloads the
 * file. On success, a pager backed by a PDFPagerAdapter replaces everything inside
 * remote_pdf_root. Download callbacks switch a loading indicator and an error layout on and off,
 * and the retry button starts a new download with the same URL. Write-storage permission is
 * requested during setup, and the activity closes if permission is refused. onDestroy closes the
 * adapter of the downloaded pager.
 */
package com.evvilio.linkinglive.module.merchant;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.wang.avi.AVLoadingIndicatorView;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.Utils;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

public class PdfDetailActivity extends BaseSupportActivity {

    /**
     * Bundle key for the URL, written by showPdfDetail and read in iniData.
     */
    private static String PDF_URL = "pdfUrl";
    protected @BindView(R.id.remote_pdf_root)
    RelativeLayout remote_pdf_root;
    protected @BindView(R.id.pdfViewPager)
    PDFViewPager pdfViewPager;
    protected @BindView(R.id.loading)
    AVLoadingIndicatorView loading;
    protected @BindView(R.id.exceptionLayout)
    RelativeLayout exceptionLayout;
    /**
     * A new instance replaces this one on every download attempt, so closePdfPager only reaches
     * the most recent one.
     */
    private RemotePDFViewPager remotePDFViewPager;

    private String pdfUrl;

    public static void showPdfDetail(Context context, String pdfUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(PDF_URL, pdfUrl);
        Utils.showActivity(context, PdfDetailActivity.class,bundle);
    }

    @OnClick({R.id.retry})
    protected void widgetClick(View view) {
        if (NoFastClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.retry:
                // With an empty URL, retry does nothing.
                if(!Utils.isEmpty(pdfUrl)){
                    setDownloadListener(pdfUrl);
                }
                break;
        }
    }

    @Override
    protected void iniData() {
        super.iniData();
        if(getIntent() != null){
            pdfUrl = getIntent().getStringExtra(PDF_URL);
        }
        setTitle("");
        setBackBtn();
        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        permissionsDesc = new String[]{getString(R.string.request_write_external_storage_desc)};
        refuseTips = new String[]{getString(R.string.request_write_external_storage)};
        setPermissions();
        iniWidget();
        // Without a URL, no download starts, and the loading and error views stay hidden.
        if(!Utils.isEmpty(pdfUrl)){
            setDownloadListener(pdfUrl);
        }
    }

    private void iniWidget(){
        // Both views start hidden, and only the download listener shows them.
        exceptionLayout.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
    }

    protected void setDownloadListener(final String url) {
        // Each call creates a new pager, and the listener reads the remotePDFViewPager field.
        // After a retry, callbacks therefore act on the newest pager.
        remotePDFViewPager = new RemotePDFViewPager(this, url, new DownloadFile.Listener() {
            @Override
            public void onSuccess(String url, String destinationPath) {
                // Visibility is only changed when it differs from the target state.
                if(loading.getVisibility() != View.GONE){
                    loading.setVisibility(View.GONE);
                }
                if(exceptionLayout.getVisibility() != View.GONE){
                    exceptionLayout.setVisibility(View.GONE);
                }
                // The adapter gets the file name taken from the URL, not destinationPath.
                PDFPagerAdapter adapter = new PDFPagerAdapter(getContext(), FileUtil.extractFileNameFromURL(url));
                remotePDFViewPager.setAdapter(adapter);
                // Clearing the root first removes the layout's placeholder and any pager from an
                // earlier attempt, so one pager is shown. It is added at full width with
                // wrap-content height.
                remote_pdf_root.removeAllViewsInLayout();
                remote_pdf_root.addView(remotePDFViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            @Override
            public void onFailure(Exception e) {
                if(loading.getVisibility() != View.GONE){
                    loading.setVisibility(View.GONE);
                }
                if(exceptionLayout.getVisibility() != View.VISIBLE){
                    exceptionLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onProgressUpdate(int progress, int total) {
                // Any progress event shows the indicator and hides an earlier error, for example
                // during a retry after a failure.
                if(loading.getVisibility() != View.VISIBLE){
                    loading.setVisibility(View.VISIBLE);
                }
                if(exceptionLayout.getVisibility() != View.GONE){
                    exceptionLayout.setVisibility(View.GONE);
                }
            }
        });
        // The new pager takes the same id as the layout's pager that it replaces once added.
        remotePDFViewPager.setId(R.id.pdfViewPager);
    }

    private void closePdfPager(){
        // The pager shown is the downloaded one; the layout's own pager never gets an adapter.
        if(remotePDFViewPager != null && remotePDFViewPager.getAdapter() != null){
            ((PDFPagerAdapter)remotePDFViewPager.getAdapter()).close();
        }
    }

    @Override
    public void onPermissionFail() {
        super.onPermissionFail();
        close();
    }

    @Override
    protected void onDestroy() {
        // The adapter is closed before super.onDestroy runs, while the activity is still alive.
        closePdfPager();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf_detail;
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }
}
