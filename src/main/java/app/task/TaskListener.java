/*
 * The callback a Task calls once it has finished, whether with a result, an exception or
 * cancellation.
 */
package app.task;

public interface TaskListener<TResult> {
    void onComplete(Task<TResult> task);
}
