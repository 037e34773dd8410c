/* Stand-in for the media3 player part that holds its PlayerId (sink). */
package unnamed;

public class PlayerWrapper {
    public final MetricsSink sink = new MetricsSink();
}
