// Stand-in for the app's backend server: written for this project from the app's callers.
// Not part of the app.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The home page and its notices (seed/main.json "notices": id, title, create_time, content).
 */
public class HomeRoutes {

    private final State state;

    private HomeRoutes(State state) {
        this.state = state;
    }

    public static void register(BackendServer server) {
        HomeRoutes r = new HomeRoutes(server.state());
        server.route("index/index", r::index);
        server.route("index/notice-detail", r::noticeDetail);
    }

    /** → ResHomeInfo: the notices newest first, without their content. */
    private Object index(Exchange ex) {
        JSONArray notices = new JSONArray();
        JSONArray all = state.seed.getJSONArray("notices");
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject notice = new JSONObject(true);
            for (String field : new String[]{"id", "title", "create_time"}) {
                notice.put(field, all.getJSONObject(i).get(field));
            }
            notices.add(notice);
        }
        JSONObject home = new JSONObject();
        home.put("notice_list", notices);
        return home;
    }

    /** f: id → ResNoticeDetailInfo {content} */
    private Object noticeDetail(Exchange ex) {
        JSONArray all = state.seed.getJSONArray("notices");
        for (int i = 0; i < all.size(); i++) {
            if (all.getJSONObject(i).getString("id").equals(ex.form("id"))) {
                JSONObject detail = new JSONObject();
                detail.put("content", all.getJSONObject(i).getString("content"));
                return detail;
            }
        }
        throw new ApiError(404, "公告不存在");
    }
}
