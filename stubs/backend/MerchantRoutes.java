// Stand-in for the app's backend server: written for this project from the app's callers.
// Not part of the app.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The merchant application, the freelancer (xinlong) agreement and the merchant's bank card.
 * <p>An account's application is its "merchant" object: "type" (the app's Constant.MerchantStatus),
 * "data" {reason, err_msg, video, elesign_url}, "id_card" (the submitted card) and "flow" {id,
 * verified} (the identity check a submitted card needs). Its "merchant_status" {value, text}
 * follows the type: 0 not applied, 1 verified, 2 in progress, -1 failed. The steps move the type:
 * submit-id-card → id_card_rlwyyun_pushing, bank card → verify_alive, submit-video →
 * verify_alive_pushing, submit-elesign → verify_elesign_pushing, register-by-sms → verified; a
 * pushing type is settled when the app polls push-progress for it. What a reviewer decides
 * (audit_alive_*, register, reject, fail) is set on the account by whoever reviews.</p>
 * <p>The identity check: none for a card taken over (id_card_rlwyyun) or the account's own
 * verified real name; else an SMS code (auth_mode absent; the code is saved under usage
 * {@link #FLOW_USAGE} and auth/check-code settles it through {@link #checkFlowCode}) or a face
 * check at an outside service (its page's address is answered; its result comes from that
 * service, which sets the flow verified).</p>
 * <p>xinlong: "xinlong_status" {value, text} on the account, 2 = signed; the signing itself is
 * done at the payment partner's page, outside this server.</p>
 */
public class MerchantRoutes {

    public static final String FLOW_USAGE = "merchant_flow";
    private static final String SIGN_USAGE = "merchant_sign";
    private static final List<String> ID_CARD_TYPES = Arrays.asList("id_card_new", "id_card_again", "id_card_rlwyyun", "reject", "fail");
    private static final List<String> FACE_MODES = Arrays.asList("TENCENT", "ZHIMACREDIT", "ESIGN");
    private static final String[] ID_CARD_FIELDS = {"name", "id_card_number", "id_card_front", "id_card_back", "mobile", "sex",
            "birthday", "nation", "address", "verify_id", "validity_period", "issued_by"};

    private final SecureRandom random = new SecureRandom();
    private final State state;

    private MerchantRoutes(State state) {
        this.state = state;
    }

    public static void register(BackendServer server) {
        MerchantRoutes r = new MerchantRoutes(server.state());
        server.route("merchant/whether-need-sms", r::needSms);
        server.route("merchant/merchant-auth", r::auth);
        server.route("merchant/query-status", r::queryStatus);
        server.route("merchant/push-progress", r::pushProgress);
        server.route("merchant/reload-card-info", r::reloadCardInfo);
        server.route("merchant/submit-id-card", r::submitIdCard);
        server.route("merchant/statement-txt", r::statement);
        server.route("merchant/submit-video", r::submitVideo);
        server.route("merchant/submit-elesign", r::submitElesign);
        server.route("merchant/send-sms-new", r::sendSms);
        server.route("merchant/register-by-sms", r::registerBySms);
        server.route("member-bank/add-bank", r::addBank);
        server.route("member/xinlong-sign", r::xinlongSign);
        server.route("member/xinlong-sign-info", r::xinlongSignInfo);
    }

    /** → ResNeedSMSInfo: "yes" when what is left is the certificate signed by SMS. */
    private Object needSms(Exchange ex) {
        JSONObject result = new JSONObject();
        result.put("needSms", "verify_sign".equals(application(ex.user()).getString("type")) ? "yes" : "no");
        return result;
    }

    /** → ResMerchantAuthInfo: the application page, or only a message for a merchant. */
    private Object auth(Exchange ex) {
        JSONObject merchant = application(ex.user());
        JSONObject result = new JSONObject();
        boolean verified = "verified".equals(merchant.getString("type"));
        result.put("url", verified ? "" : ex.hostUrl() + "/h5/#/merchantApply?token=" + ex.token());
        result.put("msg", verified ? "您已完成商家认证" : "");
        return result;
    }

    /** q: type (a pushing status) → ResPushProgressInfo: pushed, failed (message) or pushing. */
    private Object pushProgress(Exchange ex) {
        JSONObject user = ex.user();
        JSONObject merchant = application(user);
        String key = ex.query("type");
        JSONObject result = new JSONObject();
        if (key == null || !key.equals(merchant.getString("type"))) {
            result.put("status", "nopush");
            return result;
        }
        String failure = null;
        String next;
        switch (key) {
            case "id_card_rlwyyun_pushing":
                if (!merchant.getJSONObject("flow").getBooleanValue("verified")) {
                    result.put("status", "pushing");
                    return result;
                }
                JSONObject card = merchant.getJSONObject("id_card");
                if (user.getIntValue("auth_status") == 3 && !(card.getString("name").equals(user.getString("name"))
                        && card.getString("id_card_number").equalsIgnoreCase(user.getString("id_card_number")))) {
                    failure = "身份证信息与实名认证信息不一致";
                }
                next = failure == null ? "bank_card" : "id_card_again";
                break;
            case "id_card_again":
                failure = merchant.getJSONObject("data").getString("reason");
                next = key;
                break;
            case "verify_alive_pushing":
                failure = isUploaded(merchant.getJSONObject("data").getString("video")) ? null : "视频文件无效，请重新录制";
                next = failure == null ? "verify_elesign" : "verify_alive";
                break;
            case "verify_elesign_pushing":
                next = "verify_sign";
                break;
            default:
                next = "verified";
                break;
        }
        if (failure != null) {
            merchant.getJSONObject("data").put("reason", failure);
        }
        setType(user, next);
        result.put("status", failure == null ? "pushed" : "failed");
        result.put("message", failure);
        return result;
    }

    /** → ResReloadCardInfo: the card submitted last. */
    private Object reloadCardInfo(Exchange ex) {
        JSONObject card = application(ex.user()).getJSONObject("id_card");
        if (card == null) {
            throw new ApiError(422, "暂无已提交的身份证信息");
        }
        return card;
    }

    /** f: the card's fields, auth_mode → ResMerchantIDCardInfo {auth_type, auth_data}. */
    private Object submitIdCard(Exchange ex) {
        JSONObject user = ex.user();
        JSONObject merchant = application(user);
        if (!ID_CARD_TYPES.contains(merchant.getString("type"))) {
            throw new ApiError(422, "当前状态不能提交身份证信息");
        }
        String name = ex.form("name");
        String number = ex.form("id_card_number");
        if (name == null || name.isEmpty() || number == null || !number.matches("\\d{17}[\\dXx]")) {
            throw new ApiError(422, "请填写正确的姓名和身份证号");
        }
        if (!isUploaded(ex.form("id_card_front")) || !isUploaded(ex.form("id_card_back"))) {
            throw new ApiError(422, "请上传身份证正反面照片");
        }
        String mode = ex.form("auth_mode");
        if (mode != null && !FACE_MODES.contains(mode)) {
            throw new ApiError(422, "不支持的认证方式");
        }
        JSONObject card = new JSONObject();
        for (String field : ID_CARD_FIELDS) {
            card.put(field, ex.form(field));
        }
        merchant.put("id_card", card);
        // A card the platform has taken over (id_card_rlwyyun) or the account's own verified real
        // name needs no further check.
        boolean own = "id_card_rlwyyun".equals(merchant.getString("type"))
                || user.getIntValue("auth_status") == 3 && name.equals(user.getString("name"))
                && number.equalsIgnoreCase(user.getString("id_card_number"));
        String flowId = UUID.randomUUID().toString();
        JSONObject flow = new JSONObject();
        flow.put("id", flowId);
        flow.put("verified", own);
        merchant.put("flow", flow);
        JSONObject authData = new JSONObject();
        JSONObject result = new JSONObject();
        if (own) {
            result.put("auth_type", "");
        } else if (mode == null) {
            result.put("auth_type", "sms_auth");
            authData.put("flow_id", flowId);
            String code = String.format("%06d", random.nextInt(1000000));
            state.saveSmsCode(user.getString("mobile"), FLOW_USAGE, code);
            System.out.println("[backend] SMS to " + user.getString("mobile") + " (merchant identity): 验证码 " + code);
        } else {
            result.put("auth_type", "face_auth");
            authData.put("flow_id", flowId);
            authData.put("auth_url", ex.hostUrl() + "/h5/#/faceAuth?mode=" + mode + "&flow_id=" + flowId);
        }
        result.put("auth_data", authData);
        setType(user, "id_card_rlwyyun_pushing");
        return result;
    }

    /**
     * For auth/check-code: true when flowId is the account's merchant identity check and code the
     * one sent for it, which settles the check; false for another flow; 422 for a wrong code.
     */
    public static boolean checkFlowCode(State state, JSONObject user, String flowId, String code) {
        JSONObject merchant = user.getJSONObject("merchant");
        JSONObject flow = merchant == null ? null : merchant.getJSONObject("flow");
        if (flow == null || !flow.getString("id").equals(flowId)) {
            return false;
        }
        String sent = state.smsCode(user.getString("mobile"), FLOW_USAGE);
        if (sent == null || !sent.equals(code)) {
            throw new ApiError(422, "验证码错误");
        }
        state.removeSmsCode(user.getString("mobile"), FLOW_USAGE);
        flow.put("verified", true);
        return true;
    }

    /** → the text the applicant reads aloud in the video. */
    private Object statement(Exchange ex) {
        JSONObject user = ex.user();
        JSONObject card = application(user).getJSONObject("id_card");
        String name = card != null ? card.getString("name") : user.getString("name");
        return "本人" + name + "自愿申请成为平台商家，承诺所提交的身份信息和银行卡信息真实有效，并同意平台的商家入驻协议。";
    }

    /** f: video (an uploaded file). */
    private Object submitVideo(Exchange ex) {
        JSONObject user = ex.user();
        JSONObject merchant = inType(user, "verify_alive", "audit_alive_failed");
        if (!isUploaded(ex.form("video"))) {
            throw new ApiError(422, "请先录制视频");
        }
        merchant.getJSONObject("data").put("video", ex.form("video"));
        setType(user, "verify_alive_pushing");
        return null;
    }

    /** f: elesign_url: the signature offered (query-status) or one drawn and uploaded. */
    private Object submitElesign(Exchange ex) {
        JSONObject user = ex.user();
        JSONObject merchant = inType(user, "verify_elesign");
        String url = ex.form("elesign_url");
        if (url == null || !(url.equals(signature(ex, merchant)) || isUploaded(url))) {
            throw new ApiError(422, "签名信息有误，请重新签名");
        }
        merchant.getJSONObject("data").put("elesign_url", url);
        setType(user, "verify_elesign_pushing");
        return null;
    }

    /** A code for signing the merchant's certificate, sent to the account's mobile. */
    private Object sendSms(Exchange ex) {
        JSONObject user = ex.user();
        inType(user, "verify_sign");
        String code = String.format("%06d", random.nextInt(1000000));
        state.saveSmsCode(user.getString("mobile"), SIGN_USAGE, code);
        System.out.println("[backend] SMS to " + user.getString("mobile") + " (merchant certificate): 验证码 " + code);
        return null;
    }

    /** f: code. Signs the certificate: the account is a merchant. */
    private Object registerBySms(Exchange ex) {
        JSONObject user = ex.user();
        inType(user, "verify_sign");
        String sent = state.smsCode(user.getString("mobile"), SIGN_USAGE);
        if (sent == null || !sent.equals(ex.form("code"))) {
            throw new ApiError(422, "验证码错误");
        }
        state.removeSmsCode(user.getString("mobile"), SIGN_USAGE);
        setType(user, "verified");
        return null;
    }

    /**
     * f: bank_holder, bank_code, bank_name, bank_mobile, is_default, bank_card_type,
     * bank_stores_code, source → the card added to the account's "bank_cards". The holder must be
     * the applicant; a card for the merchant application moves it on.
     */
    private Object addBank(Exchange ex) {
        JSONObject user = ex.user();
        JSONObject merchant = application(user);
        String number = ex.form("bank_code") == null ? "" : ex.form("bank_code").replaceAll("\\s", "");
        JSONObject card = merchant.getJSONObject("id_card");
        String holder = card != null ? card.getString("name") : user.getString("name");
        if (!number.matches("\\d{12,19}")) {
            throw new ApiError(422, "请输入正确的银行卡号");
        }
        if (holder == null || !holder.equals(ex.form("bank_holder"))) {
            throw new ApiError(422, "持卡人须为本人");
        }
        if (ex.form("bank_stores_code") == null || ex.form("bank_stores_code").isEmpty()) {
            throw new ApiError(422, "未查询到该卡所属银行");
        }
        String mobile = ex.form("bank_mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new ApiError(422, "请输入正确的预留手机号");
        }
        if (user.getJSONArray("bank_cards") == null) {
            user.put("bank_cards", new JSONArray());
        }
        JSONArray cards = user.getJSONArray("bank_cards");
        boolean isDefault = "1".equals(ex.form("is_default")) || cards.isEmpty();
        for (int i = 0; isDefault && i < cards.size(); i++) {
            cards.getJSONObject(i).put("is_default", "0");
        }
        JSONObject bank = new JSONObject();
        bank.put("id", UUID.randomUUID().toString());
        bank.put("bank_holder", holder);
        bank.put("bank_code", number);
        bank.put("bank_name", ex.form("bank_name"));
        bank.put("bank_mobile", mobile);
        bank.put("is_default", isDefault ? "1" : "0");
        bank.put("bank_card_type", ex.form("bank_card_type"));
        bank.put("bank_stores_code", ex.form("bank_stores_code"));
        cards.add(bank);
        if ("merchant".equals(ex.form("source")) && "bank_card".equals(merchant.getString("type"))) {
            setType(user, "verify_alive");
        }
        return bank;
    }

    /** → ResXinlongStatusInfo {url}: the payment partner's signing page. */
    private Object xinlongSign(Exchange ex) {
        JSONObject user = ex.user();
        JSONObject result = new JSONObject();
        result.put("url", ex.hostUrl() + "/h5/#/xinlongSign?mobile=" + user.getString("mobile"));
        result.put("sign_status", xinlongValue(user));
        return result;
    }

    /** → ResXinlongStatusInfo {sign_status, file_url}: the signed agreement's file once signed. */
    private Object xinlongSignInfo(Exchange ex) {
        JSONObject user = ex.user();
        JSONObject result = new JSONObject();
        result.put("sign_status", xinlongValue(user));
        result.put("file_url", xinlongValue(user) == 2 ? ex.hostUrl() + "/files/xinlong-contract.pdf" : "");
        return result;
    }

    /** → ResMerchantStatusInfo {type, data}, data with the signature offered for the e-sign step. */
    private Object queryStatus(Exchange ex) {
        JSONObject merchant = application(ex.user());
        JSONObject data = (JSONObject) merchant.getJSONObject("data").clone();
        data.put("elesign_url", signature(ex, merchant));
        JSONObject result = new JSONObject();
        result.put("type", merchant.getString("type"));
        result.put("data", data);
        return result;
    }

    /** The applicant's signature: the one submitted, else the e-sign service's seal (a file here). */
    private static String signature(Exchange ex, JSONObject merchant) {
        String submitted = merchant.getJSONObject("data").getString("elesign_url");
        return submitted != null ? submitted : ex.hostUrl() + "/files/elesign.png";
    }

    /** The account's application, begun (id_card_new; verified for a merchant) when it has none. */
    private JSONObject application(JSONObject user) {
        JSONObject merchant = user.getJSONObject("merchant");
        if (merchant == null) {
            JSONObject status = user.getJSONObject("merchant_status");
            merchant = new JSONObject();
            merchant.put("type", status != null && status.getIntValue("value") == 1 ? "verified" : "id_card_new");
            merchant.put("data", new JSONObject());
            user.put("merchant", merchant);
        }
        return merchant;
    }

    private JSONObject inType(JSONObject user, String... types) {
        JSONObject merchant = application(user);
        if (!Arrays.asList(types).contains(merchant.getString("type"))) {
            throw new ApiError(422, "当前申请状态不能进行此操作");
        }
        return merchant;
    }

    /** Moves the application on and keeps the account's merchant_status in step. */
    private static void setType(JSONObject user, String type) {
        user.getJSONObject("merchant").put("type", type);
        JSONObject status = new JSONObject();
        switch (type) {
            case "id_card_new":
                status.put("value", 0);
                status.put("text", "未认证");
                break;
            case "verified":
                status.put("value", 1);
                status.put("text", "已认证");
                break;
            case "reject":
            case "fail":
                status.put("value", -1);
                status.put("text", "认证失败");
                break;
            default:
                status.put("value", 2);
                status.put("text", "认证中");
                break;
        }
        user.put("merchant_status", status);
    }

    private static int xinlongValue(JSONObject user) {
        JSONObject status = user.getJSONObject("xinlong_status");
        return status == null ? 0 : status.getIntValue("value");
    }

    private boolean isUploaded(String url) {
        if (url == null || !url.contains("/uploads/")) {
            return false;
        }
        Path file = state.uploads.resolve(url.substring(url.lastIndexOf('/') + 1)).normalize();
        return file.startsWith(state.uploads) && Files.isRegularFile(file);
    }
}
