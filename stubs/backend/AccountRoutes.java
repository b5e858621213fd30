// Stand-in for the app's backend server: written for this project from the app's callers.
// Not part of the app.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.UUID;

/**
 * Account endpoints: login, SMS codes, register, password reset, agreements, member info.
 * SMS codes are printed to stdout (the SMS gateway is not rebuilt); usage 1 register, 2 login,
 * 3 forgotten password.
 */
public class AccountRoutes {

    private static final String USAGE_REGISTER = "1";
    private static final String USAGE_LOGIN = "2";
    private static final String USAGE_FORGET = "3";
    // ERROR.LOGIN_ERROR and ERROR.CODE_UNREGISTER in the app
    private static final int CODE_LOGIN_ERROR = 1;
    private static final int CODE_UNREGISTER = 10;

    private final SecureRandom random = new SecureRandom();
    private final State state;

    private AccountRoutes(State state) {
        this.state = state;
    }

    public static void register(BackendServer server) {
        AccountRoutes r = new AccountRoutes(server.state());
        server.route("login/login", r::login);
        server.route("login/login-code", r::loginCode);
        server.route("login/register", r::register);
        server.route("login/send-sms", r::sendSms);
        server.route("login/check-code", r::checkCode);
        server.route("login/forget-pwd", r::forgetPwd);
        server.route("login/agree-secret", ex -> r.agreement("secret"));
        server.route("login/agree-use", ex -> r.agreement("use"));
        server.route("login/auth-protocol", ex -> url(ex.hostUrl() + "/files/cert-agreement.pdf"));
        server.route("member/get-info", r::getInfo);
    }

    /** f: login_name, password → ResLoginInfo */
    private Object login(Exchange ex) {
        JSONObject account = registered(ex.form("login_name"));
        if (!account.getString("password").equals(ex.form("password"))) {
            throw new ApiError(422, CODE_LOGIN_ERROR, "账号或密码错误");
        }
        return loginInfo(account);
    }

    /** f: mobile, code (usage 2) → ResLoginInfo */
    private Object loginCode(Exchange ex) {
        JSONObject account = registered(ex.form("mobile"));
        useCode(ex.form("mobile"), USAGE_LOGIN, ex.form("code"));
        return loginInfo(account);
    }

    /** f: mobile, password, password_repeat, code (usage 1), source → the new member */
    private Object register(Exchange ex) {
        String mobile = ex.form("mobile");
        if (state.accountByMobile(mobile) != null) {
            throw new ApiError(422, "该手机号已注册");
        }
        checkPasswords(ex);
        useCode(mobile, USAGE_REGISTER, ex.form("code"));
        JSONObject account = new JSONObject();
        account.put("mobile", mobile);
        account.put("password", ex.form("password"));
        account.put("source", ex.form("source"));
        account.put("auth_status", 1);
        account.put("merchant_status", status(0, "未认证"));
        account.put("xinlong_status", status(0, "未认证"));
        account.put("process_status_value", "未签约");
        account.put("ziying_status", new JSONArray());
        account.put("isShowTaxMenu", "no");
        state.accounts.add(account);
        return member(account);
    }

    /** f: mobile, password, password_repeat, code (usage 3) */
    private Object forgetPwd(Exchange ex) {
        JSONObject account = registered(ex.form("mobile"));
        checkPasswords(ex);
        useCode(ex.form("mobile"), USAGE_FORGET, ex.form("code"));
        account.put("password", ex.form("password"));
        return null;
    }

    /** f: usage, mobile. A register code needs a new mobile, the others a registered one. */
    private Object sendSms(Exchange ex) {
        String mobile = ex.form("mobile");
        String usage = ex.form("usage");
        if (mobile == null || mobile.isEmpty()) {
            throw new ApiError(422, "请输入手机号");
        }
        if (USAGE_REGISTER.equals(usage)) {
            if (state.accountByMobile(mobile) != null) {
                throw new ApiError(422, "该手机号已注册");
            }
        } else {
            registered(mobile);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        state.saveSmsCode(mobile, usage, code);
        System.out.println("[backend] SMS to " + mobile + " (usage " + usage + "): 验证码 " + code);
        return null;
    }

    /** f: usage, mobile, code. The code stays valid for the step that uses it. */
    private Object checkCode(Exchange ex) {
        String code = state.smsCode(ex.form("mobile"), ex.form("usage"));
        if (code == null || !code.equals(ex.form("code"))) {
            throw new ApiError(422, "验证码错误");
        }
        return null;
    }

    /**
     * → ResUserInfo: the account's member fields, without password and token; the total is the sum
     * of the user's wage bills, the project count that of the user's projects.
     */
    private Object getInfo(Exchange ex) {
        JSONObject info = new JSONObject(new LinkedHashMap<String, Object>(ex.user()));
        info.remove("password");
        info.remove("token");
        info.put("all_amount", BillRoutes.total(state, ex.user()).setScale(2).toPlainString());
        JSONObject projects = ex.user().getJSONObject("projects");
        info.put("cp_count", projects == null ? 0 : projects.size());
        info.put("auth_status_value", authStatusValue(info.getIntValue("auth_status")));
        return info;
    }

    private JSONObject registered(String mobile) {
        JSONObject account = mobile == null ? null : state.accountByMobile(mobile);
        if (account == null) {
            throw new ApiError(422, CODE_UNREGISTER, "该手机号未注册");
        }
        return account;
    }

    private void checkPasswords(Exchange ex) {
        String password = ex.form("password");
        if (password == null || password.isEmpty()) {
            throw new ApiError(422, "请输入密码");
        }
        if (!password.equals(ex.form("password_repeat"))) {
            throw new ApiError(422, "两次输入的密码不一致");
        }
    }

    /** Checks the code sent for this mobile and usage, then spends it. */
    private void useCode(String mobile, String usage, String code) {
        String sent = state.smsCode(mobile, usage);
        if (sent == null || !sent.equals(code)) {
            throw new ApiError(422, "验证码错误");
        }
        state.removeSmsCode(mobile, usage);
    }

    /** ResLoginInfo: a new token for the account, its login name and member fields. */
    private static JSONObject loginInfo(JSONObject account) {
        String token = UUID.randomUUID().toString();
        account.put("token", token);
        JSONObject info = new JSONObject();
        info.put("token", token);
        info.put("login_name", account.getString("mobile"));
        info.put("member", member(account));
        return info;
    }

    /** ResLoginInfo.MemberBean */
    private static JSONObject member(JSONObject account) {
        JSONObject member = new JSONObject();
        for (String key : new String[]{"name", "mobile", "sex", "head_pic", "id_card_number", "skill", "source"}) {
            member.put(key, account.getString(key));
        }
        member.put("auth_status", account.getIntValue("auth_status"));
        return member;
    }

    private static JSONObject status(int value, String text) {
        JSONObject status = new JSONObject();
        status.put("value", value);
        status.put("text", text);
        return status;
    }

    /** Constant.VerifyStatus: 1 not verified, 2 verifying, 3 verified, 4 failed. */
    private static String authStatusValue(int authStatus) {
        switch (authStatus) {
            case 2:
                return "认证中";
            case 3:
                return "已认证";
            case 4:
                return "认证失败";
            default:
                return "未认证";
        }
    }

    /** ResWebContentInfo from the seed's "agreements" section. */
    private Object agreement(String name) {
        JSONObject content = new JSONObject();
        content.put("content", state.seed.getJSONObject("agreements").getString(name));
        return content;
    }

    /** ResWebUrlInfo */
    private static Object url(String url) {
        JSONObject result = new JSONObject();
        result.put("url", url);
        return result;
    }
}
