/* Stand-in for media3's callback on a built source: keeps it on the session, or the failure. */
package unnamed;

import com.google.common.util.concurrent.FutureCallback;

public final class PrepareSuccessCallback implements FutureCallback<Object> {
    public final Player player;
    public final Session session;
    public final boolean allowDrops;
    public final boolean useCache;

    public PrepareSuccessCallback(Player player, Session session, boolean allowDrops, boolean useCache) {
        this.player = player;
        this.session = session;
        this.allowDrops = allowDrops;
        this.useCache = useCache;
    }

    @Override
    public void onSuccess(Object source) {
        session.source = source;
        session.allowDrops = allowDrops;
        session.useCache = useCache;
    }

    @Override
    public void onFailure(Throwable t) {
        player.error = t;
    }
}
