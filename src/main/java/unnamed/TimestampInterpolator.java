/*
 * Estimates a byte offset for a target time by linear interpolation between known floor and
 * ceiling points. It stores the first estimate as the next byte position to search.
 */
package unnamed;

public final class TimestampInterpolator {
    public final long seekTimeUs;
    public final long targetTimePosition;
    public long floorTimePosition;
    public long ceilingTimePosition;
    public long floorBytePosition;
    public long ceilingBytePosition;
    public final long approxBytesPerFrame;
    public long nextSearchBytePosition;

    public TimestampInterpolator(long seekTimeUs, long targetTimePosition, long ceilingTimePosition, long floorBytePosition, long ceilingBytePosition, long approxBytesPerFrame) {
        this.seekTimeUs = seekTimeUs;
        this.targetTimePosition = targetTimePosition;
        // The time floor always starts at 0, and the first estimate is computed from that same 0.
        this.floorTimePosition = 0;
        this.ceilingTimePosition = ceilingTimePosition;
        this.floorBytePosition = floorBytePosition;
        this.ceilingBytePosition = ceilingBytePosition;
        this.approxBytesPerFrame = approxBytesPerFrame;
        this.nextSearchBytePosition = TimestampInterpolator.interpolate(targetTimePosition, 0, ceilingTimePosition, floorBytePosition, ceilingBytePosition, approxBytesPerFrame);
    }

    public static long interpolate(long targetTimePosition, long floorTimePosition, long ceilingTimePosition, long floorBytePosition, long ceilingBytePosition, long approxBytesPerFrame) {
        // If either range is too narrow to split, the floor byte position is returned as is.
        // Example: bytes 0 to 10000, times 0 to 1000, target 500 and 100 bytes per frame give an
        // estimate of 5000. The result is 5000 − 100 − 250 = 4650, clamped to the range 0 to 9999.
        if(floorBytePosition + 1 < ceilingBytePosition && floorTimePosition + 1 < ceilingTimePosition) {
            long estimatedOffset = (long)(((float)(ceilingBytePosition - floorBytePosition)) / (((float)(ceilingTimePosition - floorTimePosition))) * (((float)(targetTimePosition - floorTimePosition))));
            // Step back by a frame and a small margin so the search does not overshoot.
            return MediaUtil.constrainValue(estimatedOffset + floorBytePosition - approxBytesPerFrame - estimatedOffset / 20, floorBytePosition, ceilingBytePosition - 1);
        }

        return floorBytePosition;
    }
}
