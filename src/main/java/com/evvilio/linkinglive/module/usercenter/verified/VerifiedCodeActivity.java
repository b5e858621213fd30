/*
 * Collects a six-digit SMS code for identity verification and submits it against a flow id. The
 * screen can be entered in two ways. showVerifiedCode passes OCR data and photo URLs, and iniData
 * then calls loadFlow, which sends setReal and stores the returned flow id.
 * showVerifiedCodeForResult passes a flow id directly, and that request is skipped. A hidden
 * EditText holds the typed text; its watcher mirrors each character into six TextViews through
 * updateCode, which calls submitWithFlow once the text reaches six characters, and
 * smsSubmitSuccess then either returns RESULT_OK or opens the result screen depending on
 * forResult.
 */
package com.evvilio.linkinglive.module.usercenter.verified;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.G;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.base.listeners.OnDynamicBoxErrorListener;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.model.response.ResOcrInfo;
import com.evvilio.linkinglive.model.response.ResSetRealInfo;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.widget.CustomDynamicBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信带流程验证码
 */

public class VerifiedCodeActivity extends BaseSupportActivity {

    /**
     * Intent extra keys shared by the two static launchers and iniData; a key written by a
     * launcher must match the key read back in iniData.
     */
    private static String OCR_OBJ = "ocrObj";
    private static String PHOTO_FRONT = "photoFront";
    private static String PHOTO_BACK = "photoBack";
    private static String FLOW_ID = "flowId";
    private static String FOR_RESULT = "forResult";

    @BindView(R.id.llRoot)
    protected LinearLayout llRoot;
    @BindView(R.id.tvTips)
    protected TextView tvTips;
    @BindView(R.id.etInput)
    protected EditText etInput;
    @BindView(R.id.tvCode1)
    protected TextView tvCode1;
    @BindView(R.id.tvCode2)
    protected TextView tvCode2;
    @BindView(R.id.tvCode3)
    protected TextView tvCode3;
    @BindView(R.id.tvCode4)
    protected TextView tvCode4;
    @BindView(R.id.tvCode5)
    protected TextView tvCode5;
    @BindView(R.id.tvCode6)
    protected TextView tvCode6;

    /**
     * The six code boxes in display order, built in iniWidget; updateCode indexes it by character
     * position, so the order must stay tvCode1 to tvCode6.
     */
    private List<TextView> textViews;

    /**
     * OCR data from the launcher; it stays null when it was not passed or could not be parsed, and
     * then loadFlow sends no request.
     */
    private ResOcrInfo curOcrData;
    private String photoFontUrl;
    private String photoBackUrl;
    private boolean forResult = false;
    /**
     * Id of the verification flow sent with the code; it comes from the intent in result mode and
     * otherwise from the setReal response in loadFlow.
     */
    private String flowId;
    /**
     * Loading and error overlay on llRoot; its error action retries loadFlow.
     */
    private CustomDynamicBox mBox;

    @Override
    protected boolean isShowToolbar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verified_code;
    }

    /**
     * Tapping the vShowInput area brings the soft keyboard back for the hidden etInput after it
     * was dismissed.
     */
    @OnClick({R.id.vShowInput})
    protected void widgetClick(View v) {
        if (v.getId() == R.id.vShowInput) {
            showInputMethod(getContext(), etInput);
        }
    }

    /**
     * Starts the screen in flow-creating mode: the OCR model travels as a JSON string that iniData
     * parses back, and FOR_RESULT is absent, so it reads as false.
     */
    public static void showVerifiedCode(Context activity, ResOcrInfo model, String photoFront, String photoBack) {
        Bundle bundle = new Bundle();
        bundle.putString(OCR_OBJ, JSONObject.toJSONString(model));
        bundle.putString(PHOTO_FRONT, photoFront);
        bundle.putString(PHOTO_BACK, photoBack);
        Utils.showActivity(activity, VerifiedCodeActivity.class, bundle);
    }

    /**
     * The fragment gets the result under request code REQUEST_SMS_CODE in its onActivityResult.
     */
    public static void showVerifiedCodeForResult(Fragment fragment, String flowId) {
        Intent itn = new Intent(fragment.getContext(), VerifiedCodeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(FLOW_ID, flowId);
        // Result mode makes iniData skip loadFlow and makes smsSubmitSuccess return RESULT_OK
        // instead of opening the result screen.
        bundle.putBoolean(FOR_RESULT, true);
        itn.putExtras(bundle);
        fragment.startActivityForResult(itn, G.RequestForResultCode.REQUEST_SMS_CODE);
    }

    @Override
    protected void iniData() {
        super.iniData();
        if (getIntent() != null) {
            String ocrStr = getIntent().getStringExtra(OCR_OBJ);
            photoFontUrl = getIntent().getStringExtra(PHOTO_FRONT);
            photoBackUrl = getIntent().getStringExtra(PHOTO_BACK);
            forResult = getIntent().getBooleanExtra(FOR_RESULT, false);
            flowId = getIntent().getStringExtra(FLOW_ID);
            // Any parse failure is swallowed, leaving curOcrData null.
            try {
                curOcrData = JSONObject.parseObject(ocrStr, ResOcrInfo.class);
            } catch (Exception e) {
            }
        }
        setTitle(getString(R.string.go_verified));
        setBackBtn();
        // iniWidget must run before loadFlow because loadFlow uses mBox, which iniWidget creates.
        iniWidget();
        if (!forResult) {
            loadFlow();
        }
    }

    private void iniWidget() {
        mBox = new CustomDynamicBox(this, llRoot);
        mBox.setOnErrorListener(new OnDynamicBoxErrorListener() {
            @Override
            public void onClick(View v) {
                loadFlow();
            }
        });

        textViews = new ArrayList<>();
        textViews.add(tvCode1);
        textViews.add(tvCode2);
        textViews.add(tvCode3);
        textViews.add(tvCode4);
        textViews.add(tvCode5);
        textViews.add(tvCode6);
        iniTips();
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, deletions included, re-renders all boxes from the full current text.
                updateCode(s.toString());
            }
        });
        // Opens the soft keyboard 200 ms after setup instead of immediately.
        etInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputMethod(getContext(), etInput);
            }
        }, 200);
    }

    private void iniTips() {
        StringBuilder sbPhone = new StringBuilder();
        // An 11-character mobile number is split into 3-4-4 groups, so 13812345678 becomes "138
        // 1234 5678"; a number of any other length is used unchanged.
        String phone = UserInfo.getInstance().getUserinfoByObj().getMember().getMobile();
        if (!Utils.isEmpty(phone) && phone.length() == 11) {
            sbPhone.append(phone.substring(0, 3));
            sbPhone.append(" ");
            sbPhone.append(phone.substring(3, 7));
            sbPhone.append(" ");
            sbPhone.append(phone.substring(7, 11));
        } else {
            sbPhone.append(phone);
        }
        String contentStr = getString(R.string.verified_code_sent_success, sbPhone.toString());
        // If the formatted text marks a part with square brackets, start is the index of "[",
        // which is also where that part begins once both brackets are removed. end subtracts one
        // for the removed "[", which makes it the exclusive end in target. For "Sent to [138 1234
        // 5678]", start is 8 and "]" is at 22, so end 21 covers the 13 characters of the number.
        int start = contentStr.indexOf("[");
        int end = contentStr.indexOf("]") - 1;
        String target = contentStr.replaceAll("[\\[\\]]", "");
        SpannableStringBuilder style = new SpannableStringBuilder(target);
        // Spans are applied only when both positions fall inside target; otherwise the tip is
        // shown as plain text.
        if (start >= 0 && start < target.length() - 1 && end > 0 && end <= target.length()) {
            //设置文字颜色
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            //设置文字大小
            style.setSpan(new RelativeSizeSpan(1.2f), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            //设置文字粗体
            style.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        tvTips.setText(style);
    }

    private void updateCode(String code) {
        if (!Utils.isEmpty(code)) {
            // Characters beyond the sixth are not shown, since only indexes below textViews.size()
            // are written.
            for (int i = 0; i < code.length(); i++) {
                if (i >= 0 && i < textViews.size()) {
                    textViews.get(i).setText(String.valueOf(code.charAt(i)));
                }
            }
            // Only the box holding the last typed character is enabled, and boxes past the text
            // are cleared; for "123", boxes 1 to 3 show digits, only box 3 is enabled, and boxes 4
            // to 6 are emptied.
            for (int i = 0; i < textViews.size(); i++) {
                textViews.get(i).setEnabled(i == code.length() - 1);
                if (i > code.length() - 1) {
                    textViews.get(i).setText(null);
                }
            }
            // Submission fires only at exactly six characters, and any edit that leaves the text
            // at six characters calls submit again.
            if (code.length() == 6) {
                submit();
            }
        } else {
            // With empty input, box 1 becomes the active one and the other boxes are emptied.
            tvCode1.setEnabled(true);
            tvCode1.setText(null);
            for (int i = 1; i < textViews.size(); i++) {
                textViews.get(i).setEnabled(false);
                textViews.get(i).setText(null);
            }
        }
    }

    private void submit() {
        submitWithFlow();
    }

    /**
     * In result mode the original intent goes back with RESULT_OK and the screen closes; otherwise
     * the result screen opens with true, and this screen is not closed here.
     */
    private void smsSubmitSuccess() {
        if (forResult) {
            setResult(RESULT_OK, getIntent());
            close();
        } else {
            VerifiedResultActivity.showVerifiedFaceResult(getContext(), true);
        }
    }

    /**
     * Sends the OCR fields, photo URLs, the user's mobile and token to setReal. The overlay shows
     * loading until the reply, is hidden on success, and shows the server message on error, where
     * its retry calls this method again.
     */
    private void loadFlow() {
        if (curOcrData == null) {
            return;
        }
        mBox.showLoadingLayout();
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAccountAPI()
                        .setReal(
                                curOcrData.getVerify_id(),
                                curOcrData.getName(),
                                curOcrData.getSex(),
                                UserInfo.getInstance().getUserinfoByObj().getMember().getMobile(),
                                photoFontUrl,
                                photoBackUrl,
                                curOcrData.getId_card_number(),
                                curOcrData.getBirthday(),
                                curOcrData.getNation(),
                                curOcrData.getAddress(),
                                curOcrData.getValidity_period(),
                                curOcrData.getIssued_by(),
                                UserInfo.getInstance().getToken()
                        ),
                new ProgressSubscriber<>(new SubscriberOnNextListener<ResSetRealInfo>() {
                    @Override
                    protected void onNext(ResSetRealInfo resSetRealInfo) {
                        mBox.hideAll();
                        // This flow id is the one submitWithFlow later sends with the code.
                        flowId = resSetRealInfo.getFlow_id();
                    }

                    @Override
                    protected void onError(int status, int code, String message) {
                        mBox.showExceptionLayout(message);
                    }
                }, getContext(), true));
    }

    /**
     * Sends flowId and the full text of etInput to checkVerifiedCode. Success is taken from
     * onComplete rather than onNext, so smsSubmitSuccess runs once the request stream completes;
     * onError is not overridden here.
     */
    private void submitWithFlow() {
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAccountAPI()
                        .checkVerifiedCode(
                                flowId, UiUtils.getEditTextContent(etInput)),
                new ProgressSubscriber<>(new SubscriberOnNextListener<Object>() {
                    @Override
                    protected void onNext(Object str) {

                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        smsSubmitSuccess();
                    }
                }, getContext()));
    }

}
