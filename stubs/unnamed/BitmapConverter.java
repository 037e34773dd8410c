/* Stand-in for media3's LegacyConversions: items to their legacy descriptions, extras to library params. */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

public final class BitmapConverter {
    private BitmapConverter() {
    }

    // An item's description for legacy browsers and queues.
    public static sg0 convert(MediaItem item, Bitmap art) {
        return new sg0();
    }

    // A legacy browser's root hints or options, as a copy the session may keep.
    public static Bundle toParams(Context context, Bundle extras) {
        return extras == null ? null : new Bundle(extras);
    }
}
