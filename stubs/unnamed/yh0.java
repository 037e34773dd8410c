/* Stand-in for media3's runnables (R8 merged kinds): kind 0 checks the library item the callback gave. */
package unnamed;

import java.util.concurrent.Future;

public final class yh0 implements Runnable {
    public final Future future;

    public yh0(ai0 session, Future future, zi0 controller, int kind) {
        this.future = future;
    }

    @Override
    public void run() {
        if (ai0.E(future) instanceof LibraryResult result && result.value instanceof MediaItem item) {
            LibraryResult.verifyMediaItem(item);
        }
    }
}
