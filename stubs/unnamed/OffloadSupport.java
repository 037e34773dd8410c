/*
 * Stands in for media3's AudioOffloadSupport: whether a format can be played through audio
 * offload, and with it gapless playback and spatialization, as the builder set them.
 */
package unnamed;

public final class OffloadSupport {
    public final boolean isFormatSupported;
    public final boolean isGaplessSupported;
    public final boolean isSpatialSupported;

    public OffloadSupport(AudioOffloadBuilder builder) {
        this.isFormatSupported = builder.primaryFormatSupported;
        this.isGaplessSupported = builder.supportsGaplessOffload;
        this.isSpatialSupported = builder.supportsSpatialOffload;
    }
}
