/*
 * Lets the user pick up to MAX_COUNT ability tags and saves them to the account. iniData reads the
 * forSkip flag, sets up the toolbar and widgets, and then loadData fetches all tags. dealwithData
 * draws one tag view per entry into wllAbilities and starts the selection from the tags already
 * marked as chosen. abilityClick toggles a tag and swaps in a freshly inflated view at the same
 * index. doSubmit sends the selected names as one comma-joined string, updates the cached user
 * info, asks the personal center page to refresh and moves on to the main screen.
 */
package com.evvilio.linkinglive.module.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.base.listeners.OnDynamicBoxErrorListener;
import com.evvilio.linkinglive.model.dto.UserFirstOption;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.model.event.DataRefreshEvent;
import com.evvilio.linkinglive.model.response.ResAbilitiesInfo;
import com.evvilio.linkinglive.model.response.ResLoginInfo;
import com.evvilio.linkinglive.model.response.ResSetSkillInfo;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.module.main.fragment.PersonalFragment;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.util.ViewFindUtils;
import com.evvilio.linkinglive.widget.CustomDynamicBox;
import com.evvilio.linkinglive.widget.WarpLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择个人能力标签
 */
@Deprecated
public class AbilityActivity extends BaseSupportActivity {
    /**
     * Upper limit on selected tags. It is also inserted into the label text and into the toast
     * shown when the limit is reached.
     */
    private static final int MAX_COUNT = 3;
    /**
     * Intent extra key. When true, the screen is a step the user can skip but cannot back out of.
     */
    private static final String FOR_SKIP = "forSkip";
    @BindView(R.id.llRoot)
    protected RelativeLayout llRoot;
    @BindView(R.id.tvLabel)
    protected TextView tvLabel;
    @BindView(R.id.tvSkip)
    protected TextView tvSkip;
    @BindView(R.id.wllAbilities)
    protected WarpLinearLayout wllAbilities;

    private CustomDynamicBox mBox;

    /**
     * When true, the toolbar back button is hidden, the skip button is shown and system back
     * presses are ignored.
     */
    private boolean forSkip;
    /**
     * These lists stay in step: abilityViews and the children of wllAbilities follow allAbilities
     * index by index. selectedAbilities holds the chosen items, starting with those already chosen
     * in list order and then adding each new pick at the end.
     */
    private List<ResAbilitiesInfo> allAbilities;//所有标签
    private List<ResAbilitiesInfo> selectedAbilities;//选中标签
    private List<View> abilityViews;//对应显示的view

    /**
     * Opens the screen as a normal page with back navigation.
     */
    public static void showAbility(Context context) {
        Bundle params = new Bundle();
        params.putBoolean(FOR_SKIP, false);
        Utils.showActivity(context, AbilityActivity.class, params);
    }

    @OnClick({R.id.tvSkip, R.id.tvConfirm})
    protected void widgetClick(View v) {
        // Taps that NoFastClickUtils reports as too close together are ignored.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvSkip:
                showMain();
                break;
            case R.id.tvConfirm:
                doSubmit();
                break;
        }
    }

    /**
     * Opens the screen in skip mode through Utils.skipActivity. In this mode back does nothing, so
     * the user leaves by skipping or confirming.
     */
    public static void skipAbility(Activity activity) {
        Bundle params = new Bundle();
        params.putBoolean(FOR_SKIP, true);
        Utils.skipActivity(activity, AbilityActivity.class, params);
    }


    @Override
    protected void iniData() {
        super.iniData();
        if (getIntent() != null) {
            // The flag defaults to false when the extra is missing.
            forSkip = getIntent().getBooleanExtra(FOR_SKIP, false);
        }
        setTitle(getString(R.string.abilities));
        setBackBtn();
        setBackVisibile(forSkip ? View.GONE : View.VISIBLE);
        tvSkip.setVisibility(forSkip ? View.VISIBLE : View.GONE);
        iniWidget();
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ability;
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }

    private void iniWidget() {
        // Adds a UserFirstOption with showAbilities set to true to UserInfo each time the widgets
        // are set up.
        UserFirstOption firstOption = new UserFirstOption();
        firstOption.setShowAbilities(true);
        UserInfo.getInstance().addFirstOptions(firstOption);
        mBox = new CustomDynamicBox(this, llRoot);
        // A failed load shows the box's error layout, and tapping it runs loadData again.
        mBox.setOnErrorListener(new OnDynamicBoxErrorListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        tvSkip.setVisibility(forSkip ? View.VISIBLE : View.GONE);
        // The label text includes MAX_COUNT, which is 3.
        tvLabel.setText(getString(R.string.choose_your_ability, MAX_COUNT));
        wllAbilities.removeAllViews();
    }

    private void showMain() {
        //跳到主页
        MainActivity.skipMain(this);
    }

    /**
     * Replaces all state with a fresh server list. The selection is rebuilt from items whose
     * isChoose is true. The old tag views are removed first, so a reload does not add duplicates.
     * An empty or null list returns right after clearing, leaving no tags shown.
     */
    private void dealwithData(List<ResAbilitiesInfo> array) {
        allAbilities = array;
        selectedAbilities = new ArrayList<>();
        wllAbilities.removeAllViews();
        if (Utils.isListEmpty(allAbilities)) {
            return;
        }
        abilityViews = new ArrayList<>();
        for (int i = 0; i < allAbilities.size(); i++) {
            ResAbilitiesInfo item = allAbilities.get(i);
            if (item.isChoose()) {
                selectedAbilities.add(item);
            }
            View pre = getAbilityView(item, i);
            abilityViews.add(pre);
            wllAbilities.addView(pre);
        }
    }

    /**
     * Inflates one tag view. Chosen tags get the filled main background with white text, and the
     * others get the gray outline with gray text. The list index is stored as the view's tag, and
     * the click handler reads it back to find the item.
     */
    private View getAbilityView(ResAbilitiesInfo item, int i) {
        View pre = LayoutInflater.from(this).inflate(R.layout.item_abilities, null, false);
        TextView tvAbility = ViewFindUtils.find(pre, R.id.tvAbility);
        tvAbility.setText(item.getName());
        tvAbility.setBackgroundResource(item.isChoose() ? R.drawable.bg_round_main25 : R.drawable.box_divider_gray25);
        tvAbility.setTextColor(item.isChoose() ? getResources().getColor(R.color.white) : Color.parseColor("#636363"));
        tvAbility.setTag(i);
        tvAbility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) v.getTag();
                abilityClick(index);
            }
        });
        return pre;
    }

    private void abilityClick(int index) {
        // Indexes outside the current list are ignored.
        if (index < 0 || index >= allAbilities.size()) {
            return;
        }
        ResAbilitiesInfo item = allAbilities.get(index);
        // Choosing another tag when MAX_COUNT are already chosen only shows the limit toast.
        // Deselecting always goes through the else branch.
        if (!item.isChoose() && selectedAbilities.size() >= MAX_COUNT) {
            UiUtils.showToast(getString(R.string.max_count_of_ability, MAX_COUNT));
        } else {
            // The flag is flipped first, so the replacement view is inflated in its new state.
            item.setChoose(!item.isChoose());
            View pre = getAbilityView(item, index);
            // The old view is replaced at the same index in both the layout and abilityViews,
            // which keeps both aligned with allAbilities.
            wllAbilities.removeViewAt(index);
            abilityViews.remove(index);
            abilityViews.add(index, pre);
            wllAbilities.addView(pre, index);
            if (item.isChoose()) {
                selectedAbilities.add(item);
                // A newly chosen tag plays a 700 ms flip-in animation on the replacement view's
                // text.
                YoYo.with(Techniques.FlipInX)
                        .duration(700)
                        .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                        .playOn(ViewFindUtils.find(abilityViews.get(index), R.id.tvAbility));
            } else {
                // Removes the same item instance that was added on selection or in dealwithData.
                selectedAbilities.remove(item);
            }
        }

    }

    private void doSubmit() {
        // Joins the chosen names with commas, so Design and Writing become Design,Writing. The
        // last comma is deleted only when something was added, so with no selection the name list
        // sent is blank.
        StringBuilder nameBuilder = new StringBuilder();
        if (!Utils.isListEmpty(selectedAbilities)) {
            for (int i = 0; i < selectedAbilities.size(); i++) {
                nameBuilder.append(selectedAbilities.get(i).getName()).append(",");
            }
            nameBuilder.deleteCharAt(nameBuilder.length() - 1);
        }
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAccountAPI().setSkill(nameBuilder.toString()), new ProgressSubscriber<ResSetSkillInfo>(new SubscriberOnNextListener<ResSetSkillInfo>() {
            @Override
            protected void onNext(ResSetSkillInfo data) {
                // Writes the skill value returned by the server into the cached login info and
                // saves it back, so the stored profile matches the server.
                ResLoginInfo info = UserInfo.getInstance().getUserinfoByObj();
                info.getMember().setSkill(data.getSkill());
                UserInfo.getInstance().setUserInfo(info);
                // The event names PersonalFragment as the page to refresh.
                EventBus.getDefault().post(new DataRefreshEvent(PersonalFragment.class));//通知刷新个人中心页面
                showMain();
            }
        }, getContext()));
    }

    private void loadData() {
        mBox.showLoadingLayout();
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAccountAPI().getSkill(), new ProgressSubscriber<List<ResAbilitiesInfo>>(new SubscriberOnNextListener<List<ResAbilitiesInfo>>() {
            @Override
            protected void onComplete() {
                super.onComplete();
                // The loading box is hidden once the request completes.
                mBox.hideAll();
            }

            @Override
            protected void onNext(List<ResAbilitiesInfo> data) {
                dealwithData(data);
            }

            @Override
            protected void onError(int code, int subCode, String msg) {
                // An error replaces the loading layout with the exception layout showing the
                // server's message, and the error listener can retry from there.
                mBox.showExceptionLayout(msg);
            }
        }, getContext(), true));
    }

    @Override
    public void onBackPressedSupport() {
        // In skip mode back presses are ignored, so the user has to skip or confirm.
        if (!forSkip) {
            super.onBackPressedSupport();
        }
    }
}
