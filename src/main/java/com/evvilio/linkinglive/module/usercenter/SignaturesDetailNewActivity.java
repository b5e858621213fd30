/*
 * Shows a signing list page in a WebView and answers the page's file-input and media-permission
 * requests natively. The launcher builds the page URL with the user's token, and iniData loads it
 * after iniWidget has set up the WebView. A file input stores the WebView callback in
 * uploadMessageAboveL and opens a camera/album sheet; TakePhoto results then deliver one image
 * URI, and a cancel, failure or dismissal delivers an empty array. A camera/microphone request
 * from an accepted origin is held in permissionRequest until the runtime permission flow reports
 * success.
 */
package com.evvilio.linkinglive.module.usercenter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.takephoto.TakeOrPickPhotoManager;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.request.base.NetworkConstant;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.util.VideoUtils;
import com.evvilio.linkinglive.widget.ActionSheetDialog;

import java.io.File;
import java.util.Arrays;

public class SignaturesDetailNewActivity extends BaseSupportActivity implements TakePhoto.TakeResultListener, InvokeListener {
    @BindView(R.id.wvContent)
    protected WebView mWebView;

    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
    private TakeOrPickPhotoManager mTakeOrPickPhotoManager;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Set to true once a sheet item is chosen, so that the sheet's own dismissal does not treat
     * the choice as a cancel.
     */
    private boolean takeImage = false;//当前将要进行拍照，相册读取操作
    private ActionSheetDialog actionSheetDialog;
    /**
     * Pending WebView media request, stored by onPermissionRequest and granted or denied in
     * onPermissionSuccess.
     */
    private PermissionRequest permissionRequest;

    public static void showSignaturesDetailNew(Context context) {
        // The current time in millis makes each launch's URL differ even for the same token.
        String url = NetworkConstant.WEB_HOST + "/#/signList?token=" + UserInfo.getInstance().getUserinfoByObj().getToken() +  "&from=app&time=" + System.currentTimeMillis();
        Bundle b = new Bundle();
        b.putString("url", url);
        Utils.showActivity(context, SignaturesDetailNewActivity.class, b);
    }
    @Override
    protected boolean isShowToolbar() {
        return true;
    }
    @Override
    protected void iniData() {
        super.iniData();
        setTitle(getString(R.string.details));
        setBackBtn();
        iniWidget();
        String url = getIntent().getStringExtra("url");
        // The URL comes from the "url" extra put by showSignaturesDetailNew.
        mWebView.loadUrl(url);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_signatures_detail_new;
    }
    private void iniWidget() {
        //设置WebView属性，能够执行Javascript脚本
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Utils.HTMLImgReset(mWebView);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Held until a TakePhoto result or a cancel hands it a value; returning true tells
                // the WebView the chooser is handled here.
                uploadMessageAboveL = filePathCallback;
                showImgChooser();
                return true;
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Requests from any origin the host check rejects are denied at once and never
                // reach the runtime permission prompt.
                if (!NetworkConstant.isWebHostOrigin(request.getOrigin())) {
                    request.deny();
                    return;
                }
                permissionRequest = request;
                permissionCheck();
            }
        });
    }

    private void permissionCheck() {
        // The three arrays are index-aligned before setPermissions() is called: each permission
        // pairs with the description and refusal tip at the same index, and the two storage
        // entries share the same strings.
        permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };
        permissionsDesc = new String[]{
                getString(R.string.request_camera_desc),
                getString(R.string.request_record_audio_desc),
                getString(R.string.request_write_external_storage_desc),
                getString(R.string.request_write_external_storage_desc)
        };
        refuseTips = new String[]{
                getString(R.string.request_camera),
                getString(R.string.request_record_audio),
                getString(R.string.request_write_external_storage),
                getString(R.string.request_write_external_storage)
        };
        setPermissions();
    }

    @Override
    public void onPermissionSuccess() {
        super.onPermissionSuccess();

        // Without camera hardware only a request that asks for no video (audio alone) is granted.
        if (VideoUtils.checkCameraHardware(getContext())
                || !Arrays.asList(permissionRequest.getResources()).contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
            //支持摄像头，或不需要摄像头
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Grants exactly the resources the page asked for.
                permissionRequest.grant(permissionRequest.getResources());
            }
        } else {
            // Without camera hardware a request for video is denied, so the page stops waiting.
            UiUtils.showToast(getString(R.string.no_camera));
            permissionRequest.deny();
        }
    }

    /**
     * 显示选择照片框
     */
    private void showImgChooser() {
        takeImage = false;
        actionSheetDialog = new ActionSheetDialog(getContext())
                .setShowPostion(4098)
                .builder().setCancelable(true);
        actionSheetDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A dismissal with no item chosen counts as a cancel, so the page's file input
                // gets an empty answer.
                if (!takeImage) {
                    //取消操作
                    clearImgInfo();
                }
            }
        });

        actionSheetDialog.addSheetItem(getString(R.string.take_photo), ActionSheetDialog.SheetItemColor.BLACK,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        takePhoto(true, false);
                    }
                });

        actionSheetDialog.addSheetItem(getString(R.string.album), ActionSheetDialog.SheetItemColor.BLACK,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        takePhoto(false, false);
                    }
                });

        actionSheetDialog.show();
    }

    private void clearImgInfo() {
        if (uploadMessageAboveL != null) {
            // An empty array resolves the page's pending file input with no files; nulling the
            // field stops a later result from answering it a second time.
            uploadMessageAboveL.onReceiveValue(new Uri[]{});
            uploadMessageAboveL = null;
        }
    }

    private void takePhoto(boolean fromCapture, boolean cut) {
        // Set before the action starts so the sheet's dismissal does not clear the callback.
        takeImage = true;
        // The manager is created on first use and then reused with the same TakePhoto instance.
        if (mTakeOrPickPhotoManager == null)
            mTakeOrPickPhotoManager = new TakeOrPickPhotoManager(getTakePhoto());
        mTakeOrPickPhotoManager.setCrop(cut);
        mTakeOrPickPhotoManager.takeOrPickPhoto(fromCapture);
    }

    private TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Wrapped by TakePhotoInvocationHandler so calls pass through this activity's invoke()
            // permission check first.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and album results go to TakePhoto first, which reports back through takeSuccess,
        // takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto is created and given the saved state before the base class builds the screen.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 以下代码为支持checkPermission方法所必须
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes the TakePhoto call that invoke() parked while the system permission dialog was
        // shown.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // The call is kept only while the check must wait for the user, so
        // onRequestPermissionsResult can resume it.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Only the compressed file path is handed to the page; if it is null the page gets an
        // empty result.
        String filePath = result.getImage().getCompressPath();
        if (filePath != null) {
            Uri imgUri = Uri.fromFile(new File(filePath));
            if (uploadMessageAboveL != null) {
                // The callback is answered once with a single file URI and then dropped.
                uploadMessageAboveL.onReceiveValue(new Uri[]{imgUri});
                uploadMessageAboveL = null;
            }
        } else {
            clearImgInfo();
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // A failure also clears the pending callback so the page's file input is not left waiting.
        UiUtils.showToast(getString(R.string.take_failure));
        clearImgInfo();
    }

    @Override
    public void takeCancel() {
        clearImgInfo();
    }
}
