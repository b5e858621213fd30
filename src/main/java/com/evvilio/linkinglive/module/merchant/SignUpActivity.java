package com.evvilio.linkinglive.module.merchant;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.G;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.model.event.SignUpResultEvent;
import com.evvilio.linkinglive.module.merchant.helper.SignUpHelper;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.TimeCount;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.widget.CusEditText;

import org.greenrobot.eventbus.EventBus;

/**
 * 短信签约
 * Signs with an SMS code sent to the user's phone. Type 1 registers the user as a merchant (the
 * merchant status "verify_sign"); types 2 and 3 sign a project's contract, whose agreement can be
 * read first: type 2 fetches the project's contract, type 3 shows the agreement passed in (the
 * ziying title and URL). A finished signing returns RESULT_OK to its caller (and posts
 * SignUpResultEvent when nobody waits for a result, so an open project page reloads).
 */
public class SignUpActivity extends BaseSupportActivity {

    public static final int TYPE_MERCHANT = 1;
    public static final int TYPE_PROJECT = 2;
    public static final int TYPE_ZIYING = 3;

    /**
     * Bundle keys shared by the launchers and iniData.
     */
    private static String TYPE = "type";
    private static String PROJECT_ID = "projectId";
    private static String AGREEMENT_TITLE = "agreementTitle";
    private static String AGREEMENT_URL = "agreementUrl";

    @BindView(R.id.tvTips)
    protected TextView tvTips;
    @BindView(R.id.cetCode)
    protected CusEditText cetCode;
    @BindView(R.id.getCode)
    protected TextView getCode;
    @BindView(R.id.tvAgreement)
    protected TextView tvAgreement;
    @BindView(R.id.tvSubmit)
    protected TextView tvSubmit;

    private int type = TYPE_MERCHANT;
    private int projectId = -1;
    private String agreementTitle;
    private String agreementUrl;
    private TimeCount timer;
    private String phone;

    @OnClick({R.id.getCode, R.id.tvAgreement, R.id.tvSubmit})
    protected void widgetClick(View v) {
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.getCode:
                sendCode();
                break;
            case R.id.tvAgreement:
                showAgreement();
                break;
            case R.id.tvSubmit:
                submit();
                break;
        }
    }

    /**
     * Merchant registration (type 1).
     */
    public static void showSignUp(Activity activity, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        Utils.showActivity(activity, SignUpActivity.class, bundle);
    }

    /**
     * Project signing with a given agreement (type 3): its title and the URL it is read from.
     */
    public static void showSignUp(Activity activity, int type, int projectId, String agreementTitle, String agreementUrl) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        bundle.putInt(PROJECT_ID, projectId);
        bundle.putString(AGREEMENT_TITLE, agreementTitle);
        bundle.putString(AGREEMENT_URL, agreementUrl);
        Utils.showActivity(activity, SignUpActivity.class, bundle);
    }

    /**
     * Project signing (type 2). The caller gets RESULT_OK under G.RequestForResultCode
     * .REQUEST_PROJECT_SIGN once the contract is signed.
     */
    public static void showSignUpForResult(Activity activity, int type, int projectId) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        bundle.putInt(PROJECT_ID, projectId);
        Intent intent = new Intent(activity, SignUpActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, G.RequestForResultCode.REQUEST_PROJECT_SIGN);
    }

    /**
     * Opens the screen in place of the calling one, which is finished.
     */
    public static void skipSignUp(Activity activity, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        Utils.skipActivity(activity, SignUpActivity.class, bundle);
    }

    @Override
    protected void iniData() {
        super.iniData();
        if (getIntent() != null) {
            type = getIntent().getIntExtra(TYPE, TYPE_MERCHANT);
            projectId = getIntent().getIntExtra(PROJECT_ID, -1);
            agreementTitle = getIntent().getStringExtra(AGREEMENT_TITLE);
            agreementUrl = getIntent().getStringExtra(AGREEMENT_URL);
        }
        setTitle(getString(type == TYPE_MERCHANT ? R.string.merchant_sign_up_register : R.string.merchant_sign_up_project));
        setBackBtn();
        // 60 s countdown on getCode after a code was sent, as on the other code screens.
        timer = new TimeCount(this, 60000L, 1000L, getCode, TimeCount.SHOW_NORMAL)
                .setTimerListener(new TimeCount.TimerListener() {
                    @Override
                    public void onFinished() {
                        stopTimer();
                    }
                });
        iniWidget();
    }

    private void iniWidget() {
        phone = UserInfo.getInstance().getUserinfoByObj().getMember().getMobile();
        tvTips.setText(markText(getString(R.string.merchant_sign_up_code_tips, phone == null ? "" : phone),
                Color.parseColor("#000000"), true));
        if (type == TYPE_MERCHANT) {
            // A merchant registration has no agreement of its own to read here.
            tvAgreement.setVisibility(View.GONE);
        } else {
            if (Utils.isEmpty(agreementTitle)) {
                agreementTitle = getString(R.string.merchant_sign_up_project_contract);
            }
            tvAgreement.setVisibility(View.VISIBLE);
            tvAgreement.setText(markText(getString(R.string.merchant_sign_up_agreement_tips, agreementTitle),
                    getResources().getColor(R.color.main_color), false));
        }
    }

    /**
     * Drops the "[" and "]" markers of a string resource and styles the part between them. For
     * "ab[cd]e" the result is "abcde" with "cd" styled.
     */
    private SpannableStringBuilder markText(String content, int color, boolean bold) {
        int start = content.indexOf("[");
        int end = content.indexOf("]") - 1;
        String target = content.replaceAll("[\\[\\]]", "");
        SpannableStringBuilder style = new SpannableStringBuilder(target);
        if (start >= 0 && start < target.length() && end > start && end <= target.length()) {
            style.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (bold) {
                style.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return style;
    }

    /**
     * 发送验证码
     * The countdown starts only once the server has sent the code.
     */
    private void sendCode() {
        SignUpHelper helper = SignUpHelper.getInstance(this).setSignUpListener(new SignUpHelper.SignUpListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                timer.start();
                UiUtils.showToast(getString(R.string.verify_code_send_succ, phone));
            }

            @Override
            public void onError(String msg) {
            }
        });
        if (type == TYPE_MERCHANT) {
            helper.getMerchantSms();
        } else {
            helper.getSms(projectId);
        }
    }

    /**
     * 查看协议
     * Type 3 has the agreement's URL already; type 2 asks the server for the project contract.
     */
    private void showAgreement() {
        if (type == TYPE_ZIYING) {
            if (!Utils.isEmpty(agreementUrl)) {
                PdfDetailJsActivity.showPdfDetailJS(getContext(), agreementUrl);
            }
            return;
        }
        SignUpHelper.getInstance(this).setSignUpListener(new SignUpHelper.SignUpListener<String>() {
            @Override
            public void onSuccess(String url) {
                if (!Utils.isEmpty(url)) {
                    PdfDetailJsActivity.showPdfDetailJS(getContext(), url);
                }
            }

            @Override
            public void onError(String msg) {
            }
        }).getProjectAgreement(projectId);
    }

    /**
     * 签约
     */
    private void submit() {
        String code = UiUtils.getEditTextContent(cetCode);
        if (Utils.isEmpty(code)) {
            UiUtils.showToast(getString(R.string.input_code));
            return;
        }
        SignUpHelper helper = SignUpHelper.getInstance(this).setSignUpListener(new SignUpHelper.SignUpListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                signUpSuccess();
            }

            @Override
            public void onError(String msg) {
            }
        });
        if (type == TYPE_MERCHANT) {
            helper.merchantSignUp(code);
        } else {
            helper.projectSignUp(projectId, code);
        }
    }

    private void signUpSuccess() {
        UiUtils.showToast(getString(R.string.merchant_sign_up_success));
        stopTimer();
        setResult(RESULT_OK, getIntent());
        // A caller that waits for the result reloads from onActivityResult; any other open
        // project page hears of it through the event.
        if (getCallingActivity() == null) {
            EventBus.getDefault().post(new SignUpResultEvent(true));
        }
        close();
    }

    /**
     * Ends the countdown only while it is ticking.
     */
    public void stopTimer() {
        if (timer != null && timer.isOnTick()) {
            timer.onFinish();
        }
    }

    @Override
    protected void onDestroy() {
        stopTimer();
        if (timer != null) {
            timer.cancel();
        }
        // The helper is a singleton; a late answer must not reach this closed screen.
        SignUpHelper.getInstance(getApplicationContext()).setSignUpListener(null);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant_sign_up;
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }
}
