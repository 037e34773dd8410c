/*
 * One section of the Android Auto library file: an id, a title and its tracks.
 */
package unnamed;

import java.util.List;

public final class AutoMediaSection {
    public final String id;
    public final String title;
    public final List tracks;

    public AutoMediaSection(String id, String title, List tracks) {
        this.id = id;
        this.title = title;
        this.tracks = tracks;
    }
}
