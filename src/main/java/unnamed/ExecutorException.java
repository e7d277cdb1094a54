package unnamed;

/**
 * The error a task faults with when its executor refuses the work.
 */
public class ExecutorException extends RuntimeException {

    public ExecutorException(Exception e) {
        super("An exception was thrown by an Executor", e);
    }
}
