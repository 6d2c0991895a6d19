/*
 * Eagerly created singleton holding one single-thread executor, so tasks submitted to it run one
 * at a time in submission order.
 */
package cn.mitano.newsdigest.net.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyThreadUtil {

    ExecutorService picExecutor;
    private static MyThreadUtil ourInstance = new MyThreadUtil();

    public static MyThreadUtil getInstance() {
        return ourInstance;
    }

    private MyThreadUtil() {
        picExecutor = Executors.newSingleThreadExecutor();//创建单线程的线程池
    }

    public ExecutorService getPicExecutor() {
        return picExecutor;
    }

}
