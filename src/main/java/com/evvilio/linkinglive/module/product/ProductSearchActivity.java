/*
 * Search screen that hosts a ProductListFragment and passes the text of cetKeys to it as search
 * keys. A search starts in two ways: automatically, through a countdown timer that each text
 * change restarts, or immediately when the search button is tapped; both paths end in doSearch.
 * iniData must create the fragment, because doSearch dereferences it. onDestroy cancels the timer
 * so no search fires after the activity is gone.
 */
package com.evvilio.linkinglive.module.product;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.module.product.fragment.ProductListFragment;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.widget.CusEditText;

public class ProductSearchActivity extends BaseSupportActivity {

    @BindView(R.id.cetKeys)
    protected CusEditText cetKeys;
    @BindView(R.id.flContainer)
    protected FrameLayout flContainer;

    private ProductListFragment fragment;
    private CountDownTimer timer;

    public static void showProductSearch(Context context) {
        Utils.showActivity(context, ProductSearchActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_search;
    }

    @Override
    protected boolean isFitSystemWindows() {
        return false;
    }

    @Override
    protected void iniData() {
        super.iniData();
        iniWidget();
        fragment = ProductListFragment.getInstance();
        loadRootFragment(R.id.flContainer, fragment);
    }

    private void iniWidget() {
        // searches one second after the last text change
        timer = new CountDownTimer(1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                doSearch();
            }
        };

        cetKeys.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != timer) {
                    // cancel then start restarts the countdown. Typing "a" at 0 ms and "b" at 600
                    // ms produces one search, at about 1600 ms, with "ab".
                    timer.cancel();
                    timer.start();
                }
            }
        });
    }

    @OnClick({R.id.ivBack, R.id.tvSearch})
    protected void widgetClick(View view) {
        // Fast taps on back or search are ignored; NoFastClickUtils decides what counts as fast.
        if (NoFastClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.ivBack:
                close();
                break;
            case R.id.tvSearch:
                doSearch();
                break;
        }
    }

    private void doSearch() {
        // The editor is read when the timer finishes or the button is tapped, so the text current
        // at that moment is what gets sent.
        fragment.setKeys(UiUtils.getEditTextContent(cetKeys));
    }

    @Override
    protected void onDestroy() {
        if (null != timer) timer.cancel();
        super.onDestroy();
    }
}
