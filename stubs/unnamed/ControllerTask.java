/* Stand-in for media3's MediaSessionImpl.RemoteControllerTask: work sent to one controller's callback. */
package unnamed;

import android.os.RemoteException;

public interface ControllerTask {
    void notifyItem(ControllerStub reference, int index) throws RemoteException;
}
