/* Stand-in for media3's MediaItem.SubtitleConfiguration: a side-loaded subtitle file of an item. */
package unnamed;

import android.net.Uri;

public final class SubtitleConfiguration {
    public final Uri uri;
    public final String id;
    public final String mimeType;
    public final String label;
    public final String language;
    public final int selectionFlags;

    public SubtitleConfiguration(SubtitleConfigurationBuilder builder) {
        uri = builder.uri;
        id = builder.id;
        mimeType = builder.mimeType;
        label = builder.label;
        language = builder.language;
        selectionFlags = builder.selectionFlags;
    }
}
