package com.bugtags.library.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for the library's file and queue work, run in submission order.
 */
public class AsyncExecutor {
    /**
     * A single thread, so tasks never overlap and one slow task holds back all that follow.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
