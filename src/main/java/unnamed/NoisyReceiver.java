/* Pauses the playing decks when audio is about to become noisy (headphones pulled out). */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Checks each deck slot in turn and pauses only the decks that are playing, sending each paused
 * deck's state so Dart sees the change; empty or already paused slots send nothing.
 */
public final class NoisyReceiver extends BroadcastReceiver {
    public final DjAudioPlugin plugin;
    public final int kind;

    public NoisyReceiver(DjAudioPlugin plugin, int kind) {
        this.plugin = plugin;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver returns at once, so the loop runs only for
        // the noisy broadcast.
        if (!AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) return;
        for (int i = 0; i < plugin.decks.length; i++) {
            var deck = plugin.decks[i];
            if (deck != null && deck.isPlaying()) {
                deck.setPlayWhenReady(false);
                plugin.emitDeckState(i);
            }
        }
    }
}
