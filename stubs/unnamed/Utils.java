/*
 * Stand-in for media3's Util: the looper to use and running on a handler's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.ExecutionException;

public final class Utils {
    public static final String TAG = "Util";

    private Utils() {
    }

    /** The calling thread's looper, or the main one. */
    public static Looper getLooper() {
        Looper looper = Looper.myLooper();
        return looper != null ? looper : Looper.getMainLooper();
    }

    /** Runs at once when already on the handler's thread, else posts; false if it could not. */
    public static boolean postOrRun(Handler handler, Runnable runnable) {
        if (!handler.getLooper().getThread().isAlive()) return false;
        if (handler.getLooper() == Looper.myLooper()) {
            runnable.run();
            return true;
        }
        return handler.post(runnable);
    }

    /** media3's transformFutureAsync: the function's future for the input's value, or its failure. */
    public static SettableResult transformFutureAsync(ListenableFuture<?> input, AsyncFunction function) {
        SettableResult output = new SettableResult();
        input.addListener(() -> {
            try {
                output.setFrom(function.apply(Futures.getDone(input)));
            } catch (Throwable e) {
                output.setException(e instanceof ExecutionException ? e.getCause() : e);
            }
        }, MoreExecutors.directExecutor());
        return output;
    }
}
