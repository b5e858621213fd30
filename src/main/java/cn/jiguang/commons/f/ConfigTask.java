/*
 * A Runnable created by ConfigLoader.scheduleFetch that chooses, for one callback, between the
 * held or cached config and a network load through loadConfig. If forceRefresh is set, it clears
 * the flag and loads directly. Otherwise it first hands a held or recovered config to the
 * callback, and y.a.a, given the last request time and interval, decides whether a refresh
 * follows.
 */
package cn.jiguang.commons.f;

import cn.jiguang.commons.y.a;

class ConfigTask implements Runnable {

    final ConfigLoader provider;
    final f callback;

    ConfigTask(ConfigLoader provider, f callback) {
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (provider.forceRefresh.get()) {
            // 重置标志
            provider.forceRefresh.set(false);
        } else {
            // 如果当前没有配置，尝试从缓存恢复
            Object configValue = provider.config.get();
            if (configValue == null) {
                provider.recoverFromCache();
                configValue = provider.config.get();
            }
            // 如果还是没有配置，发起网络请求
            if (configValue == null) {
                cn.jiguang.commons.w.a.a(provider.tag, "no cached config, loading from network");
            } else {
                callback.a(configValue);
                // 检查是否需要更新配置（基于请求间隔）
                if (!a.a(provider.tag, provider.lastRequestTime.get(), provider.interval)) {
                    return;
                }
                // 后台异步请求更新
                if (a.a(provider.tag, provider.lastRequestTime.get(), provider.interval, new Runnable() {
                    public void run() {
                        provider.loadConfig(callback);
                    }
                })) {
                    return;
                }
            }
        }
        // Reached on a forced refresh, when no config could be held or recovered, or when the
        // Runnable overload returns false. In that last case the callback is answered a second
        // time.
        provider.loadConfig(callback);
    }

}
