/*
 * Stand-in for media3's MediaSession.ControllerCb: the session's line to one connected controller;
 * dispatch hands it a value under a call's sequence number, with a time in ms.
 */
package unnamed;

import android.os.RemoteException;

public interface ControllerStub {
    void dispatch(Object value, int index, long timeMs) throws RemoteException;
}
