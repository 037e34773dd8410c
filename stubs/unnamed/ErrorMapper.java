/* Stand-in for media3's callback on a custom command's result (R8 merged kinds): a failure is logged. */
package unnamed;

import com.google.common.util.concurrent.FutureCallback;

public final class ErrorMapper implements FutureCallback<Object> {
    public final String action;

    public ErrorMapper(String action, int kind) {
        this.action = action;
    }

    @Override
    public void onSuccess(Object result) {
        if (result instanceof ErrorState state && state.code != 0) {
            Logger.warn("MediaNotificationManager", "custom command " + action + " failed: " + state.code);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        Logger.warn("MediaNotificationManager", "custom command " + action + " failed", t);
    }
}
