/*
 * Provides the app's single notification channel and a thin builder over
 * NotificationCompat.Builder. On API 26 and later, getChannelId creates the low-importance
 * channel, named after the app, the first time it is missing. On older releases it only returns
 * the id. Each Builder asks for the channel in its constructor, so the channel exists before any
 * notification built from it is posted.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import instasave.instagramdownloader.videodownloderforinstagram.fastsave.quicksave.videosaver.R;

public final class Notifications {
    /**
     * Serves both as the id every notification is built with and as the key for the existence
     * check.
     */
    private static final String CHANNEL_ID = "instasave";

    /** Creates the app's notification channel if it does not exist yet (API 26+) and returns its id. */
    static String getChannelId(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating the channel only when it is missing keeps this cheap to repeat from every
            // Builder and NotificationBase.
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            }
        }
        return CHANNEL_ID;
    }

    public static class Builder {
        /**
         * Each setter passes its value straight to this builder and returns this for chaining.
         * build produces the notification from whatever was set.
         */
        private final NotificationCompat.Builder builder;

        public Builder(Context context) {
            builder = new NotificationCompat.Builder(context, getChannelId(context));
        }

        public Builder setTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }
}
