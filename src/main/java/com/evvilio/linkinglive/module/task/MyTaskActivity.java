/*
 * Shows the current user's tasks as tabs, one page per task status plus a leading page for all
 * statuses. iniData sets up the toolbar and a CustomDynamicBox over llRoot, then calls loadStatus.
 * loadStatus builds the status list locally and hands it to dealwithData, which creates one
 * TaskListFragment per status and links the ViewPager to the TabLayout. The box's error listener
 * runs loadStatus again, so a retry takes the same path.
 */
package com.evvilio.linkinglive.module.task;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.base.BaseSupportFragment;
import com.evvilio.linkinglive.base.listeners.OnDynamicBoxErrorListener;
import com.evvilio.linkinglive.model.temp.TaskStatusTemp;
import com.evvilio.linkinglive.module.task.fragment.TaskListFragment;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.widget.CustomDynamicBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的任务列表
 */
public class MyTaskActivity extends BaseSupportActivity {
    @BindView(R.id.llRoot)
    protected LinearLayout llRoot;
    @BindView(R.id.tab)
    protected TabLayout mTabLayout;
    @BindView(R.id.vp_status)
    protected ViewPager mViewPage;

    /**
     * Id of the leading all-statuses tab. TaskListFragment treats -1 as no filter and sends a null
     * status in its request.
     */
    private int statusDef = -1;

    /**
     * Pages are kept in the same order as the tab list given to the adapter, so index i of one
     * matches index i of the other.
     */
    private List<BaseSupportFragment> fragments;
    private StatusTabdapter mPagerAdapter;
    private CustomDynamicBox mBox;

    /**
     * Starts this screen from any context with no extras.
     */
    public static void showMyTask(Context context) {
        Utils.showActivity(context, MyTaskActivity.class);
    }

    @Override
    protected void iniData() {
        super.iniData();
        setTitle(getString(R.string.task_list));
        setBackBtn();
        mBox = new CustomDynamicBox(getContext(), llRoot);
        mBox.setOnErrorListener(new OnDynamicBoxErrorListener() {
            @Override
            public void onClick(View v) {
                loadStatus();
            }
        });
        // The status tabs are built on first start without waiting for any request.
        loadStatus();
    }

    /**
     * Changes the given list by inserting the all-statuses entry at index 0. With the three
     * statuses from loadStatus, the pager ends up with four pages: all, processing, unsigned and
     * finished. A new fragment list and adapter are made on each call, so a retry replaces the
     * pages instead of adding to them.
     */
    private void dealwithData(List<TaskStatusTemp> array) {
        fragments = new ArrayList<>();
        array.add(0, new TaskStatusTemp(statusDef, getString(R.string.all)));
        for (TaskStatusTemp temp : array) {
            fragments.add(TaskListFragment.getInstance(temp.getId()));
        }
        mPagerAdapter = new StatusTabdapter(getSupportFragmentManager(), fragments, array);
        mViewPage.setAdapter(mPagerAdapter);
        // This must follow setAdapter, because setupWithViewPager takes the tab titles from the
        // adapter's getPageTitle.
        mTabLayout.setupWithViewPager(mViewPage);
    }

    /**
     * The list is filled here with the fixed ids 1, 2 and 3, and each id becomes the status filter
     * of its page.
     */
    private void loadStatus() {
        mBox.showLoadingLayout();
        List<TaskStatusTemp> array = new ArrayList<>();
        array.add(new TaskStatusTemp(1, getString(R.string.task_processing)));
        array.add(new TaskStatusTemp(2, getString(R.string.task_unsigned)));
        array.add(new TaskStatusTemp(3, getString(R.string.task_finished)));
        if (!Utils.isListEmpty(array)) {
            mBox.hideAll();
            dealwithData(array);
        } else {
            mBox.showEmptyLayout();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_task;
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }

    /**
     * Pairs each fragment with the tab entry at the same index. getCount follows the fragment
     * list, so tabs needs at least as many entries.
     */
    private class StatusTabdapter extends FragmentPagerAdapter {
        List<BaseSupportFragment> fragments;
        List<TaskStatusTemp> tabs;

        public StatusTabdapter(FragmentManager fm, List<BaseSupportFragment> fragments, List<TaskStatusTemp> tabs) {
            super(fm);
            this.fragments = fragments;
            this.tabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getName();
        }

        /**
         * POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged
         * instead of keeping the old fragments.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }
}
