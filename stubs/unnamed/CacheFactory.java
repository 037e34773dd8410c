/*
 * One class for two media3 pieces, told apart by kind: the DataSourceBitmapLoader builder (kind 0,
 * built from a Context, maxSize unset = 0) and the SizeLimitedBitmapLoader (kind 8) that scales
 * what its loader gives down to maxSize.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

public final class CacheFactory implements ImageLoader {
    public final int kind;
    public final Context context;
    public final ImageLoader loader;
    public int maxSize;

    public CacheFactory(Context context) {
        this.kind = 0;
        this.context = context;
        this.loader = null;
    }

    public CacheFactory(ImageLoader loader, int maxSize, int kind) {
        this.kind = kind;
        this.context = null;
        this.loader = loader;
        this.maxSize = maxSize;
    }

    @Override
    public ListenableFuture<Bitmap> decodeBitmap(byte[] data) {
        return Futures.transform(loader.decodeBitmap(data), b -> limit(b, maxSize), MoreExecutors.directExecutor());
    }

    @Override
    public ListenableFuture<Bitmap> loadBitmap(Uri uri) {
        return Futures.transform(loader.loadBitmap(uri), b -> limit(b, maxSize), MoreExecutors.directExecutor());
    }

    /** Scales the bitmap so that its larger side is at most maxSize. */
    public static Bitmap limit(Bitmap bitmap, int maxSize) {
        int larger = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (larger <= maxSize) return bitmap;
        float scale = maxSize / (float) larger;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
