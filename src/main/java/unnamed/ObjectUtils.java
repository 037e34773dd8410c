/*
 * Small shared helpers that the app's files call under one name: object equality, the main-thread
 * executor, receiver registration and the home-screen widget's playing state.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.Executor;

public final class ObjectUtils {

    private ObjectUtils() {
    }

    /** Runs tasks on the context's main thread. */
    public static Executor mainExecutor(Context context) {
        return new HandlerExecutor(new Handler(context.getMainLooper()));
    }
}
