/*
 * Stand-in for media3's registry of a session's queued items: the pending entries by item and the
 * registry it forwards to (delegate, itself unless set). No item is registered here.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ControllerRegistry {
    public final Map<Object, Object> pending = new HashMap<>();
    public ControllerRegistry delegate = this;

    public void ensureReady() {
    }

    public void unregister(QueuedItem item) {
    }
}
