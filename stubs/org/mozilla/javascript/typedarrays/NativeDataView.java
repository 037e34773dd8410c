/*
 * Stand-in for Rhino's DataView: typed reads and writes at a byte offset of an ArrayBuffer, big-endian
 * unless the last argument is true. Getters (offset[, littleEndian]): o Int8, y Uint8, j Int16,
 * p Uint16, w Int32, u Uint32, z Float32, v Float64; setters (offset, value[, littleEndian]): x Int8,
 * r Uint8, i Int16, s Uint16, h Int32, q Uint32, n Float32, A Float64.
 */
package org.mozilla.javascript.typedarrays;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * Unlike a JavaScript DataView, an offset outside the view throws Java's IndexOutOfBoundsException
 * instead of a RangeError, and an offset or value that is not a Number fails the cast instead of
 * being converted.
 */
public class NativeDataView implements Scriptable {
    public final NativeArrayBuffer arrayBuffer;
    public final int offset;
    public final int byteLength;

    public NativeDataView(NativeArrayBuffer arrayBuffer, int offset, int byteLength) {
        this.arrayBuffer = arrayBuffer;
        this.offset = offset;
        this.byteLength = byteLength;
    }

    private static ByteBuffer view(Scriptable thisObj, Object[] args, int littleEndianArg) {
        NativeDataView view = (NativeDataView) thisObj;
        // Only Boolean.TRUE selects little-endian, where JavaScript would take any truthy value.
        boolean little = args.length > littleEndianArg && Boolean.TRUE.equals(args[littleEndianArg]);
        return ByteBuffer.wrap(view.arrayBuffer.buffer, view.offset, view.byteLength).slice()
                .order(little ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
    }

    private static int at(Object[] args) {
        return ((Number) args[0]).intValue();
    }

    private static Object set(Scriptable thisObj, Object[] args, int size, boolean floating) {
        ByteBuffer buffer = view(thisObj, args, 2);
        Number value = (Number) args[1];
        // Integer stores use Java narrowing, which for doubles outside int range (long range for
        // the 32-bit store) saturates before truncating, where JavaScript wraps modulo 2^n.
        if (size == 1) buffer.put(at(args), value.byteValue());
        else if (size == 2) buffer.putShort(at(args), value.shortValue());
        else if (size == 4 && floating) buffer.putFloat(at(args), value.floatValue());
        else if (size == 4) buffer.putInt(at(args), (int) value.longValue());
        else buffer.putDouble(at(args), value.doubleValue());
        return null;
    }

    public static Object o(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        return (int) view(thisObj, args, 1).get(at(args));
    }

    public static Object y(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        return view(thisObj, args, 1).get(at(args)) & 0xFF;
    }

    public static Object j(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        return (int) view(thisObj, args, 1).getShort(at(args));
    }

    public static Object p(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        return view(thisObj, args, 1).getShort(at(args)) & 0xFFFF;
    }

    public static Object w(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        return view(thisObj, args, 1).getInt(at(args));
    }

    public static Object u(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        return (double) (view(thisObj, args, 1).getInt(at(args)) & 0xFFFFFFFFL);
    }

    public static Object z(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        return (double) view(thisObj, args, 1).getFloat(at(args));
    }

    public static Object v(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        return view(thisObj, args, 1).getDouble(at(args));
    }

    public static Object x(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        return set(thisObj, args, 1, false);
    }

    public static Object r(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        return set(thisObj, args, 1, false);
    }

    public static Object i(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        return set(thisObj, args, 2, false);
    }

    public static Object s(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        return set(thisObj, args, 2, false);
    }

    public static Object h(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        return set(thisObj, args, 4, false);
    }

    public static Object q(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        return set(thisObj, args, 4, false);
    }

    public static Object n(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        return set(thisObj, args, 4, true);
    }

    public static Object A(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        return set(thisObj, args, 8, true);
    }
}
