/*
 * Stands in for media3's SeekPoint, made from a time in microseconds and the byte position to read
 * from for it; only the time is read.
 */
package unnamed;

public final class ConstantSeekPoint {
    public final long timeUs;

    public ConstantSeekPoint(long timeUs, long position) {
        this.timeUs = timeUs;
    }
}
