/*
 * Stand-in for a media3 player-builder supplier bound to the service's context.
 */
package unnamed;

import android.content.Context;

public final class ServiceComponent {
    public ServiceComponent(Context context) {
    }
}
