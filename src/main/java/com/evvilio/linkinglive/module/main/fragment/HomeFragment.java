/*
 * Shows the home page notices as a list built by hand inside llNotice. initView hooks pull to
 * refresh to loadData and loads once. loadData requests homeIndex, and on an answer it stops the
 * spinner and rebuilds the rows, or shows tvEmpty when there are none. A tapped row opens
 * NewsDetailActivity with that notice's id. A null swipeLayout, which is set by unbinding, is the
 * shared sign that the view is gone, and both loadData and its callback check it.
 */
package com.evvilio.linkinglive.module.main.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportFragment;
import com.evvilio.linkinglive.model.response.ResHomeInfo;
import com.evvilio.linkinglive.module.main.NewsDetailActivity;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.util.ViewFindUtils;

import java.util.List;

/**
 * Home tab: the platform notices from the home page request. Tapping a notice opens its detail.
 */
public class HomeFragment extends BaseSupportFragment {

    @BindView(R.id.swipeLayout)
    protected SwipeRefreshLayout swipeLayout;
    @BindView(R.id.llNotice)
    protected LinearLayout llNotice;
    @BindView(R.id.tvEmpty)
    protected TextView tvEmpty;

    public static HomeFragment getInstance() {
        return new HomeFragment();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView() {
        // A pull runs the same request as the first load, so both paths share one way of filling
        // the list.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        loadData();
    }

    /**
     * MainActivity may ask for a reload before this tab's view exists. Nothing is requested then,
     * because initView loads the page when the view is made.
     */
    public void loadData() {
        if (swipeLayout == null)
            return;
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getCommonAPI().homeIndex(),
                new ProgressSubscriber<>(new SubscriberOnNextListener<ResHomeInfo>() {
                    @Override
                    protected void onNext(ResHomeInfo info) {
                        // The view may have gone while the request ran.
                        if (swipeLayout == null)
                            return;
                        // Stops the spinner whether the load came from a pull or from initView.
                        swipeLayout.setRefreshing(false);
                        dealwithData(info);
                    }

                    @Override
                    protected void onError(int status, int code, String msg) {
                        // The view may already be gone here as well, so the null check guards the
                        // spinner call.
                        if (swipeLayout != null)
                            swipeLayout.setRefreshing(false);
                        // super.onError keeps the subscriber's own error handling after the
                        // spinner has been stopped.
                        super.onError(status, code, msg);
                    }
                }, getContext(), true));
    }

    private void dealwithData(ResHomeInfo info) {
        // Old rows are removed first, so a reload never shows a notice twice.
        llNotice.removeAllViews();
        // A null info gives a null list, which goes to the same emptiness check as an empty one.
        List<ResHomeInfo.NoticeBean> notices = (info == null) ? null : info.getNotice_list();
        if (Utils.isListEmpty(notices)) {
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        tvEmpty.setVisibility(View.GONE);
        // Rows are added in the order of the answer's list.
        for (ResHomeInfo.NoticeBean notice : notices) {
            llNotice.addView(getNoticeView(notice));
        }
    }

    private View getNoticeView(final ResHomeInfo.NoticeBean notice) {
        // Inflating with llNotice as parent but not attached gives the row llNotice's layout
        // parameters; addView then attaches it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_home_notice, llNotice, false);
        TextView tvTitle = ViewFindUtils.find(view, R.id.tvTitle);
        TextView tvDate = ViewFindUtils.find(view, R.id.tvDate);
        tvTitle.setText(notice.getTitle());
        tvDate.setText(notice.getCreate_time());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that NoFastClickUtils counts as too quick is dropped, so one notice does
                // not open twice.
                if (NoFastClickUtils.isFastClick())
                    return;
                // notice is final, so each listener keeps its own row's notice, and its id picks
                // the detail shown.
                NewsDetailActivity.showNewsDetail(getContext(), notice.getId());
            }
        });
        return view;
    }
}
