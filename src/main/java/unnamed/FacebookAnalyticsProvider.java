/*
 * Sends events through a Facebook app events logger that initialize creates, so initialize must
 * run before logEvent.
 */
package unnamed;

import android.app.Application;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

class FacebookAnalyticsProvider implements AnalyticsProvider {

    private AppEventsLogger logger;

    @Override
    public void initialize(Application application) {
        FacebookSdk.sdkInitialize(application);
        AppEventsLogger.activateApp(application);
        logger = AppEventsLogger.newLogger(application);

        // When no user id is set yet, the current time in milliseconds, as a string, becomes the
        // user id.
        if (AppEventsLogger.getUserID() == null)
            AppEventsLogger.setUserID(String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void logEvent(String event, Bundle params) {
        // An empty Bundle takes the name-only overload; otherwise the parameters are sent with the
        // event.
        if (params.isEmpty()) {
            logger.logEvent(event);
        } else {
            logger.logEvent(event, params);
        }
    }
}
