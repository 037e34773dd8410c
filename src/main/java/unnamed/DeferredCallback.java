/*
 * A no-argument function that, when invoked, passes the stored request to the owner's held value,
 * cast to Dispatcher, and returns Unit.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import kotlin.Unit;

public final class DeferredCallback extends Lambda implements Function0 {
    public final Ref.ObjectRef owner;
    public final Request request;

    public DeferredCallback(Ref.ObjectRef owner, Request request) {
        super(0);
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final Object invoke() {
        ((Dispatcher) this.owner.element).dispatch(request);
        return Unit.INSTANCE;
    }
}
