/*
 * Base activity that lets a subclass take a photo with the camera or pick one from the album
 * through the TakePhoto library. A subclass calls takeForPhoto, which records the camera and crop
 * choice and asks the base activity for the runtime permissions that choice needs. When
 * onPermissionSuccess runs, PhotoUtils opens the camera or the album with the shared
 * TakeOrPickPhotoManager. Lifecycle calls and activity results are forwarded to a lazily built
 * TakePhoto instance, and its success, failure or cancel results are passed on to an optional
 * ITResultListener.
 */
package com.evvilio.linkinglive.base.takephoto;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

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
import com.evvilio.linkinglive.util.PhotoUtils;

public abstract class BaseTakePhotoSupportActivity extends BaseSupportActivity implements TakePhoto.TakeResultListener, InvokeListener {
    private ITResultListener mListener;
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
    /**
     * Set by takeForPhoto so that onPermissionSuccess, which runs later, knows whether to open the
     * camera (true) or the album, and whether to crop.
     */
    private boolean isTakePhoto;
    private boolean isCrop;
    private TakeOrPickPhotoManager mTakeOrPickPhotoManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto is built and given the saved state before the base activity's own onCreate
        // runs.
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
        // Gives TakePhoto the camera, album or crop result before the base activity sees it.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setOnITResultListener(ITResultListener listener) {
        mListener = listener;
    }

    @Override
    public void takeSuccess(TResult result) {
        if (mListener != null)
            mListener.takeSuccess(result);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        if (mListener != null)
            mListener.takeFail(result, msg);
    }

    @Override
    public void takeCancel() {
        if (mListener != null)
            mListener.takeCancel();
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // The TakePhoto proxy calls this before running one of its methods; a WAIT result means a
        // permission request is under way, so the call is kept in invokeParam to be resumed from
        // onRequestPermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant result and the call stored by invoke back to TakePhoto, so a waiting
        // camera or album call can continue.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * @param isTakePhoto 需求拍照
     * @param isCrop      是否裁切
     */
    protected void takeForPhoto(boolean isTakePhoto, boolean isCrop) {
        // The manager is created once around the same TakePhoto proxy and reused by every later
        // call.
        if (mTakeOrPickPhotoManager == null) {
            mTakeOrPickPhotoManager = new TakeOrPickPhotoManager(getTakePhoto());
        }
        this.isTakePhoto = isTakePhoto;
        this.isCrop = isCrop;
        // Camera mode needs CAMERA plus storage write; album mode needs storage write only.
        setNeedPermissions(isTakePhoto);
    }

    private void setNeedPermissions(boolean isTakePhoto) {
        String[] permissions;
        String[] permissionDescArray;
        String[] refuseTips;
        if (isTakePhoto) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            permissionDescArray = new String[]{getString(R.string.request_camera_desc),
                    getString(R.string.request_write_external_storage_desc)};
            refuseTips = new String[]{getString(R.string.request_camera),
                    getString(R.string.request_write_external_storage)};
        } else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            permissionDescArray = new String[]{getString(R.string.request_write_external_storage_desc)};
            refuseTips = new String[]{getString(R.string.request_write_external_storage)};
        }
        // These three fields are inherited and stay index-aligned: each array holds one entry per
        // permission, two for camera mode and one for album mode.
        this.permissions = permissions;
        this.permissionsDesc = permissionDescArray;
        this.refuseTips = refuseTips;
        setPermissions();
    }

    private TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The implementation is wrapped by TakePhotoInvocationHandler with this activity as
            // the InvokeListener, so calls on the returned object pass through invoke for a
            // permission check first.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void onPermissionSuccess() {
        super.onPermissionSuccess();
        // Relies on takeForPhoto having run first, because it sets the manager and both flags read
        // here.
        if (isTakePhoto) {
            PhotoUtils.takeCamera(this, mTakeOrPickPhotoManager, isCrop, null);
        } else {
            PhotoUtils.openAlbum(this,mTakeOrPickPhotoManager, isCrop, null);
        }
    }
}
