/*
 * Logs in by SMS code. iniData builds the countdown timer on getCode, the watchers that gate
 * tvLogin and the linked tips text. A tap on getCode asks the shared SmsHelper for a code, with a
 * fresh listener whose success starts the timer. A tap on tvLogin checks the phone, the code and
 * the agreement, then sends the phone and the code to loginCode, stores the answer in UserInfo and
 * replaces every screen with the main one. The timer and the helper's listener are the state kept
 * between these calls, and both are released in onDestroy.
 */
package com.evvilio.linkinglive.module.login;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.model.response.ResLoginInfo;
import com.evvilio.linkinglive.module.login.helper.SmsHelper;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.AreaCodeUtil;
import com.evvilio.linkinglive.util.TimeCount;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.util.component.ActivityManager;
import com.evvilio.linkinglive.widget.CusEditText;

/**
 * Logs in with the phone and an SMS code, after the user agrees to the user agreement and the
 * privacy policy.
 */
public class LoginSmsActivity extends BaseSupportActivity {

    @BindView(R.id.cetPhone)
    protected CusEditText cetPhone;
    @BindView(R.id.cetCode)
    protected CusEditText cetCode;
    @BindView(R.id.getCode)
    protected TextView getCode;
    @BindView(R.id.tvLogin)
    protected TextView tvLogin;
    @BindView(R.id.cbAgree)
    protected CheckBox cbAgree;
    @BindView(R.id.tvTips)
    protected TextView tvTips;

    /**
     * Created in iniData before any tap can reach sentCode. It is started only after a code has
     * been sent.
     */
    private TimeCount timer;

    public static void showLoginSms(Context context) {
        Utils.showActivity(context, LoginSmsActivity.class);
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_sms;
    }

    @Override
    protected void iniData() {
        super.iniData();
        setTitle(getString(R.string.login_by_sms));
        setBackBtn();

        // The same 60-step countdown on getCode as the register screen.
        timer = new TimeCount(this, 60000, 1000, getCode, TimeCount.SHOW_NORMAL);
        // tvLogin is enabled through watchers on both fields, each of which is told of the other.
        cetPhone.addTextChangedListener(Utils.getTextWatcher(cetCode, tvLogin));
        cetCode.addTextChangedListener(Utils.getTextWatcher(cetPhone, tvLogin));
        iniTips();
    }

    /**
     * Links the two bracketed parts of register_tips, the user agreement first, as the register
     * screen does.
     */
    private void iniTips() {
        // Worked example: for a text shaped like a[bc]d[ef], the bracket positions 1, 4, 6 and 9
        // give the spans 1 to 3 and 4 to 6 in the stripped abcdef, which are bc and ef.
        String content = getString(R.string.register_tips);
        String head = "[";
        String tail = "]";
        // Offsets are shifted to account for the brackets removed from the text
        int agreement_start = content.indexOf(head);
        int agreement_end = content.indexOf(tail) - head.length();
        int privacy_start = content.lastIndexOf(head) - head.length() * 2;
        int privacy_end = content.lastIndexOf(tail) - (head.length() * 2 + tail.length());
        // Every bracket is removed, so the offsets match only when the text has one bracket pair
        // for the agreement followed by one pair for the privacy policy.
        String result = content.replaceAll("[\\" + head + "\\" + tail + "]", "");

        SpannableStringBuilder styledText = new SpannableStringBuilder(result);
        // With no bracket in the text, indexOf gives -1 and the span is skipped, so setSpan is
        // never given a bad range.
        if (agreement_start >= 0 && agreement_start < result.length() - 1 && agreement_end > 0 && agreement_end <= result.length()) {
            styledText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    AgreementDetailActivity.showAgreementDetail(LoginSmsActivity.this, AgreementDetailActivity.USER_AGREEMENT);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Links are drawn red and without the default underline.
                    ds.setColor(getResources().getColor(R.color.red));
                    ds.setUnderlineText(false);
                }
            }, agreement_start, agreement_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Same guard. With no brackets, privacy_start is -1 - 2 = -3, so nothing is linked.
        if (privacy_start >= 0 && privacy_start < result.length() - 1 && privacy_end > 0 && privacy_end <= result.length()) {
            styledText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    AgreementDetailActivity.showAgreementDetail(LoginSmsActivity.this, AgreementDetailActivity.PRIVACY_AGREEMENT);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.red));
                    ds.setUnderlineText(false);
                }
            }, privacy_start, privacy_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod the clickable spans would be shown but would not receive
        // taps.
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvTips.setText(styledText);
    }

    @OnClick({R.id.getCode, R.id.tvLogin})
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.getCode:
                sentCode();
                break;
            case R.id.tvLogin:
                if (isLegal()) {
                    doLogin();
                }
                break;
        }
    }

    private void sentCode() {
        // Because the helper is a singleton, its listener is set again on each request so that it
        // points at this screen.
        SmsHelper.getInstance(this).setSmsListener(new SmsHelper.SMSListener() {
            @Override
            public void onComplete() {
                // The countdown starts only once the server has sent the code.
                timer.start();
                // The toast names the phone that the code was sent to.
                UiUtils.showToast(getString(R.string.verify_code_send_succ, UiUtils.getEditTextContent(cetPhone)));
            }

            @Override
            public void onError(String error) {
                // The timer is not started on failure; the button shows the retry text instead.
                getCode.setText(R.string.get_code_again);
            }
        }).getSmsForLogin(UiUtils.getEditTextContent(cetPhone));
    }

    /**
     * The same checks, in the same order, as the register screen's first step.
     */
    private boolean isLegal() {
        // The checks stop at the first failure, so at most one of the toasts below is shown.
        boolean isLegal = AreaCodeUtil.checkPhone(this, UiUtils.getEditTextContent(cetPhone), AreaCodeUtil.CHINA);
        if (isLegal) {
            if (Utils.isEmpty(UiUtils.getEditTextContent(cetCode))) {
                isLegal = false;
                UiUtils.showToast(getString(R.string.input_code));
            } else if (!cbAgree.isChecked()) {
                isLegal = false;
                UiUtils.showToast(getString(R.string.please_agree_privacy_statement));
            }
        }
        return isLegal;
    }

    private void doLogin() {
        // Only the phone and the code are sent. Unlike the password login, no password is stored
        // with the result.
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAccountAPI().loginCode(
                UiUtils.getEditTextContent(cetPhone),
                UiUtils.getEditTextContent(cetCode)),
                new ProgressSubscriber<>(new SubscriberOnNextListener<ResLoginInfo>() {
                    @Override
                    protected void onNext(ResLoginInfo resLoginInfo) {
                        // The answer is stored as the current user before the main screen is
                        // opened.
                        UserInfo.getInstance().setUserInfo(resLoginInfo);
                        // The password login screen under this one is closed as well, so back
                        // from the main screen does not return to it.
                        Utils.showActivity(getContext(), MainActivity.class);
                        ActivityManager.getInstance().finishAllActivity();
                    }
                }, this));
    }

    @Override
    protected void onDestroy() {
        // Cancelled so the countdown does not keep touching getCode after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        // The helper is a singleton; a late answer must not reach this closed screen.
        SmsHelper.getInstance(getApplicationContext()).setSmsListener(null);
        super.onDestroy();
    }
}
