/*
 * One class for two media3 pieces: the CacheBitmapLoader around a loader, and the player builder's
 * supplier of a context-bound component (kind 9).
 */
package unnamed;

import android.content.Context;

public final class CacheBitmapLoader implements ImageLoader {
    public CacheBitmapLoader(Context context, int kind) {
    }

    public CacheBitmapLoader(ImageLoader loader) {
    }
}
