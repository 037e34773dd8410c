/*
 * Stand-in for media3's MediaItem.DrmConfiguration.Builder; a licence URI needs a scheme.
 */
package unnamed;

import android.net.Uri;

import java.util.UUID;

public final class DrmConfigurationBuilder {
    public UUID scheme;
    public Uri licenseUri;
}
