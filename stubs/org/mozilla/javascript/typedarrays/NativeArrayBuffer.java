/* Stand-in for Rhino's ArrayBuffer: a byte array; h is ArrayBuffer.isView. */
package org.mozilla.javascript.typedarrays;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public class NativeArrayBuffer implements Scriptable {
    public final byte[] buffer;

    public NativeArrayBuffer(int length) {
        // A negative length throws NegativeArraySizeException here, not JavaScript's RangeError.
        buffer = new byte[length];
    }

    public static Object h(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Object value = args.length > 0 ? args[0] : null;
        return value instanceof NativeDataView || value instanceof NativeTypedArrayView;
    }
}
