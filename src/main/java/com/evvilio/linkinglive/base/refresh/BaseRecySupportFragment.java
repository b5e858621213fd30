/*
 * Fragment version of the paged refresh list. initView sets up the adapter, the loading, empty and
 * error views and the layout manager, then refreshes unless getFirstLoad returns false. refresh
 * and onLoadMoreRequested go through request, which either feeds getTestList or subscribes to
 * getObservable, and nextDeal replaces or appends items and advances mCurrentPage. Unlike
 * BaseRecySupportActivity, it always re-enables load-more after a refresh and has no header
 * request path. Empty hook methods let subclasses react to refresh completion, to refresh or
 * load-more failure, and to new first-page data.
 */
package com.evvilio.linkinglive.base.refresh;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.Constant;
import com.evvilio.linkinglive.base.BaseSupportFragment;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.data.BaseResponse;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.LogUtils;
import com.evvilio.linkinglive.util.NoFastClickUtils;

import io.reactivex.Observable;

import java.util.List;

/**
 * description :  有下拉刷新，上拉加载的Fragment封装类
 **/
public abstract class BaseRecySupportFragment<T,F>
        extends BaseSupportFragment implements
        BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.recycler)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    protected SwipeRefreshLayout mSwipeLayout;

    /**
     * Next page to request. refresh and nextDeal reset it to FIRST_PAGE, and each successful
     * response advances it by one.
     */
    private int mCurrentPage = Constant.PageInfo.FIRST_PAGE;
    private int pageSize = Constant.PageInfo.PAGE_SIZE;
    private BaseQuickAdapter mAdapter;
    private View mEmptyView;
    private View mErrorView;
    private View mLoadingView;


    /**
     * Counter value saved by refresh and restored by onError when a refresh fails.
     */
    private int pageBeforeRefresh = Constant.PageInfo.FIRST_PAGE;

    @Override
    public void initView(){
        // Inflating against the RecyclerView's parent needs the @BindView fields bound before
        // initView runs. None of these views is attached until it is set as the adapter's empty
        // view.
        mLoadingView = getLayoutInflater().inflate(R.layout.layout_loading_data, (ViewGroup) mRecyclerView.getParent(), false);
        mEmptyView = getLayoutInflater().inflate(R.layout.layout_empty_data, (ViewGroup) mRecyclerView.getParent(), false);
        mErrorView = getLayoutInflater().inflate(R.layout.layout_error_data, (ViewGroup) mRecyclerView.getParent(), false);
        // Retry restarts from the first page through the same refresh as a pull.
        mErrorView.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh();
            }
        });

        mSwipeLayout.setOnRefreshListener(this);
        mAdapter = initAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // The default getLayoutManager clears this animator again.
        mRecyclerView.setItemAnimator(new MyItemAnimator());
        mAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Taps for which isFastClick returns true never reach itemAdapterClick.
                if(NoFastClickUtils.isFastClick()){
                    return;
                }
                itemAdapterClick(adapter, view, i);
            }
        });
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);

        /*设置瀑布流效果*/
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        mRecyclerView.setLayoutManager(layoutManager);
        initWidget();
        // When this returns false, no request runs and the empty view stays until a pull or a
        // retry.
        if (getFirstLoad()){
            refresh();
        }else{
            mAdapter.setEmptyView(mEmptyView);
        }
    }


    @Override
    public void onLoadMoreRequested() {
        request(false);
    }

    @Override
    public void onRefresh() {
        // A pull before initView has created the adapter is ignored, since refresh dereferences
        // mAdapter.
        if (mAdapter == null) return;
        refresh();
    }


    /**
     *  调用请求一开始做的默认初始化操作
     */
    private void refresh() {
        pageBeforeRefresh = mCurrentPage;
        // Reset before request so that getmCurrentPage reports FIRST_PAGE while getObservable
        // builds the refresh request.
        mCurrentPage = Constant.PageInfo.FIRST_PAGE;
        // Load-more stays off during the refresh; onComplete, onError or the test path turn it
        // back on.
        mAdapter.setEnableLoadMore(false);
        mSwipeLayout.setRefreshing(true);
        request(true);
    }

    /**
     *  网络请求
     */
    private void request(final boolean swipeRefresh){
        // Only visible while the adapter holds no items.
        mAdapter.setEmptyView(mLoadingView);
        // Test mode skips the network: it finishes the swipe state first, then passes getTestList
        // to nextDeal synchronously.
        if (isTest()){
            if (swipeRefresh){
                mAdapter.setEnableLoadMore(true);
                mSwipeLayout.setRefreshing(false);
                swipeRefreshComplete();
            }
            nextDeal(getTestList(), swipeRefresh);
            LogUtils.mvp_frame("adapter数据集合为：" + mAdapter.getData().size());
            return;
        }
        RequestBusiness.getInstance().toSubscribe(getObservable(), new ProgressSubscriber<F>(new SubscriberOnNextListener<F>() {
            @Override
            protected void onComplete() {
                super.onComplete();
                if (swipeRefresh){
                    // After a refresh, load-more is re-enabled unconditionally, then
                    // swipeRefreshComplete notifies the subclass.
                    mAdapter.setEnableLoadMore(true);
                    mSwipeLayout.setRefreshing(false);
                    swipeRefreshComplete();
                }
            }

            @Override
            protected void onNext(F response) {
                List<T> list  = getList(response);
                nextDeal(list,swipeRefresh);
            }

            @Override
            protected void onError(String msg) {
                super.onError(msg);
                if(swipeRefresh){
                    // Example: a pull at page 5 that fails puts the counter back to 5, so
                    // load-more continues after the items still shown.
                    mCurrentPage = pageBeforeRefresh;
                    mAdapter.setEnableLoadMore(true);
                    mSwipeLayout.setRefreshing(false);
                    swipeRefreshFail();
                }
                // The error view appears only when no items are held; a failed refresh with data
                // keeps the old list.
                if(mAdapter == null || mAdapter.getData().size() <= 0){
                    mAdapter.setEmptyView(mErrorView);
                }
                if (!swipeRefresh){
                    // A failed load-more marks the footer as failed, leaves the counter unchanged
                    // and then calls the swipeLoadMoreFail hook.
                    mAdapter.loadMoreFail();
                    swipeLoadMoreFail();
                }
            }
        }, getContext(), true));
    }


    private void nextDeal(List<T> list,boolean swipeRefresh){
        if (swipeRefresh) {
            // A refresh replaces the data, and an empty page clears the list and shows the empty
            // view.
            if (list.size() > 0) {
                mAdapter.setNewData(list);
            } else {
                //当没有数据的时候，显示空数据的提示view
                mAdapter.setNewData(null);
                mAdapter.setEmptyView(mEmptyView);
            }
            mCurrentPage = Constant.PageInfo.FIRST_PAGE;
            // Called with the refreshed page, even when it is empty.
            refreshHeadData(list);
        }else {
            mAdapter.addData(list);
        }

        // This reads the field directly, so overriding getPageSize does not change the threshold.
        // For example, with a page size of 10, a 9-item page ends load-more.
        if (list.size() >= pageSize){
            mAdapter.loadMoreComplete();
        }else{
            mAdapter.loadMoreEnd(true);
        }
        // After a refresh the counter ends at FIRST_PAGE+1, and each appended page adds one.
        mCurrentPage++;
    }

    /**
     * 子类可实现这个操作，但不是必须得
     *  使用的布局样式。
     * */
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Single-column vertical staggered grid. Clearing the item animator here undoes the one
        // set in initView.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setItemAnimator(null);
        return manager;
    }

    /** 初始化Adapter
     */
    protected abstract BaseQuickAdapter initAdapter();
    /**
     * nextDeal calls size() on the returned list, so it must not be null.
     */
    protected abstract List<T> getList(F response);
    /** 获取网络请求Obeservable，子类必须实现
     */
    public abstract Observable<BaseResponse<F>> getObservable();

    /**
     * 具体View的初始化
     */
    protected void initWidget(){};

    /**
     *  对于Item的点击事件，子类必须实现
     * */
    protected abstract void itemAdapterClick(BaseQuickAdapter adapter, View view, int i);

    protected int getmCurrentPage() {
        return mCurrentPage;
    }

    protected int getPageSize() {
        return pageSize;
    }

    protected void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    protected  BaseQuickAdapter getmAdapter() {
        return mAdapter;
    }

    /**
     * Returning true makes every request use getTestList, which must then return a list.
     */
    protected boolean isTest(){
        return  false;
    }
    /**
     * Read once by initView to decide whether to run the automatic first refresh.
     */
    public boolean getFirstLoad(){
        return true;
    }
    protected List<T> getTestList(){
        return  null;
    }

    /**
     * Called after a failed load-more, once the footer has been marked failed.
     */
    protected void swipeLoadMoreFail(){

    }
    /**
     * Called after a failed refresh, once the counter is restored and the spinner stopped.
     */
    protected void swipeRefreshFail(){

    }
    /**
     * Receives every refreshed first page, including an empty one; load-more pages never reach it.
     */
    protected void refreshHeadData(List<T> list){

    }

    /**
     * Called when a refresh finishes; in test mode it runs before nextDeal applies the data.
     */
    protected void swipeRefreshComplete() {
    }
}
