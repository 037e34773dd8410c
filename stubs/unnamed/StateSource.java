/*
 * Stand-in for kotlinx.coroutines' StateFlowImpl: a value that collectors follow. collect hands the
 * collector the current value and then each changed one, suspending in between; it never returns.
 * Its frame is a CollectFrame, which keeps the locals across suspensions (label 1: back from emit, label 2:
 * back from waiting for a new value).
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public class StateSource {
    private static final Object NULL = new Object();
    private final List<CollectorSlot> slots = new ArrayList<>();
    private Object value;

    public StateSource(Object initial) {
        value = initial == null ? NULL : initial;
    }

    // Only a changed value wakes the collectors.
    public void setValue(Object next) {
        List<CollectorSlot> woken;
        synchronized (this) {
            if (next == null) next = NULL;
            if (value.equals(next)) return;
            value = next;
            woken = new ArrayList<>(slots);
        }
        for (CollectorSlot slot : woken) slot.makePending();
    }

    public Object collect(ValueCollector collector, SuspendContinuation continuation) {
        CollectFrame frame;
        // A CollectFrame with the top label bit set is this call being resumed.
        if (continuation instanceof CollectFrame && (((CollectFrame) continuation).label & Integer.MIN_VALUE) != 0) {
            frame = (CollectFrame) continuation;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new CollectFrame(this, continuation);
        }
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        try {
            ResultKt.throwOnFailure(frame.result);
            if (frame.label == 0) {
                frame.spilledSource = this;
                frame.spilledCollector = collector;
                frame.spilledSlot = new CollectorSlot();
                synchronized (this) {
                    slots.add(frame.spilledSlot);
                }
            }
            boolean emitted = frame.label == 1;
            while (true) {
                if (!emitted) {
                    Object state;
                    synchronized (this) {
                        state = value;
                    }
                    if (!state.equals(frame.spilledValue)) {
                        frame.spilledValue = state;
                        frame.label = 1;
                        if (frame.spilledCollector.emit(state == NULL ? null : state, frame) == suspended) return suspended;
                    }
                }
                emitted = false;
                if (!frame.spilledSlot.takePending()) {
                    frame.label = 2;
                    if (frame.spilledSlot.awaitPending(frame) == suspended) return suspended;
                }
            }
        } catch (Throwable failure) {
            synchronized (this) {
                slots.remove(frame.spilledSlot);
            }
            throw failure;
        }
    }
}
