/*
 * Log lines written through android.util.Log, and the hex identity that toString methods show.
 */
package unnamed;

import android.util.Log;

/**
 * Wraps android.util.Log. log and the one-argument warn write under the fixed TAG, while the other
 * overloads take the caller's own tag and, where one is given, a throwable.
 */
public final class Logger {
    public static final String TAG = "Zentetra";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void warn(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    /**
     * Built from identityHashCode, so a class that overrides hashCode still gets its identity
     * value; for example, 255 becomes ff, with no leading zeros.
     */
    public static String hexAddress(Object object) {
        return Integer.toHexString(System.identityHashCode(object));
    }
}
