/*
 * The engine texture's surface callback: a new surface goes to the controller, and the old one is
 * taken off it when Flutter cleans the surface up.
 */
package unnamed;

import io.flutter.view.TextureRegistry;

public final class DelegatingCallback implements TextureRegistry.SurfaceProducer.Callback {
    public final VideoPlayerPlugin plugin;
    public final TextureRegistry.SurfaceProducer producer;

    // The flag (false at the one call site) has no use here.
    public DelegatingCallback(VideoPlayerPlugin plugin, TextureRegistry.SurfaceProducer producer, boolean flag) {
        this.plugin = plugin;
        this.producer = producer;
    }

    @Override
    public void onSurfaceAvailable() {
        PlayerController player = plugin.controller;
        if (player != null) player.setVideoSurface(producer.getSurface());
    }

    @Override
    public void onSurfaceCleanup() {
        PlayerController player = plugin.controller;
        if (player != null) player.setVideoSurface(null);
    }
}
