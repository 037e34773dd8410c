/*
 * Stand-in for Kotlin's ContinuationImpl with its minified resume method: resuming the frame calls
 * g with the result, and what g returns (unless it suspended again) goes on to the completion.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public abstract class SuspendContinuation extends ContinuationBase {
    public SuspendContinuation(Continuation<Object> completion) {
        super(completion);
    }

    public abstract Object g(Object result);

    @Override
    protected Object invokeSuspend(Object result) {
        return g(result);
    }
}
