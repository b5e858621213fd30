/*
 * Shows a paged list of the user's earlier feedback entries. The refresh base class drives the
 * loading: getObservable asks reportComplainList for one page, getList turns the response into
 * rows, and FeedbackAdapter draws each row with item_feedback. Taps on items do nothing.
 */
package com.evvilio.linkinglive.module.setting;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.refresh.BaseRecySupportActivity;
import com.evvilio.linkinglive.model.response.ResFeedbackListInfo;
import com.evvilio.linkinglive.module.setting.adapter.FeedbackAdapter;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.data.BaseResponse;
import com.evvilio.linkinglive.util.Utils;

import io.reactivex.Observable;

import java.util.List;

public class FeedbackHistoryActivity extends BaseRecySupportActivity<ResFeedbackListInfo, List<ResFeedbackListInfo>> {

    public static void showFeedbackHistory(Context activity){
    Utils.showActivity(activity,FeedbackHistoryActivity.class);
  }

  @Override
  protected void iniData() {
    super.iniData();
    setTitle(getString(R.string.history));
    setBackBtn();
  }

  @Override
  protected boolean isShowToolbar() {
    return true;
  }

  @Override
  protected BaseQuickAdapter initAdapter() {
    return new FeedbackAdapter(R.layout.item_feedback,this);
  }

  @Override
  public Observable<BaseResponse<List<ResFeedbackListInfo>>> getObservable() {
    // Page size and current page both come from the base class's paging state and are passed in
    // that order.
    return RequestBusiness.getInstance().getFeedbackApiInterface().reportComplainList(getPageSize(),getmCurrentPage());
  }

  @Override
  protected List<ResFeedbackListInfo> getList(List<ResFeedbackListInfo> resFeedbackListInfos) {
    // The response payload is already the row list, so it is returned unchanged.
    return resFeedbackListInfos;
  }

  @Override
  protected void itemAdapterClick(BaseQuickAdapter adapter, View view, int position) {

  }
}
