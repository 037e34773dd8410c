/*
 * Stand-in for androidx.core's IconCompat helper that reads the type of a platform Icon (public
 * from API 28).
 */
package unnamed;

import android.graphics.drawable.Icon;

public final class IconTypeHelper {

    private IconTypeHelper() {
    }

    public static int getType(Object icon) {
        return ((Icon) icon).getType();
    }
}
