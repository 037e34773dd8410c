/*
 * Stand-in for media3's DataSourceBitmapLoader: decodes bitmaps from bytes or from what a URI
 * opens to, no larger than the builder's maxSize (when set).
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.InputStream;

public final class ThumbnailSource implements ImageLoader {
    public final Context context;
    public final int maxSize;

    public ThumbnailSource(CacheFactory builder) {
        context = builder.context;
        maxSize = builder.maxSize;
    }

    @Override
    public ListenableFuture<Bitmap> decodeBitmap(byte[] data) {
        return finish(BitmapFactory.decodeByteArray(data, 0, data.length));
    }

    @Override
    public ListenableFuture<Bitmap> loadBitmap(Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return finish(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            return Futures.immediateFailedFuture(e);
        }
    }

    ListenableFuture<Bitmap> finish(Bitmap bitmap) {
        if (bitmap == null) return Futures.immediateFailedFuture(new IllegalArgumentException("Could not decode image data"));
        return Futures.immediateFuture(maxSize > 0 ? CacheFactory.limit(bitmap, maxSize) : bitmap);
    }
}
