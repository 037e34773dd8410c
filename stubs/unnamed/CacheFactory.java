/*
 * One class for two media3 pieces: the DataSourceBitmapLoader builder (built from a Context) and
 * the SizeLimitedBitmapLoader (kind 8) around a loader.
 */
package unnamed;

import android.content.Context;

public final class CacheFactory implements ImageLoader {
    public int maxSize;

    public CacheFactory(Context context) {
    }

    public CacheFactory(ImageLoader loader, int maxSize, int kind) {
    }
}
