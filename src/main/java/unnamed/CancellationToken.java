package unnamed;

/**
 * Tells running work whether its cancellation has been asked for.
 */
public interface CancellationToken {
    boolean isCancellationRequested();
}
