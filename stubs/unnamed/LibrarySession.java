/*
 * Stand-in for media3's MediaLibrarySessionImpl: a session's id and the requests browsers and
 * controllers make, answered by the session's library callback.
 */
package unnamed;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

public final class LibrarySession {
    public final SessionHolder session;
    public final String id;
    public boolean released;

    public LibrarySession(SessionHolder session, String id) {
        this.session = session;
        this.id = id;
    }

    /** A browser asks for one item by id: a LibraryResult, an error result for unknown ids. */
    public ListenableFuture getItem(ControllerInfo browser, String mediaId) {
        return session.library.resolveMediaItem(this, browser, mediaId);
    }

    /** A browser asks for the children of a node ("root" for the top): a LibraryResult with a list. */
    public ListenableFuture getChildren(ControllerInfo browser, String parentId) {
        return session.library.getChildren(this, browser, parentId);
    }

    /**
     * A controller adds items to play (Android Auto, one it browsed, by id): the library resolves
     * them, and the ones it resolved replace the session player's playlist and play. The future
     * holds them; when none resolved, the player is left as it was.
     */
    public ListenableFuture addMediaItems(ControllerInfo controller, List mediaItems) {
        ListenableFuture resolved = session.library.resolveMediaItems(this, controller, mediaItems);
        List items = (List) Futures.getUnchecked(resolved);
        if (!items.isEmpty()) {
            PlayerImpl player = session.getSession();
            player.setMediaItems(items, 0, 0L);
            player.prepare();
            player.play();
        }
        return resolved;
    }

    public void release() {
        released = true;
    }
}
