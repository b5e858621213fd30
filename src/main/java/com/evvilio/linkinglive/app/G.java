/*
 * Holds app-level names: log tags, folder and file names for stored data, the FileProvider
 * authority, the design draft size, and request codes for startActivityForResult. AUTHORITY is
 * built once, when G is initialized, from Constant.ApplicationId plus a fixed suffix. Several
 * fields, such as TAG and DATABASES_STOR, are not final and can be changed at runtime.
 */
package com.evvilio.linkinglive.app;

import java.io.File;

public class G {
    public static String TAG = "linkinglive";

    // 创建一个项目文件夹，放aki，crashLog，db等
    public static String MVP_FRAME_ROOT = "linkinglive" + File.separator + "Android";

    /**
     * 网络请求打印的Tag
     */
    public static final String TAG_HTTP = "http";
    /**
     * JPush 推送调试日志打印的Tag
     */
    public static final String TAG_JPUSH = "jpush";

    /**
     * 客户端
     */
    public static final String CLIENT = "android";

    /**
     * 异常
     */
    public static final String CRASHLOG = "crashLog";

    /**
     * ErrorCode接口所定义的常量
     */
    public interface ResponseErrorCode{
        //请求未通过用户认证
        int NO_AUTH = 1004;
        //酬金账单接口用户未绑银行卡
        int NO_BANK_CARD = 1005;
    }

    /**
     * 数据库打印的Tag
     */
    public static final String TAG_DB = "database";

    /**
     * 数据库存储在SD卡
     */
    public static boolean DATABASES_STOR= true;

    /**
     * WebView打印的Tag
     */
    public static final String TAG_WEB = "webview";


    /**
     * 数据库
     */
    public static final String DATABASES = "databases";

    /**
     * 缓存
     */
    public static final String CACHE = "cache";

    /**
     * 临时文件
     */
    public static final String TEMP = "temp";

    public static final String APK_TEMP = "linkinglive_temp.apk";
    /**
     * 7.0+ FileProvider 的 authority
     */
    public static String AUTHORITY = Constant.ApplicationId + ".app.takephoto.fileprovider";


    /**
     *设计图大小
     */
    public interface UISize {
        /**
         * Design draft size; 375 by 630 gives a width-to-height ratio of about 0.595.
         */
        int width = 375;
        int height = 630;
    }

    /**
     * G.RequestForResultCode定义startActivityForResult()的第二个参数值
     */
    public interface RequestForResultCode {
        /**
         * The values are all distinct, all below 65536 so they fit in 16 bits, and none equals
         * Constant.REQUEST_FOR_UPDATE (16). A result can therefore be matched to its request by
         * code alone.
         */
        int REQUEST_DATE = 512;
        int REQUEST_SMS_CODE = 513;
        int REQUEST_RECORD = 529;
        int REQUEST_VERIFIED_FACE_RESULT = 530;
        int REQUEST_CAMERA_RESULT = 544;
        int REQUEST_SIGNATURE = 1024;
        int REQUEST_ADDRESS = 768;
        int REQUEST_DISTRICT = 769;
        int REQUEST_ATTACHMENT = 848;
        int REQUEST_MSG = 1104;
        int REQUEST_PROJECT_SIGN = 1120;
        int REQUEST_AVATAR = 1280;
        int REQUEST_QRCODE = 1281;
        int REQUEST_READ_PDF = 1296;
    }

}
