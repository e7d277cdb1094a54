/*
 * Downloads one URL into one file on its own thread and feeds a TaskListenerBase and
 * DownloadMonitor as it goes. setPath and setListener must come before start, because run uses
 * both without null checks. run opens the connection through NetworkManager's current config and
 * treats a status of 400 or more as a failure. It streams the body in 8 KB chunks and reports
 * progress after each one. On an IOException it deletes the partial file. The connection is always
 * closed and the end always reported.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/** One URL saved to one file on a background thread. */
public class DownloadTask {

    private final int id;
    private final String url;
    private String path;
    private TaskListenerBase listener;

    DownloadTask(int id, String url) {
        this.id = id;
        this.url = url;
    }

    public DownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    public DownloadTask setListener(TaskListenerBase listener) {
        this.listener = listener;
        return this;
    }

    public int getId() {
        return id;
    }

    /** The last name of the target path. */
    public String getFileName() {
        return new File(path).getName();
    }

    /** Starts the download on a new thread; the listener hears of it on that thread. */
    public void start() {
        DownloadMonitor.begin(this);
        new Thread(this::run, "download-" + id).start();
    }

    private void run() {
        File file = new File(path);
        HttpURLConnection connection = null;
        // Kept outside the try so the failure path can still report how many bytes were written.
        int soFar = 0;
        listener.onStarted(this);
        try {
            connection = NetworkManager.config().open(url);
            int code = connection.getResponseCode();
            // Reported only after a response code comes back, so a connection that fails earlier
            // reports over without ever reporting started.
            DownloadMonitor.started(this);
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // This is -1 when the server sends no length, which leaves the notification's max at
            // or below 0 and so indeterminate.
            int total = connection.getContentLength();
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            Config.log("task " + id + ": " + url + " -> " + path);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    soFar += n;
                    listener.onProgress(this, soFar, total);
                }
            }
            Config.log("task " + id + " completed, " + soFar + " bytes");
            listener.onCompleted(this);
        } catch (IOException e) {
            Config.log("task " + id + " failed: " + e);
            // Removes whatever part of the file was written, then reports the error status -1 with
            // the byte count reached.
            file.delete();
            listener.onUpdate(this, -1, soFar);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Runs after success and failure alike, after the last update, so the listener drops
            // its entry for this id.
            listener.onRemoved(this);
            DownloadMonitor.over(this);
        }
    }
}
