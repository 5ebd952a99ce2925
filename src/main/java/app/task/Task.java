package app.task;

/**
 * The outcome of some work: a result, an exception, or cancelled. Listeners hear once it has
 * finished, in whichever way.
 */
public final class Task<TResult> {
    /**
     * Guards the state fields below. Listeners are always notified after the lock is released, so
     * a slow listener never holds up threads reading the task.
     */
    public final Object lock = new Object();
    public final TaskListeners<TResult> listeners = new TaskListeners<>();
    /**
     * finished is set by every ending; complete only by a result; cancelled only by a cancel.
     */
    public boolean finished;
    public boolean complete;
    public boolean cancelled;
    public TResult result;
    public Exception exception;

    public void setResult(TResult result) {
        synchronized (lock) {
            this.result = result;
            complete = true;
            finished = true;
        }
        listeners.notifyListeners(this);
    }

    public void setException(Exception exception) {
        synchronized (lock) {
            this.exception = exception;
            finished = true;
        }
        listeners.notifyListeners(this);
    }

    public void setCancelled() {
        synchronized (lock) {
            cancelled = true;
            finished = true;
        }
        listeners.notifyListeners(this);
    }

    /** True only for a task that finished with a result. */
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    /** A task that failed throws its exception, wrapped in a TaskException. */
    public TResult getResult() {
        synchronized (lock) {
            if (exception != null) {
                throw new TaskException(exception);
            }
            // An unfinished or cancelled task has no result set, so this gives null.
            return result;
        }
    }

    /** A listener added after the task finished hears at once. */
    public Task<TResult> addListener(TaskListener<TResult> listener) {
        // Added before finished is checked. A task that finishes between the two steps still
        // reaches the listener through the setter's notification.
        listeners.addListener(listener);
        synchronized (lock) {
            if (!finished) {
                return this;
            }
        }
        listeners.notifyListeners(this);
        return this;
    }
}
