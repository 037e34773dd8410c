/*
 * Stand-in for media3's ExoPlayerImpl as SurfaceListener sees it: the surface video is drawn to,
 * and the size of the view holding it. Nothing is drawn.
 */
package unnamed;

import android.view.Surface;

public class VideoPlayer {
    public Surface surface;
    public Surface videoOutput;
    public boolean useHolderSurface;
    public int surfaceWidth;
    public int surfaceHeight;

    public void setSurface(Surface output) {
        videoOutput = output;
    }

    public void setSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }
}
