/*
 * Context with no elements: folding returns the initial value, lookup gives null, removal returns
 * itself, and combining returns the other context unchanged.
 */
package unnamed;

import java.io.Serializable;

public final class EmptyCoroutineContext implements mh, Serializable {
    /**
     * Single shared instance; hashCode is fixed at 0 because every instance is equally empty.
     */
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    @Override
    public Object a(Object initial, oy operation) {
        return initial;
    }

    @Override
    public kh d(lh key) {
        return null;
    }

    @Override
    public mh g(lh key) {
        return this;
    }

    @Override
    public mh c(mh context) {
        return context;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }
}
