/* Stand-in for a media3 session listener (R8 name) told of the items a controller sent. */
package unnamed;

import java.util.List;

public interface ll0 {
    void a(Object session, zi0 controller, List mediaItems);
}
