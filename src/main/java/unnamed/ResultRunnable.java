/*
 * Small jobs that end a call, chosen by kind, reading two untyped arguments:
 * 3 and 11 answer a MethodResult (first) with a value (second) on the thread they are posted to;
 * 4 is the listener of the widget's controller future (first): it toggles playback, releases the
 * controller and finishes the broadcast's goAsync PendingResult (second);
 * 10 runs the device-media listing for a MediaStoreChannelHandler (first) and its result (second).
 */
package unnamed;

import android.content.BroadcastReceiver;

public final class ResultRunnable implements Runnable {

    public final Object firstArg;
    public final Object secondArg;
    public final int kind;

    public ResultRunnable(Object firstArg, Object secondArg, int kind) {
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3, 11 -> ((MethodResult) firstArg).success(secondArg);

            case 4 -> {
                LooperHandler future = (LooperHandler) firstArg;
                try {
                    PlayerController controller = (PlayerController) future.get();
                    if (controller.isPlaying()) controller.pause();
                    else controller.play();
                } catch (Exception ignored) {
                    // No connection to the playback service: nothing to toggle.
                } finally {
                    PlayerController.releaseHandler(future);
                    ((BroadcastReceiver.PendingResult) secondArg).finish();
                }
            }

            case 10 -> MediaStoreChannelHandler.collectMediaPaths(
                    (MediaStoreChannelHandler) firstArg, (MethodResult) secondArg);
        }
    }
}
