/* Stand-in for media3's session executors (R8 merged kinds): runs on the caller's (the session's) thread. */
package unnamed;

import java.util.concurrent.Executor;

public final class xh0 implements Executor {
    public xh0(ai0 session, int kind) {
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
