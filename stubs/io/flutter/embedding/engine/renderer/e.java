/*
 * Stand-in for Flutter's renderer, the texture registry that hands out surface producers
 * (d(type)). Each producer owns a SurfaceTexture-backed Surface; nothing is drawn.
 */
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import io.flutter.view.TextureRegistry;

public class e implements TextureRegistry {
    private long nextId;

    public TextureRegistry.SurfaceProducer d(int type) {
        long id = nextId++;
        return new TextureRegistry.SurfaceProducer() {
            final SurfaceTexture texture = new SurfaceTexture(false);
            Surface surface = new Surface(texture);
            Callback callback;

            public long id() { return id; }

            public void setSize(int width, int height) { texture.setDefaultBufferSize(width, height); }

            public void setCallback(Callback callback) { this.callback = callback; }

            public Surface getSurface() { return surface; }

            public void release() {
                if (callback != null) callback.onSurfaceCleanup();
                surface.release();
                texture.release();
            }
        };
    }
}
