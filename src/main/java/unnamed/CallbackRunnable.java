/*
 * Runs when a source future finishes. If owner.value still points at this runnable, it resolves
 * the source's value, swaps it into the owner by compare-and-set, and completes the owner only if
 * that swap wins.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public final class CallbackRunnable implements Runnable {
    public final AbstractResultFuture owner;
    public final ListenableFuture value;

    public CallbackRunnable(AbstractResultFuture owner, ListenableFuture value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        if (owner.value == this) {
            Object fromValue = AbstractResultFuture.resolveValue(value);
            if (AbstractResultFuture.atomicHelper.compareAndSetValue(owner, this, fromValue)) {
                AbstractResultFuture.complete(owner, false);
            }
        }
    }
}
