/* Stand-in for a media3 session task (R8 merged kinds): kind 6 registers a callback with the bridge. */
package unnamed;

public final class ItemRunnable implements Runnable {
    public final EventChannelBridge bridge;
    public final ItemCallback callback;

    public ItemRunnable(EventChannelBridge bridge, ItemCallback callback, int kind) {
        this.bridge = bridge;
        this.callback = callback;
    }

    @Override
    public void run() {
        bridge.callbacks.add(callback);
    }
}
