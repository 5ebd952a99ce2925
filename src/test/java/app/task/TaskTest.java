/*
 * Tests of the task chain. Task, ContinuationListener, CallableTask and ExecutorListener run on an
 * executor that calls each job at once on the calling thread, so every effect shows as soon as the
 * triggering call returns. The tests cover result flow, failure relay, cancellation, TaskException
 * unwrapping, a cleared listener, and listeners added during notification.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.core.base.FailureRelay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class TaskTest {
    /**
     * Each job runs immediately on the calling thread, which keeps every test synchronous.
     */
    static final Executor DIRECT = Runnable::run;

    /**
     * Links source to a new task that receives the continuation's result or failure.
     */
    static <T> Task<Integer> chain(Task<T> source, Continuation<T, Integer> continuation) {
        Task<Integer> result = new Task<>();
        source.addListener(new ContinuationListener<>(DIRECT, continuation, result));
        return result;
    }

    /**
     * Collects each exception that reaches the FailureRelay through an ExecutorListener.
     */
    static List<Exception> relayed(Task<?> task) {
        List<Exception> failures = new ArrayList<>();
        task.addListener(new ExecutorListener(DIRECT, new FailureRelay(failures::add)));
        return failures;
    }

    @Test
    public void callableResultFlowsThroughAContinuationAndFailuresAreRelayed() {
        Task<String> source = new Task<>();
        Task<Integer> length = chain(source, task -> task.getResult().length());
        // CallableTask stores "four" in source, which runs the continuation: "four".length() gives
        // 4.
        new CallableTask(source, () -> "four").run();
        assertTrue(length.isComplete());
        assertEquals(Integer.valueOf(4), length.getResult());

        Task<String> failing = new Task<>();
        IOException thrown = new IOException("no network");
        // getResult on the failed source throws a TaskException around thrown. Its cause is an
        // Exception, so the result task gets thrown itself, which is what the relay receives.
        List<Exception> failures = relayed(chain(failing, task -> task.getResult().length()));
        new CallableTask(failing, () -> {
            throw thrown;
        }).run();
        // complete is set only by setResult, so a failed task is never complete.
        assertFalse(failing.isComplete());
        assertEquals(List.of(thrown), failures);
    }

    @Test
    public void cancelledSourceCancelsTheResultWithoutRunningTheContinuation() {
        Task<String> source = new Task<>();
        List<String> ran = new ArrayList<>();
        Task<Integer> result = chain(source, task -> {
            ran.add("continuation");
            return 1;
        });
        // Cancelling notifies the listener, which cancels the result task without running the
        // continuation.
        source.setCancelled();
        assertTrue(result.cancelled);
        assertTrue(ran.isEmpty());
        // A cancelled task has no exception, so getResult returns null instead of throwing.
        assertNull(result.getResult());
    }

    @Test
    public void taskExceptionIsUnwrappedToAnExceptionCauseOnly() {
        IllegalStateException cause = new IllegalStateException("bad input");
        Task<String> source = new Task<>();
        Task<Integer> unwrapped = chain(source, task -> {
            throw new TaskException(cause);
        });
        // The cause here is an Error, not an Exception, so the TaskException itself is kept.
        TaskException wrapsError = new TaskException(new AssertionError("not an Exception"));
        Task<Integer> kept = chain(source, task -> {
            throw wrapsError;
        });
        IOException plain = new IOException("plain");
        Task<Integer> direct = chain(source, task -> {
            throw plain;
        });
        // One result runs all three continuations, each ending in its own exception.
        source.setResult("x");
        assertSame(cause, unwrapped.getException());
        assertSame(wrapsError, kept.getException());
        assertSame(plain, direct.getException());
    }

    @Test
    public void onlyAFailedTaskIsRelayed() {
        Task<String> succeeded = new Task<>();
        List<Exception> fromSuccess = relayed(succeeded);
        succeeded.setResult("ok");
        Task<String> cancelled = new Task<>();
        List<Exception> fromCancel = relayed(cancelled);
        cancelled.setCancelled();
        assertTrue(fromSuccess.isEmpty());
        assertTrue(fromCancel.isEmpty());

        // the listener is cleared while the executor still holds the job
        List<Runnable> held = new ArrayList<>();
        // held::add stores the job instead of running it, so the listener can be cleared before
        // the job runs.
        ExecutorListener<String> cleared = new ExecutorListener<>(held::add, new FailureRelay(e -> fail()));
        Task<String> failed = new Task<>();
        failed.addListener(cleared);
        failed.setException(new IOException());
        // With the field cleared, the held job must not reach the relay; if it did, fail() would
        // throw.
        cleared.listener = null;
        held.get(0).run();
    }

    static void fail() {
        throw new AssertionError("relayed to a cleared listener");
    }

    @Test
    public void listenerAddedDuringADrainStillRuns() {
        Task<String> task = new Task<>();
        List<String> heard = new ArrayList<>();
        // This listener adds another while notification is under way; the added one must still run
        // in the same pass, after the first.
        task.addListener(t -> {
            heard.add("first");
            t.addListener(inner -> heard.add("added while draining"));
        });
        task.setResult("done");
        assertEquals(List.of("first", "added while draining"), heard);
        // The task has already finished, so this listener is called at once. A size of 3 also
        // shows that the first two did not run again.
        task.addListener(t -> heard.add("added after"));
        assertEquals(3, heard.size());
    }
}
