/*
 * Shows the merchant application web page in an X5WebView and serves two kinds of page request
 * natively. One is file choosing, answered with a photo from the camera or album through
 * TakePhoto; the other is camera or microphone access for the page. A file request parks its
 * callback in uploadMessageAboveL, which is answered with a picture uri or an empty array and then
 * cleared. Both request kinds fill the base class's permissions, permissionsDesc and refuseTips
 * arrays and call setPermissions, and onPermissionSuccess tells them apart by permissionForPhoto.
 * TakePhoto needs the activity's lifecycle calls, so onCreate, onSaveInstanceState,
 * onActivityResult and onRequestPermissionsResult all pass through to it.
 */
package com.evvilio.linkinglive.module.merchant;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import butterknife.BindView;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.takephoto.TakeOrPickPhotoManager;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.util.LogUtils;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.util.VideoUtils;
import com.evvilio.linkinglive.widget.ActionSheetDialog;
import com.evvilio.linkinglive.widget.X5WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 申请商家 h5
 */
public class ApplyMerchantH5Activity extends BaseSupportActivity implements TakePhoto.TakeResultListener, InvokeListener {
    @BindView(R.id.wvContent)
    protected X5WebView mWebView;

    /**
     * takeImage is set when a picker is chosen, so the sheet's dismiss does not answer the page's
     * file request early.
     */
    private ActionSheetDialog actionSheetDialog;

    //uri回调接口（V5.0之后使用的回调接口）
    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * Created on the first pick and then reused, so crop is set again on every call.
     */
    private TakeOrPickPhotoManager mTakeOrPickPhotoManager;
    /**
     * Created lazily by getTakePhoto; onCreate calls it first, so it exists before the other
     * lifecycle forwards use it.
     */
    private TakePhoto takePhoto;
    /**
     * Holds the TakePhoto call that was waiting for a runtime permission, for
     * onRequestPermissionsResult to hand back.
     */
    private InvokeParam invokeParam;

    /**
     * The page's most recent media request; permissionCheck reads its resources and
     * onPermissionSuccess grants or denies it.
     */
    private PermissionRequest permissionRequest;

    /**
     * takeImage means a picker was chosen, so the sheet's dismiss must not clear the callback.
     * permissionForPhoto means the pending permission round is for a photo, not the page.
     * isTakePhoto and isCrop keep the chosen mode until permission is granted.
     */
    private boolean takeImage = false;
    private boolean permissionForPhoto = false;
    private boolean isTakePhoto = false;
    private boolean isCrop = false;

    /**
     * The url travels under the "url" extra that iniData loads.
     */
    public static void showApplyMerchantH5(Context context, String applayMerchantUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("url", applayMerchantUrl);
        Utils.showActivity(context, ApplyMerchantH5Activity.class, bundle);
    }

    public static void skipApplyMerchantH5(Activity context, String applayMerchantUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("url", applayMerchantUrl);
        Utils.skipActivity(context, ApplyMerchantH5Activity.class, bundle);
    }

    @Override
    protected void iniData() {
        super.iniData();
        setTitle(getString(R.string.merchant_apply));
        setBackBtn();
        // The listener is set before loadUrl so file and media requests from the page are caught
        // from the start.
        iniWidget();
        String applayMerchantUrl = getIntent().getStringExtra("url");
        mWebView.loadUrl(applayMerchantUrl);
    }

    private void iniWidget() {
        WebSettings settings = mWebView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);

        mWebView.setOnWebViewListener(new X5WebView.onWebViewListener() {
            @Override
            public void onProgressChange(WebView webView, int progress) {

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true claims the request, so the page waits until uploadMessageAboveL
                // is answered. Storing it before the sheet opens lets takeSuccess or clearImgInfo
                // reach it later.
                uploadMessageAboveL = filePathCallback;
                showImgChooser();
                return true;
            }

            @Override
            public void onPageFinish(WebView webView) {

            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Stored before permissionCheck, which reads it, and kept for onPermissionSuccess
                // to grant or deny.
                permissionRequest = request;
                permissionCheck();
            }
        });
    }

    private void permissionCheck() {
        // Marks this round as the page's, so onPermissionSuccess takes the grant branch instead of
        // starting a photo.
        permissionForPhoto = false;
        String[] resources = permissionRequest.getResources();
        List<String> permissionRequired = new ArrayList<>();
        // Example: resources VIDEO_CAPTURE and AUDIO_CAPTURE give CAMERA at index 0 and
        // RECORD_AUDIO at index 1; other resource types add nothing.
        if (resources != null) {
            for (int i = 0; i < resources.length; i++) {
                String resource = resources[i];
                if ("android.webkit.resource.VIDEO_CAPTURE".equals(resource)) {
                    permissionRequired.add("android.permission.CAMERA");
                } else if ("android.webkit.resource.AUDIO_CAPTURE".equals(resource)) {
                    permissionRequired.add("android.permission.RECORD_AUDIO");
                }
            }
        }

        // When neither resource was asked for, the three arrays keep their previous contents and
        // setPermissions still runs with them.
        if (!Utils.isListEmpty(permissionRequired)) {
            permissions = new String[permissionRequired.size()];
            permissionsDesc = new String[permissionRequired.size()];
            refuseTips = new String[permissionRequired.size()];

            // The three arrays are filled index for index, so a permission, its description and
            // its refusal tip stay aligned.
            for (int index = 0; index < permissionRequired.size(); index++) {
                String permission = permissionRequired.get(index);
                if ("android.permission.CAMERA".equals(permission)) {
                    permissions[index] = "android.permission.CAMERA";
                    permissionsDesc[index] = getString(R.string.request_camera_desc);
                    refuseTips[index] = getString(R.string.request_camera);
                } else if ("android.permission.RECORD_AUDIO".equals(permission)) {
                    permissions[index] = "android.permission.RECORD_AUDIO";
                    permissionsDesc[index] = getString(R.string.request_record_audio_desc);
                    refuseTips[index] = getString(R.string.request_record_audio);
                }
            }
        }
        setPermissions();
    }

    @Override
    public void onPermissionSuccess() {
        super.onPermissionSuccess();
        if (permissionForPhoto) {
            // The flag is cleared before takePhoto so a later success is not taken for another
            // photo round.
            permissionForPhoto = false;
            takePhoto(isTakePhoto, isCrop);
            return;
        }
        // Without camera hardware a request for video is denied, so the page stops waiting, and a
        // toast is shown; one for audio alone is granted.
        if (VideoUtils.checkCameraHardware(getContext())
                || !Arrays.asList(permissionRequest.getResources()).contains("android.webkit.resource.VIDEO_CAPTURE")) {
            // Below Lollipop the request is neither granted nor denied here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                permissionRequest.grant(permissionRequest.getResources());
            }
        } else {
            UiUtils.showToast(getString(R.string.no_camera));
            permissionRequest.deny();
        }
    }

    @Override
    public void onPermissionFail() {
        super.onPermissionFail();
        // Answers any pending file request with nothing; a page media request is not answered on
        // this path.
        clearImgInfo();
    }

    private void showImgChooser() {
        // Reset for each new sheet, so only a pick made in this sheet keeps the callback open.
        takeImage = false;
        actionSheetDialog = new ActionSheetDialog(getContext()).setShowPostion(4098).builder().setCancelable(true);
        actionSheetDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!takeImage) {
                    //只有没有成功获取图片才清理表单信息
                    clearImgInfo();
                }
            }
        });
        actionSheetDialog.addSheetItem(getString(R.string.take_photo), ActionSheetDialog.SheetItemColor.BLACK, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Camera, no crop; permission is asked first and the capture starts in
                // onPermissionSuccess.
                takePhotoPermissionCheck(true, false);
            }
        });
        actionSheetDialog.addSheetItem(getString(R.string.album), ActionSheetDialog.SheetItemColor.BLACK, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Album, no crop, through the same permission round.
                takePhotoPermissionCheck(false, false);
            }
        });
        actionSheetDialog.show();
    }

    private void clearImgInfo() {
        if (uploadMessageAboveL != null) {
            // An empty array completes the page's file request with no file; nulling the callback
            // keeps a late result from answering it a second time.
            uploadMessageAboveL.onReceiveValue(new Uri[0]);
            uploadMessageAboveL = null;
        }
    }

    private void takePhotoPermissionCheck(boolean isTakePhoto, boolean isCrop) {
        // Both flags are set before setPermissions, so that onPermissionSuccess takes the photo
        // branch and the sheet's dismiss leaves the callback alone.
        permissionForPhoto = true;
        takeImage = true;
        this.isTakePhoto = isTakePhoto;
        this.isCrop = isCrop;
        // The camera route asks for CAMERA; the album route asks for WRITE_EXTERNAL_STORAGE.
        if (isTakePhoto) {
            permissions = new String[]{"android.permission.CAMERA"};
            permissionsDesc = new String[]{getString(R.string.request_camera_desc)};
            refuseTips = new String[]{getString(R.string.request_camera)};
        } else {
            permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
            permissionsDesc = new String[]{getString(R.string.request_write_external_storage_desc)};
            refuseTips = new String[]{getString(R.string.request_write_external_storage)};
        }
        setPermissions();
    }

    /**
     * @param takeType 获取图片的方式
     * @param isCrop   是否裁剪
     */
    private void takePhoto(boolean takeType, boolean isCrop) {
        takeImage = true;
        if (mTakeOrPickPhotoManager == null) {
            mTakeOrPickPhotoManager = new TakeOrPickPhotoManager(getTakePhoto());
        }
        mTakeOrPickPhotoManager.setCrop(isCrop);
        // The result arrives later through takeSuccess, takeFail or takeCancel.
        mTakeOrPickPhotoManager.takeOrPickPhoto(takeType);
    }

    private TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The proxy routes TakePhotoImpl's calls through invoke, so each one is checked for
            // permission; this activity serves as both the host and the result listener.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means the permission is being requested, so the call is kept for
        // onRequestPermissionsResult to pass back once the user answers.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Only the compressed path is used; a null path resets the request instead of sending a
        // uri for no file.
        String imgPath = result.getImage().getCompressPath();
        if (imgPath != null) {
            Uri uri = Uri.fromFile(new File(imgPath));
            // If the callback was already answered or cleared, the picture is dropped.
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(new Uri[]{uri});
                uploadMessageAboveL = null;
            }
        } else {
            //没有获取到图片时重置
            clearImgInfo();
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // The cause is only logged; the user sees a generic failure toast.
        LogUtils.mvp_frame_e("takephoto返回的错误原因：" + msg);
        UiUtils.showToast(getString(R.string.take_failure));
        //重置
        clearImgInfo();
    }

    @Override
    public void takeCancel() {
        //重置
        clearImgInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto restores its saved state before the base class runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the base class handles its own permission round, TakePhoto maps the same result to
        // a verdict and receives it together with the saved invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(ApplyMerchantH5Activity.this, type, invokeParam, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto save its state alongside the activity's, for onCreate to restore.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and album results reach TakePhoto here, which in turn calls takeSuccess, takeFail
        // or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_merchant_h5;
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }
}
