/*
 * Shows an e-signature image that is already on record and submits it again. initView reads the
 * merchant status cached in MerchantHelper. When that status carries an e-signature URL, initView
 * keeps it in nameUrl and loads it into ivName with Glide. tvNext then submits nameUrl, and on
 * completion the host ApplyMerchantActivity is asked to re-check merchant state.
 */
package com.evvilio.linkinglive.module.merchant.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportFragment;
import com.evvilio.linkinglive.model.response.ResMerchantStatusInfo;
import com.evvilio.linkinglive.module.merchant.ApplyMerchantActivity;
import com.evvilio.linkinglive.module.merchant.helper.MerchantHelper;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.util.glide.GlideUtils;

public class SignatureNewFragment extends BaseSupportFragment {
    @BindView(R.id.ivName) protected ImageView ivName;
    /**
     * This is set only from the cached status in initView, and stays null when the status has no
     * e-signature URL.
     */
    private String nameUrl = null;

    @OnClick({R.id.tvNext})
    protected void widgetClick(View view) {
        // Rapid repeat taps are dropped before dispatch.
        if (NoFastClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.tvNext:
                submit();
                break;
        }
    }

    public static SignatureNewFragment getInstance() {
        return new SignatureNewFragment();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_signature_new;
    }

    @Override
    public void initView() {
        // The host is cast to ApplyMerchantActivity before any check, so this fragment needs that
        // activity as its host.
        ResMerchantStatusInfo statusInfo = MerchantHelper.getInstance((ApplyMerchantActivity)getActivity())
                .getMerchantStatusInfo();
        // Each level is null-checked and an empty URL counts as none, leaving ivName untouched.
        if (statusInfo != null && statusInfo.getData() != null &&
            (!Utils.isEmpty(statusInfo.getData().getElesign_url()))) {
                nameUrl = statusInfo.getData().getElesign_url();
                GlideUtils.loadImage(getContext(), nameUrl, ivName);
        }
    }

    private void submit() {
        // No new upload happens here; the stored URL itself is sent as the e-signature.
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().
                        getMerchantInterface().submitElesign(nameUrl),
                new ProgressSubscriber<>(new SubscriberOnNextListener<Object>() {
                    @Override
                    protected void onNext(Object object) {

                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        if (getActivity() instanceof ApplyMerchantActivity) {
                            ((ApplyMerchantActivity)getActivity()).checkMerchant();
                        }
                    }
                }, getContext()));
    }
}
