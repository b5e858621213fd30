// Stand-in for the app's backend server: written for this project from the app's callers.
// Not part of the app.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Projects (seed/projects.json): the industries, the project list and detail, the sign-up and the
 * contract signing, and the sites. A user's own state lives on the account: "projects", project
 * id → status ("no_sign_contract", "signing", "in_progress", "end"; none before signing up),
 * "enterprises", the ids of the enterprises the user is a member of, and "sites", the ids of the
 * sites joined. A sign-up ("cproject/sign") gives "no_sign_contract" (a xinlong project, whose
 * freelancer agreement is signed already: "in_progress"); the contract signed by SMS gives
 * "in_progress"; asking for the signing page's URL gives "signing" (that page is an e-sign
 * service outside this server).
 */
public class ProjectRoutes {

    /** The fields of a project that the list shows (ResProjectListInfo). */
    private static final String[] LIST_FIELDS = {"id", "project_name", "project_industry_name", "task_description",
            "settle_standard", "assess_standard", "start_date", "end_date", "show_project_industry",
            "show_settle_standard", "show_assess_standard"};
    private static final Map<String, String> STATUS_TEXTS = Map.of(
            "no_sign_contract", "未签约", "signing", "签约中", "in_progress", "进行中", "end", "已结束");

    private final SecureRandom random = new SecureRandom();
    private final State state;

    private ProjectRoutes(State state) {
        this.state = state;
    }

    public static void register(BackendServer server) {
        ProjectRoutes r = new ProjectRoutes(server.state());
        server.route("cproject/industry-list", ex -> r.state.seed.getJSONArray("industries"));
        server.route("cproject/list", r::list);
        server.route("cproject/view", r::view);
        server.route("cproject/sign", r::sign);
        server.route("cproject/send-sms", r::sendSms);
        server.route("cproject/contract", r::contract);
        server.route("cproject/member-contract-view", ex -> r.existing(ex.form("id")) != null
                ? ex.hostUrl() + "/files/project-contract.pdf" : null);
        server.route("cproject/user-get-sign-url", r::signUrl);
        server.route("cp-site/view", r::siteView);
        server.route("cp-member/create-by-site", r::joinSite);
    }

    /** paged; f: project_industry_id (absent: all), name (part of the project's name) */
    private Object list(Exchange ex) {
        JSONObject user = ex.state().accountByToken(ex.token());
        String industry = ex.form("project_industry_id");
        String name = ex.form("name");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject project : projects()) {
            if ((industry == null || industry.equals(project.getString("project_industry_id")))
                    && (name == null || project.getString("project_name").contains(name))) {
                found.add(listItem(project, user));
            }
        }
        return ex.page(found);
    }

    /** f: id → ResProjectDetailInfo, with the user's status and flags when there is a user. */
    private Object view(Exchange ex) {
        JSONObject project = existing(ex.form("id"));
        JSONObject user = ex.state().accountByToken(ex.token());
        JSONObject detail = new JSONObject(new LinkedHashMap<String, Object>(project));
        String images = project.getString("business_scene_images");
        if (images != null && !images.isEmpty()) {
            // Seeded as paths of this server's files, answered as full addresses.
            detail.put("business_scene_images", ex.hostUrl() + "/" + images.replace(",", "," + ex.hostUrl() + "/"));
        }
        String status = status(user, project.getIntValue("id"));
        detail.put("status", status);
        detail.put("status_text", STATUS_TEXTS.getOrDefault(status, ""));
        detail.put("is_project_member", user != null && ids(user, "enterprises").contains(project.get("enterprise_id")));
        detail.put("is_merchant", user != null && statusValue(user, "merchant_status") == 1);
        detail.put("sign_xinlong", user == null ? 0 : statusValue(user, "xinlong_status"));
        // The project's own agreement counts as signed once its contract is.
        detail.put("sign_ziying", "in_progress".equals(status) || "end".equals(status) ? 1 : 0);
        return detail;
    }

    /**
     * f: id. Needs membership of the project's enterprise, no earlier sign-up, the real name
     * (code 1004), a bank card (code 1005), and the platform's own standing: a merchant for
     * rlwyyun, the freelancer agreement for xinlong.
     */
    private Object sign(Exchange ex) {
        JSONObject user = ex.user();
        JSONObject project = existing(ex.form("id"));
        int id = project.getIntValue("id");
        String platform = project.getString("platform");
        if (!ids(user, "enterprises").contains(project.get("enterprise_id"))) {
            throw new ApiError(422, "您还不是该项目企业的成员");
        }
        if (!status(user, id).isEmpty()) {
            throw new ApiError(422, "您已报名该项目");
        }
        if (user.getIntValue("auth_status") != 3) {
            throw new ApiError(422, 1004, "请先完成实名认证");
        }
        JSONArray cards = user.getJSONArray("bank_cards");
        if (cards == null || cards.isEmpty()) {
            throw new ApiError(422, 1005, "请先绑定银行卡");
        }
        if ("rlwyyun".equals(platform) && statusValue(user, "merchant_status") != 1) {
            throw new ApiError(422, "请先完成商家认证");
        }
        if ("xinlong".equals(platform) && statusValue(user, "xinlong_status") != 2) {
            throw new ApiError(422, "请先完成自由职业者签约");
        }
        setStatus(user, id, "xinlong".equals(platform) ? "in_progress" : "no_sign_contract");
        return null;
    }

    /** f: id. A code for signing the project's contract, sent to the user's mobile. */
    private Object sendSms(Exchange ex) {
        JSONObject user = ex.user();
        int id = contractToSign(user, ex.form("id"));
        String code = String.format("%06d", random.nextInt(1000000));
        state.saveSmsCode(user.getString("mobile"), "contract:" + id, code);
        System.out.println("[backend] SMS to " + user.getString("mobile") + " (contract of project " + id + "): 验证码 " + code);
        return null;
    }

    /** f: id, code. Signs the contract with the code sent for it. */
    private Object contract(Exchange ex) {
        JSONObject user = ex.user();
        int id = contractToSign(user, ex.form("id"));
        String usage = "contract:" + id;
        String sent = state.smsCode(user.getString("mobile"), usage);
        if (sent == null || !sent.equals(ex.form("code"))) {
            throw new ApiError(422, "验证码错误");
        }
        state.removeSmsCode(user.getString("mobile"), usage);
        setStatus(user, id, "in_progress");
        return null;
    }

    /** f: cp_id → the address of the e-sign page for the project's contract. */
    private Object signUrl(Exchange ex) {
        JSONObject user = ex.user();
        int id = contractToSign(user, ex.form("cp_id"));
        setStatus(user, id, "signing");
        return ex.hostUrl() + "/h5/#/projectSign?cp_id=" + id;
    }

    /** f: site_id → ResSiteDetailInfo; project_id 0 when the site has no project. */
    private Object siteView(Exchange ex) {
        JSONObject site = site(ex.form("site_id"));
        JSONObject user = ex.state().accountByToken(ex.token());
        JSONObject detail = new JSONObject(new LinkedHashMap<String, Object>(site));
        detail.remove("id");
        detail.put("is_cm", user != null && ids(user, "sites").contains(site.getString("id")));
        return detail;
    }

    /** f: site_id. Joins the site, and so the enterprise of its project. */
    private Object joinSite(Exchange ex) {
        JSONObject user = ex.user();
        JSONObject site = site(ex.form("site_id"));
        JSONObject project = project(site.getString("project_id"));
        if (project == null) {
            throw new ApiError(422, "该场地暂无项目");
        }
        JSONArray sites = ids(user, "sites");
        if (!sites.contains(site.getString("id"))) {
            sites.add(site.getString("id"));
        }
        JSONArray enterprises = ids(user, "enterprises");
        if (!enterprises.contains(project.get("enterprise_id"))) {
            enterprises.add(project.get("enterprise_id"));
        }
        return null;
    }

    /** The id of a project whose contract the user has still to sign. */
    private int contractToSign(JSONObject user, String projectId) {
        int id = existing(projectId).getIntValue("id");
        String status = status(user, id);
        if (!"no_sign_contract".equals(status) && !"signing".equals(status)) {
            throw new ApiError(422, status.isEmpty() ? "请先报名该项目" : "该项目的合同已签署");
        }
        return id;
    }

    private JSONObject existing(String id) {
        JSONObject project = project(id);
        if (project == null) {
            throw new ApiError(404, "项目不存在");
        }
        return project;
    }

    private JSONObject project(String id) {
        for (JSONObject project : projects()) {
            if (project.getString("id").equals(id)) {
                return project;
            }
        }
        return null;
    }

    private JSONObject site(String id) {
        JSONArray sites = state.seed.getJSONArray("sites");
        for (int i = 0; i < sites.size(); i++) {
            if (sites.getJSONObject(i).getString("id").equals(id)) {
                return sites.getJSONObject(i);
            }
        }
        throw new ApiError(404, "场地不存在");
    }

    /** The account's list under the key, made when absent. */
    private static JSONArray ids(JSONObject user, String key) {
        if (user.getJSONArray(key) == null) {
            user.put(key, new JSONArray());
        }
        return user.getJSONArray(key);
    }

    private static int statusValue(JSONObject user, String key) {
        JSONObject status = user.getJSONObject(key);
        return status == null ? 0 : status.getIntValue("value");
    }

    private static void setStatus(JSONObject user, int projectId, String status) {
        if (user.getJSONObject("projects") == null) {
            user.put("projects", new JSONObject());
        }
        user.getJSONObject("projects").put(String.valueOf(projectId), status);
    }

    /** The list row of a project (ResProjectListInfo), with the user's status when there is a user. */
    static JSONObject listItem(JSONObject project, JSONObject user) {
        JSONObject item = new JSONObject(true);
        for (String field : LIST_FIELDS) {
            item.put(field, project.get(field));
        }
        String status = status(user, project.getIntValue("id"));
        item.put("status", status);
        item.put("status_text", STATUS_TEXTS.getOrDefault(status, ""));
        return item;
    }

    /** The user's status of the project, "" when none (or no user). */
    static String status(JSONObject user, int projectId) {
        JSONObject projects = user == null ? null : user.getJSONObject("projects");
        String status = projects == null ? null : projects.getString(String.valueOf(projectId));
        return status == null ? "" : status;
    }

    List<JSONObject> projects() {
        JSONArray list = state.seed.getJSONArray("projects");
        List<JSONObject> projects = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            projects.add(list.getJSONObject(i));
        }
        return projects;
    }
}
