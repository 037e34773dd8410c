/*
 * Stand-in for media3's MediaLibrarySession: the session around one player, with the library
 * callback that answers browsers. Sessions are kept by id in SESSIONS, guarded by LOCK.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;

public final class SessionHolder {
    public static final Object LOCK = new Object();
    public static final HashMap<String, SessionHolder> SESSIONS = new HashMap<>();

    public final PlayerImpl player;
    public final PendingIntent sessionActivity;
    public final AutoMediaLibrary library;
    public final LibrarySession impl;

    public SessionHolder(Context context, String id, PlayerImpl player, PendingIntent sessionActivity,
            Object sessionCallback, Object errorCallback, Object commandCallback,
            AutoMediaLibrary library, Bundle sessionExtras, Bundle libraryExtras,
            ImageLoader bitmapLoader, boolean ignoreFocus, boolean showNotification, int commandCount) {
        this.player = player;
        this.sessionActivity = sessionActivity;
        this.library = library;
        this.impl = new LibrarySession(this, id);
        synchronized (LOCK) {
            SESSIONS.put(id, this);
        }
    }

    public PlayerImpl getSession() {
        return player;
    }
}
