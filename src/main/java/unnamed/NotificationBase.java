package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import com.apps.instasave.App;

/** A notification of its own id, with the progress of the work it shows. */
public abstract class NotificationBase {

    private final int id;
    private final String title;
    private volatile int max;
    private volatile int progress;

    /** The description is for the subclass's own content; the base keeps id and title. */
    public NotificationBase(int id, String title, String des) {
        this.id = id;
        this.title = title;
    }

    /** Shows the notification for the status (3 in progress, -3 completed, -1 error). */
    public abstract void update(boolean ticker, int status, boolean indeterminate);

    protected String getDefaultTitle() {
        return title;
    }

    protected String getChannelId() {
        return Notifications.getChannelId(App.instance);
    }

    protected int getMax() {
        return max;
    }

    void setMax(int max) {
        this.max = max;
    }

    protected int getProgress() {
        return progress;
    }

    void setProgress(int progress) {
        this.progress = progress;
    }

    protected NotificationManager getNotificationManager() {
        return (NotificationManager) App.instance.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    protected int getNotificationId() {
        return id;
    }
}
