/* Stand-in for the media3 player part that updates its analytics collector's queue. */
package unnamed;

public class PlayerHolder {
    public final MetricsComponent metrics = new MetricsComponent();
}
