package app.task;

import java.util.concurrent.Executor;

/**
 * When its task finishes, runs the continuation on the executor and puts its outcome in resultTask.
 */
public final class ContinuationListener<TResult, TContinuationResult> implements TaskListener<TResult> {
    public final Executor executor;
    public final Continuation<TResult, TContinuationResult> continuation;
    public final Task<TContinuationResult> resultTask;

    public ContinuationListener(Executor executor, Continuation<TResult, TContinuationResult> continuation,
                                Task<TContinuationResult> resultTask) {
        this.executor = executor;
        this.continuation = continuation;
        this.resultTask = resultTask;
    }

    /**
     * A cancelled source cancels resultTask without ever running the continuation.
     */
    @Override
    public void onComplete(Task<TResult> task) {
        // Runs on the executor, not on the thread that finished the task. With a direct executor
        // it runs inline, before the setter returns.
        executor.execute(new TaskRunner(this, task));
    }
}
