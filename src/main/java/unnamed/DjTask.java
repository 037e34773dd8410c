/*
 * DjAudioPlugin's position ticker: sends the state of every playing deck, and runs again after
 * INTERVAL_MS while any deck plays. DeckListener starts it when a deck starts playing.
 */
package unnamed;

public final class DjTask implements Runnable {
    public static final long INTERVAL_MS = 200;

    public final DjAudioPlugin plugin;
    public final int kind;

    public DjTask(DjAudioPlugin plugin, int kind) {
        this.plugin = plugin;
        this.kind = kind;
    }

    /** (Re)starts the ticker on the main thread. */
    public void start() {
        plugin.mainHandler.removeCallbacks(this);
        plugin.mainHandler.post(this);
    }

    @Override
    public void run() {
        boolean playing = false;
        for (int i = 0; i < plugin.decks.length; i++) {
            var deck = plugin.decks[i];
            if (deck != null && deck.isPlaying()) {
                plugin.emitDeckState(i);
                playing = true;
            }
        }
        if (playing) plugin.mainHandler.postDelayed(this, INTERVAL_MS);
    }
}
