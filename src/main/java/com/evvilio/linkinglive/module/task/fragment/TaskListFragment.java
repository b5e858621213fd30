/*
 * Shows one page of the task list, filtered by a status id passed in the fragment's arguments.
 * getInstance stores the id in a Bundle, and initWidget reads it back into curStatus.
 * getObservable turns curStatus into the paged myList request that the base class runs. Rows are
 * drawn by TaskListAdapter, and tapping a row opens that item's product detail.
 */
package com.evvilio.linkinglive.module.task.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.refresh.BaseRecySupportFragment;
import com.evvilio.linkinglive.model.response.ResProjectListInfo;
import com.evvilio.linkinglive.module.product.ProductDetailActivity;
import com.evvilio.linkinglive.module.task.adapter.TaskListAdapter;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.data.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

public class TaskListFragment extends BaseRecySupportFragment<ResProjectListInfo, List<ResProjectListInfo>> {
    private static String STATUS = "status";
    /**
     * -1 means no filter, and the value stays -1 when no arguments were set.
     */
    private int curStatus = -1;

    public static TaskListFragment getInstance(int status) {
        Bundle args = new Bundle();
        args.putInt(STATUS, status);
        TaskListFragment fragment = new TaskListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The status is read from the arguments because a fragment recreated by the system gets
        // its Bundle back, and with it the status.
        if (getArguments() != null) {
            curStatus = getArguments().getInt(STATUS, -1);
        }
    }

    @Override
    public Observable<BaseResponse<List<ResProjectListInfo>>> getObservable() {
        // The all-statuses page sends null, so the request carries no status. Any other id, such
        // as 2, is sent unchanged.
        Integer status = -1 == curStatus ? null : curStatus;
        return RequestBusiness.getInstance().getProductAPI().myList(getPageSize(), getmCurrentPage(), status);
    }

    @Override
    protected void itemAdapterClick(BaseQuickAdapter adapter, View view, int position) {
        ResProjectListInfo item = (ResProjectListInfo) adapter.getItem(position);
        // Taps on positions with no adapter item are ignored.
        if (null == item) {
            return;
        }
        showDetail(item);
    }

    @Override
    protected BaseQuickAdapter initAdapter() {
        return new TaskListAdapter(R.layout.item_task_list, getContext());
    }

    private void showDetail(ResProjectListInfo info) {
        ProductDetailActivity.showProductDetail(getContext(), info.getId());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_recy_base;
    }

    /**
     * The response body is already the row list, so it is returned unchanged.
     */
    @Override
    protected List<ResProjectListInfo> getList(List<ResProjectListInfo> data) {
        return data;
    }

}
