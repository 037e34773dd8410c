/*
 * Stands in for media3's Util: the device description and the scaling and clamping of long
 * time and byte values.
 */
package unnamed;

import android.os.Build;

import com.google.common.math.BigIntegerMath;

import java.math.BigInteger;
import java.math.RoundingMode;

public final class MediaUtil {
    public static final String DEVICE_INFO =
            Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;

    // value * multiplier / divisor without overflow in between; a result out of the long range
    // saturates to Long.MIN_VALUE or Long.MAX_VALUE.
    public static long scaleLargeValue(long value, long multiplier, long divisor, RoundingMode roundingMode) {
        BigInteger scaled = BigIntegerMath.divide(
                BigInteger.valueOf(value).multiply(BigInteger.valueOf(multiplier)), BigInteger.valueOf(divisor), roundingMode);
        if (scaled.bitLength() > 63) {
            return scaled.signum() < 0 ? Long.MIN_VALUE : Long.MAX_VALUE;
        }
        return scaled.longValue();
    }

    public static long constrainValue(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
