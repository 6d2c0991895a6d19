/*
 * Shared fixed pool of ten threads; because its queue is unbounded, the pool never grows past ten
 * and extra tasks wait in the queue instead of being rejected.
 */
package cn.mitano.newsdigest.net.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程 池  工具类
 */
public class ThreadPoolUtil {

    /**
     * 默认线程池 大小
     */
    private static final int DEFAULT_THREAD_POOL_SIZE = 10;

    public static final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
            DEFAULT_THREAD_POOL_SIZE, // 核心线程池大小
            DEFAULT_THREAD_POOL_SIZE, // 最大线程池大小
            1, // 保持时间
            TimeUnit.SECONDS, //时间单位
            new LinkedBlockingQueue<Runnable>()// 线程队列
    );
}
