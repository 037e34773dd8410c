/*
 * Stands in for media3 audio sink's shared release thread: executor runs the AudioTrack
 * releases (TaskDispatcher kind 0), activeCount counts those still pending and lock guards both.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public final class SharedExecutor {
    public static final Object lock = new Object();
    public static int activeCount;
    public static ExecutorService executor;
}
