/*
 * Contract for one crash-reporting backend that accepts a throwable.
 */
package unnamed;

interface CrashReportProvider {
    void report(Throwable e);
}
