/*
 * build rejects inconsistent flags: if gapless or spatial offload is set while the primary format
 * is unsupported, it logs a warning and returns null; otherwise it makes an OffloadSupport from
 * this builder.
 */
package unnamed;

/** Builder of the audio offload modes. */
public final class AudioOffloadBuilder {
    public boolean primaryFormatSupported;
    public boolean supportsGaplessOffload;
    public boolean supportsSpatialOffload;

    public OffloadSupport build() {
        if (!primaryFormatSupported && (supportsGaplessOffload || supportsSpatialOffload)) {
            Logger.warn("Secondary offload attribute fields are true but primary isFormatSupported is false");
            return null;
        }
        return new OffloadSupport(this);
    }
}
