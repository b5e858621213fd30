/*
 * Shows a paged, refreshable list of projects filtered by industry and search text. The base
 * fragment runs the paging: it calls getObservable for each page, getList to pull the rows out of
 * the response, and initAdapter for the row adapter. setIndustry and setKeys change one filter and
 * call onRefresh, and tapping a row opens that project's detail screen by id.
 */
package com.evvilio.linkinglive.module.product.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.refresh.BaseRecySupportFragment;
import com.evvilio.linkinglive.model.response.ResProjectListInfo;
import com.evvilio.linkinglive.module.product.ProductDetailActivity;
import com.evvilio.linkinglive.module.product.adapter.ProductListAdapter;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.data.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

/**
 * 项目清单
 */
public class ProductListFragment extends BaseRecySupportFragment<ResProjectListInfo, List<ResProjectListInfo>> {

    /**
     * This is the value for no industry filter; getObservable sends null in its place.
     */
    public static int ALL_PRODUCT = -1;  //全部项目

    private int curIndustry = ALL_PRODUCT;  //行业分类id
    private String names = null;


    public static ProductListFragment getInstance(){
        return new ProductListFragment();
    }

    @Override
    public boolean getFirstLoad() {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_recy_base;
    }

    @Override
    public void initView() {
        super.initView();
    }

    /**
     * The filters combine: changing the industry keeps the current search text, and setKeys keeps
     * the current industry.
     */
    public void setIndustry(int industry){
        curIndustry = industry;
        onRefresh();
    }

    public void setKeys(String inputKeys){
        names = inputKeys;
        onRefresh();
    }

    @Override
    public Observable<BaseResponse<List<ResProjectListInfo>>> getObservable() {
        // For example, a curIndustry of -1 requests with a null industry, while 3 requests
        // industry 3.
        Integer industry = ALL_PRODUCT == curIndustry ? null: curIndustry;
        return RequestBusiness.getInstance().getProductAPI().projectList(getPageSize(),getmCurrentPage(),industry,names);
    }

    @Override
    protected List<ResProjectListInfo> getList(List<ResProjectListInfo> response) {
        // The API returns the rows themselves, so nothing needs unwrapping.
        return response;
    }

    @Override
    protected void itemAdapterClick(BaseQuickAdapter adapter, View view, int position) {
        ResProjectListInfo item = (ResProjectListInfo)adapter.getItem(position);
        // getItem gives null when no row exists at the position, and in that case the tap is
        // ignored.
        if (item == null) return;

        showDetail(item);
    }

    @Override
    protected BaseQuickAdapter initAdapter() {
        return new ProductListAdapter(R.layout.item_product_list, getContext());
    }

    private void showDetail(ResProjectListInfo item){
        ProductDetailActivity.showProductDetail(getContext(),item.getId());
    }

}
