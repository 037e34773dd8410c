/*
 * Callback that receives a URI with load error details and a cache flag, and can be released.
 */
package unnamed;

import android.net.Uri;

public interface UriSourceCallback {
    boolean handleUri(Uri uri, LoadErrorDetails details, boolean cacheEnabled);
    void release();
}
