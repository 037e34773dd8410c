/*
 * Stand-in for media3's TrackGroup: tracks of one type (1 audio, 2 video, 3 text) that carry the
 * same content, with the selection flags of their source (1: selected by default). Equal when
 * type and formats are, so an override still applies when an item is re-read (loadSubtitle's copy).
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

    @Override
    public boolean equals(Object o) {
        return o instanceof TrackGroup g && type == g.type && java.util.Arrays.equals(formats, g.formats);
    }

    @Override
    public int hashCode() {
        return type * 31 + java.util.Arrays.hashCode(formats);
    }
}
