/*
 * Stand-in for media3's artwork settings: the largest artwork side, in pixels, that a session
 * loads for its notification and controllers.
 */
package unnamed;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class ArtworkSettings {
    public static final Supplier<Integer> MAX_SIZE = Suppliers.memoize(() -> 1024);

    private ArtworkSettings() {
    }
}
