// Stand-in for the app's backend server: written for this project from the app's callers.
// Not part of the app.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvilio.linkinglive.util.digest.CRequestUtils;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Settings: cancelling the account, complaints and suggestions (kept on the account as
 * "feedback", oldest first; a reply is written by the platform, here only in the seed), and the
 * app's config values (seed/setting.json "sys_config", group → key → value; a value starting with
 * "/" is a file of this server).
 */
public class SettingRoutes {

    private static final String ATTACH = "attach[]";

    private final State state;

    private SettingRoutes(State state) {
        this.state = state;
    }

    public static void register(BackendServer server) {
        SettingRoutes r = new SettingRoutes(server.state());
        server.route("/member/write-off", r::writeOff);
        server.route("/report-complain/list", r::feedbackList);
        server.route("/report-complain/save", r::saveFeedback, ATTACH);
        server.route("/sys-config/detail", r::configDetail);
    }

    /** Removes the account and so its token; refused while one of its projects is signing or in progress. */
    private Object writeOff(Exchange ex) {
        JSONObject account = ex.user();
        JSONObject projects = account.getJSONObject("projects");
        if (projects != null && (projects.containsValue("signing") || projects.containsValue("in_progress"))) {
            throw new ApiError(422, "您有未结束的项目，暂不能注销账号");
        }
        state.accounts.remove(account);
        return null;
    }

    /** paged → the account's entries (ResFeedbackListInfo), newest first. */
    private Object feedbackList(Exchange ex) {
        List<Object> entries = new ArrayList<>(feedback(ex.user()));
        Collections.reverse(entries);
        return ex.page(entries);
    }

    /** f: content, attach[] (repeated: read from the raw form, as Exchange keeps the last one) → the new entry. */
    private Object saveFeedback(Exchange ex) {
        JSONArray feedback = feedback(ex.user());
        String content = ex.form("content");
        if (content == null || content.trim().isEmpty()) {
            throw new ApiError(422, "请输入反馈内容");
        }
        JSONArray attach = new JSONArray();
        for (String pair : new String(ex.body(), StandardCharsets.UTF_8).split("&")) {
            Map<String, String> field = CRequestUtils.URLParam(pair);
            if (field.containsKey(ATTACH)) {
                attach.add(field.get(ATTACH));
            }
        }
        JSONObject entry = new JSONObject(true);
        entry.put("id", feedback.size() + 1);
        entry.put("content", content);
        entry.put("attach", attach);
        entry.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        entry.put("reply_content", "");
        entry.put("update_time", "");
        feedback.add(entry);
        return entry;
    }

    /** f: group, key → ResSysConfigInfo {value} */
    private Object configDetail(Exchange ex) {
        JSONObject group = ex.form("group") == null ? null
                : state.seed.getJSONObject("sys_config").getJSONObject(ex.form("group"));
        String value = group == null || ex.form("key") == null ? null : group.getString(ex.form("key"));
        if (value == null) {
            throw new ApiError(404, "配置不存在");
        }
        JSONObject result = new JSONObject();
        result.put("value", value.startsWith("/") ? ex.hostUrl() + value : value);
        return result;
    }

    private static JSONArray feedback(JSONObject account) {
        if (account.getJSONArray("feedback") == null) {
            account.put("feedback", new JSONArray());
        }
        return account.getJSONArray("feedback");
    }
}
