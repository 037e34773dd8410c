/*
 * Stands in for merged load callbacks, told once of a loaded result or of the error that stopped
 * the load; kind tells the merged uses apart.
 */
package unnamed;

public abstract class ResultCallback {
    public final int kind;

    public ResultCallback(int kind) {
        this.kind = kind;
    }

    public abstract void onSuccess(EventChannelBridge result);

    public abstract void onError(Throwable error);
}
