/*
 * Binds a bank card to the user's account. The user picks a card photo from the album, the photo
 * is uploaded, and OCR fills in the card number. Every change to the number restarts a one-second
 * timer, and when it finishes the issuing bank is looked up, which sets bankStoresCode and the
 * bank name. Confirm submits only when the number is not blank and bankStoresCode is set. Data
 * flows takeSuccess → uploadImg → getOCRBankCardData → cetCardNo.setText → TextWatcher → timer →
 * getBankStoresCode. When started through skipAddCard, both back and a successful bind open the
 * project detail or the main screen instead of closing.
 */
package com.evvilio.linkinglive.module.usercenter.bankcard;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.Constant;
import com.evvilio.linkinglive.app.takephoto.TakeOrPickPhotoManager;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.model.event.DataRefreshEvent;
import com.evvilio.linkinglive.model.response.ResBankDetailInfo;
import com.evvilio.linkinglive.model.response.ResOcrBankCardInfo;
import com.evvilio.linkinglive.model.response.ResUploadInfo;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.module.product.ProductDetailActivity;
import com.evvilio.linkinglive.module.usercenter.helper.UploadHelper;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.LogUtils;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.PhotoUtils;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.widget.ActionSheetDialog;
import com.evvilio.linkinglive.widget.CusEditText;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加银行卡页面<br>
 * 如果有backHome这个字段，那么返回或绑定成功后跳转到主页（或项目详情）<br>
 * */

public class AddCardActivity extends BaseSupportActivity
        implements TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Intent extra keys. Only skipAddCard puts BACK_HOME, so a plain launch reads the default
     * false; PROJECT_ID falls back to -1.
     */
    private static final String BACK_HOME = "backHome";
    private static final String PROJECT_ID = "projectId";

    @BindView(R.id.tvOwner)
    protected TextView tvOwner;

    @BindView(R.id.cetCardNo)
    protected CusEditText cetCardNo;

    @BindView(R.id.tvBankName)
    protected TextView tvBankName;

    @BindView(R.id.swDef)
    protected Switch swDef;

    @BindView(R.id.ivRetry)
    protected ImageView ivRetry;

    @BindView(R.id.llCodeError)
    protected LinearLayout llCodeError;

    @BindView(R.id.tvCodeError)
    protected TextView tvCodeError;

    private ActionSheetDialog methodDialog;
    /**
     * Rebuilt on every showPop call, so each tap on the camera icon gets a fresh sheet.
     */
    private ActionSheetDialog actionSheetDialog;


    /**
     * Debounce for the bank lookup: each edit cancels and restarts it, so typing a whole number
     * quickly triggers one lookup a second after the last key.
     */
    private CountDownTimer timer;
    /**
     * Chooses where back and a successful bind go: with backHome, projectId > 0 opens that
     * project's detail; 0 or -1 opens the main screen.
     */
    private boolean backHome = false;
    private int projectId = -1;

    /**
     * Bank code from the last successful lookup. It is cleared on every text change, when OCR
     * starts and when a lookup fails, and isLegal refuses confirm while it is empty.
     */
    private String bankStoresCode;

    @OnClick({R.id.ivCamera, R.id.tvConfirm, R.id.ivRetry})
    protected void widgetClick(View view) {
        // Repeated fast taps are dropped before dispatch, so a double tap on confirm does not
        // submit twice.
        if (NoFastClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.ivCamera:
                showPop();
                break;
            case R.id.tvConfirm:
                if (isLegal()) {
                    submit();
                }
                break;
            // Reruns the lookup for whatever number is in the field now.
            case R.id.ivRetry:
                getBankStoresCode();
                break;
        }
    }

    /**
     * 跳转到添加银行卡界面
     */
    public static void showAddCard(Context context) {
        // Plain launch with no extras, so back and success simply close this screen.
        Utils.showActivity(context, AddCardActivity.class);
    }

    /**
     * 跳转到添加银行卡界面,完成后返回主页或项目详情
     */
    public static void skipAddCard(Activity activity, int projectId) {
        // Sets backHome to true so that leaving the screen routes to the project detail or the
        // main screen rather than back to the caller.
        Bundle bundle = new Bundle();
        bundle.putBoolean(BACK_HOME, true);
        bundle.putInt(PROJECT_ID, projectId);
        Utils.skipActivity(activity, AddCardActivity.class, bundle);
    }


    @Override
    protected void iniData() {
        super.iniData();
        // With no intent, the defaults false and -1 stay in place.
        if (getIntent() != null) {
            backHome = getIntent().getBooleanExtra(BACK_HOME, false);
            projectId = getIntent().getIntExtra(PROJECT_ID, -1);
        }
        setTitle(getString(R.string.add_bank_card));
        // Same routing as onBackPressedSupport and as submit's success path; for example,
        // projectId 0 with backHome leads to the main screen.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backHome) {
                    if (projectId > 0) {
                        showProjectDetail();
                    } else {
                        goBackHome();
                    }
                } else {
                    close();
                }
            }
        });


        // Counts down once, one second, with a one-second interval; only onFinish does work.
        timer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                //获取银行卡归属银行
                getBankStoresCode();
            }
        };

        // Runs after the timer exists, so the watcher registered there always has a timer to
        // restart.
        iniWidget();
    }

    /**
     * Hides the retry and error views, fills in the owner, and installs the watcher that drives
     * the bank lookup.
     */
    private void iniWidget() {
        //重置状态
        ivRetry.setVisibility(View.GONE);
        llCodeError.setVisibility(View.GONE);

        //赋值
        if (UserInfo.getInstance().getUserinfoByObj() != null
                && UserInfo.getInstance().getUserinfoByObj().getMember() != null
                && UserInfo.getInstance().getUserinfoByObj().getMember().getAuth_status() == Constant.VerifyStatus.VERIFIED_SUCCESS) {
            // Filled only for a verified member; otherwise tvOwner keeps whatever the layout
            // shows, and submit sends that text.
            tvOwner.setText(UserInfo.getInstance().getUserinfoByObj().getMember().getName());
        }

        cetCardNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //银行卡号有改，延时后重新获取银行卡归属银行
                // The bank found for the old number no longer holds: confirm waits for the new
                // lookup.
                bankStoresCode = null;
                // Cancel followed by start gives the full second again after every keystroke.
                if (timer != null) {
                    timer.cancel();
                    timer.start();
                }
            }
        });
    }

    /**
     * Asks for storage write permission; the album or camera is opened later in
     * onPermissionSuccess, using the flags set by takePhoto.
     */
    private void setNeedPermissions() {
        permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        permissionsDesc = new String[]{
                getString(R.string.request_write_external_storage_desc),
        };

        refuseTips = new String[]{
                getString(R.string.request_write_external_storage),
        };

        setPermissions();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_card;
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }


    /**
     * 判断合法性
     */
    private boolean isLegal() {

        // Rejects both an empty field and one holding only whitespace.
        if (Utils.isEmpty(UiUtils.getEditTextContent(cetCardNo))
                || UiUtils.getEditTextContent(cetCardNo).trim().length() == 0) {
            UiUtils.showToast(getString(R.string.upload_bank_card));
            return false;
        }
        // Empty while a lookup is pending, after it failed, or right after the number was edited.
        if (Utils.isEmpty(bankStoresCode)) {
            UiUtils.showToast(getString(R.string.bank_stores_code_is_null));
            return false;
        }
        return true;
    }


    /**
     * 显示相册的选择框
     */
    private void showPop() {
        actionSheetDialog = new ActionSheetDialog(this)
                .setShowPostion(4098)
                .builder()
                .setCancelable(true);

        // Only an album entry is offered, so takePhoto(false, false) means album without cropping.
        actionSheetDialog
                .addSheetItem(getString(R.string.album), ActionSheetDialog.SheetItemColor.BLACK,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                takePhoto(false, false);
                            }
                        });

        actionSheetDialog.show();
    }


    /**
     * 上传图片
     */
    private void uploadImg(String img) {
        // Uploads the compressed local image. A non-null result stores the remote URL and starts
        // OCR; a null result does nothing; a failure shows the reason as a toast.
        UploadHelper.getInstance(this)
                .setUploadListener(new UploadHelper.UploadListener() {
                    @Override
                    public void uploadSuccess(ResUploadInfo resUploadInfo) {
                        if (resUploadInfo != null) {
                            photoUrl = resUploadInfo.getUrl();
                            getOCRBankCardData();
                        }
                    }

                    @Override
                    public void uploadFailure(int reason, String description) {
                        UiUtils.showToast(description);
                    }
                })
                .upload(img);
    }


    /**
     * Remote URL of the last uploaded photo, the input to OCR.
     */
    private String photoUrl;
    /**
     * Last OCR result; submit takes the card type from it. It is null after an OCR error.
     */
    private ResOcrBankCardInfo curOcrData;

    private void getOCRBankCardData() {
        //重置归属银行
        bankStoresCode = null;


        // Runs OCR on the uploaded photo. On success the recognised number goes into the field, or
        // the field is cleared when there is no data.
        RequestBusiness.getInstance().toSubscribe(
                RequestBusiness.getInstance().getCommonAPI().ocrBankCard(photoUrl),
                new ProgressSubscriber<>(new SubscriberOnNextListener<ResOcrBankCardInfo>() {
                    @Override
                    protected void onNext(ResOcrBankCardInfo data) {
                        curOcrData = data;
                        if (data != null) {
                            // setText fires the watcher, so the bank lookup follows one second
                            // later without further input.
                            cetCardNo.setText(data.getBank_code());
                        } else {
                            cetCardNo.setText(null);
                        }

                    }

                    @Override
                    protected void onError(int status, int code, String message) {
                        super.onError(status, code, message);
                        // Clearing both the OCR data and the field leaves submit with no card type
                        // and the user with an empty number.
                        curOcrData = null;
                        cetCardNo.setText(null);
                    }

                }, getContext())
        );
    }

    /**
     * 获取银行卡归属银行
     */
    private void getBankStoresCode() {
        // ivRetry doubles as a loading spinner while the lookup runs and becomes a retry button on
        // failure.
        ivRetry.setVisibility(View.VISIBLE);
        Glide.with(this)
                .asGif()
                .load(R.drawable.loading)
                .into(ivRetry);

        // Spaces are stripped before the request, e.g. "6222 0000 1111" becomes "622200001111".
        String cardNo = UiUtils.getEditTextContent(cetCardNo).replaceAll(" ", "");
        RequestBusiness.getInstance().toSubscribe(
                RequestBusiness.getInstance().getBankCardAPI().getBankDetail(cardNo),
                new ProgressSubscriber<>(new SubscriberOnNextListener<ResBankDetailInfo>() {
                    @Override
                    protected void onNext(ResBankDetailInfo data) {
                        // Success hides both the spinner and the error row, then stores the code
                        // and shows the bank name.
                        ivRetry.setVisibility(View.GONE);
                        llCodeError.setVisibility(View.GONE);

                        bankStoresCode = data.getBank_stores_code();
                        tvBankName.setText(data.getBank_name());

                    }

                    @Override
                    protected void onError(int status, int code, String message) {
                        // Failure clears the code and name, so confirm stays blocked until a retry
                        // through ivRetry succeeds.
                        bankStoresCode = null;
                        tvBankName.setText(null);
                        ivRetry.setImageResource(R.drawable.ic_retry);
                        llCodeError.setVisibility(View.VISIBLE);
                        tvCodeError.setText(message);
                    }

                }, getContext(), true)
        );
    }


    private void submit() {
        // The card type exists only when OCR ran; a number typed by hand submits a null type.
        String bankType = null;

        if (curOcrData != null) {
            bankType = curOcrData.getBank_card_type();
        }

        // Stripped the same way as for the lookup, so both requests see the same number.
        String cardNo = UiUtils.getEditTextContent(cetCardNo).replaceAll(" ", "");

        // Sends owner, number, bank name, default flag (switch on = 1, off = 0), card type and
        // bank code.
        RequestBusiness.getInstance().toSubscribe(
                RequestBusiness.getInstance().getBankCardAPI().addBank3(
                        UiUtils.getTextViewContent(tvOwner),
                        cardNo,
                        UiUtils.getTextViewContent(tvBankName),
                        swDef.isChecked() ? 1 : 0,
                        bankType,
                        bankStoresCode,
                        null),
                new ProgressSubscriber<>(new SubscriberOnNextListener<Object>() {
                    @Override
                    protected void onNext(Object obj) {
                        // Tells the card list and the main screen to reload, then leaves by the
                        // same routing as back.
                        EventBus.getDefault().post(new DataRefreshEvent(MyCardActivity.class));
                        EventBus.getDefault().post(new DataRefreshEvent(MainActivity.class));
                        UiUtils.showToast(getString(R.string.bind_success));
                        if (backHome) {
                            if (projectId > 0) {
                                showProjectDetail();
                            } else {
                                goBackHome();
                            }
                        } else {
                            close();
                        }
                    }
                }, getContext())
        );
    }

    /**
     * 返回到主界面
     */
    private void goBackHome() {
        MainActivity.skipMain(this);
    }

    /**
     * 显示项目详情界面
     */
    private void showProjectDetail() {
        ProductDetailActivity.showProductDetail(getContext(), projectId);
    }




    /**
     * 取照片
     */
    private TakePhoto takePhoto;
    /**
     * Remember whether camera or album was chosen, and whether to crop, across the permission
     * request, for use in onPermissionSuccess.
     */
    private boolean isTakePhoto, isCrop;

    private void takePhoto(boolean isTakePhoto, boolean isCrop) {
        // The manager is built once around the shared TakePhoto instance and reused for later
        // picks.
        if (mTakeOrPickPhotoManager == null) {
            mTakeOrPickPhotoManager = new TakeOrPickPhotoManager(getTakePhoto());
        }
        this.isTakePhoto = isTakePhoto;
        this.isCrop = isCrop;

        setNeedPermissions();
    }

    private TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Created lazily and wrapped by TakePhotoInvocationHandler, so calls on it pass
            // through invoke for the permission check; onCreate calls this first, which guarantees
            // the instance exists.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    private InvokeParam invokeParam;
    private TakeOrPickPhotoManager mTakeOrPickPhotoManager;

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // When the result is WAIT, the call is kept so onRequestPermissionsResult can resume it
        // once the user answers.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Uploads the compressed copy, which starts the upload, OCR and lookup chain.
        uploadImg(result.getImage().getCompressPath());
    }


    @Override
    public void takeFail(TResult result, String msg) {
        LogUtils.mvp_frame_e("takephoto返回的错误原因：" + msg);
        UiUtils.showToast(getString(R.string.take_failure));
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant result and any pending invokeParam back to TakePhoto so a waiting pick
        // either continues or fails.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //TakePhoto处理动态权限所需
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto keep its pending pick state if the activity is recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //TakePhoto处理动态权限所需
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onPermissionSuccess() {
        super.onPermissionSuccess();

        // From showPop both flags are false, so the album opens without cropping.
        if (isTakePhoto) {
            PhotoUtils.takeCamera(this, mTakeOrPickPhotoManager, isCrop,
                    null);
        } else {
            PhotoUtils.openAlbum(this, mTakeOrPickPhotoManager, isCrop,
                    null);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a pending countdown so no lookup runs after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressedSupport() {
        // As the toolbar back: the project's detail when there is one, else the main screen.
        if (backHome) {
            if (projectId > 0) {
                showProjectDetail();
            } else {
                goBackHome();
            }
        } else {
            // Without backHome, back keeps the default behaviour.
            super.onBackPressedSupport();
        }
    }
}
