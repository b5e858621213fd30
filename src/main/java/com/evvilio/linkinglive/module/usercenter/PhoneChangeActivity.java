/*
 * Lets the user request a verification code for the current number and enter a new one. The old
 * number and its area code arrive as intent extras written by showPhoneChange. The code button
 * starts a 60-second TimeCount countdown, and the save button validates both inputs first. Once
 * input passes, save only shows a message.
 */
package com.evvilio.linkinglive.module.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.util.AreaCodeUtil;
import com.evvilio.linkinglive.util.TimeCount;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.widget.CusEditText;

public class PhoneChangeActivity extends BaseSupportActivity {

    @BindView(R.id.tvOldPhone)
    protected TextView tvOldPhone;
    @BindView(R.id.cetCode)
    protected CusEditText cetCode;
    @BindView(R.id.getCode)
    protected TextView getCode;
    @BindView(R.id.cetPhone)
    protected CusEditText cetPhone;
    @BindView(R.id.tvSave)
    protected TextView tvSave;

    /**
     * Extra keys shared by showPhoneChange and iniData; both sides must use the same strings.
     */
    private static String PHONE = "phone";
    private static String AREA = "area";
    /*存放oldPhone*/
    private String oldPhoneStr;
    private String oldAreaStr;
    private TimeCount timer;

    @OnClick({R.id.getCode, R.id.tvSave})
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.getCode:
                sentCode();
                break;
            case R.id.tvSave:
                if (isLegal()) {
                    doSave();
                }
                break;
        }
    }

    public static void showPhoneChange(Context context, String phone, String area) {
        Bundle bundle = new Bundle();
        bundle.putString(PHONE, phone);
        bundle.putString(AREA, area);
        Utils.showActivity(context, PhoneChangeActivity.class, bundle);
    }

    @Override
    protected void iniData() {
        super.iniData();
        if (getIntent() != null) {
            oldPhoneStr = getIntent().getStringExtra(PHONE);
            oldAreaStr = getIntent().getStringExtra(AREA);
        }
        setTitle(getString(R.string.change_phone_num));
        setBackBtn();
        // 60000 ms in total with 1000 ms steps gives 60 one-second ticks on getCode; when the
        // countdown ends the listener calls stopTimer.
        timer = new TimeCount(this, 60000L, 1000L, getCode, 1)
                .setTimerListener(new TimeCount.TimerListener() {

                    @Override
                    public void onFinished() {
                        stopTimer();
                    }

                });
        iniWidget();
    }


    private void iniWidget() {
        // Null becomes empty so the formatted prompt receives a string rather than printing null.
        if (oldPhoneStr == null) {
            oldPhoneStr = "";
        }
        tvOldPhone.setText(getString(R.string.will_send_code_with_phone, oldPhoneStr));
        // Each input's watcher is also given the other input and tvSave.
        cetPhone.addTextChangedListener(Utils.getTextWatcher(cetCode, tvSave));
        cetCode.addTextChangedListener(Utils.getTextWatcher(cetPhone, tvSave));
    }

    /**
     * 检查输入是否完整有效
     *
     * @return 输入有效则返回true
     */
    private boolean isLegal() {
        // flag stays false when a field is empty; the code field is checked first, so only its
        // toast shows when both are empty.
        boolean flag = false;
        if (Utils.isEmpty(UiUtils.getEditTextContent(cetCode))) {
            UiUtils.showToast(getString(R.string.input_code));

        } else if (Utils.isEmpty(UiUtils.getEditTextContent(cetPhone))) {
            UiUtils.showToast(getString(R.string.input_new_phone_num));
        } else {
            // The new number is checked with area code 86, not with oldAreaStr.
            flag = AreaCodeUtil.checkPhone(this,
                    UiUtils.getEditTextContent(cetPhone),
                    "86");
        }
        return flag;
    }

    /**
     * description:发送验证码
     */
    private void sentCode() {
        // Validates the old number against its own area code; if the check fails, no countdown
        // starts and no sent toast appears.
        if (!AreaCodeUtil.checkPhone(this, oldPhoneStr, oldAreaStr)) {
            return;
        }
        timer.start();
        // The toast names the old number, where the code goes.
        UiUtils.showToast(getString(R.string.verify_code_send_succ, oldPhoneStr));
    }


    private void doSave() {
        UiUtils.showToast(getString(R.string.coming_soon));
    }

    public void stopTimer() {
        // onFinish runs only while the countdown is ticking, so calling stopTimer before start or
        // twice does nothing.
        if (timer != null && timer.isOnTick()) {
            timer.onFinish();
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown tied to getCode is stopped before the base teardown runs.
        stopTimer();
        super.onDestroy();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_change;
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }
}
