/*
 * Fills each bank-card row with the bank name, a "default" suffix for the default card, a masked
 * card number, a logo loaded by Glide and a gradient background. The options icon is registered as
 * a child click, so its taps reach the listener that MyCardActivity sets on this adapter.
 */
package com.evvilio.linkinglive.module.usercenter.bankcard.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.Constant;
import com.evvilio.linkinglive.model.response.ResBankCardListInfo;
import com.evvilio.linkinglive.util.DynamicBgRes;
import com.evvilio.linkinglive.util.Utils;

/**
 * @Description: 我的银行卡适配器
 */
public class MyCardAdapter extends BaseQuickAdapter<ResBankCardListInfo, BaseViewHolder> {
    private Context context;
    /**
     * Built once and shared by every row: a white oval shows while the logo loads and the default
     * card icon shows if loading fails.
     */
    private RequestOptions optionsLogo;   //图标

    public MyCardAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
        optionsLogo = new RequestOptions()
                .error(R.drawable.ic_bank_card_def)
                .placeholder(R.drawable.oval_white)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
    }
    @Override
    protected void convert(BaseViewHolder helper, ResBankCardListInfo data) {
        String bank_code = data.getBank_code();
        // Only the last four digits are kept; for example, "6222020200112233" (16 characters)
        // becomes "**** **** **** 2233". Numbers that are empty or shorter than four characters
        // are shown unmasked.
        if(!Utils.isEmpty(data.getBank_code()) && data.getBank_code().length() >= 4){
            bank_code = "**** **** **** " + data.getBank_code().substring(data.getBank_code().length() - 4);
        }
        String bank_name = data.getBank_name();
        // The default card has the is_default string appended to its bank name; other cards show
        // the bank name alone.
        helper.setText(R.id.tvName, Integer.parseInt(data.getIs_default()) == Constant.DefStatus.DEFAULT ? bank_name + context.getResources().getString(R.string.is_default) : bank_name)
                .setText(R.id.tvCardId, bank_code)
                .addOnClickListener(R.id.ivOptions);
        // An empty logo URL sets the default icon directly and starts no Glide load.
        if(!Utils.isEmpty(data.getBank_url())){
            Glide.with(context)
                    .load(data.getBank_url())
                    .apply(optionsLogo)
                    .into((ImageView) helper.getView(R.id.rivLogo));
        }else {
            helper.setImageResource(R.id.rivLogo,R.drawable.ic_bank_card_def);
        }
        //渐变色
        LinearLayout linearLayout = helper.getView(R.id.llBg);
        // The cast requires llBg's background to be a GradientDrawable; it is changed in place
        // with a fixed colour string.
        GradientDrawable myGrad = (GradientDrawable) linearLayout.getBackground();
        DynamicBgRes.setDynamicBg(myGrad, "#2f8ad0", 0);
    }
}
