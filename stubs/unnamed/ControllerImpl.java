/*
 * Stand-in for media3's MediaControllerImplBase: the connection of a controller to a session
 * service in this process. It finds the running service (or binds to it, which creates it),
 * asks it for its session and then forwards commands to the session's player.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import androidx.media3.session.MediaLibraryService;

import java.util.ArrayList;
import java.util.List;

public final class ControllerImpl {
    public final PlayerController controller;
    public final Context context;
    public final SessionTokenBuilder token;
    public final Handler handler;
    public final LooperHandler future;
    public final List<PlayerListener> listeners = new ArrayList<>();
    public ServiceConnection connection;
    public PlayerImpl player;
    public boolean released;

    public ControllerImpl(PlayerController controller, Context context, SessionTokenBuilder token,
            Looper looper, LooperHandler future) {
        this.controller = controller;
        this.context = context;
        this.token = token;
        this.handler = new Handler(looper);
        this.future = future;
    }

    public void connect() {
        // Unlike media3, which binds to a session service and talks to it through its binder, a
        // service already running in this process is used directly.
        MediaLibraryService service = MediaLibraryService.RUNNING.get(token.component.getClassName());
        if (service != null) {
            onService(service);
            return;
        }
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                onService(binder instanceof MediaLibraryService.LocalBinder local ? local.service()
                        : MediaLibraryService.RUNNING.get(token.component.getClassName()));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                controller.release();
            }
        };
        Intent intent = new Intent("androidx.media3.session.MediaSessionService").setComponent(token.component);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            connection = null;
            onService(null);
        }
    }

    void onService(MediaLibraryService service) {
        SessionHolder holder = service == null || released ? null
                : service.connect(new ControllerInfo(context.getPackageName(), Process.myUid(), false));
        if (holder == null) {
            Log.w("MediaController", "Failed to connect to the session service " + token.component);
            future.onRejected();
            return;
        }
        player = holder.getSession();
        Utils.postOrRun(handler, future::onAccepted);
    }

    public boolean isConnected() {
        return player != null && !released && !player.released;
    }

    public void addListener(PlayerListener listener) {
        listeners.add(listener);
        // Listeners go onto the session's player itself, not relayed through the session as in
        // media3.
        if (player != null) player.listeners.add(listener);
    }

    public void removeListener(PlayerListener listener) {
        listeners.remove(listener);
        if (player != null) player.listeners.remove(listener);
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        // Calls reach the player object directly, where media3 sends commands over the session
        // binder and reads a cached copy of the player's state.
        player.setPlaybackParameters(parameters);
    }

    public void addMediaItem(MediaItem item) {
        player.addMediaItem(item);
    }

    public void clearMediaItems() {
        player.clearMediaItems();
    }

    public void clearVideoSurface() {
        player.clearVideoSurface();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public VideoSize getVideoSize() {
        return player.getVideoSize();
    }

    public long getBufferedPosition() {
        return player.getBufferedPosition();
    }

    public PlaybackParameters getPlaybackParameters() {
        return player.getPlaybackParameters();
    }

    public int getRepeatMode() {
        return player.getRepeatMode();
    }

    // The custom session commands granted to this controller: the session offers none.
    public CommandSet getCommands() {
        return CommandSet.EMPTY;
    }

    // A custom command: the session has no handler for it, so it is not supported (-6).
    public com.google.common.util.concurrent.ListenableFuture<ErrorState> send(QueueItem command, android.os.Bundle args) {
        return com.google.common.util.concurrent.Futures.immediateFuture(new ErrorState(-6));
    }

    public void release() {
        if (released) return;
        released = true;
        if (player != null) player.listeners.removeAll(listeners);
        listeners.clear();
        if (connection != null) {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException ignored) {
                // not bound any more
            }
            connection = null;
        }
    }
}
