/* Stand-in for media3's runnables (R8 merged kinds): kind 0 sends a done future's value (null if it failed). */
package unnamed;

import java.util.concurrent.Future;

public final class th0 implements Runnable {
    public final Future future;
    public final qd0 result;

    public th0(Future future, qd0 result, int kind) {
        this.future = future;
        this.result = result;
    }

    @Override
    public void run() {
        result.f(ai0.E(future));
    }
}
