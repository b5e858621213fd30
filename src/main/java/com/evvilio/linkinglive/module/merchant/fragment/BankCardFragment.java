/*
 * A bank-card step of the merchant application, where the cardholder name is read from the saved
 * user info and the user supplies a card number and a phone number. Choosing an album photo
 * uploads it, and the returned URL is sent to OCR. The recognised number is written into the
 * card-number field. Any change to that field clears the current bank and restarts a one-second
 * timer, which then asks the server for the bank code and bank name. Next submits only once the
 * number, that bank code and the phone pass isLegal, then asks the hosting activity to re-check
 * the merchant status. bankStoresCode, photoUrl and curOcrData carry results from one step to the
 * next.
 */
package com.evvilio.linkinglive.module.merchant.fragment;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jph.takephoto.model.TResult;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.takephoto.BaseTakePhotoSupportFragment;
import com.evvilio.linkinglive.base.takephoto.ITResultListener;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.model.response.ResBankDetailInfo;
import com.evvilio.linkinglive.model.response.ResMerchantStatusInfo;
import com.evvilio.linkinglive.model.response.ResOcrBankCardInfo;
import com.evvilio.linkinglive.model.response.ResUploadInfo;
import com.evvilio.linkinglive.module.merchant.ApplyMerchantActivity;
import com.evvilio.linkinglive.module.merchant.QuestionsActivity;
import com.evvilio.linkinglive.module.merchant.helper.MerchantHelper;
import com.evvilio.linkinglive.module.usercenter.helper.UploadHelper;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.AreaCodeUtil;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.widget.ActionSheetDialog;
import com.evvilio.linkinglive.widget.CusEditText;

/**
 * 银行卡
 */
public class BankCardFragment extends BaseTakePhotoSupportFragment {

    /**
     * Shows the rejection message from the merchant status when there is one; iniWidget hides it
     * otherwise.
     */
    @BindView(R.id.tvCardError)
    protected TextView tvCardError;

    @BindView(R.id.tvName)
    protected TextView tvName;

    @BindView(R.id.cetBankCardNo)
    protected CusEditText cetBankCardNo;

    /**
     * Stays hidden until a bank lookup fails, then holds the server message in tvCodeError; a
     * successful lookup hides it again.
     */
    @BindView(R.id.llCodeError)
    protected LinearLayout llCodeError;

    @BindView(R.id.tvCodeError)
    protected TextView tvCodeError;

    /**
     * While a lookup runs it shows an animated loading image; success hides it and failure swaps
     * in the retry icon.
     */
    @BindView(R.id.ivRetry)
    protected ImageView ivRetry;// 获取银行编码失败时的重试ImageView

    /**
     * Filled only by a successful lookup and cleared on every edit or failure; doSubmit sends its
     * text as the bank name.
     */
    @BindView(R.id.tvBankName)
    protected TextView tvBankName;// 银行名称

    @BindView(R.id.cetPhone)
    protected CusEditText cetPhone;

    /**
     * Null until a lookup for the number currently in the field succeeds; isLegal refuses to
     * submit while it is empty.
     */
    private String bankStoresCode;// 银行编码
    /**
     * Set by a successful upload and used only as the input to OCR.
     */
    private String photoUrl;// 银行卡照片上传后的地址

    /**
     * Cancelled in onDestroy, so a pending wait does not start a lookup after the fragment is
     * destroyed.
     */
    private CountDownTimer timer;// 计时器，用来控制输入完成后1秒再去获取银行编码的接口

    private ActionSheetDialog actionSheetDialog;// 拍照方式选择菜单

    /**
     * Read once in initView; only its error message is used.
     */
    private ResMerchantStatusInfo statusInfo;// 商户申请的状态信息

    /**
     * Only its card type is read, at submit; it is null before any OCR or after an OCR failure,
     * and the type is then sent as null.
     */
    private ResOcrBankCardInfo curOcrData;// 当前OCR的结果

    public static BankCardFragment getInstance() {
        return new BankCardFragment();
    }

    @OnClick({R.id.ivCamera, R.id.ivHelper, R.id.ivRetry, R.id.tvNext})
    protected void widgetClick(View view) {
        // Taps arriving too close together are dropped before any branch runs.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ivCamera: {
                showPop();
            }
            break;

            case R.id.ivHelper: {
                showHelper();
            }
            break;

            // Runs the lookup again for whatever number is in the field right now.
            case R.id.ivRetry: {
                getBankStoresCode();
            }
            break;

            case R.id.tvNext: {
                // isLegal shows its own toast for an empty number or a missing bank, so a refusal
                // here needs no extra message.
                if (isLegal()) {
                    doSubmit();
                }
            }
            break;

            default: {

            }
            break;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_bank_card;
    }

    @Override
    public void initView() {
        // The hosting activity must be an ApplyMerchantActivity, or the cast throws.
        statusInfo = MerchantHelper.getInstance((ApplyMerchantActivity) getActivity()).getMerchantStatusInfo();
        iniWidget();

    }

    /**
     * 展示所有的控件的内容
     */
    private void iniWidget() {
        // The name shown here is submitted as the cardholder name, so it always matches the
        // logged-in member.
        tvName.setText(UserInfo.getInstance().getUserinfoByObj().getMember().getName());
        llCodeError.setVisibility(View.GONE);


        // Duration and interval are both 1000 ms, and onTick does nothing, so only onFinish
        // matters. With digits typed 0.5 s apart, each keystroke restarts the wait, and the lookup
        // runs 1 s after the last one.
        timer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                getBankStoresCode();
            }
        };

        cetBankCardNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit restarts the one-second wait. This includes text set by OCR or
                // cleared after an OCR failure. The bank found for the previous number is cleared,
                // so isLegal refuses until the new number's lookup succeeds.
                bankStoresCode = null;
                tvBankName.setText(null);
                if (timer != null) {
                    timer.cancel();
                    timer.start();
                }
            }
        });
        iniTakePhotoListener();
        // The banner shows only when the status, its data and its error message are all present
        // and the message is non-empty.
        if (statusInfo == null || statusInfo.getData() == null || Utils.isEmpty(statusInfo.getData().getErr_msg())) {
            tvCardError.setVisibility(View.GONE);
        } else {
            tvCardError.setVisibility(View.VISIBLE);
            tvCardError.setText(statusInfo.getData().getErr_msg());
        }
    }

    /**
     * 初始化takePhoto的回调接口
     */
    private void iniTakePhotoListener() {
        // Set up before any photo can be picked; a successful pick goes on to upload, then OCR.
        setOnITResultListener(new ITResultListener() {
            @Override
            public void takeSuccess(TResult result) {
                // 上传图片
                String path = result.getImage().getCompressPath();
                uploadImg(path);
            }

            @Override
            public void takeFail(TResult result, String msg) {
                UiUtils.showToast(getString(R.string.take_failure));
            }

            @Override
            public void takeCancel() {

            }
        });
    }

    /**
     * 显示弹出层
     */
    private void showPop() {
        // The sheet has a single album entry, and its result comes back through the listener set
        // in iniTakePhotoListener.
        actionSheetDialog =
                new ActionSheetDialog(getContext())
                        .setShowPostion(4098)
                        .builder()
                        .setCancelable(true);
        actionSheetDialog.addSheetItem(getString(R.string.album),
                ActionSheetDialog.SheetItemColor.BLACK,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // 从相册选取
                        takeForPhoto(false, false);
                    }
                });
        actionSheetDialog.show();
    }

    /**
     * 判断当前提交的信息是否合法
     *
     * @return true：合法；false：非法
     */
    private boolean isLegal() {
        // The checks run in order and stop at the first failure, so at most one toast appears; the
        // phone case shows no toast here.
        boolean legal = true;
        // 尚未填写银行卡号
        if (Utils.isEmpty(UiUtils.getEditTextContent(cetBankCardNo))) {
            legal = false;

            UiUtils.showToast(getString(R.string.upload_bank_card));
        }
        // 尚未获取到银行编码
        else if (Utils.isEmpty(bankStoresCode)) {
            legal = false;

            UiUtils.showToast(getString(R.string.bank_stores_code_is_null));
        }
        // 手机号
        else if (!AreaCodeUtil.checkPhone(getContext(), UiUtils.getEditTextContent(cetPhone), "86")) {
            legal = false;
        }
        return legal;
    }

    /**
     * 展示帮助页面
     */
    private void showHelper() {
        QuestionsActivity.showQuestions(getContext());
    }

    /**
     * 上传图片
     *
     * @param path 图片本地地址
     */
    private void uploadImg(String path) {
        // A failed upload only shows the message, and OCR is not started. A success with no data
        // does nothing at all.
        UploadHelper.getInstance(getContext())
                .setUploadListener(new UploadHelper.UploadListener() {
                    @Override
                    public void uploadSuccess(ResUploadInfo data) {
                        if (data != null) {
                            photoUrl = data.getUrl();

                            getOCRBankCardData();
                        }
                    }

                    @Override
                    public void uploadFailure(int code, String msg) {
                        UiUtils.showToast(msg);
                    }
                }).upload(path);
    }

    /**
     * 获得该银行卡对应的银行编码
     */
    private void getBankStoresCode() {
        // The retry view doubles as the loading indicator during the request.
        ivRetry.setVisibility(View.VISIBLE);
        Glide.with(this)
                .asGif()
                .load(R.drawable.loading)
                .into(ivRetry);

        // The number is captured before the request so that the reply can be matched against the
        // field when it arrives.
        final String cardNo = UiUtils.getEditTextContent(cetBankCardNo);
        RequestBusiness.getInstance().toSubscribe(
                RequestBusiness.getInstance()
                        .getBankCardAPI()
                        .getBankDetail(cardNo),
                new ProgressSubscriber<ResBankDetailInfo>
                        (new SubscriberOnNextListener<ResBankDetailInfo>() {
                            @Override
                            protected void onNext(ResBankDetailInfo info) {
                                // An answer for a number edited since is dropped; the lookup of
                                // the new number follows.
                                if (!cardNo.equals(UiUtils.getEditTextContent(cetBankCardNo))) {
                                    return;
                                }
                                ivRetry.setVisibility(View.GONE);
                                llCodeError.setVisibility(View.GONE);
                                bankStoresCode = info.getBank_stores_code();
                                tvBankName.setText(info.getBank_name());
                            }

                            @Override
                            protected void onError(int errorCode, int innerCode, String msg) {
                                // A failure leaves no bank selected, so submission is blocked
                                // until a retry succeeds or the number changes.
                                bankStoresCode = null;
                                tvBankName.setText(null);
                                ivRetry.setImageResource(R.drawable.ic_retry);
                                llCodeError.setVisibility(View.VISIBLE);
                                tvCodeError.setText(msg);
                            }
                        }, getContext(), true)
        );
    }

    /**
     * ocr识别
     */
    private void getOCRBankCardData() {
        // The old bank code is dropped as soon as a new photo is being read, so it can't be
        // submitted while OCR runs.
        bankStoresCode = null;
        RequestBusiness.getInstance().toSubscribe(
                RequestBusiness.getInstance()
                        .getCommonAPI()
                        .ocrBankCard(photoUrl),
                new ProgressSubscriber<ResOcrBankCardInfo>
                        (new SubscriberOnNextListener<ResOcrBankCardInfo>() {
                            @Override
                            protected void onNext(ResOcrBankCardInfo info) {
                                curOcrData = info;
                                if (info != null) {
                                    // setText fires the text watcher even when the text is
                                    // unchanged, so a lookup always follows 1 s later.
                                    cetBankCardNo.setText(info.getBank_code());
                                } else {
                                    cetBankCardNo.setText(null);
                                }
                            }

                            @Override
                            protected void onError(int errorCode, int innerCode, String msg) {
                                // After the base error handling, the field is cleared. That also
                                // clears the bank through the watcher, so a number from an older
                                // photo can't stay paired with this one.
                                super.onError(errorCode, innerCode, msg);
                                curOcrData = null;
                                cetBankCardNo.setText(null);
                            }
                        }, getContext())
        );
    }

    /**
     * 完成操作
     */
    private void doSubmit() {
        // The card type comes from OCR when available; a number typed by hand is submitted with a
        // null type.
        String bankCardType = null;
        if (curOcrData != null) {
            bankCardType = curOcrData.getBank_card_type();
        }
        // bank_stores_code 银行编码
        RequestBusiness.getInstance().toSubscribe(
                RequestBusiness.getInstance()
                        .getBankCardAPI()
                        .addBank(UiUtils.getTextViewContent(tvName),
                                UiUtils.getEditTextContent(cetBankCardNo),
                                UiUtils.getTextViewContent(tvBankName),
                                UiUtils.getEditTextContent(cetPhone),
                                1,
                                bankCardType,
                                bankStoresCode,
                                "merchant"),
                new ProgressSubscriber<Object>(new SubscriberOnNextListener<Object>() {
                    @Override
                    protected void onNext(Object result) {
                        // On success the host re-checks the merchant status; under any other host
                        // nothing further happens.
                        if (getActivity() instanceof ApplyMerchantActivity) {
                            ((ApplyMerchantActivity) getActivity()).checkMerchant();
                        }
                    }
                }, getContext())
        );
    }

    @Override
    public void onDestroy() {
        // Stops the pending lookup wait before the fragment is torn down.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
