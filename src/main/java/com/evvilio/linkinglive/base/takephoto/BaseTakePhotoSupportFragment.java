/*
 * Fragment counterpart of the take-photo base activity. It forwards lifecycle and activity-result
 * calls to a lazily created TakePhoto proxy and relays success, failure and cancel results to an
 * optional ITResultListener. Unlike the activity, its takeForPhoto does not request permissions
 * itself. Instead it sets the crop flag on a TakeOrPickPhotoManager and starts the camera or album
 * directly. Permission checks are left to the proxy's invoke hook, and a call waiting on them is
 * resumed in onRequestPermissionsResult.
 */
package com.evvilio.linkinglive.base.takephoto;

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
import com.evvilio.linkinglive.app.takephoto.TakeOrPickPhotoManager;
import com.evvilio.linkinglive.base.BaseSupportFragment;

public abstract class BaseTakePhotoSupportFragment extends BaseSupportFragment implements TakePhoto.TakeResultListener, InvokeListener {
    private ITResultListener mListener;
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
    private TakeOrPickPhotoManager mTakeOrPickPhotoManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // TakePhoto is built and given the saved state before the base fragment's own onCreate
        // runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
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
        // A WAIT result means a permission request is pending; the intercepted call is stored so
        // it can be resumed once the user answers.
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
        // The host activity serves as context for handling the result, while the fragment itself
        // stays the InvokeListener.
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
    }
    
    protected void takeForPhoto(boolean isTakePhoto, boolean isCrop) {
        if (mTakeOrPickPhotoManager == null) {
            mTakeOrPickPhotoManager = new TakeOrPickPhotoManager(getTakePhoto());
        }
        // The crop flag is set again before each take, so the shared manager always reflects the
        // latest call.
        mTakeOrPickPhotoManager.setCrop(isCrop);
        mTakeOrPickPhotoManager.takeOrPickPhoto(isTakePhoto);
    }

    private TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Wrapping the implementation with TakePhotoInvocationHandler routes its calls through
            // invoke for permission checks.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }
}
