// Stand-in for the app's backend server: written for this project from the app's callers
// (see shared/inventory/backend.md). Not part of the app.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Projects (seed/projects.json): the industries and the project list. A user's own state of a
 * project lives in the account's "projects" object, project id → status ("no_sign_contract",
 * "signing", "in_progress", "end"); a project the user has no entry for has no status.
 */
public class ProjectRoutes {

    /** The fields of a project that the list shows (ResProjectListInfo). */
    private static final String[] LIST_FIELDS = {"id", "project_name", "project_industry_name", "task_description",
            "settle_standard", "assess_standard", "start_date", "end_date", "show_project_industry",
            "show_settle_standard", "show_assess_standard"};
    private static final Map<String, String> STATUS_TEXTS = Map.of(
            "no_sign_contract", "未签约", "signing", "签约中", "in_progress", "进行中", "end", "已结束");

    private final State state;

    private ProjectRoutes(State state) {
        this.state = state;
    }

    public static void register(BackendServer server) {
        ProjectRoutes r = new ProjectRoutes(server.state());
        server.route("cproject/industry-list", ex -> r.state.seed.getJSONArray("industries"));
        server.route("cproject/list", r::list);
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
