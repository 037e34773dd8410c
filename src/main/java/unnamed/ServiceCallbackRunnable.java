/*
 * For action 0, clears the bridge's pending state and connects the session found for the binder;
 * for any other action, disconnects that session. When findSession returns null, no session is
 * connected or disconnected.
 */
package unnamed;

import android.os.IBinder;

public final class ServiceCallbackRunnable implements Runnable {
    // Selects which of the two callbacks this runnable performs.
    public final int action;
    public final ServiceConnection owner;
    public final IBinder binder;

    public ServiceCallbackRunnable(ServiceConnection owner, IBinder binder, int action) {
        this.action = action;
        this.owner = owner;
        this.binder = binder;
    }

    @Override
    public final void run() {
        int action = this.action;
        IBinder binder = this.binder;
        ServiceConnection owner = this.owner;
        switch (action) {
            case 0:
                {
                    EventChannelBridge bridge = owner.bridge;
                    // Pending state is cleared before the lookup, even when no session matches the
                    // binder.
                    bridge.clearPending();
                    Session session = bridge.findSession(binder);
                    if (session != null) {
                        bridge.connectSession(session);
                    }
                    return;
                }
            default:
                {
                    EventChannelBridge bridge = owner.bridge;
                    Session session = bridge.findSession(binder);
                    if (session != null) {
                        bridge.disconnectSession(session);
                    }
                    return;
                }
        }
    }
}
