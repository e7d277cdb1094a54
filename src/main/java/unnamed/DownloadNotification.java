/*
 * Builds an ongoing progress notification for one download and keeps it up to date. Tapping it
 * opens the downloads screen on top of the main screen. The constructor configures a single
 * builder once. Each update reuses that builder: it picks the title from the status code, sets the
 * progress from the base's max and progress values, and reposts under the same notification id.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.apps.instasave.App;
import com.apps.instasave.DownloadsActivity;
import com.apps.instasave.MainActivity;

import instasave.instagramdownloader.videodownloderforinstagram.fastsave.quicksave.videosaver.R;

class DownloadNotification extends NotificationBase {

    private NotificationCompat.Builder builder;
    private PendingIntent pendingIntent;

    DownloadNotification(int id, String title, String des) {
        super(id, title, des);
        // The two intents form a back stack with the downloads screen on top of the main activity,
        // so pressing back from it returns to the main screen.
        Intent[] intents = {
                Intent.makeMainActivity(new ComponentName(App.instance, MainActivity.class)),
                new Intent(App.instance, DownloadsActivity.class)
        };
        // Request code 0 is the same for every download, so with FLAG_UPDATE_CURRENT all these
        // notifications share one PendingIntent, and each new download's intents replace the
        // previous extras.
        pendingIntent = PendingIntent.getActivities(App.instance, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT);
        builder = new NotificationCompat.Builder(App.instance);
        // Ongoing and not auto-cancelled, so the notification can't be swiped away and stays after
        // a tap while the download runs.
        builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                .setAutoCancel(false)
                .setOngoing(true)
                .setChannelId(getChannelId())
                .setContentTitle(des)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher);
    }

    @Override
    public void update(boolean ticker, int status, boolean indeterminate) {
        String des = getDefaultTitle();

        // -1 selects the error title and -3 the completed title; 3 forces indeterminate; any other
        // status keeps the default title.
        switch (status) {
            // error
            case -1:
                des = App.instance.getString(R.string.notification_download_error);
                break;
            case 3:
                indeterminate = true;
                break;
            // completed
            case -3:
                des = App.instance.getString(R.string.notification_download_completed);
                break;
        }

        // The channel id is read again on every update rather than trusted from the constructor.
        builder.setChannelId(getChannelId()).setContentTitle(des);

        if (ticker) {
            builder.setTicker(des);
        }

        if (status == -3) {
            // A zero max with zero progress removes the progress bar once the download is
            // complete.
            builder.setProgress(0, 0, false);
        } else {
            builder.setProgress(getMax(), getProgress(), !indeterminate);
        }

        // Reusing the same id replaces the existing notification instead of adding another.
        getNotificationManager().notify(getNotificationId(), builder.build());
    }
}
