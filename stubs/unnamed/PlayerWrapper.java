/* Stand-in for media3's PlayerId: a player's id, with its log session id part (sink). */
package unnamed;

public class PlayerWrapper {
    public final MetricsSink sink = new MetricsSink();
}
