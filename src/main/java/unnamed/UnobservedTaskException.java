package unnamed;

/**
 * Wraps the error of a task that nobody read.
 */
public class UnobservedTaskException extends RuntimeException {

    public UnobservedTaskException(Exception cause) {
        super(cause);
    }
}
