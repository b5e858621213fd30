package com.evvilio.linkinglive.request.data;

import java.util.Map;

/**
 * @describe 统一的返回数据格式
 * <p>SystemParamInterceptor fills it from the HTTP status and body and writes it out as JSON; the
 * Gson converter then reads it back with {@code data} as T.</p>
 */
public class BaseResponse<T> {

    //HTTP状态码
    private int status;
    //后台错误码
    private int code;
    //后台错误提示
    private String message;
    //成功时的数据
    private T data;
    //返回的头部信息
    private Map<String, String> headers;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
