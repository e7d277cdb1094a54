package unnamed;

import android.util.Log;

/** Downloader-wide switches. */
public class Config {

    /** When true, the downloader writes its own log under the tag "Downloader". */
    public static boolean debugMode;

    static void log(String message) {
        if (debugMode) {
            Log.d("Downloader", message);
        }
    }
}
