/*
 * Provides a shared empty instance, EMPTY, built over EmptyStorage.EMPTY with index 0; asMap and
 * toInternalMap both return the inherited internalMap.
 */
package unnamed;

import java.util.Map;

public final class EmptyMap extends AbstractMapBase {

    public static final EmptyMap EMPTY = new EmptyMap(EmptyStorage.EMPTY, 0);

    public EmptyMap(EmptyStorage value, int index) {
        super(value, index);
    }

    @Override
    public final Map asMap() {
        return internalMap;
    }

    @Override
    public final InternalMap toInternalMap() {
        return internalMap;
    }
}
