/*
 * The audio session ids of the players the playback service runs, for effects that attach to
 * them (EqualizerState).
 */
package unnamed;

import java.util.LinkedHashSet;

public final class ServiceRegistry {
    public static final ServiceRegistry INSTANCE = new ServiceRegistry();

    public final LinkedHashSet<Integer> audioSessionIds = new LinkedHashSet<>();

    public synchronized void register(int audioSessionId) {
        audioSessionIds.add(audioSessionId);
        EqualizerState.apply();
    }

    public synchronized void clear() {
        audioSessionIds.clear();
        EqualizerState.apply();
    }
}
