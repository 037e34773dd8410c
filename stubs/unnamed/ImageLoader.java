/*
 * Stand-in for media3's BitmapLoader: loads artwork bitmaps from bytes or a URI.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import com.google.common.util.concurrent.ListenableFuture;

public interface ImageLoader {
    ListenableFuture<Bitmap> decodeBitmap(byte[] data);

    ListenableFuture<Bitmap> loadBitmap(Uri uri);
}
