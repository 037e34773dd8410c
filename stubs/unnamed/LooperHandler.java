/*
 * Stand-in for media3's MediaControllerHolder: the future of a controller that is connecting. It
 * completes with the controller once the controller is handed over and the session accepted it,
 * and fails when the session rejects it.
 */
package unnamed;

import android.os.Looper;

import com.google.common.util.concurrent.AbstractFuture;

public final class LooperHandler extends AbstractFuture<PlayerController> {
    public PlayerController controller;
    public boolean accepted;

    public LooperHandler(Looper looper) {
    }

    public void setController(PlayerController controller) {
        this.controller = controller;
        if (accepted) set(controller);
    }

    public void onAccepted() {
        accepted = true;
        if (controller != null) set(controller);
    }

    public void onRejected() {
        setException(new SecurityException("Session rejected the connection request."));
    }

    // A controller whose future was cancelled or failed is not wanted any more.
    @Override
    protected void afterDone() {
        if ((isCancelled() || !accepted) && controller != null) controller.release();
    }
}
