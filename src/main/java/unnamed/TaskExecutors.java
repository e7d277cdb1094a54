package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The executors Task runs its work on.
 */
public final class TaskExecutors {

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    /** Posts each runnable to the Android main thread. */
    private static final Executor MAIN = command -> new Handler(Looper.getMainLooper()).post(command);

    private TaskExecutors() {
    }

    /** A shared pool of ordinary threads, created as needed and reused when idle. */
    public static ExecutorService background() {
        return BACKGROUND;
    }

    /** Runs work on the main thread, after the current main-thread message finishes. */
    public static Executor defaultExecutor() {
        return MAIN;
    }
}
