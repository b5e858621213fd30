/*
 * Lazily creates one shared instance holding two executors, a fixed pool sized to the processor
 * count and a cached pool; both getters are synchronized.
 */
package com.evvilio.linkinglive.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理
 */

public class ThreadPoolUtil {

    private ThreadPoolUtil() {
    }

    /**
     * 获取可用的core数
     */
    private final int EXECUTOR_THREADS = Runtime.getRuntime().availableProcessors();

    private static ThreadPoolUtil instance;

    public synchronized static ThreadPoolUtil getInstance(){
        if (instance == null) instance = new ThreadPoolUtil();
        return instance;
    }

    private ExecutorService processorsPools;
    private ExecutorService cachedPools;

    public synchronized ExecutorService getProcessorsPools() {
        // A pool that has been shut down is replaced by a new one.
        if (processorsPools==null||processorsPools.isShutdown()){
            processorsPools=Executors.newFixedThreadPool(EXECUTOR_THREADS);
        }
        return processorsPools;
    }

    public synchronized ExecutorService getCachedPools() {
        if (cachedPools==null){
            cachedPools=Executors.newCachedThreadPool();
        }
        return cachedPools;
    }
}
