package com.welrorel.protection.android;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Runs the library's background work for the given context on the given executor service.
 */
final class ContextExecutor implements Executor {
    final Context context;
    private final ExecutorService executorService;

    ContextExecutor(Context context, ExecutorService executorService) {
        this.context = context;
        this.executorService = executorService;
    }

    @Override
    public final void execute(Runnable command) {
        executorService.execute(command);
    }
}
