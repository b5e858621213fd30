/*
 * Shows the user's bank cards in a paged list run by the base refresh activity, which fetches each
 * page through getObservable and takes its items from getList. Tapping a row's options icon stores
 * that card in curCardData and opens a drop-down menu. Choosing an entry sends a set-default or
 * delete request for that card, and on completion shows a toast and reloads the list. A
 * DataRefreshEvent naming this class also reloads it, and the add button opens the add-card
 * screen. The menu popup is built once in initWidget and dismissed in onDestroy.
 */
package com.evvilio.linkinglive.module.usercenter.bankcard;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.Constant;
import com.evvilio.linkinglive.base.refresh.BaseRecySupportActivity;
import com.evvilio.linkinglive.model.dto.ChooseTextInfo;
import com.evvilio.linkinglive.model.event.DataRefreshEvent;
import com.evvilio.linkinglive.model.response.ResBankCardListInfo;
import com.evvilio.linkinglive.module.usercenter.bankcard.adapter.MyCardAdapter;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.data.BaseResponse;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.SpinerPopWindow;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.util.Utils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 我的银行卡列表界面
 */
public class MyCardActivity extends BaseRecySupportActivity<ResBankCardListInfo, List<ResBankCardListInfo>> {

    /**
     * Menu ids that the popup listener compares with ChooseTextInfo.getId(), so the two values
     * must stay distinct.
     */
    private static final int MENU_DEFAULT = 1;   //设为默认
    private static final int MENU_UNBIND = 2;   //解绑

    private SpinerPopWindow popwindow;
    private List<ChooseTextInfo> optionMenu;

    /**
     * Set on every options-icon tap before the menu opens; both menu actions read it, so they act
     * on the card tapped last.
     */
    private ResBankCardListInfo curCardData;  //当前选择的银行卡数据
    @OnClick(R.id.tvAdd)
    protected void widgetClick(View v) {
        // Drops taps that NoFastClickUtils reports as following too quickly after a previous one.
        if(NoFastClickUtils.isFastClick()){
            return;
        }
        if(v.getId() == R.id.tvAdd){
            goAdd();
        }
    }
    //更新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataRefreshEvent event) {
        if (event != null) {
            // Events addressed to other classes are ignored, so only refreshes aimed at this
            // screen reload the list.
            if (event.getmClass() == MyCardActivity.class) {
                onRefresh();
            }
        }
    }

    /**
     * 显示我的银行卡列表
     * @param context
     */
    public static void showMyCard(Context context) {
        Utils.showActivity(context, MyCardActivity.class);
    }

    @Override
    protected void iniData() {
        super.iniData();
        setTitle(getString(R.string.my_card));
        setBackBtn();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        iniSpinnerPop();
    }

    /**
     * 初始化弹层
     */
    private void iniSpinnerPop() {
        // Dismisses any popup already showing before a new one replaces the field.
        hidePop();
        optionMenu = new ArrayList<>();
        // Initial entries only; showPop rebuilds the list before every showing.
        optionMenu.add(new ChooseTextInfo(getString(R.string.make_default), MENU_DEFAULT));
        optionMenu.add(new ChooseTextInfo(getString(R.string.unbind), MENU_UNBIND));
        popwindow = new SpinerPopWindow<>(getContext(), optionMenu, "name", new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu is closed before the chosen action starts its request.
                hidePop();
                // The item is read from the popup's adapter and dispatched by id, not position,
                // because unbind sits at position 0 for a default card but at 1 for the others.
                ChooseTextInfo chooseTextInfo = (ChooseTextInfo) parent.getAdapter().getItem(position);
                if (chooseTextInfo != null) {
                    switch (chooseTextInfo.getId()) {
                        case MENU_DEFAULT:
                            setCardDef();
                            break;
                        case MENU_UNBIND:
                            doUnbind();
                            break;
                    }
                }
            }
        });
    }

    @Override
    public Observable<BaseResponse<List<ResBankCardListInfo>>> getObservable() {
        // Page size and current page come from the base class, so a refresh or a load-more asks
        // for the matching page.
        return RequestBusiness.getInstance().getBankCardAPI().bankCardList(getPageSize(), getmCurrentPage());
    }

    @Override
    protected BaseQuickAdapter initAdapter() {
        MyCardAdapter myCardAdapter = new MyCardAdapter(R.layout.item_my_card, this);
        myCardAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                // The card is stored before the view id is checked, so any child click changes the
                // selection.
                curCardData = (ResBankCardListInfo) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.ivOptions:
                        showPop(view);
                        break;
                }
            }
        });

        return myCardAdapter;
    }

    //弹出选项列表
    private void showPop(View view) {
        if (popwindow == null || curCardData == null) {
            return;
        }
        // Rebuilt on every tap: a card whose is_default parses to DefStatus.DEFAULT gets only the
        // unbind entry, and any other card gets both set-default and unbind.
        optionMenu.clear();
        if (Integer.parseInt(curCardData.getIs_default()) != Constant.DefStatus.DEFAULT) {  //非默认卡
            optionMenu.add(new ChooseTextInfo(getString(R.string.make_default), MENU_DEFAULT));
        }
        optionMenu.add(new ChooseTextInfo(getString(R.string.unbind), MENU_UNBIND));
        popwindow.notifyDataChanged();
        // The width is a fixed 100dp, converted to pixels.
        popwindow.setWidth(UiUtils.dip2px(100));
        popwindow.showAsDropDown(view);
    }

    //隐藏弹框
    private void hidePop() {
        if (popwindow != null && popwindow.isShowing()) {
            popwindow.dismiss();
        }
    }

    /**
     * 添加银行卡
     */
    private void goAdd() {
        AddCardActivity.showAddCard(this);
    }

    //当前卡，设为默认
    private void setCardDef() {
        // Nothing is sent when no card has been selected yet.
        if (curCardData == null) {
            return;
        }
        RequestBusiness.getInstance().toSubscribe(
                RequestBusiness.getInstance().getBankCardAPI().bankCardUpdate(curCardData.getId()),
                new ProgressSubscriber<Object>(new SubscriberOnNextListener<Object>() {
                    @Override
                    protected void onNext(Object o) {
                    }

                    @Override
                    protected void onComplete() {
                        // Runs only after the request completes; the reload then moves the default
                        // marker to the new card.
                        UiUtils.showToast(getString(R.string.operate_success));
                        onRefresh();
                    }
                }, getContext()));
    }

    /**
     * 解绑当前卡
     */
    private void doUnbind() {
        if (curCardData == null) {
            return;
        }
        RequestBusiness.getInstance().toSubscribe(
                RequestBusiness.getInstance().getBankCardAPI().bankCardDelete(curCardData.getId()),
                new ProgressSubscriber<Object>(new SubscriberOnNextListener<Object>() {
                    @Override
                    protected void onNext(Object o) {
                    }

                    @Override
                    protected void onComplete() {
                        // After a successful delete, the reload drops the unbound card from the
                        // list.
                        UiUtils.showToast(getString(R.string.unbind_success));
                        onRefresh();
                    }
                }, getContext()));
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed before the activity is destroyed so that it is not left showing
        // over a window that is going away.
        hidePop();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_card;
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }

    @Override
    protected List<ResBankCardListInfo> getList(List<ResBankCardListInfo> resBankCardListInfos) {
        // The response body is already the card list, so it is passed through unchanged.
        return resBankCardListInfos;
    }

    /**
     * Row taps do nothing; every card action goes through the options icon.
     */
    @Override
    protected void itemAdapterClick(BaseQuickAdapter adapter, View view, int position) {

    }

}
