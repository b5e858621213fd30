/*
 * Shows the detail of one wage bill requested through RequestBusiness. showBillWageDetail puts the
 * bill id into the launch bundle, and iniData reads it, builds the widgets and calls loadData.
 * loadData requests the detail for that id and on success hands it to dealwithData. dealwithData
 * sets the icon, type and amount, then turns the response into an ordered list of key/value rows
 * that it inflates into wllDetails. A failed request shows the error view, whose retry calls
 * loadData again.
 */
package com.evvilio.linkinglive.module.bills;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.base.listeners.OnDynamicBoxErrorListener;
import com.evvilio.linkinglive.model.response.ResBillsDetailInfo;
import com.evvilio.linkinglive.model.temp.WageDetailsTemp;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.util.ViewFindUtils;
import com.evvilio.linkinglive.widget.CustomDynamicBox;
import com.evvilio.linkinglive.widget.WarpLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 工资详情
 */
public class BillWageDetailActivity extends BaseSupportActivity {

    private static String BILL_ID = "billId"; //账单ID

    public static void showBillWageDetail(Context context, int billId) {
        Bundle bundle = new Bundle();
        bundle.putInt(BILL_ID, billId);
        Utils.showActivity(context, BillWageDetailActivity.class, bundle);
    }

    @BindView(R.id.llRoot)
    protected LinearLayout llRoot;
    @BindView(R.id.ivType)
    protected ImageView ivType;
    @BindView(R.id.tvType)
    protected TextView tvType;
    @BindView(R.id.tvAmount)
    protected TextView tvAmount;
    @BindView(R.id.wllDetails)
    protected WarpLinearLayout wllDetails;

    private CustomDynamicBox mBox;
    /**
     * The id is sent to the request as it is, so a missing launch extra requests bill -1.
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
        // Order matters here: loadData uses mBox, which iniWidget creates.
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
        tvType.setText(null);
        tvAmount.setText("0.00");
        wllDetails.removeAllViews();
    }

    /**
     * Rows come out in a fixed order: the create date, each content_arr entry in the order given,
     * then paid wages, paying company, bank name and card number. With two content_arr entries
     * that makes seven rows, and only the paid wages row is highlighted. A null response is
     * ignored.
     */
    private void dealwithData(ResBillsDetailInfo temp) {
        if (null == temp) {
            return;
        }
        ivType.setImageResource(getTypeRes(temp.getType()));
        tvType.setText("【" + temp.getType_value() + "】");
        tvAmount.setText("+" + Utils.getGroupAmount("", temp.getAmount()));
        // The rows are cleared again here so that a reload replaces them instead of adding a
        // second set.
        wllDetails.removeAllViews();
        List<WageDetailsTemp.WageBean> beanList = new ArrayList<>();
        beanList.add(new WageDetailsTemp.WageBean(getString(R.string.create_date), temp.getCreate_time(), false));
        // When Utils.isListEmpty reports content_arr as empty, only the five fixed rows are shown.
        if(!Utils.isListEmpty(temp.getContent_arr())){
            for (int i = 0; i < temp.getContent_arr().size(); i++) {
                String key = temp.getContent_arr().get(i).getKey();
                String value = temp.getContent_arr().get(i).getValue();
                beanList.add(new WageDetailsTemp.WageBean(key, value, false));
            }
        }
        // The true flag makes getDetailsView draw this row's value in the highlight color.
        beanList.add(new WageDetailsTemp.WageBean(getString(R.string.paid_wages), temp.getAmount(), true));
        beanList.add(new WageDetailsTemp.WageBean(getString(R.string.paid_wages_company), temp.getBusiness_name(), false));
        beanList.add(new WageDetailsTemp.WageBean(getString(R.string.to_bank_name), temp.getBank_name(), false));
        beanList.add(new WageDetailsTemp.WageBean(getString(R.string.bank_card_no), temp.getBank_code(), false));
        if(!Utils.isListEmpty(beanList)){
            for (int i = 0; i < beanList.size(); i++) {
                View view = getDetailsView(beanList.get(i), beanList.get(i).isLightV());
                wllDetails.addView(view);
            }
        }
    }

    /**
     * 获取账单类型图标
     */
    private int getTypeRes(String type){
        // Only "1" selects the wage icon. "2" and every other value, including an empty type
        // swapped for "-1000" that matches no case, get the yellow card icon, because only index 0
        // is tested.
        if(Utils.isEmpty(type)){
            type = "-1000";
        }
        int index = -1;
        switch (type){
            case "1":
                index = 0;
                break;
            case "2":
                index = 1;
                break;
        }
        return index==0? R.drawable.ic_bill_wage : R.drawable.ic_card_yellow;
    }

    /**
     * Inflates one key/value row. With a null parent, the XML root's layout attributes are not
     * turned into layout params, so the row takes whatever params wllDetails gives it on addView.
     */
    private View getDetailsView(WageDetailsTemp.WageBean bean, boolean lightColor) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.item_key_value, null, false);
        TextView tvKey = ViewFindUtils.find(view, R.id.tvKey);
        TextView tvValue = ViewFindUtils.find(view, R.id.tvValue);
        tvKey.setText(bean.getName());
        tvValue.setText(bean.getValue());
        // lightColor picks the accent color for the value text; otherwise the normal text color is
        // used.
        tvValue.setTextColor(Color.parseColor(lightColor ? "#ff570d" : "#202020"));
        return view;
    }


    /**
     * 获取账单详情
     */
    private void loadData() {
        // The loading view stays up until onNext or onError replaces it.
        mBox.showLoadingLayout();
        RequestBusiness.getInstance().toSubscribe(
                RequestBusiness.getInstance().getBillsAPI().billsDetail(billId), new ProgressSubscriber<ResBillsDetailInfo>(new SubscriberOnNextListener<ResBillsDetailInfo>() {
                    @Override
                    protected void onNext(ResBillsDetailInfo info) {
                        // The loading view is hidden before filling the views; a null info leaves
                        // the placeholders set in iniWidget.
                        mBox.hideAll();
                        dealwithData(info);
                    }

                    @Override
                    protected void onError(int apiResponseCode, int errorCode, String message) {
                        // The error view shows the message passed in, and its click listener from
                        // iniWidget repeats the same request.
                        mBox.showExceptionLayout(message);
                    }
                }, getContext(), true));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_wage_detail;
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }
}
