/*
 * Completion listener that hands a task's exception to a FailureRelay on a given Executor, through
 * a ListenerNotifier. Both classes read listener under the shared lock.
 */
package app.task;

import app.core.base.FailureRelay;

import java.util.concurrent.Executor;

public final class ExecutorListener<TResult> implements TaskListener<TResult> {
    public final Executor executor;
    public final Object lock = new Object();
    public FailureRelay listener;

    public ExecutorListener(Executor executor, FailureRelay listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // Acts only when isComplete() returns false and the task is not cancelled; otherwise
        // nothing is scheduled.
        if (!task.isComplete() && !task.cancelled) {
            synchronized (lock) {
                if (listener == null) {
                    return;
                }
            }
            // The null check above is only a shortcut, because ListenerNotifier checks listener
            // again under the same lock when it runs.
            executor.execute(new ListenerNotifier(this, task));
        }
    }
}
