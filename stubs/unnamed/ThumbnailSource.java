/*
 * Stand-in for media3's DataSourceBitmapLoader, built from its builder (CacheFactory).
 */
package unnamed;

public final class ThumbnailSource implements ImageLoader {
    public ThumbnailSource(CacheFactory builder) {
    }
}
