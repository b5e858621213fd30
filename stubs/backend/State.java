// Stand-in for the app's backend server: written for this project from the app's callers.
// Not part of the app.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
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
    /** Where uploaded files are kept; the server serves them under /uploads/. */
    public final Path uploads;
    /** SMS codes by mobile + "|" + usage. */
    private final Map<String, String> smsCodes = new HashMap<>();

    public State(JSONObject seed) throws IOException {
        this.seed = seed;
        this.uploads = Files.createTempDirectory("backend-uploads");
        JSONArray list = seed.getJSONArray("accounts");
        for (int i = 0; list != null && i < list.size(); i++) {
            accounts.add(list.getJSONObject(i));
        }
    }

    /**
     * Loads every *.json file of the seed folder (System property linkinglive.backend.seed, default
     * stubs/backend/seed) into one object: each area keeps its own file with its own keys.
     */
    public static State load() throws IOException {
        return load(Paths.get(System.getProperty("linkinglive.backend.seed", "stubs/backend/seed")));
    }

    public static State load(Path seedDir) throws IOException {
        JSONObject seed = new JSONObject();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(seedDir, "*.json")) {
            for (Path file : files) {
                seed.putAll(JSON.parseObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)));
            }
        }
        return new State(seed);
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
