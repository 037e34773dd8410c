/*
 * Artwork size limits derived from the display: the limit for the usable size and for the
 * rotated one (see PlaybackService).
 */
package unnamed;

public final class DisplaySize {
    public DisplaySize(int kind, int[] limits) {
    }
}
