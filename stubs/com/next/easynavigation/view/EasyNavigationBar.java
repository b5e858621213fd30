/*
 * Stand-in for EasyNavigationBar (com.next.easynavigation): EasyNavigationBar, written for this
 * project from its callers. A fragment container above a row of tabs (icon over title); tapping a
 * tab selects it (selected icon and colour) and shows its fragment, hiding the others, through the
 * given FragmentManager.
 */
package com.next.easynavigation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.next.easynavigation.constant.Anim;

import java.util.ArrayList;
import java.util.List;

/**
 * The stub builds everything in code: build() clears any earlier views, makes a frame container
 * with a fixed id above a row of equal-width tabs, adds each fragment under the tag prefix plus
 * its index (dropping a different fragment left under that tag), hides them all and selects tab 0.
 * selectTab then repaints every icon and title and shows only the chosen fragment. build() calls
 * fragmentManager directly, so fragmentManager must be set before it.
 */
public class EasyNavigationBar extends LinearLayout {

    /** Fixed so that fragments the FragmentManager restores find their container again. */
    private static final int CONTAINER_ID = 0x0ea5e001;
    private static final String TAG_PREFIX = "EasyNavigationBar:";
    private static final int NORMAL_TEXT_COLOR = 0xff999999;
    private static final int SELECT_TEXT_COLOR = 0xff333333;

    public interface OnTabClickListener {
        /** Return true to keep the current tab. */
        boolean onTabClickEvent(View view, int position);
    }

    private String[] titleItems = new String[0];
    private int[] normalIconItems = new int[0];
    private int[] selectIconItems = new int[0];
    private List<Fragment> fragmentList = new ArrayList<>();
    private FragmentManager fragmentManager;
    private OnTabClickListener onTabClickListener;
    private Anim anim;
    private boolean canScroll;

    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> titles = new ArrayList<>();
    private int currentPosition = -1;

    public EasyNavigationBar(Context context) {
        this(context, null);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public EasyNavigationBar titleItems(String[] titleItems) {
        this.titleItems = titleItems;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] normalIconItems) {
        this.normalIconItems = normalIconItems;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] selectIconItems) {
        this.selectIconItems = selectIconItems;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public EasyNavigationBar anim(Anim anim) {
        this.anim = anim;
        return this;
    }

    /** Kept for the builder; the tabs here switch only by tapping, never by swiping. */
    public EasyNavigationBar canScroll(boolean canScroll) {
        this.canScroll = canScroll;
        return this;
    }

    public EasyNavigationBar onTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
        return this;
    }

    /** Lays out the container and the tabs, adds the fragments and selects the first tab. */
    public EasyNavigationBar build() {
        removeAllViews();
        icons.clear();
        titles.clear();
        currentPosition = -1;

        FrameLayout container = new FrameLayout(getContext());
        container.setId(CONTAINER_ID);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout tabRow = new LinearLayout(getContext());
        tabRow.setOrientation(HORIZONTAL);
        tabRow.setBackgroundColor(0xffffffff);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, dp(54)));
        for (int i = 0; i < titleItems.length; i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            tab.addView(icon, new LayoutParams(dp(24), dp(24)));
            TextView title = new TextView(getContext());
            title.setText(titleItems[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            title.setGravity(Gravity.CENTER);
            tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTabClickListener != null && onTabClickListener.onTabClickEvent(v, position)) {
                        return;
                    }
                    selectTab(position);
                }
            });
            tabRow.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            icons.add(icon);
            titles.add(title);
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            String tag = TAG_PREFIX + i;
            Fragment stale = fragmentManager.findFragmentByTag(tag);
            if (stale != null && stale != fragmentList.get(i)) {
                transaction.remove(stale);
            }
            if (!fragmentList.get(i).isAdded()) {
                transaction.add(CONTAINER_ID, fragmentList.get(i), tag);
            }
            transaction.hide(fragmentList.get(i));
        }
        transaction.commitAllowingStateLoss();
        selectTab(0);
        return this;
    }

    /** Shows the tab's fragment, hides the others and marks the tab selected. */
    public void selectTab(int position) {
        if (position < 0 || position >= icons.size() || position == currentPosition) {
            return;
        }
        currentPosition = position;
        for (int i = 0; i < icons.size(); i++) {
            boolean selected = i == position;
            int[] iconItems = selected ? selectIconItems : normalIconItems;
            if (i < iconItems.length) {
                icons.get(i).setImageResource(iconItems[i]);
            }
            titles.get(i).setTextColor(selected ? SELECT_TEXT_COLOR : NORMAL_TEXT_COLOR);
        }
        if (anim == Anim.ZoomIn) {
            ImageView icon = icons.get(position);
            icon.setScaleX(0.7f);
            icon.setScaleY(0.7f);
            icon.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        }
        if (fragmentManager != null && position < fragmentList.size()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = 0; i < fragmentList.size(); i++) {
                if (i == position) {
                    transaction.show(fragmentList.get(i));
                } else {
                    transaction.hide(fragmentList.get(i));
                }
            }
            transaction.commitAllowingStateLoss();
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
