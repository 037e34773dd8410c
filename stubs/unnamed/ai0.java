/*
 * Stand-in for media3's MediaSessionImpl / MediaLibrarySessionImpl (R8 names): the session's
 * context (f), instance (E, t), library callback (F) and its stubs' controller lists (h.f, g.d).
 * It is never released, has no media notification controller, and keeps no subscriptions or
 * searches of legacy browsers.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Future;

public class ai0 {
    /** media3's MediaLibrarySession.Callback, as called here: f is onGetItem. */
    public interface Callback {
        ListenableFuture f(Object session, zi0 browser, String mediaId);
    }

    /** media3's MediaSessionStub: f holds its connected controllers. */
    public static class Stub {
        public final i3 f = new i3();
    }

    public Context f;
    public Object E;
    public Object t;
    public Callback F;
    // Whether commands of the media notification controller count as system UI's.
    public boolean A;
    public final Stub h = new Stub();
    public final lk0 g = new lk0();

    // A done future's value, or null if it failed or is not done.
    public static Object E(Future future) {
        try {
            return Futures.getDone(future);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean l(zi0 controller) {
        return "com.android.systemui".equals(controller.packageName);
    }

    // Whether the session is released.
    public boolean k() {
        return false;
    }

    // Whether the controller is the media notification's.
    public boolean j(zi0 controller) {
        return false;
    }

    public zi0 C(zi0 controller) {
        return controller;
    }

    // media3 brings its player up to date here; this session holds none.
    public void G() {
    }

    public void x(zi0 controller, String parentId, Bundle params) {
    }

    public void B(zi0 controller, String parentId) {
    }

    public void v(zi0 controller, String query, Bundle params) {
    }

    public void d(zi0 controller, Runnable task) {
        task.run();
    }

    // The connection result: accepted, with no custom session commands.
    public xi0 c(zi0 controller, v6 request) {
        return new xi0(CommandSet.EMPTY, null);
    }

    public ListenableFuture p(zi0 controller) {
        return Futures.immediateFuture(c(controller, null));
    }
}
