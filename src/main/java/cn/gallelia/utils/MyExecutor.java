/*
 * One process-wide cached thread pool: tasks run on idle threads when there are any, otherwise on
 * new ones, with no bound on their number.
 */
package cn.gallelia.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's shared background executor. */
public class MyExecutor {
    private static final MyExecutor INSTANCE = new MyExecutor();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static MyExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
