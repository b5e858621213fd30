/*
 * Runs a two-step phone flow for registering, resetting a forgotten password or changing the
 * password, chosen by the int type in the launch extras. Step one collects a phone number and SMS
 * code: getCode asks SmsHelper to send a code and starts a countdown, and tvNextStep checks the
 * code through SmsHelper, switching to step two on success. Step two takes the new password twice
 * and sends either the register or the forget-password request through RequestBusiness. curStep
 * and the listener set on SmsHelper tie these calls together, and back navigation goes from step
 * two to step one before closing.
 */
package com.evvilio.linkinglive.module.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.model.response.ResRegisterInfo;
import com.evvilio.linkinglive.module.login.helper.SmsHelper;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.AreaCodeUtil;
import com.evvilio.linkinglive.util.TimeCount;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.widget.CusEditText;

public class RegisterActivity extends BaseSupportActivity {
    /**
     * Values for type; any other value, including the default -1, matches no switch case, leaving
     * the title empty and making the send, check and finish actions do nothing.
     */
    public static final int REGISTER = 1;
    public static final int FORGET = 2;
    public static final int UPDATE_PASSWORD = 3;

    /**
     * Extra keys written by the two launchers and read back in iniData.
     */
    private static String TYPE = "Type";
    private static String PHONE = "Phone";
    /**
     * Inclusive password length bounds used by isSecondLegal.
     */
    private static int LENGTH_MIN = 6;
    private static int LENGTH_MAX = 16;

    private static int STEP_FIRST = 1;
    private static int STEP_SECOND = 2;

    @BindView(R.id.llStep1)
    protected LinearLayout llStep1;
    @BindView(R.id.cetPhone)
    protected CusEditText cetPhone;
    @BindView(R.id.cetCode)
    protected CusEditText cetCode;
    @BindView(R.id.getCode)
    protected TextView getCode;
    @BindView(R.id.tvNextStep)
    protected TextView tvNextStep;

    @BindView(R.id.llTips)
    protected LinearLayout llTips;
    @BindView(R.id.cbAgree)
    protected CheckBox cbAgree;
    @BindView(R.id.tvTips)
    protected TextView tvTips;

    @BindView(R.id.llStep2)
    protected LinearLayout llStep2;
    @BindView(R.id.cetPwd)
    protected CusEditText cetPwd;
    @BindView(R.id.cetConfirmPwd)
    protected CusEditText cetConfirmPwd;
    @BindView(R.id.tvFinished)
    protected TextView tvFinished;

    /**
     * Stays -1 until iniData reads the extra; curStep changes only through showStep.
     */
    private int type = -1;
    private int curStep;
    private TimeCount timer;

    public static void showRegister(Context context, int type){
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        Utils.showActivity(context, RegisterActivity.class, bundle);
    }

    /**
     * Unlike showRegister, also passes a phone number, which iniData writes into cetPhone when it
     * is not empty.
     */
    public static void skipRegister(Activity context, int type, String phone){
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        bundle.putString(PHONE, phone);
        Utils.skipActivity(context, RegisterActivity.class, bundle);
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void iniData() {
        super.iniData();
        if(getIntent() != null){
            // A missing extra gives -1 for type and null for phone; the phone field is written
            // only for a non-empty value.
            type = getIntent().getIntExtra(TYPE, -1);
            String phone = getIntent().getStringExtra(PHONE);
            if(!Utils.isEmpty(phone)){
                cetPhone.setText(phone);
            }
        }

        // 60000 ms countdown in 1000 ms steps tied to getCode; it is started only after a code is
        // sent, and when it finishes it routes to stopTimer.
        timer = new TimeCount(this, 60000, 1000, getCode, TimeCount.SHOW_NORMAL).setTimerListener(new TimeCount.TimerListener() {
            @Override
            public void onFinished() {
                stopTimer();
            }
        });
        iniWidget();
    }

    private void iniWidget() {
        String title = "";
        switch (type){
            case REGISTER:
                title = getString(R.string.register);
                break;
            case FORGET:
                title = getString(R.string.forget_password);
                break;
            case UPDATE_PASSWORD:
                title = getString(R.string.update_password);
                break;
        }
        setTitle(title);
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
        // Each field of a step is watched together with its partner and that step's button, so an
        // edit in either field of a pair reaches the same button.
        cetPhone.addTextChangedListener(Utils.getTextWatcher(cetCode, tvNextStep));
        cetCode.addTextChangedListener(Utils.getTextWatcher(cetPhone, tvNextStep));
        cetPwd.addTextChangedListener(Utils.getTextWatcher(cetConfirmPwd, tvFinished));
        cetConfirmPwd.addTextChangedListener(Utils.getTextWatcher(cetPwd, tvFinished));

        iniTips();
        // The screen always opens on step one, whatever the type.
        showStep(STEP_FIRST);
    }

    private void iniTips() {
        // The agreement row is shown only for registration; the spans below are built either way.
        llTips.setVisibility(type == REGISTER ? View.VISIBLE : View.GONE);
        String content = getString(R.string.register_tips);
        String head = "[";
        String tail = "]";
        // Offsets are shifted to account for the brackets removed from the text
        int agreement_start = content.indexOf(head);
        // For content x[ab]y[cd]: agreement runs 1 to 4-1=3, and privacy runs 6-2=4 to 9-3=6,
        // which pick out ab and cd in the stripped text xabycd.
        int agreement_end = content.indexOf(tail) - head.length();
        int privacy_start = content.lastIndexOf(head) - head.length() * 2;
        int privacy_end = content.lastIndexOf(tail) - (head.length() * 2 + tail.length());
        // The regex is a character class of both escaped brackets, so every bracket is removed,
        // not just the first pair.
        String result = content.replaceAll("[\\"+head + "\\"+tail+"]", "");

        SpannableStringBuilder styledText = new SpannableStringBuilder(result);
        // A missing bracket makes indexOf return -1, which fails these checks, so no span is set
        // for that part.
        if(agreement_start >=0 && agreement_start < result.length()-1 && agreement_end > 0 && agreement_end <= result.length()){
            styledText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    showUserAgreement();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.red));
                    ds.setUnderlineText(false);
                }
            }, agreement_start, agreement_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(privacy_start >=0 && privacy_start < result.length()-1 && privacy_end > 0 && privacy_end <= result.length()){
            styledText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    showPrivacy();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.red));
                    ds.setUnderlineText(false);
                }
            }, privacy_start, privacy_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // LinkMovementMethod is what lets taps on the ClickableSpans reach their onClick.
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvTips.setText(styledText);
    }

    /**
     * Only one step layout is visible at a time; leaving step one also stops a countdown that is
     * still running.
     */
    private void showStep(int step){
        curStep = step;
        llStep1.setVisibility(curStep == STEP_FIRST ? View.VISIBLE : View.GONE);
        llStep2.setVisibility(curStep == STEP_SECOND ? View.VISIBLE : View.GONE);
        if(curStep != STEP_FIRST){
            if(timer != null && timer.isOnTick()){
                stopTimer();
            }
        }
    }

    /**
     * Shared by the toolbar back button and the system back key: back from step two returns to
     * step one, and only step one closes the screen.
     */
    private void doBack(){
        if(curStep == STEP_SECOND){
            showStep(STEP_FIRST);
        }else {
            close();
        }
    }

    private void showPrivacy(){
        AgreementDetailActivity.showAgreementDetail(this, AgreementDetailActivity.PRIVACY_AGREEMENT);
    }

    private void showUserAgreement(){
        AgreementDetailActivity.showAgreementDetail(this, AgreementDetailActivity.USER_AGREEMENT);
    }

    /**
     * Ends the countdown early only while it is ticking; when idle this does nothing.
     */
    public void stopTimer(){
        if(timer != null && timer.isOnTick()){
            timer.onFinish();
        }
    }

    /**
     * getCode sends a code, tvNextStep validates step one before checking the code, and tvFinished
     * validates step two before submitting.
     */
    @OnClick({R.id.getCode, R.id.tvNextStep, R.id.tvFinished})
    protected void widgetClick(View v){
        switch (v.getId()){
            case R.id.getCode:
                sentCode();
                break;
            case R.id.tvNextStep:
                if(isFirstLegal()){
                    checkCode();
                }
                break;
            case R.id.tvFinished:
                if(isSecondLegal()){
                    doFinished();
                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: the phone against the China area code,
     * then a non-empty code, then, for registration only, the agreement box.
     */
    private boolean isFirstLegal(){
        boolean isLegal = AreaCodeUtil.checkPhone(this, UiUtils.getEditTextContent(cetPhone), AreaCodeUtil.CHINA);
        if(isLegal){
            if(Utils.isEmpty(UiUtils.getEditTextContent(cetCode))){
                isLegal = false;
                UiUtils.showToast(getString(R.string.input_code));
            }else if(type == REGISTER && !cbAgree.isChecked()){
                isLegal = false;
                UiUtils.showToast(getString(R.string.please_agree_privacy_statement));
            }
        }
        return isLegal;
    }

    private boolean isSecondLegal(){
        String pwd = UiUtils.getEditTextContent(cetPwd);
        String pwdAgain = UiUtils.getEditTextContent(cetConfirmPwd);
        boolean isLegal = true;
        // With bounds 6 and 16, a 5-character password fails while 6 or 16 characters pass; only
        // the toast of the first failing check is shown.
        if(Utils.isEmpty(pwd) || pwd.length() < LENGTH_MIN || pwd.length() > LENGTH_MAX){
            isLegal = false;
            UiUtils.showToast(getString(R.string.input_6_16_password));
        }else if(Utils.isEmpty(pwdAgain) || pwdAgain.length() < LENGTH_MIN || pwdAgain.length() > LENGTH_MAX){
            isLegal = false;
            UiUtils.showToast(getString(R.string.input_6_16_password_again));
        }else if(!pwd.equals(pwdAgain)){
            isLegal = false;
            UiUtils.showToast(getString(R.string.pwd_is_different));
        }
        return isLegal;
    }

    /**
     * UPDATE_PASSWORD sends the same forget-password request as FORGET; the two differ only in
     * what doForget does on success.
     */
    private void doFinished(){
        switch (type){
            case REGISTER:
                doRegister();
                break;
            case FORGET:
                doForget();
                break;
            case UPDATE_PASSWORD:
                doForget();
                break;
        }
    }

    private void sentCode(){
        // The listener is set on the helper before the request, so the reply lands here; checkCode
        // sets its own listener the same way.
        SmsHelper smsHelper = SmsHelper.getInstance(this).setSmsListener(new SmsHelper.SMSListener() {
            @Override
            public void onComplete() {
                // The countdown starts only on a confirmed send; a failed send instead sets the
                // button text to the get-code-again string.
                timer.start();
                String phone = UiUtils.getEditTextContent(cetPhone);
                UiUtils.showToast(getString(R.string.verify_code_send_succ, phone));
            }

            @Override
            public void onError(String error) {
                getCode.setText(R.string.get_code_again);
            }
        });
        // Registration uses its own SMS endpoint, while FORGET and UPDATE_PASSWORD share the
        // forget one.
        switch (type){
            case REGISTER:
                smsHelper.getSmsForRegister(UiUtils.getEditTextContent(cetPhone));
                break;
            case FORGET:
            case UPDATE_PASSWORD:
                smsHelper.getSmsForForget(UiUtils.getEditTextContent(cetPhone));
                break;
        }
    }

    private void checkCode(){
        SmsHelper smsHelper = SmsHelper.getInstance(this).setSmsListener(new SmsHelper.SMSListener() {
            @Override
            public void onComplete() {
                // Only a successful check reaches step two; onError is empty, so a rejected code
                // leaves the user on step one.
                showStep(STEP_SECOND);
            }

            @Override
            public void onError(String error) {
            }
        });
        switch (type){
            case REGISTER:
                smsHelper.checkSmsForRegister(UiUtils.getEditTextContent(cetPhone), UiUtils.getEditTextContent(cetCode));
                break;
            case FORGET:
            case UPDATE_PASSWORD:
                smsHelper.checkSmsForForget(UiUtils.getEditTextContent(cetPhone), UiUtils.getEditTextContent(cetCode));
                break;
        }
    }

    private void doRegister(){
        // Sends phone, password, confirmation, SMS code and the platform string Android; the
        // ProgressSubscriber receives this activity as its context.
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAccountAPI().register(
                UiUtils.getEditTextContent(cetPhone),
                UiUtils.getEditTextContent(cetPwd),
                UiUtils.getEditTextContent(cetConfirmPwd),
                UiUtils.getEditTextContent(cetCode),
                "Android"),
                new ProgressSubscriber<>(new SubscriberOnNextListener<ResRegisterInfo>() {
                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // On completion the phone is stored as the username before the screen
                        // closes; the response body passed to onNext is ignored.
                        UserInfo.getInstance().setUsername(UiUtils.getEditTextContent(cetPhone));
                        UiUtils.showToast(getString(R.string.register_success));
                        close();
                    }

                    @Override
                    protected void onNext(ResRegisterInfo resRegisterInfo) {
                    }
                }, this));
    }

    private void doForget(){
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAccountAPI().forgetPwd(
                UiUtils.getEditTextContent(cetPhone),
                UiUtils.getEditTextContent(cetPwd),
                UiUtils.getEditTextContent(cetConfirmPwd),
                UiUtils.getEditTextContent(cetCode)),
                new ProgressSubscriber<>(new SubscriberOnNextListener<Object>() {
                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        UiUtils.showToast(getString(R.string.password_update_success));
                        // After a password change the stored user info is cleared and the login
                        // screen opened; after a forgotten-password reset the screen just closes.
                        if(type == UPDATE_PASSWORD){
                            UserInfo.getInstance().clearUserInfo();
                            LoginActivity.skipLogin(getActivity());
                        }else {
                            close();
                        }
                    }

                    @Override
                    protected void onNext(Object result) {
                    }
                }, this));
    }

    private void doUpdatePwd(){
        UiUtils.showToast(getString(R.string.coming_soon));
    }

    @Override
    public void onBackPressedSupport() {
        doBack();
    }

    @Override
    protected void onDestroy() {
        // Ends a running countdown before the screen is torn down.
        stopTimer();
        // The helper is a singleton; a late answer must not reach this closed screen.
        SmsHelper.getInstance(getApplicationContext()).setSmsListener(null);
        super.onDestroy();
    }
}
