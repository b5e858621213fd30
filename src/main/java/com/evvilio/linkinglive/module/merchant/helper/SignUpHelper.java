/*
 * Keeps one shared helper that sends SMS codes, submits sign-ups for a project or for the
 * merchant, and fetches a project agreement URL, reporting each outcome to a single listener. The
 * static context is replaced on every getInstance call and passed to the progress subscriber of
 * each later request. The SMS and sign-up calls ignore onNext and report success from onComplete
 * with null, while the agreement call passes its URL string. Because there is one listener, the
 * listener set last receives the results of every request still in flight.
 */
package com.evvilio.linkinglive.module.merchant.helper;

import android.content.Context;

import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;

public class SignUpHelper {
    /**
     * Holds the context from the latest getInstance call until another call replaces it.
     */
    private static Context mContext;

    private static SignUpHelper instance;

    /**
     * With no listener set, every outcome is dropped silently.
     */
    private SignUpListener signUpListener;

    public static SignUpHelper getInstance(Context context) {
        // The context is replaced even when the instance already exists.
        mContext = context;
        if (instance == null) {//双重检查机制，这里是第一次检查
            synchronized (SignUpHelper.class) {
                if (instance == null) {
                    instance = new SignUpHelper();
                }
            }
        }
        return instance;
    }

    public SignUpHelper setSignUpListener(SignUpListener signUpListener) {
        this.signUpListener = signUpListener;
        return this;
    }

    /**
     * 电子签约
     */
    public void getSms(int projectId) {
        // Sends the SMS code for projectId; success reaches the listener as null data.
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getProductAPI().projectSendSms(projectId),
                new ProgressSubscriber<>(new SubscriberOnNextListener<Object>() {
                    @Override
                    protected void onNext(Object data) {//结果在 onComplete 中处理
                    }

                    @Override
                    protected void onComplete() {
                        // Success is reported after the base completion handling and carries null,
                        // since the reply body is not used.
                        super.onComplete();
                        if (signUpListener != null) {
                            signUpListener.onSuccess(null);
                        }
                    }

                    @Override
                    protected void onError(String message) {
                        // The base subscriber handles the error first, then the listener gets the
                        // same message.
                        super.onError(message);
                        if (signUpListener != null) {
                            signUpListener.onError(message);
                        }
                    }
                }, mContext));
    }

    /**
     * Submits the project sign-up with the SMS code the user entered; the outcome is reported the
     * same way as for getSms.
     */
    public void projectSignUp(int projectId, String smsCode) {
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getProductAPI().projectContract(projectId, smsCode),
                new ProgressSubscriber<>(new SubscriberOnNextListener<Object>() {
                    @Override
                    protected void onNext(Object data) {//结果在 onComplete 中处理
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        if (signUpListener != null) {
                            signUpListener.onSuccess(null);
                        }
                    }

                    @Override
                    protected void onError(String message) {
                        super.onError(message);
                        if (signUpListener != null) {
                            signUpListener.onError(message);
                        }
                    }
                }, mContext));
    }

    /**
     * Here the reply is used: the agreement URL string goes to onSuccess.
     */
    public void getProjectAgreement(int projectId) {
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getProductAPI().memberContractView(projectId),
                new ProgressSubscriber<>(new SubscriberOnNextListener<String>() {
                    @Override
                    protected void onNext(String url) {
                        if (signUpListener != null) {
                            signUpListener.onSuccess(url);
                        }
                    }

                    @Override
                    protected void onError(String message) {
                        super.onError(message);
                        if (signUpListener != null) {
                            signUpListener.onError(message);
                        }
                    }
                }, mContext));
    }

    /**
     * Merchant version of the SMS request, with no project id; success is again reported as null.
     */
    public void getMerchantSms() {
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getMerchantInterface().merchantSendSmsNew(),
                new ProgressSubscriber<>(new SubscriberOnNextListener<Object>() {
                    @Override
                    protected void onNext(Object data) {//结果在 onComplete 中处理
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        if (signUpListener != null) {
                            signUpListener.onSuccess(null);
                        }
                    }

                    @Override
                    protected void onError(String message) {
                        super.onError(message);
                        if (signUpListener != null) {
                            signUpListener.onError(message);
                        }
                    }
                }, mContext));
    }

    /**
     * Registers the merchant with the SMS code; success arrives as null from onComplete.
     */
    public void merchantSignUp(String smsCode) {
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getMerchantInterface().merchantRegisterBySms(smsCode),
                new ProgressSubscriber<>(new SubscriberOnNextListener<Object>() {
                    @Override
                    protected void onNext(Object data) {//结果在 onComplete 中处理
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        if (signUpListener != null) {
                            signUpListener.onSuccess(null);
                        }
                    }

                    @Override
                    protected void onError(String message) {
                        super.onError(message);
                        if (signUpListener != null) {
                            signUpListener.onError(message);
                        }
                    }
                }, mContext, true));
    }

    /**
     * Used raw by this helper: onSuccess receives null for the SMS and sign-up calls and a String
     * URL for the agreement call.
     */
    public interface SignUpListener<T> {
        void onSuccess(T data);

        void onError(String msg);
    }

}
