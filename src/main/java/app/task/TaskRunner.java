/*
 * Applies a continuation to a task and settles the owner's resultTask with exactly one outcome:
 * cancelled, an exception or a result.
 */
package app.task;

public final class TaskRunner implements Runnable {
    public final Task task;
    public final ContinuationListener owner;

    public TaskRunner(ContinuationListener owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.cancelled) {
            owner.resultTask.setCancelled();
            return;
        }
        Object result;
        try {
            result = owner.continuation.apply(task);
        } catch (TaskException e) {
            // A TaskException is unwrapped to its cause when that cause is an Exception; any other
            // cause keeps the TaskException itself as the failure.
            if (e.getCause() instanceof Exception) {
                owner.resultTask.setException((Exception) e.getCause());
            } else {
                owner.resultTask.setException(e);
            }
            return;
        } catch (Exception e) {
            owner.resultTask.setException(e);
            return;
        }
        // This line is reached only when apply returned without throwing.
        owner.resultTask.setResult(result);
    }
}
