/*
 * Binds each project list row. Text fields come straight from the project info, and optional rows
 * are shown or removed according to per-project flags.
 */
package com.evvilio.linkinglive.module.product.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.response.ResProjectListInfo;

public class ProductListAdapter extends BaseQuickAdapter<ResProjectListInfo, BaseViewHolder> {

    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, ResProjectListInfo item) {

        // A null date prints as the word null, so start X with a null end gives "X-null". Each
        // setGone row stays visible only when its flag equals 1, so 0 or any other value removes
        // it. ivHot is removed on every row.
        helper.setText(R.id.tvName,item.getProject_name())
                .setText(R.id.tvType,item.getProject_industry_name())
                .setText(R.id.tvDescription,item.getTask_description())
                .setText(R.id.tvSettlement,item.getSettle_standard())
                .setText(R.id.tvAssessment,item.getAssess_standard())
                .setText(R.id.tvValid,String.format("%s-%s",item.getStart_date(),item.getEnd_date()))
                .setGone(R.id.llType,item.getShow_project_industry()==1)
                .setGone(R.id.llSettlement,item.getShow_settle_standard()==1)
                .setGone(R.id.llAssessment,item.getShow_assess_standard()==1)
                .setGone(R.id.ivHot,false);
    }

    public ProductListAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }
}
