/*
 * Provides a shared empty instance, EMPTY, built over ImmutableMap.of() with index 0; asMap and
 * toInternalMap both return the inherited internalMap.
 */
package unnamed;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

public final class EmptyMap extends AbstractMapBase {

    public static final EmptyMap EMPTY = new EmptyMap(ImmutableMap.of(), 0);

    public EmptyMap(ImmutableMap value, int index) {
        super(value, index);
    }

    @Override
    public final Map asMap() {
        return internalMap;
    }

    @Override
    public final ImmutableMap toInternalMap() {
        return internalMap;
    }
}
