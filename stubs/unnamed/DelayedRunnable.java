/*
 * Stands in for media3's merged runnables, chosen by kind. Kind 3 tells a Callback that its
 * AudioTrack was released; other kinds run the Runnable they hold.
 */
package unnamed;

public final class DelayedRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                ((Callback) target).onAudioTrackReleased();
                return;
            default:
                ((Runnable) target).run();
        }
    }
}
