/*
 * Stand-in for media3's Timeline.Window: one playlist entry as a timeline reports it.
 */
package unnamed;

public final class Window {
    public static final Object SINGLE_WINDOW_UID = new Object();

    public Object uid = SINGLE_WINDOW_UID;
    public MediaItem mediaItem = MediaItem.EMPTY;
}
