/*
 * Presents one future as a ScheduledFuture by pairing a result future with a scheduled timer.
 * Result, completion, cancellation state and listeners come from the delegate, while delay and
 * ordering come from the scheduled future.
 */
package unnamed;

import com.google.common.util.concurrent.AbstractFuture;

import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ForwardingScheduledFuture extends StateChecks
    implements ScheduledFuture, DelegatingFuture, Future {
    public final AbstractFuture delegateFuture;
    public final ScheduledFuture scheduledFuture;

    public ForwardingScheduledFuture(
            AbstractFuture delegateFuture,
            ScheduledFuture scheduledFuture) {
        super(10);
        this.delegateFuture = delegateFuture;
        this.scheduledFuture = scheduledFuture;
    }

    public final boolean cancelDelegate(boolean mayInterruptIfRunning) {
        return delegateFuture.cancel(mayInterruptIfRunning);
    }

    @Override
    public final void addListener(Runnable listener, Executor executor) {
        delegateFuture.addListener(listener, executor);
    }

    /**
     * The delegate is cancelled first. The timer is cancelled only if that succeeded, so a
     * delegate that has already finished leaves the timer untouched and false is returned.
     */
    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        boolean cancelled = cancelDelegate(mayInterruptIfRunning);
        if (cancelled) {
            scheduledFuture.cancel(mayInterruptIfRunning);
        }
        return cancelled;
    }

    @Override
    public final int compareTo(Object o) {
        // Ordering uses only the scheduled future's delay. An argument that is not Delayed throws
        // ClassCastException.
        return scheduledFuture.compareTo((Delayed) o);
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        return delegateFuture.get();
    }

    @Override
    public final long getDelay(TimeUnit timeUnit) {
        return scheduledFuture.getDelay(timeUnit);
    }

    @Override
    public final boolean isCancelled() {
        return delegateFuture.isCancelled();
    }

    @Override
    public final boolean isDone() {
        return delegateFuture.isDone();
    }

    @Override
    public final Object getDelegate() {
        return delegateFuture;
    }

    @Override
    public final Object get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return delegateFuture.get(timeout, unit);
    }
}
