/*
 * Stand-in for a media3 service connection: binder callbacks are posted, as ServiceCallbackRunnable
 * (0 connected, 1 disconnected), to the handler and carried out on the bridge.
 */
package unnamed;

import android.content.ComponentName;
import android.os.Handler;
import android.os.IBinder;

public class ServiceConnection implements android.content.ServiceConnection {
    public final EventChannelBridge bridge;
    public final Handler handler;
    public IBinder binder;

    public ServiceConnection(EventChannelBridge bridge, Handler handler) {
        this.bridge = bridge;
        this.handler = handler;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        binder = service;
        handler.post(new ServiceCallbackRunnable(this, service, 0));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        handler.post(new ServiceCallbackRunnable(this, binder, 1));
    }
}
