/*
 * Fans each logged analytics event out to the providers built by AnalyticsProviderList, through
 * one lazily created shared instance that holds that list. init must run with the Application
 * before log, because the providers set up their loggers in initialize. log builds an event name
 * and parameter Bundle from an EventBuilder, and dispatch passes the same Bundle to each provider
 * in list order.
 */
package unnamed;

import android.app.Application;
import android.os.Bundle;

import java.util.List;

public class AnalyticsManager {

    private static AnalyticsManager instance = null;

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager();
                }
            }
        }
        return instance;
    }

    public void init(Application context) {
        for(AnalyticsProvider provider: providers) {
            provider.initialize(context);
        }
    }

    private final List<AnalyticsProvider> providers;

    private AnalyticsManager() {
        providers = new AnalyticsProviderList().getProviders();
    }

    public void log(EventBuilder builder) {
        // With name "share" and action CLICK the event becomes "share_click"; with no action it is
        // just "share".
        String event = builder.action == null ? builder.name : builder.name + "_" + builder.action.name().toLowerCase();

        if(builder.subEvent != null) builder.params.putString("sub_event", builder.subEvent);
        if(builder.sourceEvent != null) builder.params.putString("source_event", builder.sourceEvent);

        dispatch(event, builder.params);
    }

    private void dispatch(String eventName, Bundle params) {
        for(AnalyticsProvider provider: providers) {
            provider.logEvent(eventName, params);
        }
    }
}
