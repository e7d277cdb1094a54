/*
 * Forwards each reported throwable to the backends from CrashReporterList, in list order, through
 * one lazily created shared instance. The backend list is fixed when that instance is built.
 */
package unnamed;

import java.util.List;

public class CrashReporter {
    private static CrashReporter instance;

    public static CrashReporter getInstance() {
        if (instance == null) {
            synchronized (CrashReporter.class) {
                if (instance == null) {
                    instance = new CrashReporter();
                }
            }
        }
        return instance;
    }

    private final List<CrashReportProvider> reporters;
    private CrashReporter() {
        reporters = new CrashReporterList().getReporters();
    }

    public void report(Throwable e) {
        for(CrashReportProvider reporter: reporters) {
            reporter.report(e);
        }
    }
}
