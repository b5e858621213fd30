/*
 * Shows a paged list of messages. The refresh base class calls getObservable to fetch one page,
 * and getList to take the items from the response. Tapping an item opens the message detail screen
 * for a result. An OK result from that screen reloads the list from the start through onRefresh.
 */
package com.evvilio.linkinglive.module.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.G;
import com.evvilio.linkinglive.base.refresh.BaseRecySupportFragment;
import com.evvilio.linkinglive.model.response.ResMsgListInfo;
import com.evvilio.linkinglive.module.main.MsgDetailActivity;
import com.evvilio.linkinglive.module.main.adapter.MsgListAdapter;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.data.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

public class MsgListFragment extends BaseRecySupportFragment<ResMsgListInfo,List<ResMsgListInfo>> {

    public static MsgListFragment getInstance(){
        return new MsgListFragment();
    }
    private StringBuilder sbTitle=new StringBuilder();

    @BindView(R.id.tvMsgTitle)
    protected TextView tvMsgTitle;
    @Override
    public Observable<BaseResponse<List<ResMsgListInfo>>> getObservable() {
        // Page size and current page are read from the base class, which decides which page each
        // call fetches.
        return RequestBusiness.getInstance().getMsgAPI().msgList( getPageSize(), getmCurrentPage());
    }

    @Override
    protected void itemAdapterClick(BaseQuickAdapter adapter, View view, int position) {
        ResMsgListInfo msgInfo=(ResMsgListInfo)adapter.getItem(position);
        // An item that cannot be resolved is ignored, so no detail screen opens.
        if(msgInfo==null){
            return;
        }
        // The id is held as a String; a null or non-numeric id makes parseInt throw a
        // NumberFormatException here.
        MsgDetailActivity.showMsgDetailForResult(this,Integer.parseInt(msgInfo.getId()));
    }

    @Override
    protected List<ResMsgListInfo> getList(List<ResMsgListInfo> baseResponse) {
        // The response body is already the item list, so it is passed through unchanged.
        return baseResponse;
    }

    @Override
    protected BaseQuickAdapter initAdapter() {
        return new MsgListAdapter(R.layout.item_msg_list, getContext());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_msg;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // returning from the message detail screen
            case G.RequestForResultCode.REQUEST_MSG:
                // Only an OK result triggers a reload; any other result leaves the current list as
                // it is.
                if (resultCode == Activity.RESULT_OK) {
                    onRefresh();
                }
                break;
            default:
                // Other request codes are handed to the default handling.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
