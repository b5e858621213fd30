/*
 * Abstract loader that keeps one shared config object for a subclass and refreshes it from a list
 * of URLs. The constructor runs the subclass init and reads the stored last request time.
 * scheduleFetch and fetchConfig hand the work to ConfigTask, which calls back into
 * recoverFromCache and loadConfig. loadConfig lets one network request run at a time, queues
 * callbacks that arrive meanwhile, and answers them with the held config when the request ends.
 * requestFromNetwork tries each URL in order; the first response that parses and passes isValid is
 * written under cacheKey and into config, and the request time is stored on every attempt.
 */
package cn.jiguang.commons.f;

import android.text.TextUtils;

import cn.jiguang.commons.L.ac;
import cn.jiguang.commons.L.m;
import cn.jiguang.commons.w.a;
import cn.jiguang.commons.x.c;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * 配置提供者基类
 * 封装配置获取的通用逻辑，包括缓存、网络请求、时间检查、回调处理等
 */
public abstract class ConfigLoader {

    /**
     * Not final and package-private; ConfigTask reads it so its log lines carry the same tag.
     */
    String tag;
    protected final String cacheKey;
    protected final long interval;
    protected final String keyPrefix;
    /**
     * Filled by subclasses, normally in init, and tried in list order. An empty list makes every
     * network load fall back to the held or default config. The copy-on-write list lets
     * requestFromNetwork iterate while another thread adds URLs.
     */
    protected final CopyOnWriteArrayList<String> requestUrls = new CopyOnWriteArrayList<>();
    /**
     * The one held config, shared across threads and null until something is held. It is set by
     * recoverFromCache, requestConfig and the default paths, and read by ConfigTask and every
     * callback path.
     */
    protected final AtomicReference<Object> config = new AtomicReference<>();
    /**
     * True while a loadConfig call owns the single network request; it is taken with
     * compareAndSet, so only one caller wins.
     */
    protected final AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Set by fetchConfig and cleared by the next ConfigTask that runs, which then skips the cache
     * path.
     */
    final AtomicBoolean forceRefresh = new AtomicBoolean(false);
    /**
     * Copy of the stored request time in milliseconds; loaded in the constructor and updated on
     * each save.
     */
    protected final AtomicLong lastRequestTime = new AtomicLong(0);
    /**
     * Callbacks that arrived while a request was running; the call that owns requesting drains
     * them once, in arrival order.
     */
    private final ConcurrentLinkedQueue<f> pendingCallbacks = new ConcurrentLinkedQueue<>();

    /**
     * 构造函数
     *
     * @param tag       日志标签
     * @param cacheKey  缓存键名
     * @param interval  请求间隔
     * @param keyPrefix 存储键前缀
     */
    protected ConfigLoader(String tag, String cacheKey, long interval, String keyPrefix) {
        // These fields are assigned before init and loadLastRequestTime, because the latter builds
        // its key from keyPrefix.
        this.cacheKey = cacheKey;
        this.interval = interval;
        this.keyPrefix = keyPrefix;
        this.tag = tag;
        // 初始化请求 URL
        init();
        // 加载上次请求时间
        loadLastRequestTime();
    }

    /**
     * Runs from the base constructor after the base field initializers, so requestUrls already
     * exists. It runs before any subclass field initializer or constructor body, so it cannot rely
     * on subclass fields.
     */
    protected abstract void init();

    /**
     * 构建请求参数
     *
     * @return 请求参数 JSON 对象
     */
    protected abstract JSONObject buildParams();

    /**
     * 解析配置
     *
     * @param response 响应内容
     * @return 解析后的配置对象
     */
    protected abstract Object parseConfig(String response);

    /**
     * 获取默认配置（当网络和缓存都失败时使用）
     *
     * @return 默认配置对象
     */
    protected abstract Object loadDefaultConfig();

    /**
     * 检查配置是否有效
     *
     * @param config 配置对象
     * @return 是否有效
     */
    protected abstract boolean isValid(Object config);

    /**
     * 构建网络请求（由具体实现类定义）
     *
     * @param url    请求URL
     * @param params 请求参数
     * @return 构建好的请求对象
     */
    protected abstract c buildRequest(String url, JSONObject params);

    /**
     * 立即强制更新配置（跳过时间检查）
     */
    public void fetchConfig(f callback) {
        // The flag is set before scheduling so the task goes straight to loadConfig. With a null
        // callback no task is queued, and the flag stays set for the next task.
        forceRefresh.set(true);
        scheduleFetch(callback);
    }

    /**
     * 调度通过回调获取配置（支持缓存优先策略）
     * 如果已有缓存配置，立即通过回调返回缓存数据
     * 然后检查时间间隔，如需更新则发起后台异步请求
     *
     * @param callback 配置接收回调
     */
    public void scheduleFetch(f callback) {
        // A null callback schedules nothing.
        if (callback == null) {
            return;
        }
        // Each call passes a fresh ConfigTask, carrying this loader and the callback, to C.a.c().a
        // with g.NETWORK. The cache checks and network work happen in ConfigTask.run.
        cn.jiguang.commons.C.a.c().a(new ConfigTask(this, callback), cn.jiguang.commons.C.a.g.NETWORK);
    }

    /**
     * 从缓存恢复配置
     * 尝试从本地缓存加载之前缓存的配置
     */
    protected void recoverFromCache() {
        try {
            String cachedConfig = m.j(cacheKey);
            // An empty or missing cache string leaves config as it was.
            if (!TextUtils.isEmpty(cachedConfig)) {
                a.a(tag, "recovering config from cache:" + cacheKey);
                Object parsedConfig = parseConfig(cachedConfig);
                // An entry that parses but fails isValid is not kept, and config stays unchanged.
                // A parse exception lands in the catch below with the same result.
                if (isValid(parsedConfig)) {
                    config.set(parsedConfig);
                    a.a(tag, "config recovered from cache successfully");
                } else {
                    // 缓存配置无效，清除缓存
                    m.d(cacheKey);
                    a.f(tag, "invalid config recovered from cache");
                }
            }
        } catch (Exception e) {
            a.c(tag, "error recovering config from cache:" + e.getMessage());
        }
    }

    /**
     * 从网络加载配置，失败时使用现有或默认配置
     */
    void loadConfig(f callback) {
        // Set only by the call that takes the requesting flag; only that call clears it.
        boolean requested = false;
        try {
            // 检查网络可用性
            if (!cn.jiguang.commons.L.g.d()) {
                // When offline, the held config (cached or from an earlier request) is kept; the
                // default is loaded only when nothing is held.
                a.f(tag, "network not available, using cached/default config");
                // 尝试加载缓存配置，如果没有则使用默认配置
                Object configValue = config.get();
                if (configValue == null) {
                    configValue = loadDefaultConfig();
                    config.set(configValue);
                }
                // The callback is answered without touching requesting, so offline calls never
                // queue.
                notifyCallback(callback, configValue);
                return;
            }

            // 检查是否已经在请求中
            if (!requesting.compareAndSet(false, true)) {
                a.a(tag, "request already in progress, adding callback to queue");
                // A null callback is not queued. The caller returns at once, and the call that
                // owns the request answers a queued callback later.
                if (callback != null) {
                    pendingCallbacks.offer(callback);
                }
                return;
            }
            requested = true;

            a.a(tag, "requesting config from network");

            Object configValue;
            // requestFromNetwork stores the parsed config itself. A non-null response therefore
            // means config already holds the new value, and the string is not parsed again here.
            String responseStr = requestFromNetwork();
            // 执行网络请求
            if (responseStr != null) {
                a.a(tag, "network config request successful");
                cn.jiguang.commons.y.a.c(tag);
                // 返回新获取的配置
                configValue = config.get();
            } else {
                // 如果新配置无效，尝试使用现有的配置
                configValue = config.get();
                // A failed request keeps any earlier config. For example, with config A held, a
                // failed request answers A; with nothing held, it answers loadDefaultConfig() and
                // stores that value.
                if (configValue == null) {
                    configValue = loadDefaultConfig();
                    config.set(configValue);
                }
            }
            notifyCallback(callback, configValue);
        } catch (Exception e) {
            // 请求异常，回调空配置
            notifyCallback(callback, null);
        } finally {
            // After the offline and already-requesting returns above the flag belongs to another
            // call, which clears it and answers the queue when its request ends. Queued callbacks
            // get config.get(), which can be null after an exception.
            if (requested) {
                // The flag is cleared before the queue is drained, so a loadConfig arriving during
                // the drain starts its own request instead of queueing behind a finished one.
                requesting.set(false);
                // 处理队列中等待的回调
                processPendingCallbacks();
            }
        }
    }

    /**
     * 通知回调
     */
    private void notifyCallback(f callback, Object configValue) {
        if (callback != null) {
            callback.a(configValue);
        }
    }

    /**
     * 处理队列中等待的回调
     * 当第二次及后续请求回来时，遍历队列并执行所有回调
     */
    private void processPendingCallbacks() {
        f pendingCallback;
        // Each callback reads config.get() at its own turn, so entries queued by a concurrent
        // caller before the loop ends are answered too.
        while ((pendingCallback = pendingCallbacks.poll()) != null) {
            pendingCallback.a(config.get());
        }
    }

    private void loadLastRequestTime() {
        // This is the same key that saveLastRequestTime builds; with keyPrefix "p_" both use
        // "p_config_last_request_time".
        String key = keyPrefix + "config_last_request_time";
        long lastTime = ac.a().a(key, 0L);
        lastRequestTime.set(lastTime);
        a.a(tag, "loaded last request time:" + lastTime);
    }

    /**
     * 请求配置
     *
     * @param url    请求URL
     * @param params 请求参数
     * @return 响应字符串，失败返回 null
     */
    private String requestConfig(String url, JSONObject params) {
        try {
            // Any exception from building or sending is logged and becomes null, so the caller
            // moves on to the next URL.
            c request = buildRequest(url, params);

            // 发送请求
            cn.jiguang.commons.x.d response = cn.jiguang.commons.x.e.e(request);
            int code = response.d();
            a.a(tag, "response code from " + url + ":" + code);
            // Only exactly 200 counts; any other status, including other 2xx codes, is a failure
            // for this URL.
            if (code == 200) {
                String responseBody = response.a();
                a.a(tag, "ori response=" + responseBody);
                if (!TextUtils.isEmpty(responseBody)) {
                    try {
                        Object configValue = parseConfig(responseBody);
                        // A body that parses but fails isValid falls through to null without a log
                        // line, and the next URL is tried.
                        if (isValid(configValue)) {
                            // The raw body, not the parsed object, is written under cacheKey, so
                            // recoverFromCache parses it again later.
                            m.c(cacheKey, responseBody);
                            config.set(configValue);
                            return responseBody;
                        }
                    } catch (Exception e) {
                        a.c(tag, "error parsing config from " + url + ":" + e.getMessage());
                    }
                } else {
                    a.f(tag, "response body is empty from " + url);
                }
            } else {
                a.f(tag, "response code is not 200 from " + url + ": " + code);
            }
        } catch (Exception e) {
            a.c(tag, "error sending request to " + url + ":" + e.getMessage());
        }

        return null;
    }

    /**
     * 从网络请求配置（内部方法）
     *
     * @return 响应字符串，失败返回 null
     */
    protected String requestFromNetwork() {
        String responseStr = null;
        try {
            // Checked again because this protected method can be called without loadConfig's own
            // check.
            if (!cn.jiguang.commons.L.g.d()) {
                a.f(tag, "network not available, skipping config request");
                return null;
            }

            // 构建请求参数
            JSONObject params = buildParams();
            // The finally block runs on this and every other exit, including the offline return
            // above. A skipped or failed attempt therefore still saves the current time and
            // restarts the interval.
            if (params == null) {
                a.f(tag, "failed to build request parameters");
                return null;
            }

            a.a(tag, "requesting config with params:" + params.toString());

            // 依次尝试所有 URL
            for (String url : requestUrls) {
                responseStr = requestConfig(url, params);
                if (responseStr != null) {
                    return responseStr;
                }
            }
        } catch (Exception e) {
            a.c(tag, "request config failed:" + e.getMessage());
        } finally {
            // 无论成功失败，都更新时间戳
            saveLastRequestTime(System.currentTimeMillis());
        }
        // Always null here, because a non-null response returns inside the loop.
        return responseStr;
    }

    private void saveLastRequestTime(long time) {
        String key = keyPrefix + "config_last_request_time";
        // Written both to storage and to the atomic copy, so ConfigTask sees the new time without
        // reading storage again.
        ac.a().c(key, time);
        lastRequestTime.set(time);
        a.a(tag, "saved last request time:" + time);
    }
}
