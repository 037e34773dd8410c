/*
 * Media library service that builds one PlayerImpl and one SessionHolder in onCreate and returns
 * that holder to every connecting controller and browser. onCreate configures a PlayerBuilder and
 * wraps the player in a SessionBuilder whose session activity reopens MainActivity. It then chains
 * artwork loaders, publishes the player through the static sessionPlayer field and registers its
 * audio session id. onDestroy clears the static field and the registry, releases the player, and
 * removes and releases the session. onTaskRemoved keeps the service alive only while something is
 * playing.
 */
package org.zentetra.media;

import com.google.common.base.Preconditions;
import kotlin.collections.EmptyList;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import androidx.media3.session.MediaLibraryService;

import java.util.concurrent.atomic.AtomicReference;

import unnamed.ArtworkSettings;
import unnamed.AlarmUtils;
import unnamed.AutoMediaLibrary;
import unnamed.CacheBitmapLoader;
import unnamed.CacheFactory;
import unnamed.Clock;
import unnamed.ComponentPair;
import unnamed.ControllerInfo;
import unnamed.DisplaySize;
import unnamed.ImageLoader;
import unnamed.ObjectUtils;
import unnamed.PlaybackConfig;
import unnamed.PlayerBuilder;
import unnamed.PlayerFactory;
import unnamed.PlayerImpl;
import unnamed.PlayerListener;
import unnamed.ProviderFactory;
import unnamed.ServiceComponent;
import unnamed.ServiceRegistry;
import unnamed.SessionBuilder;
import unnamed.SessionHolder;
import unnamed.ThumbnailSource;

public final class PlaybackService extends MediaLibraryService {

    /**
     * Set at the end of onCreate and cleared first in onDestroy.
     */
    public static PlayerImpl sessionPlayer;
    /**
     * Read only once, when onCreate builds the player.
     */
    public static volatile boolean skipSilence;
    public SessionHolder sessionHolder;

    /**
     * h and l both return the same holder, which is null before onCreate and after onDestroy.
     */
    @Override
    public SessionHolder h(ControllerInfo controllerInfo) {
        return sessionHolder;
    }

    @Override
    public SessionHolder l(ControllerInfo browserInfo) {
        return sessionHolder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        var loader = new CacheBitmapLoader(this, 9);
        var serviceComponent = new ServiceComponent(this);
        var componentPair = new ComponentPair(loader, serviceComponent, 17);
        var builder = new PlayerBuilder(this);
        var clock = new Clock();
        var playerFactory = new PlayerFactory(componentPair, clock);

        // Each builder assignment is preceded by a check that built is still false. built is
        // flipped only after the last field, just before PlayerImpl is constructed from the
        // builder.
        Preconditions.checkState(!builder.built);
        builder.playerProvider = new ProviderFactory(playerFactory, 1);

        var config = new PlaybackConfig(2, 0, 1, 1, 0, false, true);

        Preconditions.checkState(!builder.built);
        builder.config = config;
        builder.audioFocusHandling = true;
        Preconditions.checkState(!builder.built);
        builder.pauseOnDisconnect = true;
        Preconditions.checkState(!builder.built);
        builder.seekBackIncrement = 1;
        builder.wakeLockHandling = true;
        Preconditions.checkState(!builder.built);
        builder.built = true;
        var player = new PlayerImpl(builder);

// Tapping the media notification reopens the app.
        var launch = new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_ACTIVITY_SINGLE_TOP delivers the tap to a running top MainActivity through
        // onNewIntent instead of starting a second copy. FLAG_UPDATE_CURRENT makes an existing
        // matching PendingIntent take this intent's extras.
        var pi = PendingIntent.getActivity(
                this, 0, launch,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        final var libraryCache = new AutoMediaLibrary(0);
        libraryCache.source = this;
        libraryCache.lastModified = -1L;
        libraryCache.cached = EmptyList.INSTANCE;
        var sessionBuilder
                = new SessionBuilder(this, player, libraryCache);

        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.S)
            Preconditions.checkArgument(AlarmUtils.isActivity(pi));
        sessionBuilder.sessionActivity = pi;

        Preconditions.checkState(!sessionBuilder.built);
        sessionBuilder.built = true;

        // Artwork loader chain: a size-limited loader, on Android 10 also bounded
        // by the display size, wrapped in a caching loader.
        Context context = sessionBuilder.context;
        // Below Android 8.1 the size is raised to at least 320dp in pixels when that is larger:
        // for example, 960 px at a density of 3.0.
        int artworkSize = ArtworkSettings.MAX_SIZE.get();
        if (sdk < Build.VERSION_CODES.O_MR1)
            artworkSize = Math.max(artworkSize,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320.0F,
                            context.getResources().getDisplayMetrics()));
        ImageLoader imageLoader = sessionBuilder.bitmapLoader;
        // A ThumbnailSource is created only when no loader was set. Its cache maxSize is twice the
        // artwork size minus one, for example 1919 for a size of 960.
        if (imageLoader == null) {
            var cacheFactory = new CacheFactory(context);
            cacheFactory.maxSize = artworkSize * 2 - 1;
            imageLoader = sessionBuilder.bitmapLoader = new ThumbnailSource(cacheFactory);
        }
        // Each step wraps the previous loader, so the CacheBitmapLoader assigned last is the
        // outermost loader the session uses.
        ImageLoader scaledLoader = new CacheFactory(imageLoader, artworkSize, 8);
        sessionBuilder.bitmapLoader = scaledLoader;
        if (sdk == Build.VERSION_CODES.Q) {
            // On Android 10 the display limits are computed once and kept in the static
            // displaySizeCache, so later onCreate calls reuse them.
            AtomicReference sizeCache = SessionBuilder.displaySizeCache;
            var displaySize = (DisplaySize) sizeCache.get();
            if (displaySize == null) {
                Display display = context.getSystemService(WindowManager.class).getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                Point realSize = new Point();
                display.getRealSize(realSize);
                int realHeight = realSize.y;
                int realWidth = realSize.x;
                // Estimates the usable size in the other orientation by swapping the real
                // dimensions and subtracting the same insets. For example, real 1080x2400 with
                // usable 1080x2280 gives 2400 - 0 = 2400 wide and 1080 - 120 = 960 high.
                int rotatedWidth = realHeight - (realWidth - size.x);
                int rotatedHeight = realWidth - (realHeight - size.y);
                Point rotated = new Point(rotatedWidth, rotatedHeight);
                // Each limit is a sixth of the larger side: max(180, 380) = 380 for the usable
                // size and max(400, 160) = 400 for the rotated one.
                int[] limits = {Math.max(size.x / 6, size.y / 6), Math.max(rotated.x / 6, rotated.y / 6)};
                displaySize = new DisplaySize(2, limits);
                sizeCache.set(displaySize);
            }
            scaledLoader = sessionBuilder.bitmapLoader = new ComponentPair(scaledLoader, displaySize, 20);
        }
        sessionBuilder.bitmapLoader = new CacheBitmapLoader(scaledLoader);

        // Built from the builder's final fields, so bitmapLoader here is the outermost
        // CacheBitmapLoader assigned just above.
        this.sessionHolder = new SessionHolder(
                sessionBuilder.context,
                sessionBuilder.sessionId,
                sessionBuilder.player,
                sessionBuilder.sessionActivity,
                sessionBuilder.sessionCallback,
                sessionBuilder.errorCallback,
                sessionBuilder.commandCallback,
                sessionBuilder.library,
                sessionBuilder.sessionExtras,
                sessionBuilder.libraryExtras,
                sessionBuilder.bitmapLoader,
                sessionBuilder.ignoreFocus,
                sessionBuilder.showNotification,
                sessionBuilder.commandCount
        );

        // The player is published only after the holder exists; the skip-silence choice
        // VideoPlayerPlugin stores is applied to it here.
        sessionPlayer = player;
        sessionPlayer.setSkipSilence(skipSilence);
        player.verifyThread();
        // The audio session id registered here is dropped again when onDestroy clears
        // ServiceRegistry.
        ServiceRegistry.INSTANCE.register(player.audioSessionId.get());
        player.listeners.add(new PlayerListener(this));
    }

    @Override
    public void onDestroy() {
        // Cleared before any release, so the static field never refers to a player being released.
        sessionPlayer = null;
        ObjectUtils.updatePlaybackState(this, false);
        ServiceRegistry.INSTANCE.clear();

        var holder = sessionHolder;
        if (holder != null) {
            holder.getSession().release();
            try {
                // SESSIONS is changed only while holding SessionHolder.LOCK. Exceptions from the
                // removal or the release are swallowed, so super.onDestroy still runs; the player
                // release above sits outside this try.
                synchronized (SessionHolder.LOCK) {
                    SessionHolder.SESSIONS.remove(holder.impl.id);
                }
                holder.impl.release();
            } catch (Exception e) {
                // failures while releasing the session on shutdown are ignored
            }
        }

        sessionHolder = null;
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        PlayerImpl player = sessionHolder != null ? sessionHolder.getSession() : null;

        if (player != null) {

            // The service stays alive only while playing with a nonempty timeline. A paused, empty
            // or missing player leads to stopSelf when the task is swiped away.
            if (player.isPlaying() && player.getCurrentTimeline().getWindowCount() != 0)
                return;
        }

        stopSelf();
    }
}
