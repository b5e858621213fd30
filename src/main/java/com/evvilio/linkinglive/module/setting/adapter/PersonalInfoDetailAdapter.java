/*
 * Binds InformationListBean rows, such as those built by InformationListHelper, into a list item
 * showing title, purpose, usage scenario, status and content. A row's listener decides two things:
 * content text turns red and clickable when a listener is present, and black otherwise.
 */
package com.evvilio.linkinglive.module.setting.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.dto.InformationListBean;

public class PersonalInfoDetailAdapter extends BaseQuickAdapter<InformationListBean, BaseViewHolder> {

    /**
     * The context is needed only to resolve the two text colours.
     */
    private Context mContext = null;

    public PersonalInfoDetailAdapter(int layoutResId, Context context) {
        super(layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final InformationListBean item) {
        // The colour is set on every bind, in both branches, so a recycled row never keeps the red
        // of a clickable row it showed earlier.
        helper.setText(R.id.tvTitle, item.getTitle())
                .setText(R.id.tvPurpose, item.getPurpose())
                .setText(R.id.tvUsage, item.getUsageScenario())
                .setText(R.id.tvCollected, item.getStatus())
                .setText(R.id.tvContent, item.getContent())
                .setTextColor(R.id.tvContent, item.getListener() != null ?
                        mContext.getResources().getColor(R.color.red) :
                        mContext.getResources().getColor(R.color.black));
        // A click handler is attached only to rows that carry a listener; a recycled row loses
        // the one it had.
        if (item.getListener() != null) {
            helper.getView(R.id.tvContent).setOnClickListener(item.getListener());
        } else {
            helper.getView(R.id.tvContent).setOnClickListener(null);
        }
    }
}
