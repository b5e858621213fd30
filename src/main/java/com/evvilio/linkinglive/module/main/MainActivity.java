/*
 * Hosts the app's four-tab main screen: onCreate builds the tab titles, fills fragments in tab
 * order through initFragment and hands titles, icon arrays and fragments to the EasyNavigationBar.
 * Tab clicks and the start screen go through changeStatusBarColor, which gives the second and
 * fourth tabs a translucent status bar. Main-thread EventBus events reach into the fragments list
 * by tab index to reload or update the first and fourth tabs, so the list order must match the
 * TAB_ constants. A second back press within three seconds closes every activity held by
 * ActivityManager.
 */
package com.evvilio.linkinglive.module.main;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.next.easynavigation.constant.Anim;
import com.next.easynavigation.view.EasyNavigationBar;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.model.event.DataRefreshEvent;
import com.evvilio.linkinglive.model.event.SchemeEvent;
import com.evvilio.linkinglive.module.main.fragment.HomeFragment;
import com.evvilio.linkinglive.module.main.fragment.MsgListFragment;
import com.evvilio.linkinglive.module.main.fragment.PersonalFragment;
import com.evvilio.linkinglive.module.main.fragment.ProductNewFragment;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.util.component.ActivityManager;
import com.evvilio.linkinglive.util.statusbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseSupportActivity {

    /**
     * Tab indexes; they are used directly as positions in fragments, tabText and both icon arrays,
     * so all of these must keep the same order as initFragment.
     */
    private static final int TAB_FIRST = 0;
    public static final int TAB_SECOND = 1;
    public static final int TAB_THIRD = 2;
    private static final int TAB_FOURTH = 3;
    @BindView(R.id.navigationBar)
    protected EasyNavigationBar navigationBar;
    @BindView(R.id.vShadow)
    protected View vShadow;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press only shows the toast.
     */
    private long backTime;

    /**
     * Filled once in onCreate; the casts in onEvent and refreshData assume HomeFragment at index 0
     * and PersonalFragment at index 3.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String[] tabText;
    //未选中icon
    private int normalIcon[] = new int[]{R.mipmap.ic_tab1_def, R.mipmap.tab_zhaohuo, R.mipmap.ic_tab3_def, R.mipmap.ic_tab4_def};
    //选中时icon
    private int selectIcon[] = new int[]{R.mipmap.ic_tab1_sel, R.mipmap.tab_zhaohuo, R.mipmap.ic_tab3_sel, R.mipmap.ic_tab4_sel};

    /**
     * An event tagged PersonalFragment refreshes only the fourth tab, and one tagged MainActivity
     * refreshes the first and fourth; null events and other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataRefreshEvent event) {
        if (event != null && event.getmClass() == PersonalFragment.class) {
            refreshData(TAB_FOURTH);
        } else if (event != null && event.getmClass() == MainActivity.class) {
            refreshData(TAB_FIRST);
            refreshData(TAB_FOURTH);
        }
    }

    /**
     * Forwards a scheme event tagged PersonalFragment to that fragment's schemeUpdate;
     * SchemeActivity posts such an event when a matching link arrives while this activity exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SchemeEvent event) {
        if (event != null && event.getmClass() == PersonalFragment.class) {
            PersonalFragment fragment = (PersonalFragment) fragments.get(TAB_FOURTH);
            fragment.schemeUpdate();

        }
    }

    public static void skipMain(Activity context) {
        Utils.skipActivity(context, MainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Titles are read here rather than in a field initializer because resources are not
        // reachable before the activity is attached; the four entries line up with the TAB_
        // indexes.
        tabText = new String[]{getString(R.string.main_tab1),
                getString(R.string.main_tab2),
                getString(R.string.main_tab3),
                getString(R.string.main_tab4)};
        initFragment();
        // navigationBar must already be bound here. The click listener only updates the status bar
        // for the tapped position and always returns false.
        navigationBar.titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentList(fragments)
                .anim(Anim.ZoomIn)
                .fragmentManager(getSupportFragmentManager())
                .canScroll(false)
                .onTabClickListener(new EasyNavigationBar.OnTabClickListener() {
                    @Override
                    public boolean onTabClickEvent(View view, int position) {
                        changeStatusBarColor(position);
                        return false;
                    }
                })
                .build();
        // Sets the status bar for the first tab before any click happens.
        changeStatusBarColor(TAB_FIRST);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A launch intent carrying forMessage=true opens the message tab. The flag is written back
        // into the intent as false so later resumes, such as returning from another screen, do not
        // jump to that tab again.
        if (getIntent() != null && getIntent().getBooleanExtra("forMessage", false)) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                bundle.putBoolean("forMessage", false);
                getIntent().putExtras(bundle);
            }
            navigationBar.selectTab(TAB_THIRD);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    private void initFragment() {
        fragments.add(HomeFragment.getInstance());
        fragments.add(ProductNewFragment.getInstance());
        fragments.add(MsgListFragment.getInstance());
        fragments.add(PersonalFragment.getInstance());
    }

    /**
     * 产品（1）和个人中心（3）页面使用沉浸式
     */
    private void changeStatusBarColor(int position) {
        // Example: position 1 or 3 makes the status bar translucent and asks for the dark status
        // bar theme; if that call returns false, a semi-transparent black bar colour is used
        // instead. Positions 0 and 2 get the solid main colour with the dark theme turned off.
        if (position == TAB_FOURTH || position == TAB_SECOND) {
            StatusBarUtil.setTranslucentStatus(this);
            if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
                StatusBarUtil.setStatusBarColor(this, 0x44000000);
            }
        } else {
            StatusBarUtil.setStatusBarColor(this, UiUtils.getColor(R.color.main_color));
            StatusBarUtil.setStatusBarDarkTheme(this, false);
        }
    }

    /**
     * Calls loadData on the fragment at the given tab. Only the first and fourth tabs are handled;
     * other positions do nothing.
     */
    private void refreshData(int position) {
        switch (position) {
            case TAB_FIRST:
                HomeFragment fragment0 = (HomeFragment) fragments.get(position);
                fragment0.loadData();
                break;
            case TAB_FOURTH:
                PersonalFragment fragment3 = (PersonalFragment) fragments.get(position);
                fragment3.loadData();
                break;
        }
    }

    @Override
    protected boolean isFitSystemWindows() {
        return false;
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) for the shadow view.
     */
    public void showBottomShadow(int visibility) {
        vShadow.setVisibility(visibility);
    }

    @Override
    public void onBackPressedSupport() {
        // Example: a press at time t shows the toast and stores t. A press at t+2000 ms is under
        // 3000 and finishes all activities, while one at t+3500 shows the toast again and restarts
        // the window.
        long curTime = System.currentTimeMillis();
        if (curTime - backTime < 3000) {
            ActivityManager.getInstance().finishAllActivity();
        } else {
            backTime = curTime;
            UiUtils.showToast(getString(R.string.click_more_to_exit));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
