/*
 * One class for two media3 pieces, told apart by kind: the CacheBitmapLoader (kind 0) that keeps
 * the last request's result, and the player builder's supplier of a context-bound component
 * (kind 9), which only carries its context.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.Arrays;
import java.util.Objects;

public final class CacheBitmapLoader implements ImageLoader {
    public final int kind;
    public final Context context;
    public final ImageLoader loader;
    public Object lastRequest;
    public ListenableFuture<Bitmap> lastResult;

    public CacheBitmapLoader(Context context, int kind) {
        this.kind = kind;
        this.context = context;
        this.loader = null;
    }

    public CacheBitmapLoader(ImageLoader loader) {
        this.kind = 0;
        this.context = null;
        this.loader = loader;
    }

    @Override
    public ListenableFuture<Bitmap> decodeBitmap(byte[] data) {
        if (lastRequest instanceof byte[] last && Arrays.equals(last, data)) return lastResult;
        lastRequest = data;
        return lastResult = loader.decodeBitmap(data);
    }

    @Override
    public ListenableFuture<Bitmap> loadBitmap(Uri uri) {
        if (Objects.equals(lastRequest, uri)) return lastResult;
        lastRequest = uri;
        return lastResult = loader.loadBitmap(uri);
    }
}
