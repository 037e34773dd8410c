/*
 * Stand-in for kotlin-stdlib's mapOf(vararg pairs): builds an insertion-ordered map from key/value
 * pairs.
 */
package unnamed;

import android.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapBuilder {

    @SafeVarargs
    public static <K, V> Map<K, V> mapOf(Pair<K, V>... pairs) {
        Map<K, V> map = new LinkedHashMap<>();
        for (Pair<K, V> pair : pairs) map.put(pair.first, pair.second);
        return map;
    }
}
