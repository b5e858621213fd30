/*
 * Holds app-wide constants, mostly grouped in nested interfaces whose fields are implicitly public
 * static final. They cover area codes, paging defaults, language tags, names shared with web pages
 * in a WebView, pagination header names, and status codes for verification, merchants, tasks,
 * contracts and bills. A few top-level fields are plain static and can be reassigned at runtime.
 * Values with the same meaning differ between groups, so each value must be read against the
 * interface it came from.
 */
package com.evvilio.linkinglive.app;

public class Constant {
    /**
     * 0x0010 is 16 in decimal.
     */
    public static final int REQUEST_FOR_UPDATE = 0x0010;

    /**
     * 聚合敏感信息授权页地址
     */
    public static String PersonalInfoWithSDK = "https://www.company.example/files/message_list.html";

    /**分账申请中所展示的图片URL**/
    public static final String GUIDE_IMAGES = "guide_images";
    /**
     * Not final. G.AUTHORITY is built from this value when G is initialized, so reassigning it
     * later does not change that authority.
     */
    public static String ApplicationId = "com.evvilio.linkinglive";

    /**
     * 区号
     */
    public interface AreaCode {
        /**
         * Dialing codes kept as digit strings, without a plus sign.
         */
        String BAHASA = "62";
        String CHINA ="86";
    }
    public interface PageInfo {
        /**
         * Pages count from 1: with PAGE_SIZE 10, page 3 covers items 21 to 30.
         */
        int PAGE_SIZE = 10;  //刷新默认加载10条数据
        int FIRST_PAGE = 1; //刷新默认加载第一页
    }

    /**
     * 系统语言标识
     */
    public interface LanguageLabel {
        String Country_CN ="zh-CN";
        String Country_PT = "pt";  //葡萄牙语
        String Country_US = "en";
    }

    /**
     * 言语下对地址的定义
     */
    public interface COUNTRY_ADDRESS {
        int PORTUGUESE = 1;//葡萄牙
        int CHINESE = 1; //中文
        int ENGLISH = 1;  //英文
    }

    /**
     * These strings must match exactly on the web page side and the native side.
     */
    public interface WebViewInfo {
        //h5请求原生的handlerName名
        String HANDLER_NAME = "submitFromWeb";
        //关闭并跳转webview界面
        String FINISHPAGE = "finishPage";
        //获取用户id
        String GET_USERINFO = "get_userinfo";
        //系统错误返回登入页
        String SYSTEM_ERROR = "systemError";
        //显示系统提示框
        String SHOW_DIALOG = "showDialog";
        //显示进度框
        String SHOW_LOADING = "showLoading";
        //隐藏进度框
        String HIDE_LOADING = "hideLoading";
        String WEBVIEW_URL = "url";//webview url的传递
        /**
         * USER_AGENT begins with APP_AGENT, so a substring test for APP_AGENT also matches a
         * string that carries USER_AGENT.
         */
        String APP_AGENT = "/LINKINGLIVE";  //app的webview所带的User_Agent
        String USER_AGENT = "/LINKINGLIVE/ANDROID"; //Android的特殊请求头
    }

    /**
     * Header names that are matched as exact strings.
     */
    public interface PAGE_HEADER {
        String CURRENT_PAGE = "X-Pagination-Current-Page";
        String PAGE_COUNT = "X-Pagination-Page-Count";
        String PER_PAGE = "X-Pagination-Per-Page";
        String TOTAL_COUNT = "X-Pagination-Total-Count";
    }

    public interface UnitSymbol {
        String Unit_RMB = "￥";
    }

    /**
     * Numbered from 1; 0 is not a defined type.
     */
    public interface SMSType {
        int REGISTER = 1;//注册
        int LOGIN = 2; //登入
        int FORGET = 3;  //忘记密码
    }
    public interface NoticeType {
        String TARGET_CONTRACT = "contact";
        String TARGET_WAGES = "wages";
        String TARGET_AUTH = "auth";
        String TARGET_QUIT = "quit";
        String TARGET_SOCIAL = "social";
    }
    public interface BillsType {
        String WAGE = "1"; //工资账单
        String INCOME = "2"; //收入账单
    }
    public interface ClientType {
        String ANDROID = "Android";
    }

    /**
     * Four states from 1 to 4; 0 is not used.
     */
    public interface VerifyStatus {
        int UNVERIFY = 1; //未实名认证
        int AUTHENTICATING = 2; //实名认证审核中
        int VERIFIED_SUCCESS = 3;  //已实名认证成功
        int VERIFIED_FAILURE = 4;   //已实名认证失败
    }
    public interface FaceAuthMode { //人脸识别方式接口定义
        String ZHIMACREDIT = "ZHIMACREDIT";
        String ESIGN = "ESIGN";
        String TENCENT = "TENCENT";
    }

    /**
     * WAITING is -100, well apart from the final results 1 and 2.
     */
    public interface MemberResult {
        int SUCCESS = 2; //成为成员
        int FAILURE = 1; //成为成员失败
        int WAITING = -100; //待确认
    }

    /**
     * 定义获取酬金账单的状态
     */
    public interface ReadStatus {
        /**
         * Here 0 means unread and 1 means read.
         */
        int unread = 0;
        int read = 1;
    }

    public interface DefStatus {
        int UNDEFAULT = 0;
        int DEFAULT = 1;
    }

    public interface EmployeeStatus {
        int UNSIGNED = 1; //未签约
        int SIGNED = 2; //已签约
    }

    //代办事项的状态定义
    public interface TodoType {
        /**
         * The codes run from 0 to 6 without gaps.
         */
        int CONTRACT_SIGNING = 0; //合同签署
        int VERIFIED = 1;  //自己认证
        int RESIGNATION = 2;        //离职
        int CONTRACT_RECEIPT = 3;   //个人合同签回
        int BIND_BANK_CARD = 4;      //绑定银行卡
        int CONTRACT_SUPPLEMENTARY = 5; //补充合同
        int CONTRACT_ATTACHMENT = 6; //附件信息
    }

    public interface AuthType {
        String FATH_AUTH = "face_auth";
        String SMS_AUTH = "sms_auth";
    }

    public interface MerchantStatus {
        // 商户状态
        String REGISTER = "register";  //待认证
        /**
         * Several stages have a twin ending in _pushing, such as verify_sign and
         * verify_sign_pushing; all values are lowercase keys compared as exact strings.
         */
        String AUDIT_ALIVE_PUSHING = "audit_alive_pushing";  //待提交资料
        String VERIFY_ALIVE = "verify_alive"; // 待活体认证
        String VERIFIED_ALIVE_PUSHING = "verify_alive_pushing";  //活体认证推送审核中
        String AUDIT_ALIVE_FAILED = "audit_alive_failed";  //活体认证审核未通过
        String VERIFY_ELESIGN = "verify_elesign";  //待资料确认
        String VERIFY_ELESIGN_PUSHING = "verify_elesign_pushing";  //资料确认推送审核中
        String ID_CARD_NEW = "id_card_new";  //银登不存在，待推送
        String ID_CARD_AGAIN = "id_card_again";  //银登不存在，待重新推送
        String VERIFY_SIGN = "verify_sign";  //待签署CA
        String VERIFY_SIGN_PUSHING = "verify_sign_pushing";// 签署CA推送审核中
        String BANK_CARD = "bank_card";  //待绑定银行卡
        String FAIL = "fail";   //认证失败
        String REJECT = "reject"; //银登审核拒绝
        String VERIFIED = "verified"; // 已认证
        String ID_CARD_RLWYYUN ="id_card_rlwyyun";//入驻
        String ID_CARD_RLWYYUN_PUSHING = "id_card_rlwyyun_pushing";	//入驻中
    }

    /**
     * In this group success is 1 and in progress is 2.
     */
    public interface MerchantVerifyStatus {
        // 认证状态
        int NOT_VERIFIED = 0;  //未认证
        int SUCCESS = 1;  //成功
        int UNABLE = -1;  //不通过
        int PROCESSING = 2;  //认证中
    }

    /**
     * Success here is 2, so a value of 2 means success in this group but in progress in
     * MerchantVerifyStatus.
     */
    public interface XinlongStatus {
        // 新龙打款商户认证状态
        int NOT_VERIFIED = 0;  //未认证
        int SUCCESS = 2;  //认证成功
        int UNABLE = -1;  //认证失败
    }

    /**
     * Same values as MerchantVerifyStatus, but with no in-progress state.
     */
    public interface ZiyingStatus {
        // 自营商家认证状态
        int NOT_VERIFIED = 0;  //未认证
        int SUCCESS = 1;  //认证成功
        int UNABLE = -1;  //认证失败
    }

    public interface PushProgress {
        // 身份证/银行账户信息 推送进度
        String NO_PUSH = "nopush";  //未推送
        String PUSHING = "pushing";  //推送中
        String FAILED = "failed";  //推送失败
        String PUSHED = "pushed";  //推送完成
    }

    /**
     *  任务列表 任务状态
     */
    public interface TaskStatus {
        /**
         * ALL is -1, so it sits outside the real states 1 to 3.
         */
        int PROCESSING =  1 ;// 进行中
        int ALL =  -1 ;// 全部
        int UNSIGNED =  2 ;// 未签署
        int FINISHED =  3 ;// 已完成
    }

    /**
     *  项目管理key
     */
    public interface TaskStatusKeys {
        /**
         * String keys, kept separate from the numeric TaskStatus codes.
         */
        String IN_PROCESS = "in_progress";  //进行中
        String NO_SIGN_CONTRACT = "no_sign_contract"; //未签署合同
        String SIGNING  = "signing"; //签约中
        String END = "end";
    }


    /**
     *  人员合同签署方式
     */
    public interface PersonnelContractType {
        int WILLINGNESS =  1 ;// 意愿签署
        int SYSTEM_SMS =  2 ;// 短信验证
    }


    /**
     *  是否是企业外包
     */
    public interface IsSubcontract {
        /**
         * 1 means yes and 0 means no, a boolean stored as an int.
         */
        int TRUE =  1 ;// 是
        int FALSE =  0;
    }

    /**
     *  项目平台
     */
    public interface ProjectPlatform {
        String RLWYYUN =  "rlwyyun"; //人力外包云
        String ZIYING =  "ziying";//自营
        String XINLONG =  "xinlong";//新龙
    }

    /**
     *  证照的类型
     */
    public interface LicenseType {
        String BUSINESS = "business_license_url"; //营业执照
        String HR = "hr_license_url";//人力证照
    }

}
