/*
 * Holds the spilled locals and resume label for StateSource.collect between suspensions. g stores
 * the resumed result, sets the top bit of label, and calls collect again with this object so that
 * collect can pick up where it stopped.
 */
package unnamed;

public final class CollectFrame extends SuspendContinuation {
    public StateSource spilledSource;
    public ValueCollector spilledCollector;
    public CollectorSlot spilledSlot;
    public JobHandle spilledJob;
    public Object spilledValue;
    public Object result;
    public int label;
    public final StateSource owner;

    public CollectFrame(StateSource owner, SuspendContinuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object g(Object result) {
        this.result = result;
        label |= 0x80000000;
        return owner.collect(null, this);
    }
}
