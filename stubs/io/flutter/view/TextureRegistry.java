/* Stand-in for Flutter's TextureRegistry: textures that the engine draws, each backed by a Surface. */
package io.flutter.view;

import android.view.Surface;

public interface TextureRegistry {

    interface SurfaceProducer {
        long id();

        void setSize(int width, int height);

        void setCallback(Callback callback);

        Surface getSurface();

        void release();

        interface Callback {
            void onSurfaceAvailable();

            void onSurfaceCleanup();
        }
    }
}
