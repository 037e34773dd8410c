/*
 * Stand-in for media3's MediaLibrarySessionImpl: a session's id and the requests browsers make,
 * answered by the session's library callback.
 */
package unnamed;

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

    /** A controller adds items: the ones the library can play, resolved. */
    public ListenableFuture addMediaItems(ControllerInfo controller, List mediaItems) {
        return session.library.resolveMediaItems(this, controller, mediaItems);
    }

    public void release() {
        released = true;
    }
}
