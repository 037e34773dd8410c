/*
 * Stands in for media3's SeekMap: c tells whether the stream can seek, e gives the seek points
 * for a time in microseconds and g the duration in microseconds.
 */
package unnamed;

public interface xz0 {
    boolean c();

    wz0 e(long timeUs);

    long g();
}
