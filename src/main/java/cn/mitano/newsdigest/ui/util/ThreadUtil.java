/*
 * Holds one app-wide fixed pool of four threads, created eagerly when the class loads and handed
 * out through getDownloadExecutor. Tasks beyond four wait in the pool's queue.
 */
package cn.mitano.newsdigest.ui.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {
    private static ThreadUtil ourInstance = new ThreadUtil();
    private ExecutorService downloadExecutor;
    public static ThreadUtil getInstance() {
        return ourInstance;
    }

    private ThreadUtil() {
        downloadExecutor= Executors.newFixedThreadPool(4);
    }
    public ExecutorService getDownloadExecutor(){
        return downloadExecutor;
    }
}
