/*
 * Stand-in for media3's TrackGroup: tracks of one type (1 audio, 2 video, 3 text) that carry the
 * same content, with the selection flags of their source (1: selected by default). Compared by
 * identity, so the player keeps one instance per group of an item.
 */
package unnamed;

public final class TrackGroup {
    public final int type;
    public final int selectionFlags;
    public final int length;
    public final TrackFormat[] formats;

    public TrackGroup(int type, int selectionFlags, TrackFormat... formats) {
        this.type = type;
        this.selectionFlags = selectionFlags;
        this.length = formats.length;
        this.formats = formats;
    }
}
