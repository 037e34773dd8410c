package unnamed;

import android.os.Handler;

/**
 * Mutable holder pairing an Android Handler with a HandlerListener; both fields start null.
 */
public final class HandlerHolder {
    public Handler handler;
    public HandlerListener callback;
}
