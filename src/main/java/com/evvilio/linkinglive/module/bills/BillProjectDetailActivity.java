/*
 * Shows one bill's detail screen. A caller starts it with showBillProjectDetail, which puts the
 * bill id into the launch bundle. iniData reads that id back, sets the title and widgets, then
 * calls loadData. loadData fills the views from a fixed WageDetailsTemp built in place rather than
 * from a request, and the error view's retry also goes through loadData.
 */
package com.evvilio.linkinglive.module.bills;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.base.listeners.OnDynamicBoxErrorListener;
import com.evvilio.linkinglive.model.temp.WageDetailsTemp;
import com.evvilio.linkinglive.util.TimeConvertUtil;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.widget.CustomDynamicBox;

/**
 * 账单详情
 */
public class BillProjectDetailActivity extends BaseSupportActivity {

    /**
     * The launcher writes the extra under this key and iniData reads it back, so both must use the
     * same key.
     */
    private static String BILL_ID = "billId"; //账单ID


    public static void showBillProjectDetail(Context context, int billId) {
        Bundle bundle = new Bundle();
        bundle.putInt(BILL_ID, billId);
        Utils.showActivity(context, BillProjectDetailActivity.class, bundle);
    }

    @BindView(R.id.llRoot)
    protected LinearLayout llRoot;
    @BindView(R.id.tvType)
    protected TextView tvType;
    @BindView(R.id.tvAmount)
    protected TextView tvAmount;
    @BindView(R.id.tvName)
    protected TextView tvName;
    @BindView(R.id.tvDate)
    protected TextView tvDate;
    @BindView(R.id.tvSn)
    protected TextView tvSn;

    private CustomDynamicBox mBox;
    /**
     * Stays -1 until iniData reads the extra, and also when the launch intent lacks it.
     */
    private int billId = -1;

    @Override
    protected void iniData() {
        super.iniData();
        if (null != getIntent()) {
            billId = getIntent().getIntExtra(BILL_ID, -1);
        }
        setTitle(getString(R.string.bills_detail));
        setBackBtn();
        // iniWidget must run before loadData, since loadData uses mBox, which iniWidget creates.
        iniWidget();
        loadData();
    }

    private void iniWidget() {
        mBox = new CustomDynamicBox(this, llRoot);
        mBox.setOnErrorListener(new OnDynamicBoxErrorListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // These placeholder values show until dealwithData fills the views.
        tvType.setText(null);
        tvAmount.setText("0.00");
        tvName.setText(null);
        tvDate.setText(null);
        tvSn.setText(null);
    }

    /**
     * A null detail is ignored, which leaves the placeholders in place.
     */
    private void dealwithData(WageDetailsTemp temp) {
        if (null == temp) {
            return;
        }
        tvType.setText("【" + temp.getTypeName() + "】");
        tvAmount.setText("+" + Utils.getGroupAmount("", temp.getAmount()));
        tvName.setText(temp.getBillsName());
        tvDate.setText(TimeConvertUtil.format(TimeConvertUtil.DAY_FORMAT, temp.getDate()));
        tvSn.setText(temp.getOrderSn());
    }

    /**
     * 获取账单详情
     */
    private void loadData() {
        // The loading view is shown and hidden again within this same call, because the detail is
        // built synchronously.
        mBox.showLoadingLayout();
        WageDetailsTemp temp = new WageDetailsTemp("项目收入",
                1610692021L,
                3300.0,
                "【项目名称】顺丰快递公司发送快递到客户",
                "O202001150098873232");
        mBox.hideAll();
        dealwithData(temp);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_project_detail;
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }
}
