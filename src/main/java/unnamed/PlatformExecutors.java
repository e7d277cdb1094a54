package unnamed;

import java.util.concurrent.Executor;

/**
 * Executors that need no thread of their own.
 */
public final class PlatformExecutors {

    private static final Executor IMMEDIATE = Runnable::run;

    private PlatformExecutors() {
    }

    /** Runs each runnable at once on the calling thread. */
    public static Executor executor() {
        return IMMEDIATE;
    }
}
