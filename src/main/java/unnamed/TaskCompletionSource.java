package unnamed;

/**
 * A TaskCompletionSource represents the producer side of a Task, providing access to a consumer
 * side through the getTask() method.
 */
public class TaskCompletionSource<TResult> {
    /**
     * Each source owns one fresh task and completes only that task.
     */
    private final Task<TResult> task;

    /**
     * Creates a new TaskCompletionSource.
     */
    public TaskCompletionSource() {
        // The package-private constructor leaves the task incomplete, with an empty continuation
        // list.
        task = new Task<>();
    }

    /**
     * Returns the Task associated with this TaskCompletionSource.
     */
    public Task<TResult> getTask() {
        return task;
    }

    /**
     * Completes the Task by marking it as cancelled. Any
     * {@link Continuation}s on the Task will execute.
     * <p>
     * See {@link #trySetCancelled()}.
     *
     * @throws IllegalStateException If this Task has already been completed. Use
     *     {@link #trySetCancelled()} to cancel the Task without throwing an
     *     Exception.
     */
    public void setCancelled() {
        // The set* methods are for producers that must complete the task exactly once. A second
        // completion throws IllegalStateException instead of being ignored.
        if (!trySetCancelled()) {
            throw new IllegalStateException("Cannot cancel a completed task.");
        }
    }

    /**
     * Completes the Task with a result. Any {@link Continuation}s
     * on the Task will execute.
     * <p>
     * See {@link #trySetResult(Object)}.
     *
     * @throws IllegalStateException If this Task has already been completed. Use
     *     {@link #trySetResult(Object)} to set the result without throwing an
     *     Exception.
     */
    public void setResult(TResult result) {
        if (!trySetResult(result)) {
            throw new IllegalStateException("Cannot set the result of a completed task.");
        }
    }

    /**
     * Completes the Task with an error. Any {@link Continuation}s
     * on the Task will execute.
     * <p>
     * See {@link #trySetError(Exception)}.
     *
     * @throws IllegalStateException If this Task has already been completed. Use
     *     {@link #trySetError(Exception)} to set the error without throwing an
     *     Exception.
     */
    public void setError(Exception error) {
        if (!trySetError(error)) {
            throw new IllegalStateException("Cannot set the error on a completed task.");
        }
    }

    /**
     * Attempts to mark the Task as cancelled. Returns {@code true} if the Task has been
     * cancelled; {@code false} otherwise.
     * <p>
     * If successful, causes the Task to transition into the
     * {@link Task#isCancelled() cancelled} state where {@link Task#isCompleted()} will return
     * {@code true}. Any {@link Continuation}s on the Task will
     * execute.
     */
    public boolean trySetCancelled() {
        // Completion happens on the calling thread, and the task's continuations are handed to
        // their executors before this returns.
        return this.task.trySetCancelled();
    }

    /**
     * Sets the result that will be returned by future {@link Task#getResult()} calls.
     * <p>
     * If successful, causes the Task to transition into the
     * {@link Task#isCompleted() completed} state where {@link Task#isFaulted()} will return
     * {@code false}. Any {@link Continuation}s on the Task will execute.
     * <p>
     * Note that {@code TResult} may be {@code null}.
     *
     * @return {@code true} if you successfully completed the {@link Task}; if the
     *     {@link Task} was already completed, returns {@code false}.
     */
    public boolean trySetResult(TResult result) {
        return this.task.trySetResult(result);
    }

    /**
     * Sets the error that will be returned if {@link Task#getError()} is called.
     * <p>
     * If successful, causes the Task to transition into the
     * {@link Task#isCompleted() completed} state where {@link Task#isFaulted() isFaulted()} will
     * return {@code true}. Any {@link Continuation}s on the Task will execute.
     *
     * @return {@code true} if you successfully completed the {@link Task}; if the
     *     {@link Task} was already completed, returns {@code false}.
     */
    public boolean trySetError(Exception error) {
        // A null error still completes the task, but isFaulted stays false, because a fault is
        // detected only by a non-null error.
        return this.task.trySetError(error);
    }

}
