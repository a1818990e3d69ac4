/*
 * Runs one background job per execute on a new thread, posts the outcome to the main looper, and
 * there calls onSuccess or onFailure with the targets dereferenced. The targets are held weakly so
 * a running job does not keep a screen or an adapter alive. If any target is gone, or cancel has
 * run, the outcome is dropped.
 */
package com.quavilio.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Runs runInBackground on its own thread, then onSuccess or onFailure on the main thread, but only
 * when the task was not cancelled and every target (held weakly) is still alive.
 */
public abstract class WeakTargetAsyncTask<Params, Progress, Result> {
    private final WeakReference<Object>[] targets;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so that a cancel made on another thread is seen by deliver on the main thread.
     */
    private volatile boolean cancelled = false;
    private Thread thread;

    @SuppressWarnings("unchecked")
    public WeakTargetAsyncTask(Object... targets) {
        this.targets = new WeakReference[targets.length];
        for (int i = 0; i < targets.length; i++) {
            this.targets[i] = new WeakReference<Object>(targets[i]);
        }
    }

    protected abstract Object runInBackground(Object[] params) throws Exception;

    protected void onSuccess(Object[] targets, Result result) {
    }

    protected void onFailure(Object[] targets, Exception e) {
    }

    public void execute(final Params... params) {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                Exception error = null;
                try {
                    // Only Exceptions are caught; an Error ends the thread and nothing is posted.
                    result = runInBackground(params);
                } catch (Exception e) {
                    error = e;
                }
                final Object finalResult = result;
                final Exception finalError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(finalResult, finalError);
                    }
                });
            }
        });
        // Each execute starts another thread and overwrites this field, so cancel can interrupt
        // only the latest one.
        thread.start();
    }

    public boolean cancel(boolean mayInterrupt) {
        boolean wasCancelled = cancelled;
        cancelled = true;
        if (mayInterrupt && thread != null) {
            thread.interrupt();
        }
        // Returns true only on the first call; the interrupt reaches runInBackground only if it
        // waits interruptibly, and its outcome is dropped either way.
        return !wasCancelled;
    }

    @SuppressWarnings("unchecked")
    private void deliver(Object result, Exception error) {
        if (cancelled) {
            return;
        }
        Object[] alive = new Object[targets.length];
        for (int i = 0; i < targets.length; i++) {
            // With no targets the loop does nothing, and delivery goes ahead unless the task was
            // cancelled.
            alive[i] = targets[i].get();
            if (alive[i] == null) {
                return;
            }
        }
        if (error == null) {
            onSuccess(alive, (Result) result);
        } else {
            onFailure(alive, error);
        }
    }
}
