package app.task;

/**
 * Work that runs on a finished task and gives the next result.
 */
public interface Continuation<TResult, TContinuationResult> {
    /**
     * The task given here has already finished. Anything thrown becomes the result task's
     * exception.
     */
    TContinuationResult apply(Task<TResult> task) throws Exception;
}
