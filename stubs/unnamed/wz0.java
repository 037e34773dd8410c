/*
 * Stands in for media3's SeekMap.SeekPoints: the seek point at or before a time and the one
 * after it, the same point when the time is matched exactly.
 */
package unnamed;

public final class wz0 {
    public final ConstantSeekPoint first;
    public final ConstantSeekPoint second;

    public wz0(ConstantSeekPoint first, ConstantSeekPoint second) {
        this.first = first;
        this.second = second;
    }
}
