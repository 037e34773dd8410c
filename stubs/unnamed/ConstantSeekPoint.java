/*
 * Stands in for media3's SeekPoint: a time in microseconds and the byte position to read from
 * for it.
 */
package unnamed;

public final class ConstantSeekPoint {
    public final long timeUs;
    public final long position;

    public ConstantSeekPoint(long timeUs, long position) {
        this.timeUs = timeUs;
        this.position = position;
    }
}
