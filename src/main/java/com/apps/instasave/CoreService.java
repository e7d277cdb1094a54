/*
 * Runs as a foreground service that watches the system clipboard and passes each new non-empty
 * text clip to InstagramLinkHandler. MainActivity starts and stops it through start and stop.
 * onCreate registers the clipboard listener and posts the ongoing notification, and onDestroy
 * removes the listener and disposes the handler, so the listener lives as long as the service
 * does.
 */
package com.apps.instasave;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import instasave.instagramdownloader.videodownloderforinstagram.fastsave.quicksave.videosaver.R;

import unnamed.InstagramLinkHandler;
import unnamed.Notifications;

public class CoreService extends Service implements ClipboardManager.OnPrimaryClipChangedListener {
  private InstagramLinkHandler linkHandler;
  private ClipboardManager clipboardManager;

  public static void start(Context context) {
    context.startService(new Intent(context, CoreService.class));
  }

  public static void stop(Context context) {
    context.stopService(new Intent(context, CoreService.class));
  }

  @Override
  public void onCreate() {
    super.onCreate();
    linkHandler = new InstagramLinkHandler();
    registerClipListener();

    showForegroundNotification();
  }

  private void showForegroundNotification() {
    Intent[] intents = new Intent[2];
    // PendingIntent.getActivities starts both intents as one back stack, with the last intent on
    // top.
    intents[0] = Intent.makeMainActivity(new ComponentName(this, MainActivity.class));
    intents[1] = new Intent(this, MainActivity.class);

    Notification notification = new Notifications.Builder(this)
        .setTitle(getString(R.string.notification_instasave_title, getString(R.string.app_name)))
        .setText(getString(R.string.notification_instasave_des))
        .setContentIntent(PendingIntent.getActivities(this, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT))
        .setSmallIcon(R.mipmap.ic_launcher)
        .build();

    startForeground(20170925, notification);
  }


  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    return super.onStartCommand(intent, flags, startId);
  }


  private void registerClipListener() {
    clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    clipboardManager.addPrimaryClipChangedListener(this);
  }

  @Override
  public void onPrimaryClipChanged() {
    // Both checks guard getItemAt(0), which needs a clip with at least one item. Only the first
    // item's text is read, and a null or empty text is ignored.
    if (clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip().getItemCount() > 0) {
      CharSequence sequence = clipboardManager.getPrimaryClip().getItemAt(0).getText();
      if (!TextUtils.isEmpty(sequence)) {
        linkHandler.handleSharedText(sequence.toString());
      }
    }
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    // Removing the listener stops the clipboard service from calling back into this destroyed
    // service and its disposed handler.
    linkHandler.dispose();
    clipboardManager.removePrimaryClipChangedListener(this);
  }
}
