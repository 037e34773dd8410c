/*
 * Stand-in for media3's Timeline.Period: a period's ids, its window and its duration.
 */
package unnamed;

public final class Period {
    public Object id;
    public Object uid;
    public int windowIndex;
    public long durationUs = -9223372036854775807L;
}
