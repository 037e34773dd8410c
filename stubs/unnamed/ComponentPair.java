/*
 * One class for two media3 pieces, told apart by kind: the player builder's pair of component
 * suppliers (kind 17), and a bitmap loader that keeps artwork within the display limits of a
 * DisplaySize (kind 20; its first item is the loader, the second the DisplaySize).
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

public final class ComponentPair implements ImageLoader {
    public final Object first;
    public final Object second;
    public final int kind;

    public ComponentPair(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public ListenableFuture<Bitmap> decodeBitmap(byte[] data) {
        return limit(((ImageLoader) first).decodeBitmap(data));
    }

    @Override
    public ListenableFuture<Bitmap> loadBitmap(Uri uri) {
        return limit(((ImageLoader) first).loadBitmap(uri));
    }

    // The smaller of the display limits bounds the larger side.
    ListenableFuture<Bitmap> limit(ListenableFuture<Bitmap> future) {
        int[] limits = ((DisplaySize) second).limits;
        int max = Math.min(limits[0], limits[1]);
        return Futures.transform(future, b -> CacheFactory.limit(b, max), MoreExecutors.directExecutor());
    }
}
