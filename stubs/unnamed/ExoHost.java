/* Stand-in for media3's ExoPlayerImpl as it registers a metrics listener: its analytics collector. */
package unnamed;

public class ExoHost {
    public final MetricsComponent metrics = new MetricsComponent();
}
