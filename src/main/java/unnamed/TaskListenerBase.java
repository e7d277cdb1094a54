package unnamed;

/**
 * Download listener that gives each task a notification and keeps it current. Status codes:
 * 3 in progress, -3 completed, -1 error.
 */
public abstract class TaskListenerBase {

    private final TaskNotifications<NotificationBase> notifications;

    @SuppressWarnings("unchecked")
    public TaskListenerBase(TaskNotifications notifications) {
        this.notifications = notifications;
    }

    protected abstract NotificationBase createNotification(DownloadTask task);

    /** Whether the task gets a notification at all. */
    protected boolean onCheck(DownloadTask task) {
        return true;
    }

    /** Whether this event redraws the task's notification. */
    protected boolean shouldUpdate(DownloadTask task, NotificationBase notification) {
        return true;
    }

    public void onStarted(DownloadTask task) {
        if (onCheck(task)) {
            notifications.put(task.getId(), createNotification(task));
            onUpdate(task, 3, 0);
        }
    }

    protected void onProgress(DownloadTask task, int soFar, int total) {
        NotificationBase notification = notifications.get(task.getId());
        if (notification != null) {
            notification.setMax(total);
            notification.setProgress(soFar);
        }
        onUpdate(task, 3, soFar);
    }

    /** Redraws the notification, with a ticker when first shown (nothing received yet) and at the end. */
    protected void onUpdate(DownloadTask task, int status, int progress) {
        NotificationBase notification = notifications.get(task.getId());
        if (notification != null && shouldUpdate(task, notification)) {
            notification.update(status != 3 || progress == 0, status, notification.getMax() <= 0);
        }
    }

    public void onCompleted(DownloadTask task) {
        NotificationBase notification = notifications.get(task.getId());
        onUpdate(task, -3, notification == null ? 0 : notification.getProgress());
    }

    /** Forgets the task's notification; the shown one stays as it last was. */
    protected void onRemoved(DownloadTask task) {
        notifications.remove(task.getId());
    }
}
