// Stand-in for the app's backend server: written for this project from the app's callers.
// Not part of the app.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Real-name verification. The account's "auth_status" is 1 not verified, 2 verifying, 3 verified,
 * 4 failed; the submitted card data waits in its "real_name" (with the flow_id) until the SMS code
 * or the face check passes, and then becomes the account's name, sex and ID number.
 * The SMS code is printed and kept in State under the account's mobile and {@link #USAGE}. The
 * face check is an outside service the app opens in the browser: it is not rebuilt, its verdict
 * comes through {@link #faceResult}. Accounts of seed/verify.json ("verify_accounts") are added
 * at start.
 */
public class VerifyRoutes {

    /** The SMS usage of the verification code (State.smsCode(mobile, USAGE)). */
    public static final String USAGE = "real-name";
    /** The card data a submission carries (the app's setReal / faceDiscern fields). */
    private static final String[] REAL_FIELDS = {"verify_id", "name", "sex", "id_card_front", "id_card_back",
            "id_card_number", "birthday", "nation", "address", "validity_period", "issued_by"};
    private static final List<String> FACE_MODES = Arrays.asList("TENCENT", "ZHIMACREDIT", "ESIGN");

    private final SecureRandom random = new SecureRandom();
    private final State state;

    private VerifyRoutes(State state) {
        this.state = state;
    }

    public static void register(BackendServer server) {
        VerifyRoutes r = new VerifyRoutes(server.state());
        JSONArray accounts = server.state().seed.getJSONArray("verify_accounts");
        for (int i = 0; accounts != null && i < accounts.size(); i++) {
            if (server.state().accountByMobile(accounts.getJSONObject(i).getString("mobile")) == null) {
                server.state().accounts.add(JSON.parseObject(accounts.getJSONObject(i).toJSONString()));
            }
        }
        server.route("auth/set-real", r::setReal);
        server.route("auth/check-code", r::checkCode);
        server.route("auth/face-discern", r::faceDiscern);
        server.route("auth/member-result", r::memberResult);
    }

    /** f: the card data → ResSetRealInfo {flow_id}; sends the SMS code to the account's mobile. */
    private Object setReal(Exchange ex) {
        JSONObject account = ex.user();
        JSONObject real = submit(ex, account);
        String code = String.format("%06d", random.nextInt(1000000));
        state.saveSmsCode(account.getString("mobile"), USAGE, code);
        System.out.println("[backend] SMS to " + account.getString("mobile") + " (实名认证): 验证码 " + code);
        JSONObject result = new JSONObject();
        result.put("flow_id", real.getString("flow_id"));
        return result;
    }

    /**
     * f: flow_id, code. The right code for the current flow verifies the account; a merchant
     * application's identity check is settled by MerchantRoutes.
     */
    private Object checkCode(Exchange ex) {
        JSONObject account = ex.user();
        if (MerchantRoutes.checkFlowCode(state, account, ex.form("flow_id"), ex.form("code"))) {
            return null;
        }
        JSONObject real = account.getJSONObject("real_name");
        if (real == null || !real.getString("flow_id").equals(ex.form("flow_id"))) {
            throw new ApiError(422, "认证流程已失效，请重新提交");
        }
        String sent = state.smsCode(account.getString("mobile"), USAGE);
        if (sent == null || !sent.equals(ex.form("code"))) {
            throw new ApiError(422, "验证码错误");
        }
        state.removeSmsCode(account.getString("mobile"), USAGE);
        verified(account, real);
        return null;
    }

    /** f: auth_mode, the card data, from → ResFaceDiscernInfo {flow_id, auth_url of the face service}. */
    private Object faceDiscern(Exchange ex) {
        JSONObject account = ex.user();
        String mode = ex.form("auth_mode");
        if (!FACE_MODES.contains(mode)) {
            throw new ApiError(422, "请选择人脸识别方式");
        }
        JSONObject real = submit(ex, account);
        JSONObject result = new JSONObject();
        result.put("flow_id", real.getString("flow_id"));
        result.put("auth_url", ex.hostUrl() + "/h5/face/" + mode.toLowerCase() + "?flow_id=" + real.getString("flow_id"));
        return result;
    }

    /** → ResMemberResultInfo {status}: 2 passed (verified), -100 waiting (verifying), 1 not passed. */
    private Object memberResult(Exchange ex) {
        int authStatus = ex.user().getIntValue("auth_status");
        JSONObject result = new JSONObject();
        result.put("status", authStatus == 3 ? 2 : authStatus == 2 ? -100 : 1);
        return result;
    }

    /**
     * The face service's verdict on a flow (what its notification would tell the server): passed
     * verifies the account, else the verification failed.
     */
    public static void faceResult(State state, String flowId, boolean passed) {
        for (JSONObject account : state.accounts) {
            JSONObject real = account.getJSONObject("real_name");
            if (real != null && flowId.equals(real.getString("flow_id"))) {
                if (passed) {
                    verified(account, real);
                } else {
                    account.put("auth_status", 4);
                }
            }
        }
    }

    /** Checks the card data and keeps it, with a new flow id, as the account's pending verification. */
    private static JSONObject submit(Exchange ex, JSONObject account) {
        if (account.getIntValue("auth_status") == 3) {
            throw new ApiError(422, "您已完成实名认证");
        }
        if (isEmpty(ex.form("id_card_front")) || isEmpty(ex.form("id_card_back"))) {
            throw new ApiError(422, "请上传身份证正反面照片");
        }
        if (isEmpty(ex.form("name"))) {
            throw new ApiError(422, "请输入真实姓名");
        }
        if (ex.form("id_card_number") == null || !ex.form("id_card_number").matches("\\d{17}[\\dXx]")) {
            throw new ApiError(422, "身份证号码格式不正确");
        }
        JSONObject real = new JSONObject();
        for (String field : REAL_FIELDS) {
            real.put(field, ex.form(field));
        }
        real.put("flow_id", UUID.randomUUID().toString());
        account.put("real_name", real);
        account.put("auth_status", 2);
        return real;
    }

    private static void verified(JSONObject account, JSONObject real) {
        account.put("name", real.getString("name"));
        account.put("sex", real.getString("sex"));
        account.put("id_card_number", real.getString("id_card_number"));
        account.put("auth_status", 3);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
