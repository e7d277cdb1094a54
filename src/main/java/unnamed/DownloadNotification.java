package unnamed;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;

import com.apps.instasave.App;
import com.apps.instasave.DownloadsActivity;
import com.apps.instasave.MainActivity;

import instasave.instagramdownloader.videodownloderforinstagram.fastsave.quicksave.videosaver.R;

class DownloadNotification extends NotificationBase {

    private bh.b builder;
    private PendingIntent pendingIntent;

    DownloadNotification(int id, String title, String des) {
        super(id, title, des);
        // Both intents are launched as one back stack: DownloadsActivity opens on top of
        // MainActivity, so Back from the downloads list lands on the main screen.
        Intent[] intents = {
                Intent.makeMainActivity(new ComponentName(App.context, MainActivity.class)),
                new Intent(App.context, DownloadsActivity.class)
        };
        // Request code 0 with FLAG_UPDATE_CURRENT means every download notification shares one
        // PendingIntent, refreshed on each construction.
        pendingIntent = PendingIntent.getActivities(App.context, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT);
        builder = new bh.b(App.context);
        builder.b(4)
                .a(false)
                .b(true)
                .a(getChannelId())
                .b(des)
                .a(pendingIntent)
                .a(R.mipmap.ic_launcher);
    }

    @Override
    public void update(boolean ticker, int status, boolean indeterminate) {
        // Statuses not matched below keep the default title as the description.
        String des = getDefaultTitle();

        switch (status) {
            // error
            case -1:
                des = App.context.getString(R.string.notification_download_error);
                break;
            // Status 3 overrides whatever indeterminate value the caller passed.
            case 3:
                indeterminate = true;
                break;
            // completed
            case -3:
                des = App.context.getString(R.string.notification_download_completed);
                break;
        }

        builder.a(getChannelId()).b(des);

        if (ticker) {
            builder.c(des);
        }

        // A completed download passes 0, 0 and false instead of the task's max and progress.
        if (status == -3) {
            builder.a(0, 0, false);
        } else {
            builder.a(getMax(), getProgress(), !indeterminate);
        }

        getNotificationManager().notify(getNotificationId(), builder.a());
    }
}
