/* Stand-in for media3's async functions (R8 merged kinds): kind 0 turns a library item into its legacy description. */
package unnamed;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class rh0 implements AsyncFunction<Object, Object> {
    public rh0(vh0 owner, int kind) {
    }

    @Override
    public ListenableFuture<Object> apply(Object input) {
        Object item = input instanceof LibraryResult result ? result.value : null;
        return Futures.immediateFuture(item instanceof MediaItem m ? BitmapConverter.convert(m, null) : null);
    }
}
