/*
 * Builds the provider list, Facebook then Firebase, in an instance initializer; events are
 * dispatched in this order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class AnalyticsProviderList {

    private List<AnalyticsProvider> providers;
    {
        providers = new ArrayList<>();
        providers.add(new FacebookAnalyticsProvider());
        providers.add(new FirebaseAnalyticsProvider());
    }

    List<AnalyticsProvider> getProviders() {
        return providers;
    }

}
