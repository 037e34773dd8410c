/*
 * Stands in for Guava's Sets helper for removeAll: it walks the smaller side, so a large set
 * argument costs one contains per element of the set instead.
 */
package unnamed;

import java.util.Collection;
import java.util.Set;

public final class SetOps {
    public static boolean removeAllFrom(Set set, Collection c) {
        if (c instanceof Set && c.size() > set.size()) {
            return set.removeIf(c::contains);
        }
        boolean changed = false;
        for (Object o : c) {
            changed |= set.remove(o);
        }
        return changed;
    }
}
