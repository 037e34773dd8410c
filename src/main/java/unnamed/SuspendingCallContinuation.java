/*
 * Drives a suspend block as a two-step state machine keyed on label. The first resume checks the
 * incoming result, then runs the block with this continuation. The second resume checks the result
 * and returns it. Any later resume reports that the coroutine already completed.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendingCallContinuation extends ContinuationBase {
    public int label;
    public final SuspendBlock block;

    public SuspendingCallContinuation(SuspendBlock block, Continuation continuation) {
        super(continuation);
        this.block = block;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch(this.label) {
            case 0: {
                // label is advanced before the block runs, so a resume that comes back later lands
                // in the next case.
                this.label = 1;
                kotlin.ResultKt.throwOnFailure(result);
                SuspendBlock block = this.block;
                RuntimeSupport.checkFunctionArity(1, block);
                return block.invoke(this);
            }
            case 1: {
                this.label = 2;
                kotlin.ResultKt.throwOnFailure(result);
                return result;
            }
            default: {
                Errors.illegalState("This coroutine had already completed");
                return null;
            }
        }
    }
}
