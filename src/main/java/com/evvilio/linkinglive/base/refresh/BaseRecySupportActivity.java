/*
 * Base activity that shows a paged list in a RecyclerView inside a SwipeRefreshLayout, with
 * pull-to-refresh and load-more on scroll. onCreate builds the adapter, the loading, empty and
 * error views and the layout manager, then starts the first refresh unless isCanFirstLoad turns it
 * off. refresh and onLoadMoreRequested both go through request, which either feeds getTestList
 * directly or subscribes to getObservable or getObservableHead. Each success goes to nextDeal,
 * which replaces or appends items and advances mCurrentPage, while pageBeforeRefresh lets a failed
 * refresh put the counter back. Subclasses supply the adapter, the request, the mapping from
 * response to list and the item click handling.
 */
package com.evvilio.linkinglive.base.refresh;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.Constant;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.data.BaseResponse;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.LogUtils;
import com.evvilio.linkinglive.util.NoFastClickUtils;

import io.reactivex.Observable;

import java.util.List;

/**
 * description : 有下拉刷新，上拉加载的Recyclerview的封装类
 **/
public abstract class BaseRecySupportActivity <T,F>
        extends BaseSupportActivity implements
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
    /**
     * Threshold used by nextDeal through getPageSize: a response with at least this many items
     * leaves load-more open, and fewer items ends it.
     */
    private int pageSize = Constant.PageInfo.PAGE_SIZE;
    private BaseQuickAdapter mAdapter;
    private View mEmptyView;
    private View mErrorView;
    private View mLoadingView;
    /**
     * Counter value saved at the start of refresh. onError restores it so a failed refresh does
     * not lose the load-more position.
     */
    private int pageBeforeRefresh = Constant.PageInfo.FIRST_PAGE;
    private boolean mIsCanSwipe = true;
    @Override
    protected int getLayoutId() {
        return R.layout.layout_recy_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first because the code below dereferences the @BindView fields mRecyclerView and
        // mSwipeLayout, which must be bound by then.
        super.onCreate(savedInstanceState);

        // The three state views are inflated against the RecyclerView's parent for their layout
        // params but not attached. The adapter shows whichever one is set as its empty view while
        // it holds no items.
        mLoadingView = getLayoutInflater().inflate(R.layout.layout_loading_data, (ViewGroup) mRecyclerView.getParent(), false);
        mEmptyView = getLayoutInflater().inflate(R.layout.layout_empty_data, (ViewGroup) mRecyclerView.getParent(), false);
        mErrorView = getLayoutInflater().inflate(R.layout.layout_error_data, (ViewGroup) mRecyclerView.getParent(), false);
        // Retry on the error view runs the same refresh as a pull gesture, starting again from
        // FIRST_PAGE.
        mErrorView.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh();
            }
        });

        mSwipeLayout.setOnRefreshListener(this);
        mAdapter = initAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // The default getLayoutManager called below sets the item animator to null. This animator
        // stays only if a subclass overrides getLayoutManager without clearing it.
        mRecyclerView.setItemAnimator(new MyItemAnimator());
        mAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Taps for which isFastClick returns true are dropped before they reach
                // itemAdapterClick.
                if(NoFastClickUtils.isFastClick()){
                    return;
                }
                itemAdapterClick(adapter, view, i);
            }
        });
        // The adapter calls onLoadMoreRequested when the list is scrolled to its end while
        // load-more is enabled.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);

        /*设置瀑布流效果*/
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        mRecyclerView.setLayoutManager(layoutManager);
        initWidget();
        // With the first load off, no request is made, and the empty view stays until a pull or a
        // retry triggers refresh.
        if (isCanFirstLoad()){
            refresh();
        }else {
            mAdapter.setEmptyView(mEmptyView);
        }
        mSwipeLayout.setEnabled(mIsCanSwipe);
    }
    /**
     *  动态设置是否可下拉刷新
     */
    public void setmIsCanSwipe(boolean mIsCanSwipe) {
        mSwipeLayout.setEnabled(mIsCanSwipe);
    }

    /**
     * 动态设置是否可加载更多
     * @param requestLoadMore
     */
    public void setRequestLoadMore(boolean requestLoadMore) {
        // Calls made before onCreate has created the adapter are ignored.
        if (mAdapter == null) {
            return ;
        }
        mAdapter.setEnableLoadMore(requestLoadMore);
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more passes false, so results are appended and the swipe spinner is left alone.
        request(false);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     *  调用请求一开始做的默认初始化操作
     */
    private void refresh() {
        // Reset before request so that getmCurrentPage reports FIRST_PAGE while getObservable
        // builds the refresh request.
        pageBeforeRefresh = mCurrentPage;
        mCurrentPage = Constant.PageInfo.FIRST_PAGE;
        // Load-more stays off while page 1 is loading. onComplete or onError turns it back on.
        mAdapter.setEnableLoadMore(false);
        mSwipeLayout.setRefreshing(true);
        request(true);
    }

    /**
     *  网络请求
     */
    private void request(final boolean swipeRefresh){                               //只有为下拉刷新的时候才去操作swipe控件
        // Set before every request, but only visible while the adapter has no items, so a
        // load-more keeps the current list on screen.
        mAdapter.setEmptyView(mLoadingView);
        // Test mode skips the network: the swipe state is finished first, then getTestList goes
        // through nextDeal synchronously.
        if (isTest()){
            if (swipeRefresh){
                mAdapter.setEnableLoadMore(canLoadMore());
                mSwipeLayout.setRefreshing(false);
            }
            nextDeal(getTestList(), swipeRefresh);
            LogUtils.mvp_frame("adapter数据集合为：" + mAdapter.getData().size());
            return;
        }

        // A subclass that returns true from isNeedHead must supply getObservableHead. That stream
        // emits F directly, not wrapped in BaseResponse, and is subscribed through
        // toSubscribeHeader.
        if(isNeedHead()){
            RequestBusiness.getInstance().toSubscribeHeader(getObservableHead(), new ProgressSubscriber<F>(new SubscriberOnNextListener<F>() {
                @Override
                protected void onComplete() {
                    super.onComplete();
                    // Only a refresh re-enables load-more here, and only if canLoadMore allows it.
                    // A load-more leaves its footer state to nextDeal.
                    if (swipeRefresh){
                        mAdapter.setEnableLoadMore(canLoadMore());
                        mSwipeLayout.setRefreshing(false);
                    }
                }

                @Override
                protected void onNext(F response) {
                    // getList maps the response to page items, and nextDeal then replaces or
                    // appends them.
                    List<T> list  = getList(response);
                    nextDeal(list,swipeRefresh);
                }

                @Override
                protected void onError(String msg) {
                    super.onError(msg);
                    if(swipeRefresh){
                        // Example: at page 4 a pull resets the counter to FIRST_PAGE; if it fails,
                        // the counter goes back to 4, so the next load-more continues after the
                        // items still shown.
                        mCurrentPage = pageBeforeRefresh;
                        mAdapter.setEnableLoadMore(canLoadMore());
                        mSwipeLayout.setRefreshing(false);
                    }
                    // The error view replaces the loading view only when the list is empty; with
                    // items present, the old list stays visible.
                    if(mAdapter.getData() == null || mAdapter.getData().size() <= 0){
                        mAdapter.setEmptyView(mErrorView);
                    }
                    if (!swipeRefresh){
                        // Marks the load-more footer as failed so the user can retry that page.
                        // The counter was not advanced.
                        mAdapter.loadMoreFail();
                    }
                }
            }, getContext(), true));
        }else{
            // Same handling as the header branch, for a response wrapped in BaseResponse from
            // getObservable.
            RequestBusiness.getInstance().toSubscribe(getObservable(), new ProgressSubscriber<F>(new SubscriberOnNextListener<F>() {
                @Override
                protected void onComplete() {
                    super.onComplete();
                    if (swipeRefresh){
                        mAdapter.setEnableLoadMore(canLoadMore());
                        mSwipeLayout.setRefreshing(false);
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
                        mCurrentPage = pageBeforeRefresh;
                        mAdapter.setEnableLoadMore(canLoadMore());
                        mSwipeLayout.setRefreshing(false);
                    }
                    if(mAdapter.getData() == null || mAdapter.getData().size() <= 0){
                        mAdapter.setEmptyView(mErrorView);
                    }
                    if (!swipeRefresh){
                        mAdapter.loadMoreFail();
                    }
                }
            }, getContext(), true));
        }
    }
    /**
     * 请求回数据后的后续处理操作
     */
    private void nextDeal(List<T> list,boolean swipeRefresh){
        // A refresh replaces the data. An empty first page clears the list and swaps the loading
        // view for the empty view.
        if (swipeRefresh) {
            if (list.size() > 0) {
                mAdapter.setNewData(list);
            } else {
                //当没有数据的时候，显示空数据的提示view
                mAdapter.setNewData(null);
                mAdapter.setEmptyView(mEmptyView);
            }
            // Reset again here, so that after any refresh mCurrentPage ends one past FIRST_PAGE no
            // matter what load-mores ran in between.
            mCurrentPage = Constant.PageInfo.FIRST_PAGE;
        }else {
            mAdapter.addData(list);
        }

        // Example with a page size of 10: a 10-item response keeps load-more open, while a 7-item
        // response calls loadMoreEnd and stops further load-more.
        if (list.size() >= getPageSize()){
            mAdapter.loadMoreComplete();
        }else{
            mAdapter.loadMoreEnd(true);
        }
        // Starting from FIRST_PAGE, a refresh leaves the counter at FIRST_PAGE+1, and each
        // appended page adds one more.
        mCurrentPage++;
    }

    /**
     *  使用的布局样式。子类可实现
     * */
    public RecyclerView.LayoutManager getLayoutManager() {
        // One span with vertical orientation lays items out as a plain vertical list.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setItemAnimator(null);
        return manager;
    }

    /** 初始化Adapter，子类必须实现
     */
    protected abstract BaseQuickAdapter initAdapter();
    /**
     * nextDeal calls size() on the result, so it must return a list, not null.
     */
    protected abstract List<T> getList(F response);
    /** 获取网络请求Obeservable，子类必须实现
     */
    public abstract Observable<BaseResponse<F>> getObservable();

    /**
     * Read only when isNeedHead returns true.
     */
    public Observable<F> getObservableHead(){
        return null;
    }

    protected boolean isNeedHead(){
        return  false;
    }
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

    /**
     * Overrides the counter; the next refresh still saves it and resets it.
     */
    protected void setmCurrentPage(int mCurrentPage) {
        this.mCurrentPage = mCurrentPage;
    }

    protected int getPageSize() {
        return pageSize;
    }

    /**
     * Changes the end-of-data threshold that nextDeal applies to later responses.
     */
    protected void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    protected  BaseQuickAdapter getmAdapter() {
        return mAdapter;
    }

    /**
     * Read after a refresh completes or fails, to decide whether load-more is switched back on.
     */
    public boolean canLoadMore(){
        return true;
    }

    /**
     * Returning true routes every request through getTestList instead of the network.
     */
    public boolean isTest(){
        return  false;
    }
    /**
     * Returning false skips the automatic refresh in onCreate and shows the empty view instead.
     */
    protected boolean isCanFirstLoad(){
        return true;
    }
    /**
     * Test-mode data. nextDeal reads its size, so a test subclass must return a list.
     */
    protected List<T> getTestList(){
        return  null;
    }
}
