/*
 * Stand-in for media3's MediaSessionImpl, the session's side of a controller's "set media items"
 * call: it keeps the items, the start index and the start position, and hands the items back as a
 * done future.
 */
package unnamed;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

public class SessionHandler {
    public List<MediaItem> items = List.of();
    public int startIndex;
    public long startPositionMs;

    public ListenableFuture<List<MediaItem>> setItems(
            ControllerInfo controller, List<MediaItem> items, int startIndex, long startPositionMs) {
        this.items = items;
        this.startIndex = startIndex;
        this.startPositionMs = startPositionMs;
        return Futures.immediateFuture(items);
    }
}
