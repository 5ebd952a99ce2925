/*
 * Runnable posted by ExecutorListener that passes the task's exception to the owner's current
 * FailureRelay callback, and does nothing if listener is null when it runs.
 */
package app.task;

import app.core.base.FailureRelay;

public final class ListenerNotifier implements Runnable {
    public final ExecutorListener owner;
    public final Task task;

    public ListenerNotifier(ExecutorListener owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        // onFailure runs while owner.lock is held, so other readers of listener wait until it
        // returns.
        synchronized (owner.lock) {
            if (owner.listener != null) {
                FailureRelay relay = owner.listener;
                Exception exception = task.getException();
                relay.callback.onFailure(exception);
            }
        }
    }
}
