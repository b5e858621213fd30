/*
 * Shows a paged list of bills for a date range on top of a scroll-and-refresh base fragment.
 * getInstance packs the type and dates into arguments, and initWidget reads them back.
 * getObservable then requests each page with the base class's page size and current page plus
 * those dates. BillListAdapter renders the rows, and a tap opens the wage detail screen for that
 * bill's id. updateDate swaps the range and reloads, and when a refresh ends the hosting
 * IncomeFragment or IncomeActivity is notified.
 */
package com.evvilio.linkinglive.module.bills.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.scroll.BaseScrollRecFragment;
import com.evvilio.linkinglive.model.response.ResBillsListInfo;
import com.evvilio.linkinglive.module.bills.BillWageDetailActivity;
import com.evvilio.linkinglive.module.bills.IncomeActivity;
import com.evvilio.linkinglive.module.bills.adapter.BillListAdapter;
import com.evvilio.linkinglive.module.main.fragment.IncomeFragment;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.data.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

public class BillListFragment extends BaseScrollRecFragment<ResBillsListInfo, List<ResBillsListInfo>> {

    private static String TYPE = "type";
    private static String START_DATE = "startDate";
    private static String END_DATE = "endDate";
    private int type;
    private String startDate = null;
    private String endDate = null;

    public BillListFragment() {

    }

    /**
     * Values travel in a Bundle rather than in fields, so they come back when the system recreates
     * the fragment. A null date is stored as is and later passed as null to the request.
     */
    public static BillListFragment getInstance(int type,String startDate,String endDate) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        bundle.putString(START_DATE, startDate);
        bundle.putString(END_DATE, endDate);
        BillListFragment billListFragment = new BillListFragment();
        billListFragment.setArguments(bundle);
        return billListFragment;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        if (getArguments() != null) {
            // With no type argument the field becomes -1; dates left unset stay null.
            type = getArguments().getInt(TYPE, -1);
            startDate = getArguments().getString(START_DATE);
            endDate = getArguments().getString(END_DATE);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_bill_list;
    }

    @Override
    public Observable<BaseResponse<List<ResBillsListInfo>>> getObservable() {
        // The dates are read from the fields, so a range set by updateDate applies to the reload
        // and to every later page.
        return RequestBusiness.getInstance().getBillsAPI().billsList(getPageSize(),getmCurrentPage(),startDate,endDate);
    }

    @Override
    protected List<ResBillsListInfo> getList(List<ResBillsListInfo> list) {
        return list;
    }

    @Override
    protected void itemAdapterClick(BaseQuickAdapter adapter, View view, int position) {
        ResBillsListInfo item = (ResBillsListInfo) adapter.getItem(position);
        if (item == null) {
            return;
        }
        showDetail(item);
    }

    @Override
    protected BaseQuickAdapter initAdapter() {
        return new BillListAdapter(R.layout.item_bill_list, getContext());
    }

    @Override
    public void pullToRefresh() {
        onRefresh();
    }

    @Override
    protected void swipeRefreshComplete() {
        refreshComplete();
    }

    @Override
    public void refreshComplete() {
        // Both hosts are checked on their own. A fragment nested in IncomeFragment notifies that
        // fragment, one placed directly in IncomeActivity notifies the activity, and any other
        // host gets no call.
        if (getParentFragment() instanceof IncomeFragment) {
            ((IncomeFragment) getParentFragment()).refreshComplete();
        }
        if(getBaseActivity() instanceof IncomeActivity){
            ((IncomeActivity) getBaseActivity()).refreshComplete();
        }
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    /**
     * 显示账单详情
     * @param item 账单
     */
    private void showDetail(ResBillsListInfo item) {
        // The bill id arrives as a string and is parsed to an int for the detail screen.
        BillWageDetailActivity.showBillWageDetail(getContext(), Integer.parseInt(item.getId()));
    }

    /**
     * 更新日期，并刷新
     * @param starDate 开始日期
     * @param endDate 结束日期
     */
    public void updateDate(String starDate, String endDate) {
        // The fields are set before onRefresh so that the reload's request already uses the new
        // range.
        this.startDate = starDate;
        this.endDate = endDate;
        onRefresh();
    }

}
