/*
 * Stand-in for media3's MediaItem.RequestMetadata: how an item was requested (empty here).
 */
package unnamed;

public final class RequestMetadata {
    public static final RequestMetadata EMPTY = new RequestMetadata();

    private RequestMetadata() {
    }
}
