/*
 * Runs a Callable on the thread that calls run and records the outcome on a Task: the returned
 * value as its result, or any thrown Exception.
 */
package app.task;

import java.util.concurrent.Callable;

public final class CallableTask implements Runnable {
    public final Callable callable;
    public final Task task;

    public CallableTask(Task task, Callable callable) {
        this.task = task;
        this.callable = callable;
    }

    @Override
    public final void run() {
        try {
            task.setResult(callable.call());
        } catch (Exception exception) {
            task.setException(exception);
        }
    }
}
