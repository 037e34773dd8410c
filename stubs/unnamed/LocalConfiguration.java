/*
 * Stand-in for media3's MediaItem.LocalConfiguration: where a playable item is loaded from. Only
 * what the stand-in player reads is kept.
 */
package unnamed;

import android.net.Uri;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Objects;

public final class LocalConfiguration {
    public final Uri uri;
    public final String mimeType;
    public final ImmutableList subtitleConfigurations;

    /**
     * Unlike media3, this stub drops the DRM, ads, stream-key, cache-key and image-duration
     * arguments, so equals ignores them.
     */
    public LocalConfiguration(Uri uri, String mimeType, DrmConfiguration drmConfiguration,
            Object adsConfiguration, List streamKeys, String customCacheKey,
            ImmutableList subtitleConfigurations, long imageDurationMs) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.subtitleConfigurations = subtitleConfigurations;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LocalConfiguration l && Objects.equals(uri, l.uri)
                && Objects.equals(mimeType, l.mimeType)
                && Objects.equals(subtitleConfigurations, l.subtitleConfigurations);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uri, mimeType);
    }
}
