/*
 * A channel call for the engine, bound to its plugin and result: run carries it out on the
 * controller, at once or when the controller has connected.
 */
package unnamed;

public final class PendingCall {
    public final VideoPlayerPlugin plugin;
    public final MethodCall call;
    public final MethodResult result;

    public PendingCall(VideoPlayerPlugin plugin, MethodCall call, MethodResult result) {
        this.plugin = plugin;
        this.call = call;
        this.result = result;
    }

    public final void run(PlayerController player) {
        plugin.runOn(player, call, result);
    }
}
