/*
 * Runs the task on AsyncTask's shared thread pool instead of its default one-at-a-time executor,
 * so several started tasks need not wait for one another.
 */
package com.melbebex.wyy_ov.utils;

import android.os.AsyncTask;

/**
 * Starts AsyncTasks on the thread pool, so that they run side by side.
 */
public class AsyncTaskUtils {

    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeAsyncTask(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
