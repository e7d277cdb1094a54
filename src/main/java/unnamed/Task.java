/*
 * Implements a promise-style task that completes once, with a result, an error or cancellation,
 * and chains further work onto that outcome. A producer completes it through TaskCompletionSource,
 * whose calls reach the package-private trySet methods; each takes the instance lock, ignores a
 * second completion and then runs the queued continuations. continueWith, continueWithTask and
 * onSuccess each create a fresh TaskCompletionSource and return its task, run their callback on a
 * chosen executor and check an optional CancellationToken. When a handler is present, an error
 * nobody reads is reported through UnobservedErrorReporter.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class Task<TResult> {

    public interface UnobservedExceptionHandler {
        /**
         * Method invoked when a Task's exception is not observed by the time the Task is garbage collected.
         *
         * @param t The Task with the unobserved exception.
         * @param e The unobserved exception.
         */
        void onUnobservedException(Task<?> t, UnobservedTaskException e);
    }

    /**
     * Read through getUnobservedExceptionHandler at completion and again at finalization; volatile
     * makes a handler written on one thread visible to the others.
     */
    private static volatile UnobservedExceptionHandler unobservedHandler;

    /**
     * Returns the handler invoked when a task's exception is not observed by the time the Task is
     * garbage collected.
     */
    public static UnobservedExceptionHandler getUnobservedExceptionHandler() {
        return unobservedHandler;
    }

    /**
     * callAsync with only a callable submits here; if execute throws, the failure comes back as an
     * ExecutorException error instead of being thrown.
     */
    public static final ExecutorService backgroundExecutor = TaskExecutors.background();

    /**
     * Default executor for the one-argument continueWith and onSuccess, and for the inner
     * continuation that runContinuationTask registers on the returned task.
     */
    private static final Executor uiExecutor = TaskExecutors.defaultExecutor();

    /**
     * onSuccess runs the user continuation on this after its wrapper has been scheduled on the
     * caller's executor.
     */
    public static final Executor immediateExecutor = PlatformExecutors.executor();


    /**
     * Lock guarding the state of this task.
     */
    private final Object lock = new Object();

    /**
     * States whether or not the task has been completed. A task is completed if it has faulted,
     * succeeded, or been cancelled.
     */
    private boolean completed;

    /**
     * States whether or not the task has been cancelled.
     */
    private boolean cancelled;

    /**
     * States whether or not the error of the task has been read.
     */
    private boolean errorObserved;

    /**
     * The error of a faulted task.
     */
    private Exception error;

    /**
     * The result of a successful task.
     */
    private TResult result;

    /**
     * Wrapped callbacks queued until completion; runContinuations calls each one and then sets
     * this to null, and nothing is added after that because registration checks completed under
     * the same lock.
     */
    private List<Continuation<TResult, Void>> continuations = new ArrayList<Continuation<TResult, Void>>();

    /**
     * Present only while a completed task holds an error nobody has read and a handler existed at
     * completion; getError detaches and drops it.
     */
    private UnobservedErrorReporter unobservedErrorReporter;


    public class CompletionSource extends TaskCompletionSource<TResult> {
        CompletionSource() {
        }
    }

    /**
     * Creates a new completion source for this type of task.
     */
    public static <TResult> Task<TResult>.CompletionSource createCompletionSource() {
        Task<TResult> task = new Task<TResult>();
        return task.new CompletionSource();
    }

    /* package */ Task() {
    }

    public boolean isCompleted() {
        synchronized (lock) {
            return completed;
        }
    }

    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    public boolean isFaulted() {
        synchronized (lock) {
            // Calls getError, so asking isFaulted marks the error as observed and cancels a
            // pending unobserved report; the nested synchronized block works because Java monitors
            // are reentrant.
            return getError() != null;
        }
    }

    public TResult getResult() {
        // Also returns null for a faulted or cancelled task, so check isFaulted and isCancelled
        // before trusting a null.
        synchronized (lock) {
            return result;
        }
    }

    public Exception getError() {
        synchronized (lock) {
            if (error != null) {
                // Reading a non-null error counts as observing it; a null error leaves the flags
                // unchanged.
                errorObserved = true;

                if (unobservedErrorReporter != null) {
                    unobservedErrorReporter.detach();
                    unobservedErrorReporter = null;
                }
            }

            return error;
        }
    }

    /**
     * Creates a completed task with the given value.
     */
    public static <TResult> Task<TResult> forResult(TResult value) {
        // Null and Boolean values reuse shared completed tasks, so forResult(true) ==
        // forResult(true); any other value gets a new task.
        if (value == null) {
            @SuppressWarnings("unchecked")
            Task<TResult> nullTask = (Task<TResult>) Task.nullTask;
            return nullTask;
        }

        if (value instanceof Boolean) {
            @SuppressWarnings("unchecked")
            Task<TResult> booleanTask = (Task<TResult>) ((Boolean) value ? Task.trueTask : Task.falseTask);
            return booleanTask;
        }

        TaskCompletionSource tcs = new TaskCompletionSource<TResult>();
        tcs.setResult(value);
        return tcs.getTask();
    }

    /**
     * Creates a faulted task with the given error.
     */
    public static <TResult> Task<TResult> forError(Exception error) {
        // Passing null leaves a completed task with no error, which isFaulted and isCancelled both
        // report as false, so it reads like a success with a null result.
        TaskCompletionSource tcs = new TaskCompletionSource<TResult>();
        tcs.setError(error);
        return tcs.getTask();
    }

    /**
     * Built by the private constructors during class initialization; each completes itself at
     * once, so its continuation list is already null.
     */
    private static Task<?> nullTask = new Task<Void>(null);
    /**
     * Boolean.valueOf makes the argument a Boolean, so overload resolution picks Task(TResult)
     * without unboxing instead of Task(boolean); new Task<Void>(true) can only match
     * Task(boolean), and null can only match Task(TResult).
     */
    private static Task<Boolean> trueTask = new Task<Boolean>(Boolean.valueOf(true));
    private static Task<Boolean> falseTask = new Task<Boolean>(Boolean.valueOf(false));
    private static Task<?> cancelledTask = new Task<Void>(true);

    private Task(TResult result) {
        trySetResult(result);
    }

    private Task(boolean cancelled) {
        if (cancelled) {
            trySetCancelled();
        } else {
            trySetResult(null);
        }
    }

    /**
     * Creates a cancelled task.
     */
    public static <TResult> Task<TResult> cancelled() {
        // Every call returns the same shared cancelled task, cast to the requested type.
        @SuppressWarnings("unchecked")
        Task<TResult> typedTask = (Task<TResult>) cancelledTask;
        return typedTask;
    }

    public static <TResult> Task<TResult> callAsync(final Callable<TResult> callable) {
        // Runs the callable on backgroundExecutor with no cancellation token.
        return callAsync(callable, backgroundExecutor, null);
    }

    public static <TResult> Task<TResult> callAsync(final Callable<TResult> callable, Executor executor,
                                                    final CancellationToken ct) {
        final TaskCompletionSource tcs = new TaskCompletionSource<TResult>();
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The token is checked when the runnable starts, not at submission, so a
                    // cancellation requested after the callable has begun does not stop it.
                    if (ct != null && ct.isCancellationRequested()) {
                        tcs.setCancelled();
                    } else {
                        try {
                            tcs.setResult(callable.call());
                        } catch (CancellationException e) {
                            tcs.setCancelled();
                        } catch (Exception e) {
                            tcs.setError(e);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // If execute itself throws, the task is faulted with an ExecutorException and the
            // callable never runs.
            tcs.setError(new ExecutorException(e));
        }

        return tcs.getTask();
    }

    /**
     * Creates a continuation that executes when the task is completed.
     *
     * @return A Task that will be completed after the continuation has run.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWith(final Continuation<TResult, TContinuationResult> continuation,
                                                                        final Executor executor, final CancellationToken ct) {
        boolean completed;
        final TaskCompletionSource tcs = new TaskCompletionSource<TContinuationResult>();

        // The completed check and the queueing share one lock, so completion cannot slip in
        // between them; an already completed task runs the continuation after the lock is
        // released.
        synchronized (lock) {
            completed = isCompleted();
            if (!completed) {
                continuations.add(new Continuation<TResult, Void>() {
                    @Override
                    public Void then(Task<TResult> task) {
                        runContinuation(tcs, continuation, task, executor, ct);
                        return null;
                    }
                });
            }
        }

        if (completed) {
            runContinuation(tcs, continuation, this, executor, ct);
        }

        return tcs.getTask();
    }

    public <TContinuationResult> Task<TContinuationResult> continueWith(final Continuation<TResult, TContinuationResult> continuation) {
        return continueWith(continuation, uiExecutor, null);
    }

    /**
     * Creates a continuation that executes when the task is completed.
     *
     * @return A Task that will be completed after the continuation has run.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWithTask(final Continuation<TResult, Task<TContinuationResult>> continuation,
                                                                            final Executor executor) {
        return continueWithTask(continuation, executor, null);
    }

    /**
     * Creates a continuation that executes when the task is completed.
     *
     * @return A Task that will be completed after the continuation has run.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWithTask(final Continuation<TResult, Task<TContinuationResult>> continuation,
                                                                            final Executor executor, final CancellationToken ct) {
        boolean completed;
        final TaskCompletionSource tcs = new TaskCompletionSource<TContinuationResult>();

        // Same check-then-queue step as continueWith, but the continuation returns a task whose
        // outcome the returned task later mirrors.
        synchronized (lock) {
            completed = isCompleted();
            if (!completed) {
                continuations.add(new Continuation<TResult, Void>() {
                    @Override
                    public Void then(Task<TResult> task) {
                        runContinuationTask(tcs, continuation, task, executor, ct);
                        return null;
                    }
                });
            }
        }

        if (completed) {
            runContinuationTask(tcs, continuation, this, executor, ct);
        }

        return tcs.getTask();
    }

    public <TContinuationResult> Task<TContinuationResult> onSuccess(final Continuation<TResult, TContinuationResult> continuation) {
        return onSuccess(continuation, uiExecutor, null);
    }

    /**
     * Runs a continuation when a task completes successfully, forwarding along
     * errors or cancellation.
     */
    @SuppressWarnings("unchecked")
    public <TContinuationResult> Task<TContinuationResult> onSuccessTask(final Continuation<TResult, TContinuationResult> continuation,
                                                                         final Executor executor) {
        // Delegates to onSuccess with this executor and no token; the continuation returns a plain
        // value, which becomes the result of the returned task.
        return onSuccess(continuation, executor, null);
    }

    /**
     * Runs a continuation when a task completes successfully, forwarding along
     * errors or cancellation.
     */
    public <TContinuationResult> Task<TContinuationResult> onSuccess(final Continuation<TResult, TContinuationResult> continuation,
                                                                     final Executor executor, final CancellationToken ct) {
        // The wrapper receives the finished antecedent on executor, and continueWithTask unwraps
        // the task it returns.
        return continueWithTask(new Continuation<TResult, Task<TContinuationResult>>() {
            public Task<TContinuationResult> then(Task<TResult> task) {
                // Checks go token first, then fault, then cancellation; for a task faulted with e
                // the result is forError(e), and reading e marks it observed on the antecedent.
                if (ct != null && ct.isCancellationRequested()) {
                    return Task.cancelled();
                }
                if (task.isFaulted()) {
                    return Task.forError(task.getError());
                } else if (task.isCancelled()) {
                    return Task.cancelled();
                } else {
                    // On success the user continuation runs on immediateExecutor, and the outer
                    // task takes its outcome through runContinuationTask.
                    return task.continueWith(continuation, immediateExecutor, null);
                }
            }
        }, executor);
    }

    /**
     * Schedules one continuation: its return value becomes the result of tcs, a thrown
     * CancellationException cancels tcs, and any other exception faults it.
     */
    private static <TContinuationResult, TResult> void runContinuation(
            final TaskCompletionSource<TContinuationResult> tcs, final Continuation<TResult, TContinuationResult> continuation,
            final Task<TResult> task, Executor executor, final CancellationToken ct) {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (ct != null && ct.isCancellationRequested()) {
                        tcs.setCancelled();
                    } else {
                        try {
                            TContinuationResult result = continuation.then(task);
                            tcs.setResult(result);
                        } catch (CancellationException e) {
                            tcs.setCancelled();
                        } catch (Exception e) {
                            tcs.setError(e);
                        }
                    }
                }
            });
        } catch (Exception e) {
            tcs.setError(new ExecutorException(e));
        }
    }

    private static <TContinuationResult, TResult> void runContinuationTask(
            final TaskCompletionSource<TContinuationResult> tcs,
            final Continuation<TResult, Task<TContinuationResult>> continuation, final Task<TResult> task, Executor executor,
            final CancellationToken ct) {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (ct != null && ct.isCancellationRequested()) {
                        tcs.setCancelled();
                    } else {
                        try {
                            Task<TContinuationResult> result = continuation.then(task);
                            // A null task from the continuation is taken as a null result rather
                            // than an error.
                            if (result == null) {
                                tcs.setResult(null);
                            } else {
                                result.continueWith(new Continuation<TContinuationResult, Void>() {
                                    public Void then(Task<TContinuationResult> task) {
                                        // The token is checked again when the inner task finishes,
                                        // so a cancellation requested in the meantime wins over
                                        // that task's result.
                                        if (ct != null && ct.isCancellationRequested()) {
                                            tcs.setCancelled();
                                        } else if (task.isCancelled()) {
                                            tcs.setCancelled();
                                        } else if (task.isFaulted()) {
                                            tcs.setError(task.getError());
                                        } else {
                                            tcs.setResult(task.getResult());
                                        }
                                        return null;
                                    }
                                });
                            }
                        } catch (CancellationException e) {
                            tcs.setCancelled();
                        } catch (Exception e) {
                            tcs.setError(e);
                        }
                    }
                }
            });
        } catch (Exception e) {
            tcs.setError(new ExecutorException(e));
        }
    }

    /**
     * Private and called from the three trySet methods while lock is held, so each queued wrapper
     * runs once on the completing thread; checked exceptions are rethrown wrapped in
     * RuntimeException.
     */
    private void runContinuations() {
        synchronized (lock) {
            for (Continuation<TResult, Void> continuation : continuations) {
                try {
                    continuation.then(this);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            continuations = null;
        }
    }

    boolean trySetCancelled() {
        synchronized (lock) {
            // A second completion of any kind returns false and changes nothing; setCancelled,
            // setResult and setError turn that false into IllegalStateException.
            if (completed) {
                return false;
            }
            completed = true;
            cancelled = true;
            // Wakes any thread waiting on lock for this task to finish.
            lock.notifyAll();
            runContinuations();
            return true;
        }

    }

    boolean trySetResult(TResult result) {
        synchronized (lock) {
            if (completed) {
                return false;
            }
            completed = true;
            // A null result is allowed; the task then completes successfully and getResult returns
            // null.
            this.result = result;
            lock.notifyAll();
            runContinuations();
            return true;
        }

    }

    boolean trySetError(Exception error) {
        synchronized (lock) {
            if (completed) {
                return false;
            }
            completed = true;
            this.error = error;
            // Cleared before continuations run, so a continuation that reads the error before the
            // check below marks it observed and suppresses the report.
            this.errorObserved = false;
            lock.notifyAll();
            runContinuations();

            // Example: with a handler installed and no continuation reading the error, a reporter
            // is attached; if getError is never called before that reporter is garbage collected,
            // the handler receives an UnobservedTaskException.
            if (!errorObserved && getUnobservedExceptionHandler() != null) {
                unobservedErrorReporter = new UnobservedErrorReporter(this);
            }

            return true;
        }

    }
}
