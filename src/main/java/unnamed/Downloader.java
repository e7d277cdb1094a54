/*
 * Creates download tasks from one shared instance. The AtomicInteger gives ids 1, 2, 3 and so on,
 * unique even across threads, and each task is reported as requested.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** Creates download tasks, each with its own id. */
public class Downloader {

    private static final Downloader instance = new Downloader();

    private final AtomicInteger nextId = new AtomicInteger(1);

    public static Downloader getInstance() {
        return instance;
    }

    public DownloadTask create(String url) {
        DownloadTask task = new DownloadTask(nextId.getAndIncrement(), url);
        DownloadMonitor.requested(task);
        return task;
    }
}
