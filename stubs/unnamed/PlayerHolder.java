/* Stand-in for media3's MediaPeriodQueue: the player part that updates its analytics collector's queue. */
package unnamed;

public class PlayerHolder {
    public final MetricsComponent metrics = new MetricsComponent();
}
