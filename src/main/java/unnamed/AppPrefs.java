package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Marks on named keys, kept in the "app_prefs" SharedPreferences file: each marked key holds a long,
 * the System.currentTimeMillis() of its mark.
 */
public final class AppPrefs {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    /** Records now as the key's mark, unless the key is already marked. */
    public static void mark(String key) {
        if (!prefs.contains(key)) {
            prefs.edit().putLong(key, System.currentTimeMillis()).apply();
        }
    }

    /** Whether the key was ever marked. */
    public static boolean check(String key) {
        return prefs.contains(key);
    }

    /** True once span has passed since the key's mark; a true answer marks the key anew. */
    public static boolean check(String key, TimeSpan span) {
        long now = System.currentTimeMillis();
        if (!prefs.contains(key) || now - prefs.getLong(key, now) < span.millis) {
            return false;
        }
        prefs.edit().putLong(key, now).apply();
        return true;
    }
}
