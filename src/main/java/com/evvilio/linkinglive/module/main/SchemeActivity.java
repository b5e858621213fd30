/*
 * Receives a link intent. For the host xinlong with path /signup, it posts SchemeEvent to the
 * ProductDetailActivity and MainActivity instances that ActivityManager finds open, restarts one
 * of them from its stored intent, then calls close(). For any other link, or an intent without
 * data, updateXinlongData and its close() call are skipped.
 */
package com.evvilio.linkinglive.module.main;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.model.event.SchemeEvent;
import com.evvilio.linkinglive.module.main.fragment.PersonalFragment;
import com.evvilio.linkinglive.module.product.ProductDetailActivity;
import com.evvilio.linkinglive.util.LogUtils;
import com.evvilio.linkinglive.util.component.ActivityManager;

import org.greenrobot.eventbus.EventBus;

public class SchemeActivity extends BaseSupportActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scheme;
    }

    @Override
    protected boolean isShowToolbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri != null) {
            String host = uri.getHost();
            String path = uri.getPath();
            LogUtils.mvp_frame_i("host:" + host + "  path:" + path);
            // Calling equals on the literals keeps a null host or path from throwing.
            if ("xinlong".equals(host)
                    && "/signup".equals(path)) {
                updateXinlongData();
            }
        }
    }

    private void updateXinlongData() {
        Activity productDetailActivity = ActivityManager.getInstance().getActivity(ProductDetailActivity.class);
        if (productDetailActivity != null) {
            EventBus.getDefault().post(new SchemeEvent(ProductDetailActivity.class));
        }
        Activity mainActivity = ActivityManager.getInstance().getActivity(MainActivity.class);
        if (mainActivity != null) {
            EventBus.getDefault().post(new SchemeEvent(PersonalFragment.class));
        }
        // The product detail screen is preferred and is started from MainActivity's context with
        // its own intent; otherwise MainActivity is restarted from here. Nothing is started when
        // MainActivity is not found.
        if (mainActivity != null) {
            if (productDetailActivity != null) {
                mainActivity.startActivity(productDetailActivity.getIntent());
            } else if (mainActivity != null) {
                startActivity(mainActivity.getIntent());
            }
        }
        close();
    }
}
