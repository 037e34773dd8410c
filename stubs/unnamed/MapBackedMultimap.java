/*
 * Stands in for Guava's map-based multimap: each key's values are kept in a collection in map,
 * and totalSize counts the values under all keys.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;

public class MapBackedMultimap {
    public final Map<Object, Collection> map;
    public int totalSize;

    public MapBackedMultimap(Map<Object, Collection> map) {
        this.map = map;
        for (Collection values : map.values()) {
            totalSize += values.size();
        }
    }
}
