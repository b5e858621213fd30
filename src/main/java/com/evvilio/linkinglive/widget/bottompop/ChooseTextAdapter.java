/*
 * Binds each ChooseTextInfo row to a text label and a checkbox icon, choosing the ticked or
 * unticked drawable from the item's selected flag.
 */
package com.evvilio.linkinglive.widget.bottompop;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.dto.ChooseTextInfo;

public class ChooseTextAdapter extends BaseQuickAdapter<ChooseTextInfo, BaseViewHolder> {
    private Context context;

    public ChooseTextAdapter(int layoutResId, Context context){
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChooseTextInfo item) {
        // A null name is shown as empty text instead of being passed to setText, so the row still
        // binds.
        String chooseText = "";
        if(item.getName() != null)
            chooseText = item.getName();
        helper.setText(R.id.tvName, chooseText)
                .setImageResource(R.id.ivBox, item.isSelected() ? R.drawable.ic_cb_tick_sel : R.drawable.ic_cb_tick_def);
    }


}
