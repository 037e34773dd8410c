/*
 * One track of the Android Auto library file; artist and album may be null.
 */
package unnamed;

public final class AutoMediaTrack {
    public final String id;
    public final String title;
    public final String artist;
    public final String album;
    public final String path;

    public AutoMediaTrack(String id, String title, String artist, String album, String path) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.path = path;
    }
}
