/*
 * Stand-in for media3's callback on a connection's result (a2 keeps its name): once accepted, the
 * controller (j) joins the registry's (m) connected controllers with the session's (k) commands;
 * otherwise the remote controller (l) is told it is disconnected.
 */
package unnamed;

import com.google.common.util.concurrent.FutureCallback;

public final class a2 implements FutureCallback<Object> {
    public zi0 j;
    public ai0 k;
    public b30 l;
    public ql0 m;

    @Override
    public void onSuccess(Object result) {
        m.e.remove(j);
        if (!k.k() && result instanceof xi0 accepted) m.controllers.i(l, j, accepted.b, accepted.c);
        else wk1.n(l);
    }

    @Override
    public void onFailure(Throwable t) {
        m.e.remove(j);
        wk1.n(l);
    }
}
