/*
 * Stand-in for media3's AudioProcessor.StreamMetadata: the timeline and period a stream of audio
 * belongs to, as its builder (AutoMediaLibrary.build) held them.
 */
package unnamed;

public final class StreamMetadata {
    public final Timeline timeline;
    public final Object periodUid;

    public StreamMetadata(AutoMediaLibrary builder) {
        timeline = (Timeline) builder.source;
        periodUid = builder.cached;
    }
}
