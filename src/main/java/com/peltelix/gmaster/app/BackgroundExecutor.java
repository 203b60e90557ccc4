/*
 * Runs Runnables on one lazily created, shared pool of six threads, and extra tasks wait in its
 * queue.
 */
package com.peltelix.gmaster.app;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutor {
    private static volatile ExecutorService executor;

    public static Executor getExecutor() {
        // Double-checked locking. The volatile field publishes the pool to other threads, and the
        // second null check inside the lock keeps two racing first callers from creating two
        // pools.
        if (executor == null) {
            synchronized (BackgroundExecutor.class) {
                if (executor == null) {
                    executor = Executors.newFixedThreadPool(6);
                }
            }
        }

        return executor;
    }

    public static void execute(Runnable task) {
        getExecutor().execute(task);
    }


}
