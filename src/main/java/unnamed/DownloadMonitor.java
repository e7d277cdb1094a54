/*
 * Passes four life-cycle events of downloads to one listener, which is held in a volatile static
 * field. Downloader.create reports requested and DownloadTask.start reports begin. The worker
 * thread reports started once the response code arrives, and over from its finally block. Each
 * reporting method reads the field once into a local, so the null check and the call use the same
 * listener even if another thread swaps it. A null listener drops events.
 */
package unnamed;

/** Reports every task's life cycle to one optional listener. */
public class DownloadMonitor {

    public interface Listener {
        void onTaskRequested(DownloadTask task);

        void onTaskBegin(DownloadTask task);

        void onTaskStarted(DownloadTask task);

        void onTaskOver(DownloadTask task);
    }

    private static volatile Listener listener;

    public static void setListener(Listener listener) {
        DownloadMonitor.listener = listener;
    }

    static void requested(DownloadTask task) {
        Listener l = listener;
        if (l != null) {
            l.onTaskRequested(task);
        }
    }

    static void begin(DownloadTask task) {
        Listener l = listener;
        if (l != null) {
            l.onTaskBegin(task);
        }
    }

    static void started(DownloadTask task) {
        Listener l = listener;
        if (l != null) {
            l.onTaskStarted(task);
        }
    }

    static void over(DownloadTask task) {
        Listener l = listener;
        if (l != null) {
            l.onTaskOver(task);
        }
    }
}
