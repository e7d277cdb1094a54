/*
 * Plugs download notifications into the task listener base. For each task it creates a
 * DownloadNotification keyed by the task's id, using the task's file name and a fixed description
 * string. shouldUpdate accepts every task, and each other override only delegates to the base.
 */
package unnamed;

import com.apps.instasave.App;

import instasave.instagramdownloader.videodownloderforinstagram.fastsave.quicksave.videosaver.R;

class DownloadNotificationHelper extends TaskListenerBase {

    DownloadNotificationHelper(TaskNotifications notifications) {
        super(notifications);
    }

    @Override
    protected NotificationBase createNotification(DownloadTask task) {
        return new DownloadNotification(
                task.getId(), task.getFileName(), App.instance.getString(R.string.notification_download_des));
    }

    @Override
    public void onStarted(DownloadTask task) {
        super.onStarted(task);
    }

    @Override
    public void onCompleted(DownloadTask task) {
        super.onCompleted(task);
    }

    @Override
    protected boolean shouldUpdate(DownloadTask task, NotificationBase notification) {
        // Returning true unconditionally means this hook never filters out a notification refresh.
        return true;
    }

    @Override
    protected boolean onCheck(DownloadTask task) {
        return super.onCheck(task);
    }

    @Override
    protected void onProgress(DownloadTask task, int size, int max) {
        super.onProgress(task, size, max);
    }

    @Override
    protected void onUpdate(DownloadTask task, int status, int progress) {
        super.onUpdate(task, status, progress);
    }

    @Override
    protected void onRemoved(DownloadTask task) {
        super.onRemoved(task);
    }
}
