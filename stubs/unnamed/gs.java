/* Stand-in for media3's executors (R8 merged kinds): runs on the caller's (the registry's) thread. */
package unnamed;

import java.util.concurrent.Executor;

public final class gs implements Executor {
    public gs(Object owner, int kind) {
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
