/*
 * Collects a merchant applicant's ID card photos, recognises the text on them and submits the
 * result. The user picks a side through the action sheet, which leads to the custom camera or the
 * album. Either path uploads the image, and showPhoto stores the returned URL. Once both URLs
 * exist, getOCRData fills curOcrData and the name and number fields. When a submission was made
 * before, reloadCardInfo restores the photos and data instead. tvNext runs isLegal and then
 * submit, which ends in SMS or face verification or in a direct merchant status check, driven by
 * checkStatus and onActivityResult.
 */
package com.evvilio.linkinglive.module.merchant.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.evvilio.linkinglive.base.BaseSupportFragment;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.model.response.ResLoginInfo;
import com.evvilio.linkinglive.model.response.ResMerchantIDCardInfo;
import com.evvilio.linkinglive.model.response.ResMerchantStatusInfo;
import com.evvilio.linkinglive.model.response.ResOcrInfo;
import com.evvilio.linkinglive.model.response.ResReloadCardInfo;
import com.evvilio.linkinglive.model.response.ResUploadInfo;
import com.evvilio.linkinglive.module.merchant.ApplyMerchantActivity;
import com.evvilio.linkinglive.module.merchant.camera.CameraActivity;
import com.evvilio.linkinglive.module.merchant.camera.widget.MongolianLayerType;
import com.evvilio.linkinglive.module.merchant.helper.MerchantHelper;
import com.evvilio.linkinglive.module.merchant.widget.VerifyWaysPopWindow;
import com.evvilio.linkinglive.module.usercenter.helper.UploadHelper;
import com.evvilio.linkinglive.module.usercenter.verified.VerifiedCodeActivity;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.DynamicBgRes;
import com.evvilio.linkinglive.util.LogUtils;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.util.glide.GlideUtils;
import com.evvilio.linkinglive.widget.ActionSheetDialog;
import com.evvilio.linkinglive.widget.CusEditText;
import com.evvilio.linkinglive.widget.WarningDialog;

/**
 * Receives photo results and permission checks from the TakePhoto library through the two listener
 * interfaces; getTakePhoto wires both back to this instance.
 */
public class IDCardFragment extends BaseSupportFragment implements TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Created lazily on the first album pick and reused, so each later pick uses the same
     * TakePhoto instance.
     */
    private TakeOrPickPhotoManager mTakeOrPickPhotoManager;
    private TakePhoto takePhoto;
    /**
     * Kept only when a permission check answers WAIT, so onRequestPermissionsResult can resume the
     * pending TakePhoto call.
     */
    private InvokeParam invokeParam;

    @BindView(R.id.llRoot)
    protected LinearLayout llRoot;
    @BindView(R.id.rlPhotoF)
    protected RelativeLayout rlPhotoF;
    @BindView(R.id.ivPhotoF)
    protected ImageView ivPhotoF;
    @BindView(R.id.rlPhotoB)
    protected RelativeLayout rlPhotoB;
    @BindView(R.id.ivPhotoB)
    protected ImageView ivPhotoB;
    @BindView(R.id.llOCRError)
    protected LinearLayout llOCRError;
    @BindView(R.id.tvOcrError)
    protected TextView tvOcrError;
    @BindView(R.id.tvTips)
    protected TextView tvTips;
    @BindView(R.id.cetName)
    protected CusEditText cetName;
    @BindView(R.id.cetCardNo)
    protected CusEditText cetCardNo;
    @BindView(R.id.tvPhone)
    protected TextView tvPhone;

    private ActionSheetDialog actionSheetDialog;
    private VerifyWaysPopWindow methodDialog;

    /**
     * 当前上传的是身份证正面还是反面
     */
    private static int CARD_FRONT = 1;
    private static int CARD_BACK = 2;
    /**
     * Set by showPop before any camera or album action; showCamera and the upload callback read it
     * to choose the side. It therefore reflects the last tapped slot when an upload finishes.
     */
    private int curPhotoType;

    //保存身份证正面、反面链接
    private String photoFontUrl, photoBackUrl;//身份证正面、反面
    /**
     * Merchant state taken from MerchantHelper in iniWidget; its type decides whether earlier data
     * is reloaded and whether it stays editable.
     */
    private ResMerchantStatusInfo statusInfo;

    /**
     * Filled either by the OCR request or by transOcrData from reloaded data; submit sends nothing
     * while it is null, and isLegal shows a warning instead.
     */
    private ResOcrInfo curOcrData;
    /**
     * Raised only just before leaving for SMS or face verification, so the next onResume rechecks
     * merchant status once and clears it.
     */
    private boolean checkStatus = false;

    /**
     * Cleared when reloaded data may not be changed. That turns off automatic OCR after uploads,
     * and nextClick then submits without asking for a verification method.
     */
    private boolean ocrEnable = true;

    @OnClick({R.id.ivOcrRetry, R.id.rlPhotoF, R.id.rlPhotoB, R.id.tvNext})
    protected void widgetClick(View view) {
        // Drops taps that come too soon after the previous one, so a double tap cannot open two
        // dialogs or send two requests.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ivOcrRetry:
                getOCRData();
                break;
            case R.id.rlPhotoF:
                showPop(CARD_FRONT);
                break;
            case R.id.rlPhotoB:
                showPop(CARD_BACK);
                break;
            case R.id.tvNext:
                // nextClick runs only after every check in isLegal passes; a failing check has
                // already shown its own message.
                if (isLegal()) {
                    nextClick();
                }
                break;
        }
    }

    public static IDCardFragment getInstance() {
        return new IDCardFragment();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_id_card;
    }

    @Override
    public void initView() {
        // Reset on each view creation so a stale flag cannot trigger a status check on the first
        // resume.
        checkStatus = false;
        iniWidget();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (checkStatus) {
            checkMerchantStatus();
        }
        checkStatus = false;
    }

    /**
     * 初始化控件
     */
    private void iniWidget() {
        //对身份证要求加红显示
        String tips = getString(R.string.card_requirements_tips);
        // The tip string marks its red part with square brackets. Example: "ab[cd]e" gives
        // curStart 2 and "]" at 5, so curEnd is 4. After the brackets are removed the text is
        // "abcde", and span 2..4 covers "cd". The minus one accounts for the removed "[".
        int curStart = tips.indexOf("[");
        int curEnd = tips.indexOf("]") - 1;
        tips = tips.replaceAll("[\\[\\]]", "");
        SpannableStringBuilder characterStyle = new SpannableStringBuilder(tips);
        // With no "[" or "]", indexOf yields -1 and the span is skipped, so the plain text is
        // shown without colour.
        if (curStart >= 0 && curStart < tips.length() - 1 && curEnd > 0 && curEnd <= tips.length()) {
            characterStyle.setSpan(new ForegroundColorSpan(Color.parseColor("#e73146")), curStart, curEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvTips.setText(characterStyle);

        llOCRError.setVisibility(View.GONE);

        // Casts the backgrounds to GradientDrawable, so both photo slots must use a shape drawable
        // as their background.
        DynamicBgRes.setDynamicBg((GradientDrawable) rlPhotoF.getBackground(), "#E5F3FF", 5);
        DynamicBgRes.setDynamicBg((GradientDrawable) rlPhotoB.getBackground(), "#E5F3FF", 5);

        tvPhone.setText(UserInfo.getInstance().getUserinfoByObj().getMember().getMobile());
        //获取当前状态信息
        statusInfo = MerchantHelper.getInstance((ApplyMerchantActivity) getActivity()).getMerchantStatusInfo();
        // Only these four status types mean an ID card was submitted before, so only they fetch
        // the stored data to show it again.
        if (statusInfo != null && ("id_card_rlwyyun".equals(statusInfo.getType()) || "reject".equals(statusInfo.getType())
                || "id_card_rlwyyun_pushing".equals(statusInfo.getType()) || "id_card_again".equals(statusInfo.getType()))) {
            reloadCardInfo();
        }
    }

    /**
     * 转换身份证识别数据
     */
    private void transOcrData(ResReloadCardInfo resReloadCardInfo) {
        // Copies the fields that submit reads later, so a reloaded record can be resubmitted
        // without running OCR again.
        if (curOcrData == null) {
            curOcrData = new ResOcrInfo();
        }
        curOcrData.setAddress(resReloadCardInfo.getAddress());
        curOcrData.setName(resReloadCardInfo.getName());
        curOcrData.setSex(resReloadCardInfo.getSex());
        curOcrData.setBirthday(resReloadCardInfo.getBirthday());
        curOcrData.setId_card_number(resReloadCardInfo.getId_card_number());
        curOcrData.setIssued_by(resReloadCardInfo.getIssued_by());
        curOcrData.setNation(resReloadCardInfo.getNation());
        curOcrData.setValidity_period(resReloadCardInfo.getValidity_period());
        curOcrData.setVerify_id(resReloadCardInfo.getVerify_id());
    }

    /**
     * 显示相册、相机操作弹框
     */
    private void showPop(int photoType) {
        curPhotoType = photoType;
        // Builds a new sheet on every tap. Both items act on the curPhotoType set just above.
        actionSheetDialog = new ActionSheetDialog(getContext())
                .setShowPostion(4098).builder().setCancelable(true);
        actionSheetDialog.addSheetItem(getString(R.string.take_photo),
                ActionSheetDialog.SheetItemColor.BLACK, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        showCamera();
                    }
                });
        actionSheetDialog.addSheetItem(getString(R.string.album),
                ActionSheetDialog.SheetItemColor.BLACK, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Album pick without camera capture and without cropping; the result
                        // arrives in takeSuccess.
                        takePhoto(false, false);
                    }
                });
        actionSheetDialog.show();
    }

    /**
     * 显示自定义相机
     */
    private void showCamera() {
        // The camera overlay follows the chosen side; its result comes back in onActivityResult
        // under REQUEST_CAMERA_RESULT.
        CameraActivity.showCameraForResult(this, curPhotoType == CARD_FRONT ?
                MongolianLayerType.IDCARD_POSITIVE : MongolianLayerType.IDCARD_NEGATIVE);
    }

    /**
     * 显示图片
     */
    private void showPhoto(ResUploadInfo imgUrl) {
        // Any type other than CARD_FRONT is stored as the back image.
        if (curPhotoType == CARD_FRONT) {
            photoFontUrl = imgUrl.getUrl();
            GlideUtils.loadImage(getContext(), photoFontUrl, ivPhotoF);
        } else {
            photoBackUrl = imgUrl.getUrl();
            GlideUtils.loadImage(getContext(), photoBackUrl, ivPhotoB);
        }
        //自动ocr
        if (!Utils.isEmpty(photoFontUrl) && !Utils.isEmpty(photoBackUrl) && ocrEnable) {
            getOCRData();
        }
    }

    /**
     * 显示ocr数据
     */
    private void showOcrData(ResOcrInfo data) {
        // Stored even when null, so a failed or empty result leaves curOcrData null and blocks
        // submission through isLegal and submit.
        curOcrData = data;
        if (data != null) {
            //回显数据
            cetName.setText(data.getName());
            cetCardNo.setText(data.getId_card_number());
        }
    }

    /**
     * 是否满足保存条件
     */
    private boolean isLegal() {
        // Checks run in order front, back, OCR data, name, number; only the first failure is
        // reported.
        if (Utils.isEmpty(photoFontUrl)) {
            UiUtils.showToast(getString(R.string.please_upload_card_font));
        } else if (Utils.isEmpty(photoBackUrl)) {
            UiUtils.showToast(getString(R.string.please_upload_card_back));
        } else if (curOcrData == null) {
            showWarning();
        } else if (Utils.isEmpty(UiUtils.getEditTextContent(cetName))) {
            UiUtils.showToast(getString(R.string.input_real_name));
        } else if (Utils.isEmpty(UiUtils.getEditTextContent(cetCardNo))) {
            UiUtils.showToast(getString(R.string.input_id_card_no));
        } else {
            return true;
        }
        return false;
    }

    /**
     * 显示警告框
     */
    private void showWarning() {
        // Offers only the cancel action (labelled to upload now) because the confirm button is
        // hidden.
        WarningDialog.getInstance(getContext()).iniDialog()
                .setWarningText(getString(R.string.id_card_info_failure))
                .setCancelText(getString(R.string.upload_now))
                .setTipsText(getString(R.string.please_reupload_id_card))
                .setTipsVisibility(View.VISIBLE)
                .setConfirmVisibility(View.GONE)
                .showDialog();
    }

    private void nextClick() {
        // Locked reloaded data is submitted at once with a null verification method; otherwise the
        // user picks a method first.
        if (!ocrEnable) {
            submit(null);
        } else {
            showMethodPop();
        }
    }

    /**
     * 显示校验方式Pop
     */
    private void showMethodPop() {
        // The popup is created once and reused; its confirm callback submits with the chosen
        // method.
        if (methodDialog == null) {
            methodDialog = new VerifyWaysPopWindow(getActivity()).setConfirmListener(new VerifyWaysPopWindow.ConfirmListener() {
                @Override
                public void confirmClick(String verifyMethod) {
                    submit(verifyMethod);
                }
            });
        }
        methodDialog.showAtLocation(llRoot, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
    }

    /**
     * 上传图片
     */
    private void uploadImg(String imagePath) {
        // The listener is set on the shared UploadHelper before each upload, so the latest call
        // decides where results go.
        UploadHelper.getInstance(getContext()).setUploadListener(new UploadHelper.UploadListener() {
            @Override
            public void uploadSuccess(ResUploadInfo data) {
                // A null upload result is ignored and leaves the stored URLs unchanged.
                if (data != null) {
                    showPhoto(data);
                }
            }

            @Override
            public void uploadFailure(int code, String message) {
                UiUtils.showToast(message);
            }
        }).upload(imagePath);
    }

    /**
     * 网络：获取ocr数据
     */
    private void getOCRData() {
        // Sends whatever URLs are currently held, so a retry tap uses the latest uploaded pair.
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getCommonAPI()
                        .ocrCard(photoFontUrl, photoBackUrl),
                new ProgressSubscriber<>(new SubscriberOnNextListener<ResOcrInfo>() {
                    @Override
                    protected void onNext(ResOcrInfo data) {
                        showOcrData(data);
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // The error row is hidden only on completion. onError shows it with the
                        // server message, and ivOcrRetry in that row calls this method again.
                        llOCRError.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onError(int code, int codeReason, String message) {
                        llOCRError.setVisibility(View.VISIBLE);
                        tvOcrError.setText(message);
                    }
                }, getContext()));
    }


    /*************************************************************
     * 网络: 回显已提交的身份证信息
     ***********************************************************/
    private void reloadCardInfo() {
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getMerchantInterface().reloadCardInfo(),
                new ProgressSubscriber<>(new SubscriberOnNextListener<ResReloadCardInfo>() {
                    @Override
                    protected void onNext(ResReloadCardInfo data) {
                        // Copies into curOcrData first, so isLegal and submit accept the reloaded
                        // record even if no new OCR runs.
                        transOcrData(data);
                        // Each side is replaced only when the server returns a non-empty URL; a
                        // missing side keeps its current value.
                        if (!Utils.isEmpty(data.getId_card_front())) {
                            photoFontUrl = data.getId_card_front();
                            GlideUtils.loadImage(getContext(), photoFontUrl, ivPhotoF);
                        }
                        if (!Utils.isEmpty(data.getId_card_back())) {
                            photoBackUrl = data.getId_card_back();
                            GlideUtils.loadImage(getContext(), photoBackUrl, ivPhotoB);
                        }
                        cetName.setText(data.getName());
                        cetCardNo.setText(data.getId_card_number());
                        //只有id_card_again状态才能修改OCR
                        if (statusInfo == null || !"id_card_again".equals(statusInfo.getType())) {
                            cetName.setEnabled(false);
                            cetCardNo.setEnabled(false);
                            ocrEnable = false;
                        }
                    }
                }, getContext()));
    }


    /*************************************************************
     * 网络: 提交身份证信息
     ***********************************************************/
    private void submit(String verifyMethod) {
        // Without OCR or reloaded data there is nothing to send for sex, birthday and the other
        // fields, so the request is skipped.
        if (curOcrData == null) {
            return;
        }
        // Name and card number come from the edit boxes, so user corrections override the OCR
        // values. The other identity fields come from curOcrData, and the phone number from the
        // cached login info.
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getMerchantInterface()
                        .submitIdCard(UiUtils.getEditTextContent(cetName), UiUtils.getEditTextContent(cetCardNo),
                                photoFontUrl, photoBackUrl,
                                UserInfo.getInstance().getUserinfoByObj().getMember().getMobile(), curOcrData.getSex(),
                                curOcrData.getBirthday(), curOcrData.getNation(), curOcrData.getAddress(),
                                curOcrData.getVerify_id(), curOcrData.getValidity_period(), curOcrData.getIssued_by(),
                                verifyMethod),
                new ProgressSubscriber<>(new SubscriberOnNextListener<ResMerchantIDCardInfo>() {
                    @Override
                    protected void onNext(ResMerchantIDCardInfo data) {
                        // Closes the verification-method popup only after the server accepts the
                        // data, so a failed request leaves it open for another try.
                        hideDialog();
                        ResLoginInfo loginInfo = UserInfo.getInstance().getUserinfoByObj();
                        if (loginInfo != null) {
                            ResLoginInfo.MemberBean memberBean = loginInfo.getMember();
                            if (memberBean == null) {
                                memberBean = new ResLoginInfo.MemberBean();
                            }
                            // Puts the submitted name into the cached login info, creating the
                            // member object if it is absent.
                            memberBean.setName(UiUtils.getEditTextContent(cetName));
                            loginInfo.setMember(memberBean);
                            UserInfo.getInstance().setUserInfo(loginInfo);
                        }
                        // A non-empty auth type means further verification is needed. Unrecognised
                        // types fall through the switch, and no status check follows.
                        if (!Utils.isEmpty(data.getAuth_type())) {
                            switch (data.getAuth_type()) {
                                case "sms_auth":
                                    // Set before leaving, so returning to the fragment through
                                    // onResume also rechecks status, not just the activity result.
                                    checkStatus = true;
                                    VerifiedCodeActivity.showVerifiedCodeForResult(IDCardFragment.this, data.getAuth_data().getFlow_id());
                                    break;
                                case "face_auth":
                                    checkStatus = true;
                                    //跳转活体检测
                                    Utils.goExplore(getActivity(), data.getAuth_data().getAuth_url(),
                                            getResources().getString(R.string.please_choose_explore));
                                    break;
                            }
                        } else {
                            // No extra verification is needed, so the helper is marked as handled
                            // and the activity rechecks merchant status right away.
                            MerchantHelper.getInstance((ApplyMerchantActivity) getActivity()).setDeal(true);
                            checkMerchantStatus();
                        }
                    }
                }, getContext()));
    }

    /*************************************************************
     * TakePhoto
     ***********************************************************/
    private void takePhoto(boolean fromCapture, boolean crop) {
        // The manager wraps the lazily built TakePhoto instance, so permissions and results go
        // through the same proxy.
        if (mTakeOrPickPhotoManager == null)
            mTakeOrPickPhotoManager = new TakeOrPickPhotoManager(getTakePhoto());
        // 设置是否需要裁剪
        mTakeOrPickPhotoManager.setCrop(crop);
        mTakeOrPickPhotoManager.takeOrPickPhoto(fromCapture);
    }

    /**
     * @return TakePhoto
     */
    private TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The proxy routes TakePhoto calls through invoke for permission checks, and results
            // come back through this listener.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this),
                invokeParam.getMethod());
        // Only a WAIT answer needs resuming later; granted or denied answers are final, so no
        // parameter is stored.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * 拍照成功
     */
    @Override
    public void takeSuccess(TResult tResult) {
        // Uploads the compressed file path, not the original; the upload result then goes to
        // showPhoto.
        uploadImg(tResult.getImage().getCompressPath());
    }

    @Override
    public void takeCancel() {

    }

    /**
     * 拍照失败
     */
    @Override
    public void takeFail(TResult tResult, String msg) {
        LogUtils.mvp_frame_e("takephoto返回的错误原因：" + msg);
        UiUtils.showToast(getString(R.string.take_failure));
    }

    /*************************************************************
     * Activity结果处理
     ***********************************************************/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // Resumes or abandons the stored TakePhoto call with the stored invokeParam, which stays
        // null unless a check answered WAIT.
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Lets TakePhoto restore its pending-capture state before the fragment itself is created.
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
        // Every result is given to TakePhoto first, so album results reach takeSuccess whatever
        // request code the switch below matches.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case G.RequestForResultCode.REQUEST_SMS_CODE:
            case G.RequestForResultCode.REQUEST_VERIFIED_FACE_RESULT:
                // Returning from SMS or face verification with success triggers a status check; a
                // cancelled return does nothing here.
                if (resultCode == Activity.RESULT_OK) {
                    checkMerchantStatus();
                }
                break;
            // 自定义相机返回
            case G.RequestForResultCode.REQUEST_CAMERA_RESULT:
                if (resultCode == Activity.RESULT_OK) {
                    // The custom camera returns a file path in the imagePath extra; an empty path
                    // is ignored.
                    String imagePath = data.getStringExtra("imagePath");
                    if (!Utils.isEmpty(imagePath)) {
                        uploadImg(imagePath);
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*************************************************************
     * 页面操作
     ***********************************************************/
    private void checkMerchantStatus() {
        // The status check runs only when hosted by ApplyMerchantActivity; any other host makes it
        // a no-op.
        if (getActivity() instanceof ApplyMerchantActivity) {
            ((ApplyMerchantActivity) getActivity()).checkMerchant();
        }
    }

    private void hideDialog() {
        // Dismisses only a popup that exists and is showing, so this is safe to call before the
        // popup was ever created.
        if (methodDialog != null && methodDialog.isShowing()) {
            methodDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
