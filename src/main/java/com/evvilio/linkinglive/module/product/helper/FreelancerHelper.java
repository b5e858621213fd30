/*
 * Runs three signing-related requests through RequestBusiness, each wrapped in a
 * ProgressSubscriber built with the shared static context, and hands each successful result to a
 * typed listener. A single instance is created lazily. Every getInstance call replaces the static
 * context, so each request uses the context passed most recently. None of the requests here
 * override the error path, so this class never calls a listener's onError.
 */
package com.evvilio.linkinglive.module.product.helper;

import android.content.Context;

import com.evvilio.linkinglive.model.response.ResXinlongStatusInfo;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.UiUtils;

public class FreelancerHelper {

    private static FreelancerHelper instance;
    private static Context mContext;

    public static FreelancerHelper getInstance(Context context){
        mContext = context;
        if (instance == null) {
            synchronized (FreelancerHelper.class) {
                if (instance == null) {
                    instance = new FreelancerHelper();
                }
            }
        }
        return instance;
    }

    public void getXinlongUrl(FreelancerListener<ResXinlongStatusInfo> listener){
        // Each response goes to the listener passed with its own call, even after a later call.
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getXinlongApiInterface().xinlongSign(),
                new ProgressSubscriber<>(new SubscriberOnNextListener<ResXinlongStatusInfo>() {
                    @Override
                    protected void onNext(ResXinlongStatusInfo responseInfo) {
                        if (listener!=null)
                            listener.onSuccess(responseInfo);
                    }
                }, mContext));
    }

    /**
     * Handled the same way as getXinlongUrl but reads the xinlongSignInfo endpoint; both deliver a
     * ResXinlongStatusInfo.
     */
    public void getXinlongStatus(FreelancerListener<ResXinlongStatusInfo> listener){
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getXinlongApiInterface().xinlongSignInfo(),
                new ProgressSubscriber<>(new SubscriberOnNextListener<ResXinlongStatusInfo>() {
                    @Override
                    protected void onNext(ResXinlongStatusInfo responseInfo) {
                        if (listener!=null)
                            listener.onSuccess(responseInfo);
                    }
                }, mContext));
    }

    /**
     * The result for the given project id is a plain String, and a null listener drops it.
     */
    public void getProjectSignUrl(int projectId,FreelancerListener<String> listener){
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getProductAPI().userGetSignUrl(projectId),
                new ProgressSubscriber<>(new SubscriberOnNextListener<String>() {
                    @Override
                    protected void onNext(String responseInfo) {
                        if (listener!=null)
                            listener.onSuccess(responseInfo);
                    }
                }, mContext));
    }


    /**
     * Subclasses must implement onSuccess. onError defaults to showing msg as a toast.
     */
    public abstract static class FreelancerListener<T>{

        public FreelancerListener() { }

        public abstract void onSuccess(T data);

        public void onError(int errorCode,int subLinkingCode,String msg){
            UiUtils.showToast(msg);
        }
    }
}
