/*
 * Stand-in for media3's MediaItem.RequestMetadata: how an item was requested (empty here).
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

public final class RequestMetadata {
    public static final RequestMetadata EMPTY = new RequestMetadata(null, null, null);

    public final Uri mediaUri;
    public final String searchQuery;
    public final Bundle extras;

    public RequestMetadata(Uri mediaUri, String searchQuery, Bundle extras) {
        this.mediaUri = mediaUri;
        this.searchQuery = searchQuery;
        this.extras = extras;
    }
}
