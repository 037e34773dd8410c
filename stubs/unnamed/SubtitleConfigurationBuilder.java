/* Stand-in for media3's MediaItem.SubtitleConfiguration.Builder (the stand-in player reads no file). */
package unnamed;

import android.net.Uri;

public final class SubtitleConfigurationBuilder {
    public String mimeType;
    public String label;
    public int selectionFlags;

    public SubtitleConfigurationBuilder(Uri uri) {
    }
}
