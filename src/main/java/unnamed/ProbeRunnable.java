/*
 * A probe queued by MediaProbePlugin (kind 1, the only one): runs probeMedia on the executor and
 * answers on the main thread with the map, or with a "probe" error.
 */
package unnamed;

public final class ProbeRunnable implements Runnable {
    public final MediaProbePlugin plugin;
    public final String path;
    public final String thumbnail;
    public final int maxPx;
    public final MethodResult result;

    public ProbeRunnable(MediaProbePlugin plugin, String path, String thumbnail, int maxPx, MethodResult result, int kind) {
        this.plugin = plugin;
        this.path = path;
        this.thumbnail = thumbnail;
        this.maxPx = maxPx;
        this.result = result;
    }

    @Override
    public void run() {
        Runnable reply;
        try {
            reply = new IndexedRunnable(result, MediaProbePlugin.probeMedia(path, thumbnail, maxPx), 29);
        } catch (Exception e) {
            reply = new TaskDispatcher(20, result, "probe", String.valueOf(e.getMessage()));
        }
        plugin.mainHandler.post(reply);
    }
}
