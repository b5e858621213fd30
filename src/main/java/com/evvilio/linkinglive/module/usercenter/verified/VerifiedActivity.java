/*
 * Runs identity verification from two ID card photos. The user taps the front or back image and
 * chooses a camera capture or an album image, and the file is uploaded. showPhoto stores the
 * returned URL for that side. Once both URLs exist, getOCRData sends them for recognition, and
 * showOcrData fills the name and card number and keeps the result in curOcrData. Submit runs
 * isLegal, then offers SMS or face verification, and each opens the next screen with the OCR
 * result and both URLs. The TakePhoto library is connected through the permission and lifecycle
 * overrides, so its album results return to takeSuccess.
 */
package com.evvilio.linkinglive.module.usercenter.verified;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.G;
import com.evvilio.linkinglive.app.takephoto.TakeOrPickPhotoManager;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.model.response.ResLoginInfo;
import com.evvilio.linkinglive.model.response.ResOcrInfo;
import com.evvilio.linkinglive.model.response.ResUploadInfo;
import com.evvilio.linkinglive.module.login.AgreementDetailActivity;
import com.evvilio.linkinglive.module.merchant.camera.CameraActivity;
import com.evvilio.linkinglive.module.merchant.camera.widget.MongolianLayerType;
import com.evvilio.linkinglive.module.usercenter.helper.UploadHelper;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.LogUtils;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.PhotoUtils;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.util.glide.GlideUtils;
import com.evvilio.linkinglive.widget.ActionSheetDialog;
import com.evvilio.linkinglive.widget.CusEditText;
import com.evvilio.linkinglive.widget.WarningDialog;

/**
 * TakeResultListener receives album results. InvokeListener lets the TakePhoto proxy ask this
 * activity for permission checks before it acts.
 */
public class VerifiedActivity extends BaseSupportActivity implements TakePhoto.TakeResultListener, InvokeListener {

    @BindView(R.id.rivFront)
    protected RoundedImageView rivFront;

    @BindView(R.id.rivBack)
    protected RoundedImageView rivBack;

    @BindView(R.id.cetName)
    protected CusEditText cetName;

    @BindView(R.id.cetCardNo)
    protected CusEditText cetCardNo;

    @BindView(R.id.tvTips)
    protected TextView tvTips;

    @BindView(R.id.llOCRError)
    protected LinearLayout llOCRError;

    @BindView(R.id.tvOcrError)
    protected TextView tvOcrError;

    @BindView(R.id.cbAgree)
    protected CheckBox cbAgree;

    @BindView(R.id.tvDigitalTips)
    protected TextView tvDigitalTips;

    /**
     * Handles the four click targets bound in the view binding. A click that NoFastClickUtils
     * reports as too fast is dropped before the switch.
     */
    @OnClick({R.id.rivFront, R.id.rivBack,
            R.id.tvSubmit, R.id.ivOcrRetry,
    })
    protected void widgetClick(View view) {
        if (NoFastClickUtils.isFastClick())return;
        switch (view.getId()) {
            case R.id.rivFront:
                showPop(CARD_FRONT);
                break;
            case R.id.rivBack:
                showPop(CARD_BACK);
                break;
            case R.id.tvSubmit:
                // Submit opens the method chooser only when every check in isLegal passes.
                if (isLegal()){
                    showMethodPop();
                }
                break;
            case R.id.ivOcrRetry:
                // Retry resends the currently stored front and back URLs without uploading again.
                getOCRData();
                break;
        }
    }

    /**
     * Created lazily by getTakePhoto. onCreate, onSaveInstanceState and onActivityResult all
     * forward to it.
     */
    private TakePhoto takePhoto;
    /**
     * Created on the first album request and reused afterwards.
     */
    private TakeOrPickPhotoManager mTakeOrPickPhotoManager;
    //当前是否是拍照
    private boolean isTakePhoto;
    //是否裁剪
    private boolean isCrop;
    /**
     * Set only when a permission check returned WAIT, so onRequestPermissionsResult can hand it
     * back to PermissionManager.
     */
    private InvokeParam invokeParam;
    private ActionSheetDialog actionSheetDialog;
    private ActionSheetDialog methodDialog;
    /**
     * Side identifiers, 1 for the front of the card and 2 for the back. They are stored in
     * curPhotoType and compared in showPhoto and showCamera.
     */
    private static int CARD_FRONT=1,CARD_BACK=2;
    /**
     * Set by showPop before any photo is chosen. showPhoto reads it when an upload returns to
     * decide which side the URL belongs to.
     */
    private int   curPhotoType;
    /**
     * Null until an OCR call returns data. It is reset to null if OCR returns null or fails. Submit,
     * goSMS and goFace all refuse to proceed while it is null.
     */
    private ResOcrInfo curOcrData;
    /**
     * Uploaded URLs of the front and back images. Both must be non-empty before OCR runs and
     * before submit is allowed.
     */
    private String photoFontUrl;
    private String photoBackUrl;

    /**
     * Entry point for other screens; it opens this activity through Utils.showActivity.
     */
    public static void showVerified(Context context) {
        Utils.showActivity(context, VerifiedActivity.class);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_verified;
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }

    @Override
    protected void iniData() {
        super.iniData();
        setTitle(getString(R.string.go_verified));
        setBackBtn();
        iniWidget();
    }

    private void iniWidget() {
        // The string resource marks the highlighted part with square brackets.
        String key_tips=getString(R.string.card_requirements_tips);
        int start=key_tips.indexOf("[");
        // The brackets are removed below, so the first '[' index becomes the start of the marked
        // text and the first ']' index minus one becomes its exclusive end. For 'ab[cd]e', start
        // is 2 and end is 4, so 'abcde' gets the span over 'cd'.
        int end=key_tips.indexOf("]")-1;
        String resultTips=key_tips.replaceAll("[\\[\\]]", "");

        SpannableStringBuilder builder= new SpannableStringBuilder(resultTips);
        // Without brackets, indexOf gives -1, which fails these bounds, so the text is shown with
        // no highlight instead of setSpan throwing.
        if(start>=0&&start<resultTips.length()-1&&end>0&&end<=resultTips.length()){
            ForegroundColorSpan red= new ForegroundColorSpan(Color.parseColor("#e73146"));
            builder.setSpan(red, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tvTips.setText(builder);
        // The OCR error row starts hidden and appears only from getOCRData's onError.
        llOCRError.setVisibility(View.GONE);
        iniDigitalTips();
    }

    /**
     * Uses the same bracket scheme as iniWidget, but here the marked text becomes a clickable link
     * to the digital agreement.
     */
    private void iniDigitalTips() {
        String key_tips=getString(R.string.digital_agreement_tips);
        int start=key_tips.indexOf("[");
        int end=key_tips.indexOf("]")-1;
        String resultTips=key_tips.replaceAll("[\\[\\]]", "");

        SpannableStringBuilder builder= new SpannableStringBuilder(resultTips);
        if(start>=0&&start<resultTips.length()-1&&end>0&&end<=resultTips.length()){
            ClickableSpan click = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    showDigitalStatement();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.red));
                    ds.setUnderlineText(false); //去掉下划线
                }
            };
            builder.setSpan(click, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        // LinkMovementMethod is needed for the ClickableSpan to receive taps. Without it the text
        // still shows but clicks do nothing.
        tvDigitalTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvDigitalTips.setText(builder);
    }

    private void showDigitalStatement() {
        AgreementDetailActivity.showAgreementDetail(VerifiedActivity.this, AgreementDetailActivity.DIGITAL_AGREEMENT);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so the user sees one message at a
     * time: front photo, back photo, OCR result, name, card number, then the agreement checkbox.
     */
    private boolean isLegal() {
        if (Utils.isEmpty(photoFontUrl)){
            UiUtils.showToast(getString(R.string.please_upload_card_font));
            return false;
        }

        if (Utils.isEmpty(photoBackUrl)){
            UiUtils.showToast(getString(R.string.please_upload_card_back));
            return false;
        }

        // Both photos are present but no OCR result is held, so a dialog asks the user to upload
        // again instead of showing a toast.
        if (curOcrData==null){
            showWarning();
            return false;
        }

        // The name and number are checked as edited text, so a user who clears what OCR filled in
        // is stopped here.
        if (Utils.isEmpty(UiUtils.getEditTextContent(cetName))){
            UiUtils.showToast(getString(R.string.input_real_name));
            return false;
        }

        if (Utils.isEmpty(UiUtils.getEditTextContent(cetCardNo))){
            UiUtils.showToast(getString(R.string.input_id_card_no));
            return false;
        }

        if (!cbAgree.isChecked()){
            UiUtils.showToast(getString(R.string.please_agree_digital_statement));
            return false;
        }

        return true;
    }

    /**
     * Records which side is being replaced, then offers camera capture or album selection for it.
     */
    private void showPop(int type) {
        curPhotoType=type;
        actionSheetDialog = new ActionSheetDialog(this)
                .setShowPostion(4098)
                .builder()
                .setCancelable(true);


        actionSheetDialog.addSheetItem(getString(R.string.take_photo), ActionSheetDialog.SheetItemColor.BLACK,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        showCamera();
                    }
                });

        actionSheetDialog.addSheetItem(getString(R.string.album), ActionSheetDialog.SheetItemColor.BLACK,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Album selection without cropping; the result arrives in takeSuccess.
                        takePhoto(false, false);
                    }
                });


        actionSheetDialog.show();
    }

    /**
     * Opens the in-app camera with the overlay for the chosen side. Its image path comes back
     * through onActivityResult.
     */
    private void showCamera() {
        CameraActivity.showCameraForResult(VerifiedActivity.this,
                curPhotoType==CARD_FRONT?MongolianLayerType.IDCARD_POSITIVE:MongolianLayerType.IDCARD_NEGATIVE);
    }

    /**
     * Lets the user choose how to finish verification once isLegal has passed.
     */
    private void showMethodPop() {
        methodDialog= new ActionSheetDialog(this)
                .setShowPostion(4098)
                .builder()
                .setCancelable(true);

        methodDialog.addSheetItem(getString(R.string.verified_sms), ActionSheetDialog.SheetItemColor.BLACK,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        goSMS();
                    }
                });

        methodDialog.addSheetItem(getString(R.string.verified_face), ActionSheetDialog.SheetItemColor.BLACK,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        goFace();
                    }
                });

        methodDialog.show();
    }


    /**
     * 展示身份证照片，正反面都上传后开始OCR识别
     */
    private void showPhoto(ResUploadInfo data) {

        // Any type other than CARD_FRONT is treated as the back.
        if (curPhotoType==CARD_FRONT){
            photoFontUrl=data.getUrl();
            GlideUtils.loadImage(this,photoFontUrl,rivFront);
        }else{
            photoBackUrl=data.getUrl();
            GlideUtils.loadImage(this,photoBackUrl,rivBack);
        }

        // OCR runs after each upload once both sides exist, so replacing either photo later starts
        // a fresh recognition with the new pair.
        if (!Utils.isEmpty(photoFontUrl)&&!Utils.isEmpty(photoBackUrl)){
            getOCRData();
        }
    }

    /**
     * 展示OCR数据
     */
    private void showOcrData(ResOcrInfo data) {
        // Stored before the null check, so a null response clears any earlier result but leaves
        // the text fields as they were.
        curOcrData=data;
        if (data!=null){
            cetName.setText(data.getName());
            cetCardNo.setText(data.getId_card_number());

            // The recognised name is also written into the cached user info. A missing login
            // record or member object is created first, so setName always has a target.
            ResLoginInfo resLoginInfo=UserInfo.getInstance().getUserinfoByObj();
            if (resLoginInfo==null)resLoginInfo=new ResLoginInfo();
            ResLoginInfo.MemberBean memberBean=resLoginInfo.getMember();
            if (memberBean==null)memberBean=new ResLoginInfo.MemberBean();
            memberBean.setName(data.getName());
            resLoginInfo.setMember(memberBean);
            UserInfo.getInstance().setUserInfo(resLoginInfo);
        }
    }


    //显示提示信息
    private void showWarning(){
        // Only the cancel button is shown, labelled to prompt a new upload. The dialog is a shared
        // instance that onDestroy dismisses.
        WarningDialog.getInstance(this)
                .iniDialog()
                .setWarningText(getString(R.string.id_card_info_failure))
                .setCancelText(getString(R.string.upload_now))
                .setTipsText(getString(R.string.please_reupload_id_card))
                .setTipsVisibility(View.VISIBLE)
                .setConfirmVisibility(View.GONE)
                .showDialog();
    }

    /**
     * 上传图片
     */
    private void uploadImg(String imgPath) {
        // Used by both the camera and album paths. A null success result is ignored, and a failure
        // only shows the returned message.
        UploadHelper.getInstance(this)
                .setUploadListener(new UploadHelper.UploadListener() {
                    @Override
                    public void uploadSuccess(ResUploadInfo resUploadInfo) {
                        if (resUploadInfo!=null){
                            showPhoto(resUploadInfo);
                        }
                    }

                    @Override
                    public void uploadFailure(int errorCode, String msg) {
                        UiUtils.showToast(msg);
                    }
                })
                .upload(imgPath);
    }


    /**
     * OCR识别
     */
    private void getOCRData() {
        // Sends the two stored URLs, with the callbacks wrapped in a ProgressSubscriber tied to
        // this context.
        RequestBusiness.getInstance().toSubscribe(
                RequestBusiness.getInstance()
                        .getCommonAPI()
                        .ocrCard(photoFontUrl,photoBackUrl),

                new ProgressSubscriber<ResOcrInfo>(new SubscriberOnNextListener<ResOcrInfo>() {
                    @Override
                    protected void onNext(ResOcrInfo data) {
                        showOcrData(data);
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // A completed request hides the retry row that an earlier failure may have
                        // shown.
                        llOCRError.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onError(int status, int code, String msg) {
                        // This reveals the retry row. Retrying resends the current two URLs. The
                        // earlier result no longer matches the new side, so submit waits for one
                        // that does.
                        curOcrData = null;
                        llOCRError.setVisibility(View.VISIBLE);
                        tvOcrError.setText(msg);
                    }
                },getContext())
        );
    }


    /**
     * The chooser appears only after isLegal, but this guard still stops the launch if curOcrData
     * has been cleared since.
     */
    private void goSMS() {
        if (curOcrData==null){
            return;
        }

        // Passes the OCR object, not the edited text of the name and number fields, together with
        // both URLs.
        VerifiedCodeActivity.showVerifiedCode(getContext(),curOcrData,
                photoFontUrl,photoBackUrl);
    }

    /**
     * Same guard and arguments as goSMS, but it opens the face verification choices instead.
     */
    private void goFace() {
        if (curOcrData==null){
            return;
        }

        VerifiedFaceWaysActivity.showVerifiedFaceWays(getContext(),curOcrData,
                photoFontUrl,photoBackUrl);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    //权限
    private void setNeedPermissions() {
        // These arrays are read by the base activity's setPermissions; only storage write access
        // is requested here.
        permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        permissionsDesc = new String[]{getString(R.string.request_write_external_storage_desc)};
        refuseTips = new String[]{getString(R.string.request_write_external_storage)};
        setPermissions();
    }

    /**
     * Runs the photo action stored by takePhoto once the permission is granted; isTakePhoto picks
     * the camera over the album.
     */
    @Override
    public void onPermissionSuccess() {
        super.onPermissionSuccess();
        if (isTakePhoto) {
            PhotoUtils.takeCamera(this, mTakeOrPickPhotoManager, isCrop,null);
        } else {
            PhotoUtils.openAlbum(this, mTakeOrPickPhotoManager, isCrop, null);
        }
    }

    /**
     * 拍照或选择图片
     *
     * @param isTakePhoto 是否是拍照
     * @param isCrop      是否裁切
     */
    private void takePhoto(boolean isTakePhoto, boolean isCrop) {
        if (mTakeOrPickPhotoManager == null) {
            mTakeOrPickPhotoManager = new TakeOrPickPhotoManager(getTakePhoto());
        }
        // The choice is kept in fields because onPermissionSuccess receives no arguments and reads
        // them later.
        this.isTakePhoto = isTakePhoto;
        this.isCrop = isCrop;
        setNeedPermissions();
    }

    /**
     * 获取TakePhoto实例
     */
    private TakePhoto getTakePhoto() {
        // The TakePhotoImpl is wrapped in a proxy bound to this activity, so its
        // permission-sensitive calls pass through invoke first.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }


    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this),
                invokeParam.getMethod());
        // WAIT means a permission request is pending. The parameters are kept so the call can
        // resume after the result arrives.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Uploads the compressed file rather than the original.
        uploadImg(result.getImage().getCompressPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Logs the library's reason and shows a generic failure toast.
        LogUtils.mvp_frame_e("takephoto返回的错误原因：" + msg);
        UiUtils.showToast(getString(R.string.take_failure));
    }

    /**
     * Cancelling leaves the current photos and URLs unchanged.
     */
    @Override
    public void takeCancel() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissionNames, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissionNames, grantResults);
        // After the base class has handled the result, it is passed to TakePhoto so a pending
        // invokeParam can continue or fail.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissionNames, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The TakePhoto instance is created and given the saved state before super.onCreate runs.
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
        // Every result goes to TakePhoto first, so album selections reach takeSuccess. The switch
        // then handles the in-app camera.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case G.RequestForResultCode.REQUEST_CAMERA_RESULT:
                if (resultCode==Activity.RESULT_OK){
                    // The camera screen returns the saved file path under the imagePath extra; an
                    // empty path is ignored.
                    String imgPath=data.getStringExtra("imagePath");
                    if (!Utils.isEmpty(imgPath))
                        uploadImg(imgPath);

                }
                break;
            default:
                // Other request codes still reach the base class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    private void hideDialog(){
        WarningDialog.getInstance(this).dismissDialog();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the shared warning dialog shown by showWarning before the activity is
        // destroyed.
        hideDialog();
        super.onDestroy();
    }
}
