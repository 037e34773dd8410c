/* Stand-in for media3's MediaItem.SubtitleConfiguration: a side-loaded subtitle file of an item. */
package unnamed;

public final class SubtitleConfiguration {
    public final String mimeType;
    public final String label;
    public final int selectionFlags;

    public SubtitleConfiguration(SubtitleConfigurationBuilder builder) {
        mimeType = builder.mimeType;
        label = builder.label;
        selectionFlags = builder.selectionFlags;
    }
}
