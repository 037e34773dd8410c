/* Stand-in for Rhino's wrapper of a java.util.Map; b is its Symbol.iterator, giving [key, value] pairs. */
package org.mozilla.javascript;

import java.util.Iterator;
import java.util.Map;

public class NativeJavaMap extends NativeJavaObject {
    public static Object b(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Iterator<? extends Map.Entry<?, ?>> entries = ((Map<?, ?>) ((NativeJavaMap) thisObj).javaObject).entrySet().iterator();
        return new Iterator<Object[]>() {
            public boolean hasNext() {
                return entries.hasNext();
            }

            public Object[] next() {
                Map.Entry<?, ?> entry = entries.next();
                return new Object[] {entry.getKey(), entry.getValue()};
            }
        };
    }
}
