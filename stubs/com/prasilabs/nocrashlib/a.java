// Stand-in for the nocrash library's entry point: installs the app's handler for uncaught exceptions.
package com.prasilabs.nocrashlib;

import android.content.Context;

public class a {
    /** Makes {@code handler} the default handler, so every uncaught exception on any thread reaches it. */
    public static void a(Context context, Thread.UncaughtExceptionHandler handler) {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }
}
