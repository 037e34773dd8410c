/*
 * Stands in for emoji2's MetadataRepoLoaderCallback (merged, with a kind): told once of the loaded
 * metadata or of the error that stopped the load.
 */
package unnamed;

public abstract class ResultCallback {
    public ResultCallback(int kind) {
    }

    public abstract void onSuccess(EventChannelBridge result);

    public abstract void onError(Throwable error);
}
