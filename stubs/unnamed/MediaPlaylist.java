/*
 * Stands in for media3 HLS's media playlist snapshot: whether the stream is live (no end tag)
 * and the media sequence number of the segment after its last one.
 */
package unnamed;

public final class MediaPlaylist {
    public final boolean isLiveStream;
    public final long nextMediaSequence;

    public MediaPlaylist(boolean isLiveStream, long nextMediaSequence) {
        this.isLiveStream = isLiveStream;
        this.nextMediaSequence = nextMediaSequence;
    }
}
