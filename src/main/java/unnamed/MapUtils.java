/*
 * Reads a string from a map, with a fallback when the key is missing or holds another type.
 */
package unnamed;

import java.util.Map;

public final class MapUtils {

    public static String stringOr(Map map, String key, String fallback) {
        Object value = map != null ? map.get(key) : null;
        return value instanceof String ? (String) value : fallback;
    }
}
