/*
 * Stand-in for Guava's DoubleUtils: the bit-level view of a double, its significand with the
 * implicit leading bit of a normal value.
 */
package unnamed;

public final class DoubleUtils {

    public static long getSignificand(double d) {
        int exponent = Math.getExponent(d);
        long bits = Double.doubleToRawLongBits(d) & 0xFFFFFFFFFFFFFL;
        return exponent == Double.MIN_EXPONENT - 1 ? bits << 1 : bits | 0x10000000000000L;
    }
}
