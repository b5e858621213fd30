/*
 * Binds each bill record to one list row. The adapter base calls convert for each item. convert
 * formats the amount with a sign and a color, fills the subject, type, date and amount texts,
 * picks an icon from the bill type, and blanks and hides the withdraw-status text.
 */
package com.evvilio.linkinglive.module.bills.adapter;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.response.ResBillsListInfo;
import com.evvilio.linkinglive.util.Utils;

public class BillListAdapter extends BaseQuickAdapter<ResBillsListInfo, BaseViewHolder> {

    private Context context;

    public BillListAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResBillsListInfo item) {
        String amount = Utils.getGroupAmount("", item.getAmount());
        // The raw amount is parsed separately so that its sign drives both the plus prefix and the
        // color. For example, "12.5" gets a "+" and orange, "-3" gets no added prefix and dark
        // gray, and "0" gets no prefix but still orange.
        float amountFloat = Float.parseFloat(item.getAmount());
        int color;
        if (amountFloat > 0.0f) {
            amount = "+" + amount;
        }
        if (amountFloat < 0.0f) {
            color = Color.parseColor("#3b3b3b");
        } else {
            color = Color.parseColor("#ff570d");
        }
        helper
                .setText(R.id.tvSubject, item.getProject_name())
                .setText(R.id.tvType, item.getType_value())
                .setText(R.id.tvDate, item.getCreate_time())
                .setText(R.id.tvAmount, amount)
                .setText(R.id.tvWithdrawStatus,"")
                .setTextColor(R.id.tvAmount, color)
                .setImageResource(R.id.ivType, getTypeRes(item))
                .setVisible(R.id.tvWithdrawStatus,false);
    }

    /**
     * 获取类型对应的图片
     * @param item 账单
     * @return 图标资源id
     */
    private int getTypeRes(ResBillsListInfo item) {
        // Only type "1" maps to the wage icon; "2" and any other value fall through to the yellow
        // card icon.
        switch (item.getType()) {
            case "1":
                return R.drawable.ic_bill_wage;
            case "2":
            default:
                return R.drawable.ic_card_yellow;
        }
    }
}
