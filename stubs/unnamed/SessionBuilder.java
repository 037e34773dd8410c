/*
 * Stand-in for media3's MediaLibrarySession.Builder: the settings a SessionHolder is built from.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Only holds settings; media3's MediaLibrarySession.Builder also has setters and a build method
 * that makes the session.
 */
public final class SessionBuilder {
    /** Display limits for artwork, computed once (Android 10). */
    public static final AtomicReference displaySizeCache = new AtomicReference();

    public final Context context;
    public final PlayerImpl player;
    public final AutoMediaLibrary library;
    public String sessionId = "";
    public PendingIntent sessionActivity;
    public Object sessionCallback;
    public Object errorCallback;
    public Object commandCallback;
    public Bundle sessionExtras = Bundle.EMPTY;
    public Bundle libraryExtras = Bundle.EMPTY;
    public ImageLoader bitmapLoader;
    public boolean ignoreFocus;
    public boolean showNotification = true;
    public int commandCount;
    public boolean built;

    public SessionBuilder(Context context, PlayerImpl player, AutoMediaLibrary library) {
        this.context = context;
        this.player = player;
        this.library = library;
    }
}
