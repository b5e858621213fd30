package com.evvilio.linkinglive.module.bills;

import android.content.Context;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.module.main.fragment.IncomeFragment;
import com.evvilio.linkinglive.util.Utils;

/**
 * @describe 我的收入：收入图表（今日、本周、本月、本年）和账单列表，可下拉刷新
 */
public class IncomeActivity extends BaseSupportActivity {

    /**
     * Shows the chart and holds the bill list as its child. Its pull to refresh reloads both.
     */
    private IncomeFragment fragment;

    public static void showIncome(Context context) {
        Utils.showActivity(context, IncomeActivity.class);
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_income;
    }

    @Override
    protected void iniData() {
        super.iniData();
        setTitle(getString(R.string.bills_income_title));
        setBackBtn();
        fragment = IncomeFragment.getInstance();
        loadRootFragment(R.id.flIncome, fragment);
    }

    /**
     * Called by the bill list when its refresh has finished, so the pull-to-refresh header of the
     * income page closes.
     */
    public void refreshComplete() {
        if (fragment != null) {
            fragment.refreshComplete();
        }
    }
}
