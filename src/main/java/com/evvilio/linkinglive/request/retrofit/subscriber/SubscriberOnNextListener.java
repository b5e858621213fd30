/*
 * Base callback for network results: subclasses implement onNext and may override onComplete or
 * any onError overload. The three-argument onError is the entry point for failures and branches on
 * the backend code. Code 401 opens a single re-login WarningDialog on the current activity. The
 * default branch, and a failure while building that dialog, fall through onError(status, msg) to
 * onError(msg), which shows a toast.
 */
package com.evvilio.linkinglive.request.retrofit.subscriber;

import android.view.View;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.module.login.LoginActivity;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.util.component.ActivityManager;
import com.evvilio.linkinglive.widget.WarningDialog;

/**
 * @desc 网络返回数据回调的抽象类
 */
public abstract class SubscriberOnNextListener<T> {
    /**
     * 获取的请求的泛型数据
     *
     * @param result
     */
    protected abstract void onNext(T result);

    /**
     * Does nothing by default; subclasses override it to react when the request finishes.
     */
    protected void onComplete() {
    }

    protected void onError(String msg) {
        UiUtils.showToast(msg);
    }

    /**
     * 错误需要回调处理
     *
     * @param status 访问错误的状态码
     * @param msg    后台返回的错误提示
     */
    protected void onError(int status, String msg) {
        // The status is dropped, so a subclass that overrides only onError(String) still receives
        // these errors.
        onError(msg);
    }

    /**
     * 失败的情况要么用提示框,要么用别的方式提示
     *
     * @param status
     * @param code
     * @param msg    后台返回的错误提示
     * @描述  出错的情况处理都在这里
     */
    protected void onError(int status, int code, String msg) {
        // The switch is on the code from the response body; an HTTP 401 whose body carries a
        // different code goes to the default branch.
        switch (code){
            case 401: //登录失效，提示重新登录
                try {
                    WarningDialog warningDialog = WarningDialog.getInstance(ActivityManager.getInstance().currentActivity());
                    // If a warning dialog is already showing, another 401 does nothing, not even a
                    // toast, so several failing requests do not stack prompts.
                    if(!warningDialog.isDialogShowing()){
                        WarningDialog.getInstance(ActivityManager.getInstance().currentActivity())
                                .iniDialog()
                                .setWarningText(msg)
                                .setConfirmText(UiUtils.getContext().getResources().getString(R.string.login_now))
                                .setCancelVisibility(View.GONE)
                                .setConfirmListener(new View.OnClickListener() {
                                    // User info is cleared before LoginActivity opens, so the
                                    // login screen starts from a signed-out state.
                                    @Override
                                    public void onClick(View v) {
                                        //重新登录操作，先清除缓存
                                        UserInfo.getInstance().clearUserInfo();
                                        //重新跳转登陆页面
                                        Utils.skipSingleTaskActivity(ActivityManager.getInstance().currentActivity(), LoginActivity.class);

                                }

                            }).showDialog();
                    }
                } catch (Exception e) {
                    // Any exception while building or showing the dialog falls back to the plain
                    // toast path with the same message.
                    onError(status, msg);
                }
                break;
            default:
                onError(status, msg);
                break;
        }
    }
}
