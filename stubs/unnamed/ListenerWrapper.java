/* Stand-in for Guava's Futures.CallbackListener: hands a done future's outcome to its callback. */
package unnamed;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class ListenerWrapper implements Runnable {
    public final Future future;
    public final FutureCallback callback;

    public ListenerWrapper(Future future, FutureCallback callback, int kind) {
        this.future = future;
        this.callback = callback;
    }

    @Override
    public void run() {
        Object value;
        try {
            value = Futures.getDone(future);
        } catch (ExecutionException e) {
            callback.onFailure(e.getCause());
            return;
        } catch (RuntimeException | Error e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(value);
    }
}
