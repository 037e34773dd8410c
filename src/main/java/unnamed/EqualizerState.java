/*
 * The six-band equalizer on the audio sessions the playback service registers in
 * ServiceRegistry. A Kotlin object: its fields and apply change under the INSTANCE lock. state
 * tells Dart what apply achieved: "off", "on", "pending" (no audio session yet) or "unsupported"
 * (the device offers no equalizer effect).
 */
package unnamed;

import android.media.audiofx.Equalizer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class EqualizerState {
    public static final EqualizerState INSTANCE = new EqualizerState();
    // The centre frequency of each of the six gains, in Hz.
    private static final int[] BANDS = {60, 150, 400, 1000, 2400, 15000};

    public static boolean enabled;
    // In dB, -12 to 12.
    public static double[] gains = new double[6];
    public static String state = "off";
    // One effect per registered audio session id.
    private static final Map<Integer, Equalizer> effects = new HashMap<>();

    // Also run when ServiceRegistry's sessions change.
    public static void apply() {
        synchronized (INSTANCE) {
            Iterator<Map.Entry<Integer, Equalizer>> iterator = effects.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Equalizer> e = iterator.next();
                if (!ServiceRegistry.INSTANCE.audioSessionIds.contains(e.getKey())) {
                    e.getValue().release();
                    iterator.remove();
                }
            }
            if (!enabled) {
                for (Equalizer effect : effects.values()) effect.setEnabled(false);
                state = "off";
                return;
            }
            if (ServiceRegistry.INSTANCE.audioSessionIds.isEmpty()) {
                state = "pending";
                return;
            }
            try {
                for (int sessionId : ServiceRegistry.INSTANCE.audioSessionIds) {
                    Equalizer effect = effects.get(sessionId);
                    if (effect == null) effects.put(sessionId, effect = new Equalizer(0, sessionId));
                    short[] range = effect.getBandLevelRange();
                    // Each band of the effect takes the gain whose frequency is nearest to it.
                    for (short band = 0; band < effect.getNumberOfBands(); band++) {
                        double hz = Math.max(1, effect.getCenterFreq(band) / 1000);
                        int nearest = 0;
                        for (int i = 1; i < BANDS.length; i++) {
                            if (Math.abs(Math.log(hz / BANDS[i])) < Math.abs(Math.log(hz / BANDS[nearest]))) nearest = i;
                        }
                        // dB to millibels.
                        long level = Math.round(gains[nearest] * 100);
                        effect.setBandLevel(band, (short) Math.max(range[0], Math.min(range[1], level)));
                    }
                    effect.setEnabled(true);
                }
                state = "on";
            } catch (RuntimeException e) {
                state = "unsupported";
            }
        }
    }
}
