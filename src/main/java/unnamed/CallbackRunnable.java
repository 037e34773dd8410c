/*
 * Runs when a source future finishes. If owner.value still points at this runnable, it resolves
 * the source's value, swaps it into the owner by compare-and-set, and completes the owner only if
 * that swap wins.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public final class CallbackRunnable implements Runnable {
    public final AbstractResultFuture owner;
    public final ListenableFuture future;

    public CallbackRunnable(AbstractResultFuture owner, ListenableFuture future) {
        this.owner = owner;
        this.future = future;
    }

    @Override
    public final void run() {
        if (owner.value == this) {
            Object fromValue = AbstractResultFuture.resolveValue(future);
            if (AbstractResultFuture.atomicHelper.compareAndSetValue(owner, this, fromValue)) {
                AbstractResultFuture.complete(owner, false);
            }
        }
    }
}
