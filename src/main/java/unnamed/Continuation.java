package unnamed;

/**
 * Work run once a task has completed; it receives the finished task.
 */
public interface Continuation<TTaskResult, TContinuationResult> {
    TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
