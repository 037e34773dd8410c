/*
 * One adapter that answers three callback roles, each treating target as a different type. As a
 * ScreenCondition it casts target to MainActivity, as a ControllerTask to ItemHolder, and as a
 * SessionTask to Bundle. So a given instance must only be used in the role that matches what it
 * was built with, and startTime is read by each role.
 */
package unnamed;

import com.google.common.util.concurrent.Futures;
import kotlin.collections.CollectionsKt;

import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;

import org.zentetra.media.MainActivity;

public final class MediaSessionCallbackAdapter
    implements ScreenCondition, ControllerTask, SessionTask {
  public final Object target;
  public final long startTime;

  public MediaSessionCallbackAdapter(long startTime, Object target) {
    this.target = target;
    this.startTime = startTime;
  }

  @Override
  public boolean isRecentlyStarted() {
    MainActivity activity = (MainActivity) target;
    if (activity.restartPending) return false;
    // Uptime-based, so wall-clock changes don't matter; started at 10000 ms and checked at 12500
    // ms gives 2500 < 3000, true.
    return (SystemClock.uptimeMillis() - startTime) < 3000;
  }

  @Override
  public void notifyItem(ControllerStub callback, int index) throws RemoteException {
    ItemHolder holder = (ItemHolder) target;
    callback.dispatch(holder.value, index, startTime);
  }

  @Override
  public Object restoreMediaItem(
      SessionHandler session, ControllerInfo controller, int index) {
    Bundle bundle = (Bundle) target;
    final MediaItem restored;
    try {
      // A malformed Bundle turns into a failed future instead of an exception thrown at the
      // caller.
      restored = MediaItem.fromBundle(controller.version, bundle);
    } catch (RuntimeException e) {
      Logger.warn(
          "MediaSessionStub",
          "Ignoring malformed Bundle for MediaItem",
          e);
      return Futures.immediateFailedFuture(e);
    }
    // The restored item becomes a one-item list, starting at index 0 and passing startTime along.
    return session.setItems(
        controller, CollectionsKt.listOf(restored), 0, startTime);
  }
}
