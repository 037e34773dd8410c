/*
 * DjAudioPlugin's listener on one deck's player: every change sends that deck's state, and a deck
 * that starts playing starts the position ticker.
 */
package unnamed;

public final class DeckListener extends PlayerListener {
    public final int deck;
    public final DjAudioPlugin plugin;

    public DeckListener(int deck, DjAudioPlugin plugin) {
        this.deck = deck;
        this.plugin = plugin;
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        if (isPlaying) plugin.updateTask.start();
    }

    @Override
    public void onEvents(PlayerImpl player) {
        plugin.emitDeckState(deck);
    }
}
