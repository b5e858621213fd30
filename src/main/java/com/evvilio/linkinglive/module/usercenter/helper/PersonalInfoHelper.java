/*
 * A single shared instance that loads and edits the user's profile through the account API.
 * getInstance stores the caller's Context in a static field, and the requests pass it to their
 * progress subscribers. The chained setters store the listeners. getUserInfo hands the profile or
 * the error to the get listener captured when the request was sent. updateAvatar sends editInfo;
 * on completion it posts refresh events for PersonalInfoActivity and PersonalFragment and then
 * calls the update listener.
 */
package com.evvilio.linkinglive.module.usercenter.helper;

import android.content.Context;

import com.evvilio.linkinglive.model.event.DataRefreshEvent;
import com.evvilio.linkinglive.model.response.ResUserInfo;
import com.evvilio.linkinglive.module.main.fragment.PersonalFragment;
import com.evvilio.linkinglive.module.usercenter.PersonalInfoActivity;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 个人信息获取辅助类，适用于获取个人信息的界面中
 */
public class PersonalInfoHelper {
    /**
     * Overwritten on each getInstance call, so each request shows its progress against the context
     * of the most recent caller.
     */
    private static Context mContext;
    private static PersonalInfoHelper instance = null;
    private UpdateUserInfoListener updateUserInfoListener;
    private GetUserInfoListener getUserInfoListener;

    /**
     * Creates the instance at most once, using a second null check inside the lock.
     */
    public static PersonalInfoHelper getInstance(Context mContext) {
        if (instance == null) {
            synchronized (PersonalInfoHelper.class) {
                if (instance == null) {
                    instance = new PersonalInfoHelper();
                }
            }
        }
        // Stored even when the instance already exists, so every caller replaces the context.
        PersonalInfoHelper.mContext = mContext;
        return instance;
    }

    /**
     * 更新用户信息监听
     * @param updateUserInfoListener
     * @return
     */
    public PersonalInfoHelper setUserInfoUpdateListener(UpdateUserInfoListener updateUserInfoListener){
        this.updateUserInfoListener = updateUserInfoListener;
        return this;
    }
    /**
     * 获取用户信息监听
     * @param getUserInfoListener
     * @return
     */
    public PersonalInfoHelper setUserInfoGetListener(GetUserInfoListener getUserInfoListener){
        this.getUserInfoListener = getUserInfoListener;
        return this;
    }

    /**
     * 更新用户头像
     * @param avatarUrl
     */
    public void updateAvatar(String avatarUrl){
        // The avatar URL is sent as the only editInfo argument.
        updateUserInfo(avatarUrl);
    }

    /**
     * 更新用户昵称
     * @param nickname
     */
    public void updateNickname(String nickname){

    }
    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        // Each request answers the listener set when it was sent, not a later caller's.
        final GetUserInfoListener getUserInfoListener = this.getUserInfoListener;
        RequestBusiness.getInstance().toSubscribe(
                RequestBusiness.getInstance().getAccountAPI().userInfo(),
                new ProgressSubscriber<ResUserInfo>(new SubscriberOnNextListener<ResUserInfo>() {

                    @Override
                    protected void onError(int status, int code, String message) {
                        // Both callbacks check for null because no get listener may have been set.
                        if(getUserInfoListener != null){
                            getUserInfoListener.onError(status,code, message);
                        }
                    }

                    @Override
                    protected void onNext(ResUserInfo d) {
                        if(getUserInfoListener != null){
                            getUserInfoListener.onNext(d);
                        }
                    }
                }, mContext));
    }
    /**
     * 更新用户信息接口
     * @param params
     */
    private void updateUserInfo(String params) {
        // Unlike getUserInfo, this reads updateUserInfoListener when the request completes, so a
        // listener set after sending still receives the result.
        RequestBusiness.getInstance().toSubscribe(
                RequestBusiness.getInstance().getAccountAPI().editInfo(params),
                new ProgressSubscriber<Object>(new SubscriberOnNextListener<Object>() {
                    @Override
                    protected void onNext(Object o) {
                    }
                    @Override
                    protected void onComplete() {
                        // The base completion handling runs before the refresh events and the
                        // listener callback.
                        super.onComplete();
                        // Two events are posted, one carrying each screen class, so that both
                        // screens can reload the changed profile.
                        EventBus.getDefault().post(new DataRefreshEvent(PersonalInfoActivity.class));
                        EventBus.getDefault().post(new DataRefreshEvent(PersonalFragment.class));
                        if(updateUserInfoListener != null){
                            updateUserInfoListener.updateSuccess();
                        }
                    }
                }, mContext));
    }


    /**
     * Receives either the loaded profile or the status, code and message of a failed request.
     */
    public interface GetUserInfoListener{
        void onNext(ResUserInfo d);
        void onError(int status, int code, String message);
    }

    public interface UpdateUserInfoListener{
        void updateSuccess();
    }
}
