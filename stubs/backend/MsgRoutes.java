// Stand-in for the app's backend server: written for this project from the app's callers.
// Not part of the app.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A member's messages (seed/main.json "member_msgs": id, mobile of the member it was sent to,
 * title, content, composer_name, create_time). The ids a member has read are kept on the account
 * under "read_msgs".
 */
public class MsgRoutes {

    private final State state;

    private MsgRoutes(State state) {
        this.state = state;
    }

    public static void register(BackendServer server) {
        MsgRoutes r = new MsgRoutes(server.state());
        server.route("member-msg/index", r::list);
        server.route("member-msg/view", r::view);
    }

    /** paged → List<ResMsgListInfo>: the user's messages newest first, with is_read. */
    private Object list(Exchange ex) {
        JSONObject user = ex.user();
        List<JSONObject> rows = new ArrayList<>();
        JSONArray all = state.seed.getJSONArray("member_msgs");
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject msg = all.getJSONObject(i);
            if (msg.getString("mobile").equals(user.getString("mobile"))) {
                JSONObject row = new JSONObject(new LinkedHashMap<String, Object>(msg));
                row.remove("mobile");
                row.put("is_read", readIds(user).contains(msg.getIntValue("id")) ? 1 : 0);
                rows.add(row);
            }
        }
        return ex.page(rows);
    }

    /** f: id → ResMsgDetailInfo; the message is then read. */
    private Object view(Exchange ex) {
        JSONObject user = ex.user();
        JSONArray all = state.seed.getJSONArray("member_msgs");
        for (int i = 0; i < all.size(); i++) {
            JSONObject msg = all.getJSONObject(i);
            if (msg.getString("id").equals(ex.form("id")) && msg.getString("mobile").equals(user.getString("mobile"))) {
                if (!readIds(user).contains(msg.getIntValue("id"))) {
                    readIds(user).add(msg.getIntValue("id"));
                }
                JSONObject detail = new JSONObject();
                for (String field : new String[]{"content", "composer_name", "create_time"}) {
                    detail.put(field, msg.get(field));
                }
                return detail;
            }
        }
        throw new ApiError(404, "消息不存在");
    }

    private static JSONArray readIds(JSONObject user) {
        if (user.getJSONArray("read_msgs") == null) {
            user.put("read_msgs", new JSONArray());
        }
        return user.getJSONArray("read_msgs");
    }
}
