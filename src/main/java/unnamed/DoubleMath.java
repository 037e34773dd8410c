/*
 * Offers bit-level checks on doubles, namely whether a value is integral or an exact power of two,
 * plus a base-2 logarithm. Because its rounding mode is fixed at CEILING, the logarithm rounds up
 * for anything that is not an exact power of two.
 */
package unnamed;

import com.google.common.base.Preconditions;

import java.math.RoundingMode;

public abstract class DoubleMath {
    public static final int ZERO = 0;

    static {
        Math.log(2.0);
    }

    public static boolean isIntegral(double x) {
        return Double.isFinite(x)
                && (x == 0.0 || 52 - Long.numberOfTrailingZeros(DoubleUtils.getSignificand(x)) <= Math.getExponent(x));
    }

    public static boolean isPowerOfTwo(double x) {
        if (x > 0.0 && Double.isFinite(x)) {
            long bits = DoubleUtils.getSignificand(x);
            // bits & (bits - 1) clears the lowest set bit, so the result is zero only when
            // DoubleUtils.getSignificand(x) has at most one bit set.
            return (bits & (bits - 1)) == 0;
        }
        return false;
    }

    public static int log2(double x) {
        RoundingMode mode = RoundingMode.CEILING;
        boolean roundUp;
        Preconditions.checkArgument(x > 0.0 && Double.isFinite(x), "x must be positive and finite");
        int exponent = Math.getExponent(x);
        // Math.getExponent returns -1023 for subnormal values, which sends them down the scaled
        // path.
        if (Math.getExponent(x) < Double.MIN_EXPONENT) {
            // Subnormal value: scale by 2^52 and correct the result
            return log2(x * 4.503599627370496E15) - 52;
        }
        switch (mode) {
            case UNNECESSARY:
                Preconditions.checkState(isPowerOfTwo(x));
            case FLOOR:
                roundUp = false;
                break;
            case CEILING:
                // With mode fixed at CEILING, this is the branch taken. 8.0 has exponent 3 and is
                // a power of two, giving 3; 10.0 also has exponent 3 but is not a power of two, so
                // it rounds up to 4.
                roundUp = !isPowerOfTwo(x);
                break;
            case DOWN:
                roundUp = exponent < 0 & !isPowerOfTwo(x);
                break;
            case UP:
                roundUp = exponent >= 0 & !isPowerOfTwo(x);
                break;
            case HALF_EVEN:
            case HALF_UP:
            case HALF_DOWN:
                double xScaled = Double.longBitsToDouble((Double.doubleToRawLongBits(x) & 4503599627370495L) | 4607182418800017408L);
                roundUp = xScaled * xScaled > 2.0;
                break;
            default:
                throw new AssertionError();
        }
        return roundUp ? exponent + 1 : exponent;
    }
}
