/*
 * Stand-in for media3's AudioProcessor.StreamMetadata: the timeline and period a stream of audio
 * belongs to (BaseAudioProcessor.flush takes it and reads nothing from it).
 */
package unnamed;

public final class StreamMetadata {
    public StreamMetadata(AutoMediaLibrary builder) {
    }
}
