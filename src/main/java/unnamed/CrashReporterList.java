/*
 * Builds the crash reporter list in an instance initializer; it holds only the Firebase reporter.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class CrashReporterList {
    private List<CrashReportProvider> reporters;
    {
        reporters = new ArrayList<>();
        reporters.add(new FirebaseCrashReporter());
    }

    List<CrashReportProvider> getReporters() {
        return reporters;
    }
}
