/*
 * Audio focus changes for DjAudioPlugin's decks: a loss pauses the decks that are playing and sets
 * pausedByFocusLoss; regaining focus plays those decks again. A loss that allows ducking is left
 * to the system's ducking.
 */
package unnamed;

import android.media.AudioManager;

public final class FocusChangeCallback implements AudioManager.OnAudioFocusChangeListener {
    public final DjAudioPlugin plugin;
    public final int kind;
    private final boolean[] paused = new boolean[2];

    public FocusChangeCallback(DjAudioPlugin plugin, int kind) {
        this.plugin = plugin;
        this.kind = kind;
    }

    @Override
    public void onAudioFocusChange(int change) {
        if (change == AudioManager.AUDIOFOCUS_GAIN) {
            if (!plugin.pausedByFocusLoss) return;
            plugin.pausedByFocusLoss = false;
            for (int i = 0; i < paused.length; i++) {
                var deck = plugin.decks[i];
                if (paused[i] && deck != null) {
                    deck.setPlayWhenReady(true);
                    plugin.emitDeckState(i);
                }
                paused[i] = false;
            }
        } else if (change == AudioManager.AUDIOFOCUS_LOSS || change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            for (int i = 0; i < paused.length; i++) {
                var deck = plugin.decks[i];
                if (deck != null && deck.isPlaying()) {
                    deck.setPlayWhenReady(false);
                    paused[i] = true;
                    plugin.pausedByFocusLoss = true;
                    plugin.emitDeckState(i);
                }
            }
        }
    }
}
