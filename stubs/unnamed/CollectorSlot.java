/*
 * Stand-in for kotlinx.coroutines' StateFlowSlot: one collector's wake-up flag, or the continuation
 * waiting for it to be set.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class CollectorSlot {
    private boolean pending;
    private Continuation<Object> waiter;

    public synchronized boolean takePending() {
        boolean was = pending;
        pending = false;
        return was;
    }

    // Returns at once when a new value is already pending, else parks the continuation.
    public Object awaitPending(Continuation<Object> continuation) {
        synchronized (this) {
            if (!pending) {
                waiter = continuation;
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
            pending = false;
        }
        return Unit.INSTANCE;
    }

    // A new value: the parked collector is resumed, or the flag set for its next check.
    public void makePending() {
        Continuation<Object> parked;
        synchronized (this) {
            parked = waiter;
            waiter = null;
            if (parked == null) pending = true;
        }
        if (parked != null) parked.resumeWith(Unit.INSTANCE);
    }
}
