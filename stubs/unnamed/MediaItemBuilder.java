/*
 * Stand-in for media3's MediaItem.Builder.
 */
package unnamed;

import android.net.Uri;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.Collections;
import java.util.List;

public final class MediaItemBuilder {
    public String mediaId;
    public Uri uri;
    public String mimeType;
    public ClippingConfigurationBuilder clipping = new ClippingConfigurationBuilder();
    public DrmConfigurationBuilder drm = new DrmConfigurationBuilder();
    public LiveConfigurationBuilder live = new LiveConfigurationBuilder();
    public List streamKeys = Collections.EMPTY_LIST;
    public String customCacheKey;
    public ImmutableList subtitleConfigurations = ImmutableList.of();
    public long imageDurationMs = -9223372036854775807L;
    public MediaMetadata mediaMetadata = MediaMetadata.EMPTY;
    public RequestMetadata requestMetadata = RequestMetadata.EMPTY;

    public MediaItemBuilder() {
    }

    public MediaItemBuilder(MediaItem item) {
        mediaId = item.mediaId;
        clipping = new ClippingConfigurationBuilder(item.clippingConfiguration);
        live = new LiveConfigurationBuilder(item.liveConfiguration);
        mediaMetadata = item.mediaMetadata;
        requestMetadata = item.requestMetadata;
        LocalConfiguration local = item.localConfiguration;
        if (local != null) {
            uri = local.uri;
            mimeType = local.mimeType;
            if (local.drmConfiguration != null) drm = new DrmConfigurationBuilder(local.drmConfiguration);
            streamKeys = local.streamKeys;
            customCacheKey = local.customCacheKey;
            subtitleConfigurations = local.subtitleConfigurations;
            imageDurationMs = local.imageDurationMs;
        }
    }

    public MediaItem build() {
        Preconditions.checkState(drm.licenseUri == null || drm.scheme != null);
        LocalConfiguration local = uri == null ? null : new LocalConfiguration(uri, mimeType,
                drm.scheme != null ? new DrmConfiguration(drm) : null, null, streamKeys, customCacheKey,
                subtitleConfigurations, imageDurationMs);
        return new MediaItem(mediaId != null ? mediaId : "", new ClippingConfiguration(clipping), local,
                new LiveConfiguration(live), mediaMetadata, requestMetadata);
    }
}
