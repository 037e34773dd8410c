/* Stand-in for media3's MediaItem.SubtitleConfiguration: a side-loaded subtitle file of an item. */
package unnamed;

import android.net.Uri;

public final class SubtitleConfiguration {
    public final Uri uri;
    public final String mimeType;
    public final String label;
    public final int selectionFlags;

    public SubtitleConfiguration(SubtitleConfigurationBuilder builder) {
        uri = builder.uri;
        mimeType = builder.mimeType;
        label = builder.label;
        selectionFlags = builder.selectionFlags;
    }
}
