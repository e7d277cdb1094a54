// Stand-in for the Facebook SDK's AppEventsLogger: events are written to the Android log instead of being sent.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";
    private static String userId;

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
        Log.i(TAG, "activateApp " + application.getPackageName());
    }

    /**
     * The context is ignored here; the real newLogger uses it.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static String getUserID() {
        return userId;
    }

    public static void setUserID(String id) {
        userId = id;
        Log.i(TAG, "setUserID " + id);
    }

    public void logEvent(String event) {
        Log.i(TAG, event);
    }

    public void logEvent(String event, Bundle params) {
        Log.i(TAG, event + " " + params);
    }
}
