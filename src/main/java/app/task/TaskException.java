package app.task;

/**
 * Carries a continuation's failure; the result task gets the cause when it is an Exception.
 */
public final class TaskException extends RuntimeException {
    public TaskException(Throwable cause) {
        // When the cause is an Error and not an Exception, the result task keeps this wrapper as
        // its exception.
        super(cause);
    }
}
