package com.evvilio.linkinglive.request.exception;

/**
 * 说明：所有的错误代码
 * <p>1~999  专属错误</p>
 * <p>1000~1999 运行错误</p>
 */
public class ERROR {

    //专属错误
    public static final int CODE_UNREGISTER = 10;   //未注册
    /**
     * Codes 1 to 999 come from the server, and handleException passes them through unchanged.
     * Codes from 1000 upward are set locally.
     */
    public static final int LOGIN_ERROR = 1;        //登录错误-未登录
    public static final int TOKEN_TIME_OUT = 2;     //token失效
    public static final int SIGN_ERROR = 3;     //签名错误
    public static final int NOT_FOUND = 404;


    /**
     * Local codes cover failures with no usable server code.
     */
    public static final int UNKNOWN = 1000;         //未知错误
    public static final int PARSE_ERROR = 1001;     //解析错误
    public static final int CONNET_ERROR = 1002 ;   //连接错误
    public static final int HTTP_ERROR = 1003;      //http错误
    public static final int SSL_ERROR = 1005;       //证书出错



}
