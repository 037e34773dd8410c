/*
 * Stand-in for media3's registry of a session's queued items: the pending entries by item and the
 * registered items of the registry it forwards to (delegate, itself unless set).
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ControllerRegistry {
    public final Map<Object, Object> pending = new HashMap<>();
    public final Set<QueuedItem> registered = new HashSet<>();
    public ControllerRegistry delegate = this;
    public boolean ready;

    public void ensureReady() {
        ready = true;
    }

    public void unregister(QueuedItem item) {
        registered.remove(item);
    }
}
