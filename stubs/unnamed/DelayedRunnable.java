/*
 * Stands in for media3's merged runnables, chosen by kind. Only kind 3 is made: it tells a
 * Callback that its AudioTrack was released.
 */
package unnamed;

public final class DelayedRunnable implements Runnable {
    public final Callback target;

    public DelayedRunnable(Callback target, int kind) {
        this.target = target;
    }

    @Override
    public void run() {
        target.onAudioTrackReleased();
    }
}
