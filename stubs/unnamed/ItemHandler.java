/* Stand-in for a media3 session part: its known requesters (bridge) and the callback told of their queries. */
package unnamed;

public class ItemHandler {
    public EventChannelBridge bridge;
    public ItemCallback listener;
}
