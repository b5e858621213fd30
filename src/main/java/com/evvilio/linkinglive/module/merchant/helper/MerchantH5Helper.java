/*
 * Keeps one shared helper that requests the merchant's auth info and hands either the result or a
 * failure to a single registered listener. getInstance stores the caller's context in a static
 * field, and getMerchantAuth later uses it for the progress subscriber. Callers set the listener
 * through the chained setter before calling getMerchantAuth; if no listener is set, the outcome is
 * dropped.
 */
package com.evvilio.linkinglive.module.merchant.helper;

import android.content.Context;

import com.evvilio.linkinglive.model.response.ResMerchantAuthInfo;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;

public class MerchantH5Helper {
    /**
     * Replaced on every getInstance call, so a request uses the context of whoever called
     * getInstance last.
     */
    public static Context mContext;

    public static MerchantH5Helper instance;//定义单例对象

    /**
     * Only one listener exists for the whole helper, so a later setMerchantH5Listener also
     * receives replies to requests that are already in flight.
     */
    public MerchantH5Listener merchantH5Listener;


    public static MerchantH5Helper getInstance(Context context) {
        // The context is stored even when the instance already exists, before the null check.
        mContext = context;
        if (instance == null) {//双重检查机制，这里是第一次检查
            synchronized (MerchantHelper.class) {
                if (instance == null) {
                    instance = new MerchantH5Helper();
                }
            }
        }
        return instance;
    }

    public MerchantH5Helper setMerchantH5Listener(MerchantH5Listener merchantH5Listener) {
        this.merchantH5Listener = merchantH5Listener;
        return this;
    }

    public void getMerchantAuth() {
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getMerchantInterface().merchantAuth(),
                new ProgressSubscriber<>(new SubscriberOnNextListener<ResMerchantAuthInfo>() {
                    @Override
                    protected void onNext(ResMerchantAuthInfo resMerchantAuthInfo) {
                        // The auth info goes to the listener unchanged; with no listener set, the
                        // reply is ignored.
                        if (merchantH5Listener != null) {
                            merchantH5Listener.getAuthUrl(resMerchantAuthInfo);
                        }
                    }

                    @Override
                    protected void onError(String message) {
                        // The base subscriber handles the message first; the listener is then told
                        // only that the request failed, without the message text.
                        super.onError(message);
                        if (merchantH5Listener != null) {
                            merchantH5Listener.onError();
                        }
                    }
                }, mContext));
    }

    public interface MerchantH5Listener {
        void getAuthUrl(ResMerchantAuthInfo data);

        void onError();
    }
}
