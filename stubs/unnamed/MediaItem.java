/*
 * Stand-in for media3's MediaItem: an id, where to load it from and its metadata.
 */
package unnamed;

import java.util.Objects;

public final class MediaItem {
    public static final MediaItem EMPTY = new MediaItemBuilder().build();

    public final String mediaId;
    public final LocalConfiguration localConfiguration;
    public final MediaMetadata mediaMetadata;
    /** Who sent it, where a session command carries the item (TaskDispatcher kind 15). */
    public MediaId id;

    // Clipping, live and request settings are not kept: the stand-in player plays whole items.
    public MediaItem(String mediaId, ClippingConfiguration clippingConfiguration,
            LocalConfiguration localConfiguration, LiveConfiguration liveConfiguration,
            MediaMetadata mediaMetadata, RequestMetadata requestMetadata) {
        this.mediaId = mediaId;
        this.localConfiguration = localConfiguration;
        this.mediaMetadata = mediaMetadata;
    }

    // An item a controller sent as a Bundle ("mediaId", "uri"); every interface version reads alike.
    public static MediaItem fromBundle(int version, android.os.Bundle bundle) {
        MediaItemBuilder builder = new MediaItemBuilder();
        builder.mediaId = bundle.getString("mediaId");
        String uri = bundle.getString("uri");
        if (uri != null) builder.uri = android.net.Uri.parse(uri);
        return builder.build();
    }

    public MediaItemBuilder buildUpon() {
        return new MediaItemBuilder(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaItem m && Objects.equals(mediaId, m.mediaId)
                && Objects.equals(localConfiguration, m.localConfiguration)
                && Objects.equals(mediaMetadata, m.mediaMetadata);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mediaId, localConfiguration, mediaMetadata);
    }
}
