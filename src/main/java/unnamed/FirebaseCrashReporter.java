/*
 * Passes each throwable to Firebase Crash's static report method.
 */
package unnamed;

import com.google.firebase.crash.FirebaseCrash;

class FirebaseCrashReporter implements CrashReportProvider {
    @Override
    public void report(Throwable e) {
        FirebaseCrash.report(e);
    }
}
