/*
 * Runs a four-step merchant application. iniData reads from the launching intent whether to query
 * and which step to open, then shows a loading layout. checkMerchant then either hands off to
 * MerchantHelper's merchantCheck when the helper's deal flag is set, or opens the default step
 * directly. changeStep moves the flow: it hides the loading box, lights the progress indicator up
 * to the given step and swaps that step's fragment into flContainer. The toolbar back button and
 * the system back key both lead to a give-up confirmation. Dialogs are dismissed and the helper
 * released when the screen is destroyed.
 */
package com.evvilio.linkinglive.module.merchant;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.base.BaseSupportFragment;
import com.evvilio.linkinglive.module.merchant.fragment.BankCardFragment;
import com.evvilio.linkinglive.module.merchant.fragment.IDCardFragment;
import com.evvilio.linkinglive.module.merchant.fragment.SignatureNewFragment;
import com.evvilio.linkinglive.module.merchant.fragment.VideoFragment;
import com.evvilio.linkinglive.module.merchant.helper.MerchantHelper;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.widget.CustomDynamicBox;
import com.evvilio.linkinglive.widget.WarningDialog;

/**
 * 申请商家
 */
public class ApplyMerchantActivity extends BaseSupportActivity {
    /**
     * Extra keys shared by skipApplyMerchant, which writes them, and iniData, which reads them
     * back.
     */
    private static String DEFAULT_STEP = "defaultStep";
    private static String NEED_QUERY = "needQuery";
    /**
     * changeStep compares steps with >=, so their numeric order is the order of the indicator:
     * step 3 lights points 1 to 3 and dividers 2 and 3, while point 4 and divider 4 stay gray.
     */
    public static final int STEP1 = 1;
    public static final int STEP2 = 2;
    public static final int STEP3 = 3;
    public static final int STEP4 = 4;
    @BindView(R.id.llRoot)
    protected LinearLayout llRoot;
    @BindView(R.id.vPointLight1)
    protected View vPointLight1;
    @BindView(R.id.vPoint1)
    protected View vPoint1;
    @BindView(R.id.vPointLight2)
    protected View vPointLight2;
    @BindView(R.id.vPoint2)
    protected View vPoint2;
    @BindView(R.id.vDivider2)
    protected View vDivider2;
    @BindView(R.id.vPointLight3)
    protected View vPointLight3;
    @BindView(R.id.vPoint3)
    protected View vPoint3;
    @BindView(R.id.vDivider3)
    protected View vDivider3;
    @BindView(R.id.vPointLight4)
    protected View vPointLight4;
    @BindView(R.id.vPoint4)
    protected View vPoint4;
    @BindView(R.id.vDivider4)
    protected View vDivider4;
    @BindView(R.id.flContainer)
    protected FrameLayout flContainer;
    /**
     * -1 until changeStep first runs; afterwards it holds the step last passed to it.
     */
    private int curStep = -1;
    /**
     * Wraps llRoot; iniData shows its loading layout and changeStep hides it again.
     */
    private CustomDynamicBox mBox;
    //默认的申请步骤
    private int defaultStep;
    //是否需要查询申请的结果和详细信息
    private boolean needQuery = true;

    /**
     * Sends no extras, so iniData falls back to querying and to STEP1.
     */
    public static void showApplyMerchant(Context context) {
        Utils.showActivity(context, ApplyMerchantActivity.class);
    }

    /**
     * Same defaults as showApplyMerchant, but launched through Utils.skipActivity.
     */
    public static void skipApplyMerchant(Activity context) {
        skipApplyMerchant(context, true, STEP1);
    }

    /**
     * @param needQuery 是否需要查询申请的结果和详细信息
     * @param step      默认进入的申请步骤
     */
    public static void skipApplyMerchant(Activity context, boolean needQuery, int step) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(NEED_QUERY, needQuery);
        bundle.putInt(DEFAULT_STEP, step);
        Utils.skipActivity(context, ApplyMerchantActivity.class, bundle);
    }

    @Override
    protected void iniData() {
        super.iniData();
        // Absent extras give the same defaults. Without an intent, defaultStep stays 0, and
        // changeStep(0) would grey every point and load no fragment.
        if (getIntent() != null) {
            needQuery = getIntent().getBooleanExtra(NEED_QUERY, true);
            defaultStep = getIntent().getIntExtra(DEFAULT_STEP, STEP1);
        }
        setTitle(getString(R.string.merchant_apply));
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
        // Must be created before checkMerchant, because changeStep calls mBox.hideAll() and would
        // otherwise hit a null box.
        mBox = new CustomDynamicBox(this, llRoot);
        mBox.showLoadingLayout();
        // Forces the deal flag on so checkMerchant takes the query branch. When needQuery is false
        // the flag keeps whatever value the helper already holds, so the direct step is not
        // guaranteed.
        if (needQuery) {
            MerchantHelper.getInstance(this).setDeal(true);
        }
        checkMerchant();
    }

    /**
     * 改变申请的流程步骤
     */
    public void changeStep(int curStep) {
        // Removes the loading layout shown in iniData before the step content appears.
        mBox.hideAll();
        this.curStep = curStep;
        vPointLight1.setVisibility(curStep >= STEP1 ? View.VISIBLE : View.INVISIBLE);
        vPoint1.setBackgroundResource(curStep >= STEP1 ? R.drawable.oval_main : R.drawable.oval_gray);
        vPointLight2.setVisibility(curStep >= STEP2 ? View.VISIBLE : View.INVISIBLE);
        vPoint2.setBackgroundResource(curStep >= STEP2 ? R.drawable.oval_main : R.drawable.oval_gray);
        vDivider2.setBackgroundColor(curStep >= STEP2 ? getResources().getColor(R.color.main_color) : getResources().getColor(R.color.gray));
        vPointLight3.setVisibility(curStep >= STEP3 ? View.VISIBLE : View.INVISIBLE);
        vPoint3.setBackgroundResource(curStep >= STEP3 ? R.drawable.oval_main : R.drawable.oval_gray);
        vDivider3.setBackgroundColor(curStep >= STEP3 ? getResources().getColor(R.color.main_color) : getResources().getColor(R.color.gray));
        vPointLight4.setVisibility(curStep >= STEP4 ? View.VISIBLE : View.INVISIBLE);
        vPoint4.setBackgroundResource(curStep >= STEP4 ? R.drawable.oval_main : R.drawable.oval_gray);
        vDivider4.setBackgroundColor(curStep >= STEP4 ? getResources().getColor(R.color.main_color) : getResources().getColor(R.color.gray));
        // Stays null for any step outside 1 to 4; the indicator is still redrawn, but flContainer
        // keeps its current fragment.
        BaseSupportFragment fragment = null;
        switch (curStep) {
            case STEP1:
                fragment = IDCardFragment.getInstance();
                break;
            case STEP2:
                fragment = BankCardFragment.getInstance();
                break;
            case STEP3:
                fragment =  VideoFragment.getInstance();
                break;
            case STEP4:
                fragment = SignatureNewFragment.getInstance();
                break;
        }
        //切换到对应的fragment
        if (fragment != null) {
            // replace leaves only the new step's fragment in the container.
            // commitAllowingStateLoss lets the switch go through even after the activity has saved
            // its state, where a plain commit would throw.
            getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * 返回前提示退出申请
     */
    private void doBack() {
        // Only the cancel button gets a listener here; it dismisses every dialog and then closes
        // the screen, so pressing it abandons the application.
        WarningDialog.getInstance(this).iniDialog()
                .setWarningText(getString(R.string.sure_to_give_up_merchant))
                .setTipsText(getString(R.string.sure_to_give_up_merchant_tips))
                .setCancelText(getString(R.string.give_up_still))
                .setConfirmText(getString(R.string.apply_go_on))
                .setTipsVisibility(View.VISIBLE)
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first keeps the warning and any progress dialog from
                        // outliving the closed activity.
                        hideDialog();
                        close();
                    }
                })
                .showDialog();
    }

    /**
     * The query branch does not call changeStep here, so the loading layout stays up until
     * something else does; the other branch opens defaultStep at once.
     */
    public void checkMerchant() {
        if (MerchantHelper.getInstance(this).isDeal()) {
            MerchantHelper.getInstance(this).merchantCheck();
        } else {
            changeStep(defaultStep);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_merchant;
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }

    /**
     * System back takes the same confirmation path instead of finishing straight away.
     */
    @Override
    public void onBackPressedSupport() {
        doBack();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * hideDialog 隐藏界面可能出现的所有dialog
     */
    private void hideDialog() {
        WarningDialog.getInstance(this).dismissDialog();
        // The progress dialog is reached through MerchantHelper's static accessors. It is set back
        // to null after dismissing, so a later call does not dismiss it again or keep a stale
        // reference.
        if (MerchantHelper.getProgressDialog() != null) {
            MerchantHelper.getProgressDialog().dismiss();
            MerchantHelper.setProgressDialog(null);
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed and the helper released before the base class tears the activity
        // down.
        hideDialog();
        // Push polling stops with the screen, and the helper lets go of it.
        MerchantHelper.release(this);
        super.onDestroy();
    }
}
