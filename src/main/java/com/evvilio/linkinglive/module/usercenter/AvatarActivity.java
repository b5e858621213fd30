/*
 * Shows the user's current avatar and replaces it with a photo picked from the album. A tap on the
 * image or on the toolbar action opens an action sheet. Choosing the album item records the pick
 * mode, asks the base activity for storage permission and hands control to the TakePhoto library
 * through TakeOrPickPhotoManager. TakePhoto reports back through takeSuccess, whose compressed
 * file is uploaded by UploadHelper. The returned URL is then saved as the profile avatar through
 * PersonalInfoHelper, after which the screen sets RESULT_OK and closes. TakePhoto must receive
 * this activity's onCreate, onSaveInstanceState, onActivityResult and permission results, so the
 * overrides below forward them.
 */
package com.evvilio.linkinglive.module.usercenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.evvilio.linkinglive.model.response.ResUploadInfo;
import com.evvilio.linkinglive.module.usercenter.helper.PersonalInfoHelper;
import com.evvilio.linkinglive.module.usercenter.helper.UploadHelper;
import com.evvilio.linkinglive.util.LogUtils;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.PhotoUtils;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.util.glide.GlideUtils;
import com.evvilio.linkinglive.widget.ActionSheetDialog;

import uk.co.senab.photoview.PhotoView;

public class AvatarActivity extends BaseSupportActivity implements TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Bound by AvatarActivity_ViewBinding; tapping it opens the same picker sheet as the toolbar
     * action.
     */
    @BindView(R.id.pvAvatar)
    protected PhotoView pvAvatar;

    @BindView(R.id.title_operation)
    protected TextView title_operation;
    /*ActionSheet*/
    private ActionSheetDialog actionSheetDialog;

    /**
     * Set by takePhoto and read later in onPermissionSuccess, so the choice survives the
     * asynchronous permission request; the sheet's only item sets it to true.
     */
    private boolean isCrop;
    /**
     * Stored together with isCrop for the same reason; false picks from the album, true uses the
     * camera and adds the camera permission in setNeedPermissions.
     */
    private boolean isTakePhoto;

    /**
     * Created lazily on the first pick and reused; it wraps the proxied TakePhoto returned by
     * getTakePhoto.
     */
    private TakeOrPickPhotoManager mTakeOrPickPhotoManager;

    /**
     * Kept only when TakePhoto's permission check returns WAIT, then handed back to
     * PermissionManager once the system reports the permission result.
     */
    private InvokeParam invokeParam;
    /**
     * Proxy built once by getTakePhoto; the lifecycle forwarding and the manager all share this
     * instance.
     */
    private TakePhoto takePhoto;

    @OnClick({R.id.pvAvatar, R.id.title_operation})
    protected void widgetClick(View v) {
        // Rapid repeat taps return here, so a double tap cannot open two action sheets.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.pvAvatar:
            case R.id.title_operation:
                showPop();
                break;
            default:
                break;
        }
    }

    /**
     * Request code REQUEST_AVATAR must match the case in PersonalInfoActivity.onActivityResult, which
     * reloads user info on RESULT_OK. The "content" extra carries the image URL.
     */
    public static void showAvatarForResult(Activity activity, String imgUrl) {
        Intent intent = new Intent(activity, AvatarActivity.class);
        intent.putExtra("content", imgUrl);
        activity.startActivityForResult(intent, G.RequestForResultCode.REQUEST_AVATAR);
    }

    @Override
    public void iniData() {
        setTitle(getString(R.string.change_avatar));
        setBackBtn();
        title_operation.setVisibility(View.VISIBLE);
        title_operation.setText(R.string.upload);
        // The URL comes from the content extra set by showAvatarForResult; a null or empty value
        // shows a plain drawable instead of a Glide load.
        String avatarUrl = getIntent().getStringExtra("content");
        if (!Utils.isEmpty(avatarUrl)) {
            GlideUtils.loadImage(this, avatarUrl, pvAvatar);
        } else {
            pvAvatar.setImageResource(R.drawable.bg_wide_divider);
        }
    }

    /**
     * Fills the base activity's permission arrays, which run in parallel: entry i of
     * permissionsDesc and refuseTips belongs to permissions[i]. Camera mode asks for camera plus
     * storage, album mode for storage only.
     */
    private void setNeedPermissions() {
        if (isTakePhoto) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            permissionsDesc = new String[]{getString(R.string.request_camera_desc), getString(R.string.request_write_external_storage_desc)};
            refuseTips = new String[]{getString(R.string.request_camera), getString(R.string.request_write_external_storage)};
        } else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            permissionsDesc = new String[]{getString(R.string.request_write_external_storage_desc)};
            refuseTips = new String[]{getString(R.string.request_write_external_storage)};
        }
        // The base class performs the request with the arrays set above; the pick continues in the
        // overridden onPermissionSuccess below.
        super.setPermissions();
    }

    private void showPop() {
        // A new dialog is built on every call and offers only the album item, which picks from the
        // album with cropping on.
        actionSheetDialog = new ActionSheetDialog(this).setShowPostion(4098)
                .builder()
                .setCancelable(true);
        actionSheetDialog.addSheetItem(getString(R.string.album), ActionSheetDialog.SheetItemColor.BLACK,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        takePhoto(false, true);
                    }
                });
        actionSheetDialog.show();
    }

    /**
     * The upload result arrives asynchronously through the listener. A successful upload with null
     * data is ignored without any message, and a failure only toasts the returned error, leaving
     * the screen open.
     */
    private void uploadImg(String path) {
        UploadHelper.getInstance(this)
                .setUploadListener(new UploadHelper.UploadListener() {
                    @Override
                    public void uploadSuccess(ResUploadInfo data) {
                        if (data != null) {
                            changeUserHead(data.getUrl());
                        }
                    }

                    @Override
                    public void uploadFailure(final int errorCode, String error) {
                        UiUtils.showToast(error);
                    }
                })
                .upload(path);
    }

    /**
     * Saves the uploaded URL as the avatar. Only updateSuccess is overridden here, so nothing in
     * this class closes the screen unless the update succeeds.
     */
    private void changeUserHead(final String url) {
        PersonalInfoHelper.getInstance(this).setUserInfoUpdateListener(new PersonalInfoHelper.UpdateUserInfoListener() {

            @Override
            public void updateSuccess() {
                UiUtils.showToast(getString(R.string.update_success));
                GlideUtils.loadImage(getContext(), url, pvAvatar);
                // The result must be set before close so the caller receives RESULT_OK together
                // with the original intent.
                setResult(Activity.RESULT_OK, getIntent());
                close();
            }

        }).updateAvatar(url);
    }


    @Override
    public void onPermissionSuccess() {
        super.onPermissionSuccess();
        // Dispatches on the mode stored by takePhoto; isCrop decides whether the library crops the
        // image before reporting it.
        if (isTakePhoto) {
            PhotoUtils.takeCamera(this, mTakeOrPickPhotoManager, isCrop, null);
        } else {
            PhotoUtils.openAlbum(this, mTakeOrPickPhotoManager, isCrop, null);
        }
    }

    /**
     * 选择 或则 拍照
     *
     * @param isTakePhoto  true:拍照，false:从相册选照片
     * @param cropAfterpic true:拍照后裁切，false:直接不裁切照片返回
     */
    private void takePhoto(boolean isTakePhoto, boolean cropAfterpic) {
        if (mTakeOrPickPhotoManager == null) {
            mTakeOrPickPhotoManager = new TakeOrPickPhotoManager(getTakePhoto());
        }

        // The flags must be stored before requesting permissions, because onPermissionSuccess
        // reads them after the request completes.
        this.isTakePhoto = isTakePhoto;
        this.isCrop = cropAfterpic;
        setNeedPermissions();
    }


    /**
     * TakePhotoImpl gets this activity as both context and result listener; wrapping it with
     * TakePhotoInvocationHandler routes its calls through invoke below for permission checks.
     */
    private TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permissions the invoked TakePhoto method needs; WAIT means a system request
        // is pending, so the call is saved for handlePermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());

        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }

        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Uploads the compressed file path rather than the original image.
        uploadImg(result.getImage().getCompressPath());
    }


    @Override
    public void takeFail(TResult result, String msg) {
        // The library's reason is only logged; the user sees a generic failure toast and the
        // screen stays open.
        LogUtils.mvp_frame_e("takephoto返回的错误原因：" + msg);
        UiUtils.showToast(getString(R.string.take_failure));
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissionNames, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissionNames, grantResults);
        // Base handling runs first; TakePhoto then converts the grant results and passes them,
        // with the saved invokeParam, to handlePermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissionNames, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Calling getTakePhoto here also creates the proxy, so takePhoto is already set for all
        // later lifecycle forwarding.
        getTakePhoto().onCreate(savedInstanceState); //这句一定要首先执行
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState); //这句一定要首先执行
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera, album and crop results go to TakePhoto first, which reports them through
        // takeSuccess, takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_avatar;
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }
}
