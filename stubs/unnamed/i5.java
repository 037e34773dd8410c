/* Stand-in for media3's runnables (R8 merged kinds): kind 17 answers a custom action by its session result. */
package unnamed;

import java.util.concurrent.Future;

public final class i5 implements Runnable {
    public final Future future;
    public final qd0 result;

    public i5(Future future, qd0 result, int kind) {
        this.future = future;
        this.result = result;
    }

    @Override
    public void run() {
        if (ai0.E(future) instanceof ErrorState state && state.code == 0) result.f(null);
        else result.e();
    }
}
