/*
 * Sends events to Firebase Analytics. initialize sets up the Firebase app and fetches the
 * analytics instance that logEvent uses, so it must run first.
 */
package unnamed;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

class FirebaseAnalyticsProvider implements AnalyticsProvider {

    private FirebaseAnalytics analytics;

    @Override
    public void initialize(Application context) {
        FirebaseApp.initializeApp(context);
        analytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void logEvent(String event, Bundle params) {
        analytics.logEvent(event, params);
    }

}
