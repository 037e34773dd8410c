/*
 * Stands in for Guava's ImmutableMultimap: an immutable map of each key to its values, and the
 * number of values under all keys.
 */
package unnamed;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

public abstract class AbstractMapBase {
    public final ImmutableMap internalMap;
    public final int size;

    public AbstractMapBase(ImmutableMap internalMap, int size) {
        this.internalMap = internalMap;
        this.size = size;
    }

    public abstract Map asMap();

    public abstract ImmutableMap toInternalMap();
}
