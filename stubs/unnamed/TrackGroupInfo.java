/*
 * Stand-in for media3's Tracks.Group: a track group with, per track, its support (4 = handled)
 * and whether it is selected.
 */
package unnamed;

public final class TrackGroupInfo {
    public final TrackGroup group;
    public final int length;
    public final int[] supported;
    public final boolean[] selected;

    public TrackGroupInfo(TrackGroup group, int[] supported, boolean[] selected) {
        this.group = group;
        this.length = group.length;
        this.supported = supported;
        this.selected = selected;
    }
}
