/*
 * Stand-in for media3's Timeline.Period: a period's uid (set when ids are asked for).
 */
package unnamed;

public final class Period {
    public Object uid;
}
