/* Stand-in for media3's MediaItem.SubtitleConfiguration.Builder. */
package unnamed;

import android.net.Uri;

public final class SubtitleConfigurationBuilder {
    public final Uri uri;
    /**
     * Assigned directly, unlike the setters of media3's Builder.
     */
    public String mimeType;
    public String label;
    public int selectionFlags;

    public SubtitleConfigurationBuilder(Uri uri) {
        this.uri = uri;
    }
}
