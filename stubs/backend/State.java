// Stand-in for the app's backend server: written for this project from the app's callers
// (see shared/inventory/backend.md). Not part of the app.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's data, in memory only, loaded from the seed file at start. Areas read their own
 * section of {@link #seed}; accounts and SMS codes are shared here.
 */
public class State {

    /** The whole seed file, for each area's own section. */
    public final JSONObject seed;
    /** Accounts: the member fields plus "password" and "token" (the last issued one). */
    public final List<JSONObject> accounts = new ArrayList<>();
    /** SMS codes by mobile + "|" + usage. */
    private final Map<String, String> smsCodes = new HashMap<>();

    public State(JSONObject seed) {
        this.seed = seed;
        JSONArray list = seed.getJSONArray("accounts");
        for (int i = 0; list != null && i < list.size(); i++) {
            accounts.add(list.getJSONObject(i));
        }
    }

    /** Loads System property linkinglive.backend.seed, default stubs/backend/seed.json. */
    public static State load() throws IOException {
        return load(Paths.get(System.getProperty("linkinglive.backend.seed", "stubs/backend/seed.json")));
    }

    public static State load(Path seedFile) throws IOException {
        return new State(JSON.parseObject(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)));
    }

    public JSONObject accountByMobile(String mobile) {
        for (JSONObject account : accounts) {
            if (account.getString("mobile").equals(mobile)) {
                return account;
            }
        }
        return null;
    }

    public JSONObject accountByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (JSONObject account : accounts) {
            if (token.equals(account.getString("token"))) {
                return account;
            }
        }
        return null;
    }

    public void saveSmsCode(String mobile, String usage, String code) {
        smsCodes.put(mobile + "|" + usage, code);
    }

    /** The last code sent to this mobile for this usage, or null. */
    public String smsCode(String mobile, String usage) {
        return smsCodes.get(mobile + "|" + usage);
    }

    public void removeSmsCode(String mobile, String usage) {
        smsCodes.remove(mobile + "|" + usage);
    }
}
