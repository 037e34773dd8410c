/*
 * On prepare, asks the player's sources to create a source for the session holding this one track
 * group. When that future completes, a PrepareSuccessCallback runs, carrying the allowDrops and
 * useCache flags.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import com.google.common.collect.ImmutableList;

public final class PrepareCallback implements PrepareListener {
    public final Player source;
    public final TrackGroup trackGroup;
    public final boolean allowDrops;
    public final boolean useCache;

    public PrepareCallback(Player source, TrackGroup trackGroup, boolean allowDrops, boolean useCache) {
        this.source = source;
        this.trackGroup = trackGroup;
        this.allowDrops = allowDrops;
        this.useCache = useCache;
    }

    @Override
    public final void onPrepared(Session session) {
        Player source = this.source;
        ListenableFuture future = source.sources.createSource(session, ImmutableList.of(this.trackGroup), -1, -9223372036854775807L);
        PrepareSuccessCallback prepareSuccessCallback = new PrepareSuccessCallback(source, session, this.allowDrops, this.useCache);
        ErrorHandler errorHandler = new ErrorHandler(source, 3);
        // The ErrorHandler is passed as the executor argument of addListener, so it is what runs
        // the adapter.
        future.addListener(new ListenerWrapper(future, prepareSuccessCallback, 0), errorHandler);
    }
}
