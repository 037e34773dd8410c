/*
 * Stand-in for two library classes R8 merged under one name (kind): a keyed request, matched by
 * sameAs, that LocalizedRequestKey extends; and media3's event dispatcher, which holds the window
 * index and media period (index, source) that load events are reported for.
 */
package unnamed;

import java.util.Objects;

public class RequestKey {
    public final int kind;
    public final String key;
    public final boolean flag;
    public int index;
    public MediaSource source;

    public RequestKey(String key, boolean flag, KeyContext context, int kind) {
        this.key = key;
        this.flag = flag;
        this.kind = kind;
    }

    // Same kind of key, same key text and same flag.
    public boolean sameAs(RequestKey other) {
        return other != null && kind == other.kind && flag == other.flag && Objects.equals(key, other.key);
    }
}
