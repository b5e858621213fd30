/*
 * Binds each industry's name into tvName and marks the matching row through the TextView's
 * selected state, which the item layout can style.
 */
package com.evvilio.linkinglive.module.product.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.response.ResIndustryListInfo;

/**
 * Binds one industry label of ProductTypesPop. The label whose id equals selectedId is drawn
 * selected.
 */
public class ProductTypesAdapter extends BaseQuickAdapter<ResIndustryListInfo, BaseViewHolder> {

    /**
     * Starts at 0, so until setSelectedId runs, an industry whose id is 0 is drawn selected.
     */
    private int selectedId;

    public ProductTypesAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        // Every row is rebound, since the previously selected row is not tracked.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ResIndustryListInfo item) {
        helper.setText(R.id.tvName, item.getName());
        TextView tvName = helper.getView(R.id.tvName);
        tvName.setSelected(item.getId() == selectedId);
    }
}
