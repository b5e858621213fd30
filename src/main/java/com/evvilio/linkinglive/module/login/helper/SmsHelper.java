/*
 * Sends and checks SMS verification codes through the common API. The type code passed with each
 * request selects register, login or forgot-password. All state is static and shared by every
 * caller: the context used for progress handling is replaced on each getInstance call, and a
 * single listener is set through the chainable setSmsListener. Results reach that listener only as
 * onComplete or onError, and the response body is ignored.
 */
package com.evvilio.linkinglive.module.login.helper;

import android.content.Context;

import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;

public class SmsHelper {

    private static SmsHelper instance;
    /**
     * Static and shared by all callers, so the most recently set listener receives the results of
     * every request, including requests started earlier.
     */
    private static SMSListener listener;
    private static Context mcontext;

    /**
     * The context is overwritten on every call, even when the instance already exists, so later
     * requests use the newest caller's context. The instance is created with double-checked
     * locking on the class.
     */
    public static SmsHelper getInstance(Context context){
        mcontext = context;
        if (instance == null){
            synchronized (SmsHelper.class){
                if (instance == null){
                    instance = new SmsHelper();
                }
            }
        }

        return instance;
    }

    public SmsHelper setSmsListener(SMSListener smsListener){
        listener = smsListener;
        return this;
    }

    public void getSmsForRegister(String phone){
        // 1 注册
        getSms(1, phone);
    }

    public void getSmsForForget(String phone){
        // 3 忘记密码
        getSms(3, phone);
    }

    public void getSmsForLogin(String phone){
        // 2 登录
        getSms(2, phone);
    }

    /**
     * Uses the same type codes as the send methods: 1 for register and 3 for forgot password.
     */
    public void checkSmsForRegister(String phone, String code){
        checkCode(1,phone, code);
    }

    public void checkSmsForForget(String phone, String code){
        checkCode(3,phone, code);
    }

    /**
     * A successful send is reported only through onComplete; the onNext result is discarded.
     */
    public void getSms(int type, String phone){
        ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(new SubscriberOnNextListener<Object>() {
            @Override
            protected void onComplete() {
                super.onComplete();
                // The listener is notified after the base handler runs, and a null listener is
                // skipped.
                if (listener != null){
                    listener.onComplete();
                }
            }

            @Override
            protected void onNext(Object result) {}

            @Override
            protected void onError(String message) {
                super.onError(message);
                if (listener != null){
                    listener.onError(message);
                }
            }
        }, mcontext);
        RequestBusiness.getInstance().toSubscribe(
                RequestBusiness.getInstance().getCommonAPI().sendSms(type,
                        phone), subscriber);
    }

    /**
     * Same callback pattern as getSms, but it submits the user-entered code for the given type and
     * phone.
     */
    public void checkCode(int type, String phone, String code){
        ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(new SubscriberOnNextListener<Object>() {
            @Override
            protected void onComplete() {
                super.onComplete();
                if (listener != null){
                    listener.onComplete();
                }
            }

            @Override
            protected void onNext(Object result) {}

            @Override
            protected void onError(String message) {
                super.onError(message);
                if (listener != null){
                    listener.onError(message);
                }
            }
        }, mcontext);
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getCommonAPI().checkCode(type,
                phone, code), subscriber);
    }

    public interface SMSListener{
        void onComplete();
        void onError(String msg);
    }
}
