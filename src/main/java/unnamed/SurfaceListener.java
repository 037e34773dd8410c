/*
 * Feeds surface lifecycle events from either a SurfaceView holder or a TextureView into
 * the player, passing the drawing surface through setSurface and the current size through
 * setSurfaceSize.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

public final class SurfaceListener implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener {

    public final PlayerImpl player;

    public SurfaceListener(PlayerImpl player) {
        this.player = player;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // A TextureView supplies only a SurfaceTexture, so a Surface is wrapped around it and kept
        // in player.surface as well as handed to setSurface.
        Surface next = new Surface(texture);
        player.setSurface(next);
        player.surface = next;
        player.setSurfaceSize(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        player.setSurface(null);
        player.setSurfaceSize(0, 0);
        // Returning true tells TextureView it may release the SurfaceTexture itself once this
        // returns.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        player.setSurfaceSize(width, height);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        player.setSurfaceSize(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Holder surfaces are attached or detached only when useHolderSurface is set, but the size
        // is reset to 0x0 on destruction either way.
        if (player.useHolderSurface) {
            player.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player.useHolderSurface) {
            player.setSurface(null);
        }
        player.setSurfaceSize(0, 0);
    }
}
