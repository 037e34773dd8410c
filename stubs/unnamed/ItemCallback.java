/* Stand-in for a media3 session callback told of a requester's search query. */
package unnamed;

public interface ItemCallback {
    void onQuery(MediaItem item, String query);
}
