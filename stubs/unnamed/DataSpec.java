/*
 * Stands in for media3's DataSpec: the URI a DataSource is opened on.
 */
package unnamed;

import android.net.Uri;

public final class DataSpec {
    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
