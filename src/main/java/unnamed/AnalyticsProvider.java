/*
 * Contract for one analytics backend: set up once, then receive named events.
 */
package unnamed;

import android.app.Application;
import android.os.Bundle;

interface AnalyticsProvider {

    void initialize(Application application);

    void logEvent(String eventName, Bundle params);

}
