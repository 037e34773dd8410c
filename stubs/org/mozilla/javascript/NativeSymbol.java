/* Stand-in for Rhino's Symbol: i is Symbol.for (one shared symbol per key), l is Symbol.keyFor. */
package org.mozilla.javascript;

import java.util.HashMap;
import java.util.Map;

public final class NativeSymbol implements Scriptable {
    private static final Map<String, NativeSymbol> registry = new HashMap<>();
    public final String key;

    public NativeSymbol(String key) {
        this.key = key;
    }

    public static Object i(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        synchronized (registry) {
            return registry.computeIfAbsent(String.valueOf(args.length > 0 ? args[0] : null), NativeSymbol::new);
        }
    }

    // The key of a registered symbol; null (undefined) for any other.
    public static Object l(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        NativeSymbol symbol = (NativeSymbol) args[0];
        synchronized (registry) {
            return registry.get(symbol.key) == symbol ? symbol.key : null;
        }
    }
}
