// Stand-in for the app's backend server: written for this project from the app's callers.
// Not part of the app.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * User-centre endpoints: the head picture and the skill tags of the signed-in account (shown
 * again through member/get-info). The tags offered are the seed's "skills" (seed/usercenter.json).
 */
public class UserCenterRoutes {

    /** AbilityActivity.MAX_COUNT */
    private static final int MAX_SKILLS = 3;

    private final State state;

    private UserCenterRoutes(State state) {
        this.state = state;
    }

    public static void register(BackendServer server) {
        UserCenterRoutes r = new UserCenterRoutes(server.state());
        server.route("member/edit-info", r::editInfo);
        server.route("member/get-skill", r::getSkill);
        server.route("member/set-skill", r::setSkill);
    }

    /** f: head_pic (a url) → empty */
    private Object editInfo(Exchange ex) {
        JSONObject account = ex.user();
        String headPic = ex.form("head_pic");
        if (headPic == null || headPic.trim().isEmpty()) {
            throw new ApiError(422, "请上传头像");
        }
        account.put("head_pic", headPic.trim());
        return null;
    }

    /** → [ResAbilitiesInfo {name, choose}]: every tag offered, chosen when the account has it. */
    private Object getSkill(Exchange ex) {
        List<String> chosen = split(ex.user().getString("skill"));
        JSONArray list = new JSONArray();
        for (Object name : state.seed.getJSONArray("skills")) {
            JSONObject item = new JSONObject();
            item.put("name", name);
            item.put("choose", chosen.contains(name));
            list.add(item);
        }
        return list;
    }

    /** f: skill ("a,b,c", "" clears them) → ResSetSkillInfo {skill} */
    private Object setSkill(Exchange ex) {
        JSONObject account = ex.user();
        Set<String> names = new LinkedHashSet<>(split(ex.form("skill")));
        if (names.size() > MAX_SKILLS) {
            throw new ApiError(422, "最多只能选择" + MAX_SKILLS + "个能力标签");
        }
        for (String name : names) {
            if (!state.seed.getJSONArray("skills").contains(name)) {
                throw new ApiError(422, "能力标签不存在：" + name);
            }
        }
        String skill = String.join(",", names);
        account.put("skill", skill);
        JSONObject result = new JSONObject();
        result.put("skill", skill);
        return result;
    }

    private static List<String> split(String skill) {
        return skill == null || skill.trim().isEmpty() ? Arrays.<String>asList() : Arrays.asList(skill.trim().split("\\s*,\\s*"));
    }
}
