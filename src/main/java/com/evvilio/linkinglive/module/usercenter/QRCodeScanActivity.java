/*
 * Scans a QR code either live through the camera view or from a picked image, and hands the
 * decoded text back to the caller as a RESULT_OK extra. Camera permission is requested from
 * iniData, and the preview is started in onPermissionSuccess and again on every onStart, then
 * released in onStop. The album button changes the shared permission arrays to storage and sets
 * istakephoto to false, so the same permission callbacks then pick a photo instead of starting the
 * camera. A picked image is decoded on a worker thread, and any text it yields goes through the
 * same setResult path as a live scan. TakePhoto is created in onCreate and receives the activity's
 * saved-state and activity-result calls.
 */
package com.evvilio.linkinglive.module.usercenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.G;
import com.evvilio.linkinglive.app.takephoto.TakeOrPickPhotoManager;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.util.LogUtils;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.UiUtils;

/**
 *@describtion 二维码扫码界面
 */
 
public class QRCodeScanActivity extends BaseSupportActivity implements QRCodeView.Delegate, TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Extra key under which the decoded text is returned to the caller.
     */
    public static final String SCAN_RESULT = "scanResult";
    @BindView(R.id.zvScan)
    protected  ZXingView zvScan;
    @Override
    protected boolean isFitSystemWindows() {
        return false;
    }
    /**
     * Selects what the shared permission callbacks do: true (camera scan) starts the preview on
     * success and closes on denial, while false (set by the album button) picks a photo on success
     * and stays open on denial.
     */
    private boolean istakephoto = true;

    @OnClick({R.id.ivBack, R.id.llAlbum})
    protected void widgetClick(View v) {//@formatter:off
        // Drops taps that NoFastClickUtils judges to follow a previous tap too closely.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ivBack:
                close();
                break;
            case R.id.llAlbum:
                // Both flags false: switches to the picking mode and asks for no crop; the actual
                // pick waits for storage permission.
                takePhoto(false,false);
                break;
        }
    }

    /**
     * Created on the first album tap and reused by later ones.
     */
    private TakeOrPickPhotoManager mTakeOrPickPhotoManager;
    private TakePhoto takePhoto;
    /**
     * Saved only when PermissionManager answers WAIT, then handed back in
     * onRequestPermissionsResult so TakePhoto can resume the pending call.
     */
    private InvokeParam invokeParam;

    public static void showQRCodeScanActivityForResult(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), QRCodeScanActivity.class);
        // The caller must check request code REQUEST_QRCODE in its onActivityResult and read SCAN_RESULT
        // from the returned Intent.
        fragment.startActivityForResult(intent, G.RequestForResultCode.REQUEST_QRCODE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStop releases the camera whenever the screen leaves (the album, another app), so it is
        // opened again on each start once the camera is allowed; opening it twice does nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            zvScan.startCamera();
            zvScan.startSpotAndShowRect();
        }
    }


    @Override
    protected void iniData() {
        super.iniData();
        // Decoded codes and camera-open errors come back through the QRCodeView.Delegate methods
        // below.
        zvScan.setDelegate(this);

        // These base-class fields are parallel arrays, where index 0 of each describes the camera
        // permission; setPermissions in the base class works from them.
        permissions = new String[]{Manifest.permission.CAMERA};
        permissionsDesc = new String[]{getString(R.string.request_camera_desc)};
        refuseTips = new String[]{getString(R.string.request_camera)};
        setPermissions();
    }

    /**
     * Reuses the launching Intent when there is one, so its extras travel back together with
     * SCAN_RESULT. It also closes the screen and is called both from the UI thread and from the
     * decode thread.
     */
    private void setResult(String scanResult) {
        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra(SCAN_RESULT, scanResult);
        setResult(Activity.RESULT_OK, intent);
        close();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Stops detection before returning, so the view does not report another code while the
        // screen closes.
        zvScan.stopSpot();
        vibrate();
        setResult(result);
    }

    /**
     *扫实码震动提示
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // One 200 ms pulse through the long-duration vibrate API.
        vibrator.vibrate(200);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    /**
     * The screen stays open after the toast, so the album button can still be used.
     */
    @Override
    public void onScanQRCodeOpenCameraError() {
        zvScan.stopSpot();
        UiUtils.showToast(getString(R.string.camera_open_failure));
    }

    /**
     * Decoding runs on a new thread so the UI thread stays free, and setResult then runs on that
     * worker thread. If no code is found, the result is null and the screen stays open with no
     * message. The try only surrounds creating and starting the thread.
     */
    private void qrcodeDecode(final String filePath) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String scanResult = QRCodeDecoder.syncDecodeQRCode(filePath);
                    if (scanResult != null) {
                        setResult(scanResult);
                    }
                }
            }).start();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPermissionSuccess() {
        super.onPermissionSuccess();
        if (!istakephoto) {
            mTakeOrPickPhotoManager.takeOrPickPhoto(istakephoto);
        }else {
            zvScan.startCamera();
            zvScan.startSpotAndShowRect();
        }
    }

    @Override
    public void onPermissionFail() {
        // Only a camera denial closes the screen; a storage denial in picking mode leaves scanning
        // available.
        if (istakephoto) {
            close();
        }
    }

    @Override
    protected void onStop() {
        // The camera is released before the base class stops, and onStart opens it again.
        zvScan.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        zvScan.onDestroy();
        super.onDestroy();
    }


    /**
     * Records the mode and the crop choice, then replaces the camera permission arrays with
     * storage ones and requests them. The pick itself starts in onPermissionSuccess.
     */
    private void takePhoto(boolean istakephoto,boolean crop) {
        this.istakephoto = istakephoto;
        if (mTakeOrPickPhotoManager == null) {
            mTakeOrPickPhotoManager = new TakeOrPickPhotoManager(getTakePhoto());
        }
        mTakeOrPickPhotoManager.setCrop(crop);
        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        permissionsDesc = new String[]{getString(R.string.request_write_external_storage_desc)};
        refuseTips = new String[]{getString(R.string.request_write_external_storage)};
        setPermissions();
    }


    private TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Bound through TakePhotoInvocationHandler with this activity as the InvokeListener,
            // so invoke() below is consulted for TakePhoto calls that need permissions.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means a runtime request is still open, so the parameter is kept until the grant
        // result arrives.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * 获取成功
     * @param result
     */
    @Override
    public void takeSuccess(TResult result) {
        // Decodes the compressed copy of the picked image.
        qrcodeDecode(result.getImage().getCompressPath());
    }

    /**
     * 获取失败
     * @param msg
     */
    @Override
    public void takeFail(TResult result, String msg) {
        LogUtils.mvp_frame_e("takephoto返回的错误原因：" + msg);
        UiUtils.showToast(getString(R.string.take_failure));
    }

    @Override
    public void takeCancel() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets PermissionManager finish any TakePhoto call that was waiting on this request, using
        // the saved invokeParam.
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto is created and given the saved state before the base class setup runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards picker results to TakePhoto, which answers through takeSuccess, takeFail or
        // takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode_scan;
    }
}
