/*
 * Forwards success or error to the wrapped callback, then shuts the executor down in a finally
 * block. The shutdown happens even when the wrapped callback throws, so each executor serves a
 * single result.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

public final class ShutdownAfterCallback extends ResultCallback {
    public final ResultCallback callback;
    public final ThreadPoolExecutor executor;

    public ShutdownAfterCallback(ResultCallback callback, ThreadPoolExecutor executor) {
        super(0);
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public final void onSuccess(EventChannelBridge metadata) {
        try {
            callback.onSuccess(metadata);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public final void onError(Throwable error) {
        try {
            callback.onError(error);
        } finally {
            executor.shutdown();
        }
    }
}
