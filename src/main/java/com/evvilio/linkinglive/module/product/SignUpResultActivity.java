/*
 * Shows the signing-result screen, where every exit (the tvBack view, the toolbar back button and
 * the system back) goes through doBack.
 */
package com.evvilio.linkinglive.module.product;

import android.view.View;

import butterknife.OnClick;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.model.event.SignUpResultEvent;
import com.evvilio.linkinglive.util.Utils;

import org.greenrobot.eventbus.EventBus;

public class SignUpResultActivity extends BaseSupportActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_up_result;
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }

    @OnClick(R.id.tvBack)
    protected void widgetClick(View view){
        if(view.getId() == R.id.tvBack)
        {
            doBack();
        }
    }

    @Override
    protected void iniData() {
        super.iniData();
        setTitle("");
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBack();
            }
        });
    }

    /**
     * Always posts a successful SignUpResultEvent and then opens ProductDetailActivity; this
     * method does not itself finish the screen.
     */
    private void doBack()
    {
        EventBus.getDefault().post(new SignUpResultEvent(true));
        Utils.showActivity(SignUpResultActivity.this, ProductDetailActivity.class);
    }

    @Override
    public void onBackPressedSupport() {
        // System back goes through doBack too, instead of the default back handling.
        doBack();
    }
}
