// Stand-in for the app's backend server: written for this project from the app's callers.
// Not part of the app.
package backend;

import com.alibaba.fastjson.JSONObject;

/**
 * The latest app version per platform (seed/main.json "app_versions": type → version_num,
 * version_name, desc, is_force and the APK's file name under the files folder).
 */
public class VersionRoutes {

    private final State state;

    private VersionRoutes(State state) {
        this.state = state;
    }

    public static void register(BackendServer server) {
        VersionRoutes r = new VersionRoutes(server.state());
        server.route("index/app-version", r::appVersion);
    }

    /** f: type (1 Android) → ResVersionInfo, down_url pointing at the APK served under /files/. */
    private Object appVersion(Exchange ex) {
        JSONObject record = state.seed.getJSONObject("app_versions").getJSONObject(String.valueOf(ex.form("type")));
        if (record == null) {
            throw new ApiError(404, "暂无该平台的版本信息");
        }
        JSONObject info = new JSONObject(true);
        info.put("type", ex.form("type"));
        for (String field : new String[]{"version_num", "version_name", "desc", "is_force"}) {
            info.put(field, record.getString(field));
        }
        info.put("down_url", ex.hostUrl() + "/files/" + record.getString("file"));
        return info;
    }
}
