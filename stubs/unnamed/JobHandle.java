/* Stand-in for kotlinx.coroutines' Job as found in a coroutine's context: cancelled, it stops collectors. */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

public class JobHandle extends AbstractCoroutineContextElement {
    public static final CoroutineContext.Key<JobHandle> KEY = new CoroutineContext.Key<>() {};

    public volatile boolean cancelled;

    public JobHandle() {
        super(KEY);
    }

    public void cancel() {
        cancelled = true;
    }

    public void ensureActive() {
        if (cancelled) throw new CancellationException("Job was cancelled");
    }
}
