/*
 * Stands in for Guava's AbstractFuture with the internals CallbackRunnable reads. value is null
 * while pending, a CallbackRunnable while waiting on the future given to setFuture, and once done
 * the result (NULL for null) or a Failed holding the exception (a CancellationException when
 * cancelled). complete wakes waiting get calls and runs the listeners.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Uninterruptibles;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Unlike Guava, a listener or executor that throws is not caught and logged: the exception leaves
 * addListener or complete, and in complete the later listeners are skipped.
 */
public abstract class AbstractResultFuture implements ListenableFuture {
    public static final Object NULL = new Object();
    public static final AtomicHelper atomicHelper = new AtomicHelper();
    public volatile Object value;
    private ArrayList<Runnable> listeners = new ArrayList<>();

    public static final class Failed {
        public final Throwable exception;

        public Failed(Throwable exception) {
            this.exception = exception;
        }
    }

    public static final class AtomicHelper {
        private static final AtomicReferenceFieldUpdater<AbstractResultFuture, Object> VALUE =
                AtomicReferenceFieldUpdater.newUpdater(AbstractResultFuture.class, Object.class, "value");

        public boolean compareAndSetValue(AbstractResultFuture future, Object expect, Object update) {
            return VALUE.compareAndSet(future, expect, update);
        }
    }

    // The result comes from future once it is done; a cancel in the meantime cancels it too.
    protected boolean setFuture(ListenableFuture future) {
        CallbackRunnable callback = new CallbackRunnable(this, future);
        // When this future is already cancelled, Guava would cancel the given future too; here it
        // is left alone and only false comes back.
        if (!atomicHelper.compareAndSetValue(this, null, callback)) {
            return false;
        }
        future.addListener(callback, MoreExecutors.directExecutor());
        return true;
    }

    // The stored form of a done future's outcome.
    public static Object resolveValue(ListenableFuture future) {
        try {
            Object result = Uninterruptibles.getUninterruptibly(future);
            return result == null ? NULL : result;
        } catch (ExecutionException e) {
            return new Failed(e.getCause());
        } catch (Throwable t) {
            return new Failed(t);
        }
    }

    // There is no task to interrupt here, so mayInterrupt changes nothing.
    public static void complete(AbstractResultFuture owner, boolean mayInterrupt) {
        ArrayList<Runnable> done;
        synchronized (owner) {
            owner.notifyAll();
            done = owner.listeners;
            owner.listeners = null;
        }
        for (Runnable listener : done) {
            listener.run();
        }
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        // Neither listener nor executor is checked for null, which Guava rejects at once with a
        // NullPointerException.
        synchronized (this) {
            if (listeners != null) {
                listeners.add(() -> executor.execute(listener));
                return;
            }
        }
        executor.execute(listener);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        Object pending = value;
        if ((pending == null || pending instanceof CallbackRunnable)
                && atomicHelper.compareAndSetValue(this, pending, new Failed(new CancellationException()))) {
            if (pending != null) {
                ((CallbackRunnable) pending).future.cancel(mayInterruptIfRunning);
            }
            complete(this, mayInterruptIfRunning);
            return true;
        }
        return false;
    }

    @Override
    public boolean isCancelled() {
        return value instanceof Failed failed && failed.exception instanceof CancellationException;
    }

    @Override
    public boolean isDone() {
        Object v = value;
        return v != null && !(v instanceof CallbackRunnable);
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        synchronized (this) {
            while (!isDone()) {
                wait();
            }
        }
        return report();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        synchronized (this) {
            while (!isDone()) {
                long left = deadline - System.nanoTime();
                if (left <= 0) {
                    throw new TimeoutException();
                }
                TimeUnit.NANOSECONDS.timedWait(this, left);
            }
        }
        return report();
    }

    private Object report() throws ExecutionException {
        Object v = value;
        if (v instanceof Failed failed) {
            if (failed.exception instanceof CancellationException cancelled) {
                throw cancelled;
            }
            throw new ExecutionException(failed.exception);
        }
        return v == NULL ? null : v;
    }
}
