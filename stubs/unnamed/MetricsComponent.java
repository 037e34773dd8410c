/* Stand-in for media3's AnalyticsCollector: its listeners, media period queue tracker and player. */
package unnamed;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class MetricsComponent {
    public final Set<Object> listeners = new CopyOnWriteArraySet<>();
    public final Repository repository = new Repository();
    public PlayerImpl defaults;
}
