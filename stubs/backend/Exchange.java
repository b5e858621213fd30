// Stand-in for the app's backend server: written for this project from the app's callers.
// Not part of the app.
package backend;

import com.alibaba.fastjson.JSONObject;
import com.evvilio.linkinglive.util.digest.CRequestUtils;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request as the handlers see it: query, form fields, headers, body and the current user.
 */
public class Exchange {

    private final HttpExchange http;
    private final State state;
    private final byte[] body;
    private final Map<String, String> query;
    private final Map<String, String> form;

    Exchange(HttpExchange http, State state) throws IOException {
        this.http = http;
        this.state = state;
        this.body = http.getRequestBody().readAllBytes();
        this.query = CRequestUtils.URLRequest(http.getRequestURI().toString());
        this.form = isForm() ? CRequestUtils.URLParam(new String(body, StandardCharsets.UTF_8)) : new HashMap<String, String>();
    }

    public State state() {
        return state;
    }

    public String header(String name) {
        return http.getRequestHeaders().getFirst(name);
    }

    public String query(String name) {
        return query.get(name);
    }

    /** A form field (the last one of a repeated key), or null. */
    public String form(String name) {
        return form.get(name);
    }

    public byte[] body() {
        return body;
    }

    public String contentType() {
        String type = header("Content-Type");
        return type == null ? "" : type;
    }

    /** The token header, "" when absent. */
    public String token() {
        String token = header("token");
        return token == null ? "" : token;
    }

    /** The account of the token, or 401 when the token is missing or unknown. */
    public JSONObject user() {
        if (token().isEmpty()) {
            throw new ApiError(401, "请先登录");
        }
        JSONObject account = state.accountByToken(token());
        if (account == null) {
            throw new ApiError(401, "登录已失效，请重新登录");
        }
        return account;
    }

    /** This server's address as the client reached it, e.g. "http://localhost:8080". */
    public String hostUrl() {
        return "http://" + header("Host");
    }

    /** One page of a list, by query per-page (default 10) and page (1-based, default 1). */
    public <T> List<T> page(List<T> all) {
        int perPage = query("per-page") == null ? 10 : Integer.parseInt(query("per-page"));
        int page = query("page") == null ? 1 : Integer.parseInt(query("page"));
        int from = Math.max(0, (page - 1) * perPage);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + perPage)));
    }

    /**
     * The parameters the app signs, as SystemParamInterceptor gathers them: the base headers,
     * then the query, then the form fields (or a JSON body's top-level keys; nothing for multipart).
     */
    Map<String, String> signParams() {
        Map<String, String> params = new HashMap<>();
        for (String name : new String[]{"client", "client-version", "language", "timestamp", "token"}) {
            if (header(name) != null) {
                params.put(name, header(name));
            }
        }
        params.putAll(query);
        if (isForm()) {
            params.putAll(form);
        } else if (!contentType().startsWith("multipart/") && body.length > 0) {
            try {
                JSONObject json = JSONObject.parseObject(new String(body, StandardCharsets.UTF_8));
                for (String key : json.keySet()) {
                    params.put(key, json.get(key).toString());
                }
            } catch (Exception e) {
                // Not a JSON object: the app adds nothing either.
            }
        }
        return params;
    }

    private boolean isForm() {
        return contentType().startsWith("application/x-www-form-urlencoded");
    }
}
