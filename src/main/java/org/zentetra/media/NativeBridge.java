/*
 * Loads the "zentetra_bridge" native library and calls its native initTls with the application
 * context.
 */
package org.zentetra.media;

import android.content.Context;
import android.util.Log;

public abstract class NativeBridge {
    public static volatile boolean initialized;

    /** Loads the native bridge once and initializes its TLS verifier. */
    public static void loadNativeLibrary(MainActivity activity) {

        // initialized is set only after both steps succeed. After a failure it stays false, so a
        // later call tries again. Any Throwable, including link errors, is logged instead of
        // thrown.
        if (initialized) return;

        try {
            System.loadLibrary("zentetra_bridge");
            initTls(activity.getApplicationContext());
            initialized = true;
        }
        catch (Throwable e) {
            Log.e("Zentetra", "TLS verifier not initialized", e);
        }
    }

    private static native void initTls(Context context);
}
