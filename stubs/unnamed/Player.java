/*
 * Stand-in for the media3 player internals PrepareCallback reaches: the factory that builds a
 * source for a prepared period (sources), the handler its callbacks run on, and the last failure.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

public class Player {
    public final Handler handler;
    public final Sources sources = new Sources();
    public Throwable error;

    public Player(Looper looper) {
        handler = new Handler(looper);
    }

    public static class Sources {
        // The source for a session is the groups it plays, starting at index and position.
        public ListenableFuture<Object> createSource(Session session, List<?> groups, int index, long startPositionUs) {
            return Futures.immediateFuture(List.copyOf(groups));
        }
    }
}
