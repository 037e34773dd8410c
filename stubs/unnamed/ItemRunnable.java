/* Stand-in for a media3 session task (R8 merged kinds): kind 6 registers a callback with the bridge. */
package unnamed;

public final class ItemRunnable implements Runnable {
    public final EventChannelBridge bridge;
    public final ItemCallback callback;
    public final int kind;

    public ItemRunnable(EventChannelBridge bridge, ItemCallback callback, int kind) {
        this.bridge = bridge;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        bridge.callbacks.add(callback);
    }
}
