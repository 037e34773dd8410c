/*
 * Stands in for media3's AudioOffloadSupport: whether spatialized audio can be played through audio
 * offload, as the builder set it.
 */
package unnamed;

public final class OffloadSupport {
    public final boolean isSpatialSupported;

    public OffloadSupport(AudioOffloadBuilder builder) {
        this.isSpatialSupported = builder.supportsSpatialOffload;
    }
}
