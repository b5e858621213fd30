/*
 * Turns any Throwable from a request into a ResponeThrowable. It carries a code from ERROR (or
 * from the server) and a user-facing message from string resources. handleException tests
 * exception types in a fixed order and returns at the first match. An ApiException also triggers
 * onError, which can show a toast, open the login screen and clear the stored user data.
 */
package com.evvilio.linkinglive.request.exception;

import android.app.Activity;
import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.module.login.LoginActivity;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.util.component.CurrentActivityManager;

import java.io.IOException;
import java.net.ConnectException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 说明：错误处理统一类
 */

public class ExceptionHandle {

    /**
     * HTTP statuses, matched against HttpException.code() in handleException and against
     * ApiException.getStatus() in onError.
     */
    public static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;

    /**
     * Order matters: ConnectException is an IOException, so it must be tested before the
     * IOException branch, or it would get net_error instead of
     * network_connection_is_not_available.
     */
    public static ResponeThrowable handleException(Throwable e) {
        ResponeThrowable ex;
        if (e instanceof ConnectException) {
            ex = new ResponeThrowable(e, ERROR.CONNET_ERROR);
            ex.message = UiUtils.getString(R.string.network_connection_is_not_available);
            return ex;
        }else if (e instanceof HttpException) {//HTTP错误
            HttpException httpException = (HttpException) e;
            ex = new ResponeThrowable(e, ERROR.HTTP_ERROR);
            // Every status, listed or not, falls through to the same http_error message. The
            // status itself is not copied into code (always 1003) and is reachable only through
            // the wrapped cause.
            switch (httpException.code()) {
            case UNAUTHORIZED:
            case FORBIDDEN:
            case NOT_FOUND:
            case REQUEST_TIMEOUT:
            case GATEWAY_TIMEOUT:
            case INTERNAL_SERVER_ERROR:
            case BAD_GATEWAY:
            case SERVICE_UNAVAILABLE:
            default:
                ex.message = UiUtils.getString(R.string.http_error);
                break;
            }
            return ex;
        } else if (e instanceof ServerException) {//服务器返回的错误
            ServerException resultException = (ServerException) e;
            // Keeps the server's own code and message rather than an ERROR constant.
            ex = new ResponeThrowable(resultException, resultException.getCode());
            ex.message = resultException.getMessage();
            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            ex = new ResponeThrowable(e, ERROR.PARSE_ERROR);
            ex.message = UiUtils.getString(R.string.parse_error);
            return ex;
        } else if (e instanceof IOException) {
            // IO failures not matched by an earlier branch share CONNET_ERROR (1002) with
            // ConnectException, but use a different message.
            ex = new ResponeThrowable(e, ERROR.CONNET_ERROR);
            ex.message = UiUtils.getString(R.string.net_error);
            return ex;
        } else if (e instanceof SSLHandshakeException) {
            ex = new ResponeThrowable(e, ERROR.SSL_ERROR);
            ex.message = UiUtils.getString(R.string.ssl_error);
            return ex;
        }else if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            ex = new ResponeThrowable(e, apiException.getCode());
            ex.message = e.getMessage();
            // onError runs before the ResponeThrowable is returned, so its toast or navigation
            // happens during this call.
            onError(apiException);
            return ex;
        }else {
            ex = new ResponeThrowable(e, ERROR.UNKNOWN);
            // Code stays UNKNOWN (1000) either way. Only an IllegalArgumentException whose message
            // contains "unexpected host" gets host_error.
            if (e instanceof IllegalArgumentException && e.getMessage() != null
                    && e.getMessage().contains("unexpected host")) {
                ex.message = UiUtils.getString(R.string.host_error);
            }else{
                ex.message = UiUtils.getString(R.string.unknow_error);
            }
            return ex;
        }
    }

    /**
     * 约定异常
     *
     */
    public static class ResponeThrowable extends Exception {
        public int code;
        /**
         * User-facing text set by handleException. It is separate from getMessage(), which
         * super(throwable) fills from the cause's toString.
         */
        public String message;

        public ResponeThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }


    }


    protected static void onError(ApiException apiException){
        // Branches on the status, not the code. 401 always shows a toast and goes to login. 422
        // does so only when code is TOKEN_TIME_OUT (2). 403 and every other status do nothing.
        int status = apiException.getStatus();
        switch (status){
            case UNAUTHORIZED:
                UiUtils.showToast(apiException.getMessage());
                toLoginAct();
                break;
            case FORBIDDEN:
                break;
            case 422:
                if (apiException.getCode() == ERROR.TOKEN_TIME_OUT) {
                    // Needs a current activity, since the text is read from that activity's
                    // resources.
                    UiUtils.showToast(CurrentActivityManager.getInstance().getCurrentActivity().getString(R.string.sign_error_need_login));
                    toLoginAct();
                }
                break;

        }

    }

    private static void toLoginAct(){
        //跳转登录页并清空用户数据
        Activity activity = CurrentActivityManager.getInstance().getCurrentActivity();
        // The login screen is opened first, and the singleton user data is cleared afterwards.
        Utils.skipSingleTaskActivity(activity, LoginActivity.class);
        UserInfo.getInstance().clearUserInfo();
    }
    protected void onResultError(ApiException apiException){

    }

    protected void onPermissionError(ApiException apiException){

    }

}
