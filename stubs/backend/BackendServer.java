// Stand-in for the app's backend server: written for this project from the app's callers.
// Not part of the app.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvilio.linkinglive.util.digest.DigestUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A small HTTP server that answers the app's API from in-memory {@link State}.
 * <p>Success: HTTP 200 with the bare JSON payload (or no body). Failure: a non-success status with
 * {"message", "code"}. Every API call must carry the app's {@code sign} header (else 422, code 3).
 * Relative interface paths ("login/login") are served under {@link #API_PREFIX}; paths starting
 * with "/" at the root, as Retrofit resolves them. Files under /files/ come from the files folder,
 * uploads under /uploads/.</p>
 */
public class BackendServer {

    public static final String API_PREFIX = "/api/";

    /** What a route does: returns the payload (null for an empty 200) or throws ApiError. */
    public interface Handler {
        Object handle(Exchange ex) throws IOException;
    }

    private static class Route {
        final Handler handler;
        final Set<String> noSignFields;

        Route(Handler handler, Set<String> noSignFields) {
            this.handler = handler;
            this.noSignFields = noSignFields;
        }
    }

    private final State state;
    private final Path filesDir;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;

    /** Seed from linkinglive.backend.seed, files from linkinglive.backend.files (default stubs/backend/files). */
    public BackendServer() throws IOException {
        this(State.load(), Paths.get(System.getProperty("linkinglive.backend.files", "stubs/backend/files")));
    }

    public BackendServer(State state, Path filesDir) {
        this.state = state;
        this.filesDir = filesDir.toAbsolutePath().normalize();
        // Each area registers its own routes: one line per area.
        AccountRoutes.register(this);
        CommonRoutes.register(this);
        ProjectRoutes.register(this);
        UserCenterRoutes.register(this);
        VerifyRoutes.register(this);
        BankCardRoutes.register(this);
        SettingRoutes.register(this);
        BillRoutes.register(this);
        HomeRoutes.register(this);
        MsgRoutes.register(this);
        VersionRoutes.register(this);
        MerchantRoutes.register(this);
    }

    public State state() {
        return state;
    }

    /**
     * Adds an endpoint under the path written in the app's interface. noSignFields are the keys
     * the app leaves out of the signature for it (its "no_sign_field" header, which it removes).
     */
    public void route(String path, Handler handler, String... noSignFields) {
        String full = path.startsWith("/") ? path : API_PREFIX + path;
        routes.put(full, new Route(handler, new HashSet<>(Arrays.asList(noSignFields))));
    }

    /** Starts on the port (0 picks a free one) and returns the bound port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::dispatch);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    private void dispatch(HttpExchange httpExchange) throws IOException {
        String path = httpExchange.getRequestURI().getPath();
        int status;
        String json = null;
        try {
            if (path.startsWith("/files/") || path.startsWith("/uploads/")) {
                status = path.startsWith("/files/") ? sendFile(httpExchange, filesDir, path.substring("/files/".length()))
                        : sendFile(httpExchange, state.uploads, path.substring("/uploads/".length()));
                log(httpExchange, path, status);
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                throw new ApiError(404, "接口不存在");
            }
            Exchange ex = new Exchange(httpExchange, state);
            checkSign(ex, route);
            Object result = route.handler.handle(ex);
            status = 200;
            json = result == null ? null : JSON.toJSONString(result);
        } catch (ApiError e) {
            status = e.status;
            JSONObject error = new JSONObject();
            error.put("message", e.getMessage());
            error.put("code", e.code);
            json = error.toJSONString();
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            json = "{\"message\":\"服务器错误\",\"code\":500}";
        }
        byte[] bytes = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        if (json != null) {
            httpExchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        }
        send(httpExchange, status, bytes);
        log(httpExchange, path, status);
    }

    /** sign = md5HexUpper(token + asciiSorted(params) + token), as SystemParamInterceptor makes it. */
    private void checkSign(Exchange ex, Route route) {
        Map<String, String> params = ex.signParams();
        params.keySet().removeAll(route.noSignFields);
        String token = ex.token();
        String expected = DigestUtils.md5HexUpper(token + DigestUtils.getAsciiResult(params) + token);
        if (!expected.equals(ex.header("sign"))) {
            throw new ApiError(422, 3, "签名错误");
        }
    }

    private static int sendFile(HttpExchange httpExchange, Path dir, String name) throws IOException {
        Path file = dir.resolve(name).normalize();
        if (!file.startsWith(dir) || !Files.isRegularFile(file)) {
            send(httpExchange, 404, new byte[0]);
            return 404;
        }
        String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
        httpExchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        send(httpExchange, 200, Files.readAllBytes(file));
        return 200;
    }

    private static void send(HttpExchange httpExchange, int status, byte[] bytes) throws IOException {
        httpExchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = httpExchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        httpExchange.close();
    }

    private static void log(HttpExchange httpExchange, String path, int status) {
        System.out.println("[backend] " + httpExchange.getRequestMethod() + " " + path + " -> " + status);
    }

    /** Starts on the port given as the first argument, else System property linkinglive.backend.port, else 8080. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("linkinglive.backend.port", 8080);
        int bound = new BackendServer().start(port);
        System.out.println("[backend] listening on http://localhost:" + bound + " (API under " + API_PREFIX + ")");
    }
}
