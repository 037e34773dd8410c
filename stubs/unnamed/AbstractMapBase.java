/*
 * Stands in for Guava's ImmutableMultimap: an immutable map of each key to its values.
 */
package unnamed;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

public abstract class AbstractMapBase {
    public final ImmutableMap internalMap;

    public AbstractMapBase(ImmutableMap internalMap, int size) {
        this.internalMap = internalMap;
    }

    public abstract Map asMap();

    public abstract ImmutableMap toInternalMap();
}
