/*
 * Queues task listeners and drains them in insertion order, calling each one once and then
 * dropping it. The lock guards pending and running, but the listeners are called outside it.
 */
package app.task;

import java.util.ArrayDeque;
import java.util.Queue;

public final class TaskListeners<TResult> {
    public final Object lock = new Object();
    public boolean running;
    public Queue<TaskListener<TResult>> pending;

    public TaskListeners() {
    }

    public final void addListener(TaskListener<TResult> listener) {
        synchronized (lock) {
            if (pending == null) {
                pending = new ArrayDeque();
            }
            pending.add(listener);
        }
    }

    public final void notifyListeners(Task<TResult> task) {
        TaskListener<TResult> taskListener;
        synchronized (lock) {
            // If running is set, another call is already draining, and that loop also polls
            // listeners added now, so this call returns instead of draining twice.
            if (pending == null || running) {
                return;
            }
            running = true;
        }
        while (true) {
            synchronized (lock) {
                taskListener = pending.poll();
                if (taskListener == null) {
                    running = false;
                    return;
                }
            }
            // This call is made outside the lock, so a listener may add more listeners without
            // blocking.
            taskListener.onComplete(task);
        }
    }
}
