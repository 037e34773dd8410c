/* Stand-in for MediaMetadataCompat (R8 name): an item's id, title and artwork for legacy controllers. */
package unnamed;

import android.graphics.Bitmap;

public final class sg0 {
    public final String mediaId;
    public final CharSequence title;
    public final Bitmap art;

    public sg0(String mediaId, CharSequence title, Bitmap art) {
        this.mediaId = mediaId;
        this.title = title;
        this.art = art;
    }
}
