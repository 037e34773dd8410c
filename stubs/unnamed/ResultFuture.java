/*
 * Stand-in for Guava's AbstractFuture as media3's merged code reads it: value is the result, or a
 * Failure once it failed; set, setException and setFrom are open to the code that completes it.
 */
package unnamed;

import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public class ResultFuture extends AbstractFuture<Object> {
    public volatile Object value;

    @Override
    public boolean set(Object result) {
        return super.set(result);
    }

    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }

    // A future result completes this one when it completes; any other value is set at once.
    public boolean setFrom(Object result) {
        return result instanceof ListenableFuture<?> future ? setFuture((ListenableFuture) future) : set(result);
    }

    // Runs once done, before the listeners.
    @Override
    protected void afterDone() {
        try {
            value = Futures.getDone(this);
        } catch (ExecutionException | CancellationException e) {
            value = new Failure();
        }
    }
}
