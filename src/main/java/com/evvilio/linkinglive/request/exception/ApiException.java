package com.evvilio.linkinglive.request.exception;

/**
 * @describe 接口返回的错误（HTTP状态码不是成功）
 * <p>Not an IOException, so ExceptionHandle reaches its own branch for it.</p>
 */
public class ApiException extends RuntimeException {

    //HTTP状态码
    private final int status;
    //后台错误码
    private final int code;

    public ApiException(int status, int code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }
}
