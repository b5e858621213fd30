/*
 * Fills each message row from one ResMsgListInfo. BaseQuickAdapter calls convert for every bound
 * row, which writes the title, content, composer name and creation time into their views and shows
 * the unread mark only when is_read is 0.
 */
package com.evvilio.linkinglive.module.main.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.response.ResMsgListInfo;

/**
 * Rows of the message tab. An unread message carries the red mark.
 */
public class MsgListAdapter extends BaseQuickAdapter<ResMsgListInfo, BaseViewHolder> {

    private Context context;

    /**
     * layoutResId is the row layout and must hold tvTitle, tvContent, tvName, tvDate and vUnread.
     */
    public MsgListAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResMsgListInfo item) {
        helper.setText(R.id.tvTitle, item.getTitle())
                .setText(R.id.tvContent, item.getContent())
                .setText(R.id.tvName, item.getComposer_name())
                .setText(R.id.tvDate, item.getCreate_time())
                .setVisible(R.id.vUnread, item.getIs_read() == 0);
    }
}
