/*
 * Shows the outcome of a merchant application. A launcher packs a status, an optional title, a
 * message and a failed-step number into a Bundle; iniData reads them back from the intent, and
 * iniWidget picks the icon, texts and visible buttons for that status. Toolbar back, system back
 * and the home button all go through doBack, which opens the main screen instead of returning to
 * the caller. On a failed result, the retry button reopens the application screen at step 3 when
 * the failed step is 3, and at step 1 otherwise.
 */
package com.evvilio.linkinglive.module.merchant;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.Utils;

public class ApplyResultActivity extends BaseSupportActivity {

    //状态：1、审核中，2、认证成功，3、认证失败
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAILED = 3;
    /**
     * Bundle keys written by skipApplyResult and read back in iniData, so both sides must use the
     * same key.
     */
    private static String STATUS = "status";
    private static String STATUS_TITLE = "statusTitle";
    private static String MESSAGE = "message";
    private static String DEFAULT_FAILED_STEP = "defaultFailedStep";

    protected @BindView(R.id.ivStatus)
    ImageView ivStatus;
    protected @BindView(R.id.tvStatus)
    TextView tvStatus;
    protected @BindView(R.id.tvTips)
    TextView tvTips;
    protected @BindView(R.id.tvHome)
    TextView tvHome;
    protected @BindView(R.id.tvVerify)
    TextView tvVerify;

    private int curResult,defaultFailedStep;
    private String statusTitle,message;

    @OnClick({R.id.tvHome, R.id.tvVerify})
    protected void widgetClick(View view) {
        // A click that comes too soon after the previous one is dropped, so a double tap cannot
        // open two screens.
        if (NoFastClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.tvHome:
                doBack();
                break;
            case R.id.tvVerify:
                failedBtnClick();
                break;
        }
    }

    /**
     * Short launcher: with a null title each status shows its default heading, and failed step 1
     * means a failure offers a fresh application from step 1.
     */
    public static void skipApplyResult(Activity activity, int status, String message){
        skipApplyResult(activity, status, null,message, ApplyMerchantActivity.STEP1);
    }

    public static void skipApplyResult(Activity activity, int status, String statusTitle, String message, int defaultFailedStep){
        Bundle bundle = new Bundle();
        bundle.putInt(STATUS,status);
        bundle.putString(STATUS_TITLE,statusTitle);
        bundle.putString(MESSAGE,message);
        bundle.putInt(DEFAULT_FAILED_STEP,defaultFailedStep);
        Utils.skipActivity(activity, ApplyResultActivity.class,bundle);
    }

    @Override
    protected void iniData() {
        super.iniData();
        if(getIntent() != null){
            // A missing status extra falls back to STATUS_WAITING (1), so the screen shows the
            // under-review state.
            curResult = getIntent().getIntExtra(STATUS,STATUS_WAITING);
            statusTitle = getIntent().getStringExtra(STATUS_TITLE);
            message = getIntent().getStringExtra(MESSAGE);
            // The default is step 1, the same step the short launcher passes. Any value other
            // than 3 behaves the same way.
            defaultFailedStep = getIntent().getIntExtra(DEFAULT_FAILED_STEP,ApplyMerchantActivity.STEP1);
        }
        setTitle(getString(R.string.merchant_apply));
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
        iniWidget();
    }

    private void iniWidget(){
        // A status outside 1–3 matches no case and leaves the layout's own icon and texts
        // untouched.
        switch (curResult){
            case STATUS_WAITING:
                // The heading falls back to the default only when the title is null, while the
                // tips text below falls back whenever Utils.isEmpty reports the message empty.
                tvStatus.setText(statusTitle == null ? getString(R.string.under_review) : statusTitle);
                ivStatus.setImageResource(R.drawable.ic_waiting_clock);
                tvTips.setText(Utils.isEmpty(message) ? getString(R.string.apply_merchant_review_tips) : message);
                tvVerify.setVisibility(View.GONE);
                break;
            case STATUS_SUCCESS:
                tvStatus.setText(statusTitle == null ? getString(R.string.verified_success) : statusTitle);
                ivStatus.setImageResource(R.drawable.ic_smile);
                tvTips.setVisibility(View.GONE);
                tvVerify.setVisibility(View.GONE);
                break;
            case STATUS_FAILED:
                tvStatus.setText(statusTitle == null ? getString(R.string.verified_failure) : statusTitle);
                ivStatus.setImageResource(R.drawable.ic_cry);
                // On failure the message is shown as given, with no fallback text.
                tvTips.setText(message);
                tvVerify.setVisibility(View.VISIBLE);
                // The label uses the same step test as failedBtnClick, so it matches where the tap
                // leads. For example, defaultFailedStep 3 gives the retake-video label, while 1 or
                // 2 gives the submit-again label.
                if(defaultFailedStep == ApplyMerchantActivity.STEP3){
                    tvVerify.setText(R.string.retake_video);
                }else {
                    tvVerify.setText(R.string.submit_again);
                }
                break;
        }
    }

    private void doBack(){
        MainActivity.skipMain(this);
    }

    private void failedBtnClick(){
        if(defaultFailedStep == ApplyMerchantActivity.STEP3){
            showStep3();
        }else {
            verifyAgain();
        }
    }

    /**
     * Reopens the application directly at step 3, used only when the failed step is 3.
     */
    private void showStep3(){
        ApplyMerchantActivity.skipApplyMerchant(this,false,ApplyMerchantActivity.STEP3);
    }

    /**
     * 再认证
     */
    private void verifyAgain(){
        ApplyMerchantActivity.skipApplyMerchant(this,false,ApplyMerchantActivity.STEP1);
    }

    @Override
    public void onBackPressedSupport() {
        // System back leads to the main screen too, the same as the toolbar back and the home
        // button.
        doBack();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_result;
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }
}
