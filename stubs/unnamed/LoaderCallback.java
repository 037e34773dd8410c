/*
 * Stand-in for the callback emoji2's background loader gives the metadata loader: the outcome goes
 * to the app's callback, then the loading executor is shut down.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

public final class LoaderCallback {
    public final EmojiLoadCallback callback;
    public final ThreadPoolExecutor executor;

    public LoaderCallback(EmojiLoadCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    public void onLoaded(Object metadata) {
        try {
            callback.onLoaded(metadata);
        } finally {
            executor.shutdown();
        }
    }

    public void onFailed(Throwable throwable) {
        try {
            callback.onFailed(throwable);
        } finally {
            executor.shutdown();
        }
    }
}
