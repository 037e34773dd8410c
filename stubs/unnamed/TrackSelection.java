/* Stand-in for media3's media period queue as the player reports it: its periods, playing first. */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TrackSelection {
    public final List<MediaSource> sources = new ArrayList<>();

    public List<MediaSource> getSources() {
        return sources;
    }
}
