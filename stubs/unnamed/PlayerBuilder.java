/*
 * Stand-in for media3's ExoPlayer.Builder: the settings a PlayerImpl is built from. Each setting
 * may be changed only while built is false.
 */
package unnamed;

import android.content.Context;

public final class PlayerBuilder {
    public final Context context;
    public boolean built;
    public ProviderFactory playerProvider;
    public PlaybackConfig config;
    public boolean audioFocusHandling;
    public boolean pauseOnDisconnect;
    public boolean pauseAtEndOfMediaItems;
    public boolean wakeLockHandling;
    public long seekBackIncrement;

    public PlayerBuilder(Context context) {
        this.context = context;
    }
}
