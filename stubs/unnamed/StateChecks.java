/*
 * Stands in for the merged base class of Guava's forwarding futures, built with the merged
 * class's kind; ForwardingScheduledFuture overrides all that it uses.
 */
package unnamed;

public abstract class StateChecks {
    protected StateChecks(int kind) {
    }
}
