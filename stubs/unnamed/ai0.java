/*
 * Stand-in for media3's MediaSessionImpl / MediaLibrarySessionImpl (R8 names): the session's
 * context (f), instance (E, t), library callback (F), its stubs' controller lists (h.f, g.d), the
 * media notification controller, the browsers' subscriptions and searches.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
    public zi0 notificationController;
    public PlayerImpl player;
    public boolean released;
    public final Map<zi0, Set<String>> subscriptions = new HashMap<>();
    public final List<zi0> searches = new ArrayList<>();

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

    public boolean k() {
        return released;
    }

    public boolean j(zi0 controller) {
        return controller == notificationController;
    }

    public zi0 C(zi0 controller) {
        return controller;
    }

    // Brings the player's state up to date before a controller's command is handled.
    public void G() {
        if (player != null) player.refreshState();
    }

    public void x(zi0 controller, String parentId, Bundle params) {
        subscriptions.computeIfAbsent(controller, c -> new HashSet<>()).add(parentId);
    }

    public void B(zi0 controller, String parentId) {
        Set<String> ids = subscriptions.get(controller);
        if (ids != null) ids.remove(parentId);
    }

    public void v(zi0 controller) {
        searches.add(controller);
    }

    public void d(zi0 controller, Runnable task) {
        if (!released) task.run();
    }

    // The connection result: accepted, with no custom session commands.
    public xi0 c(zi0 controller, v6 request) {
        return new xi0(CommandSet.EMPTY, null);
    }

    public ListenableFuture p(zi0 controller) {
        return Futures.immediateFuture(c(controller, null));
    }
}
