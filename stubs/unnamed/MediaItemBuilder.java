/*
 * Stand-in for media3's MediaItem.Builder.
 */
package unnamed;

import android.net.Uri;

import com.google.common.collect.ImmutableList;

public final class MediaItemBuilder {
    public String mediaId;
    public Uri uri;
    public String mimeType;
    public ImmutableList subtitleConfigurations = ImmutableList.of();
    public MediaMetadata mediaMetadata = MediaMetadata.EMPTY;

    public MediaItemBuilder() {
    }

    /**
     * Unlike media3, this copy keeps only the id, metadata, URI, MIME type and subtitles, and
     * drops other settings.
     */
    public MediaItemBuilder(MediaItem item) {
        mediaId = item.mediaId;
        mediaMetadata = item.mediaMetadata;
        LocalConfiguration local = item.localConfiguration;
        if (local != null) {
            uri = local.uri;
            mimeType = local.mimeType;
            subtitleConfigurations = local.subtitleConfigurations;
        }
    }

    public MediaItem build() {
        LocalConfiguration local = uri == null ? null
                : new LocalConfiguration(uri, mimeType, null, null, null, null, subtitleConfigurations, 0L);
        return new MediaItem(mediaId != null ? mediaId : "", null, local, null, mediaMetadata, null);
    }
}
