/*
 * Exercises the dj channel: two decks with their state events, audio focus and noisy handling, the
 * keep-screen-on flag, and loudness analysis with its cancelling. Each test gets a fresh Dart
 * listening on the dj events stream, writes 1 kHz WAV tones into the cache directory, and reads a
 * deck's state from its latest event. Time moves by idling the Robolectric main looper for a set
 * duration, so positions come out as exact numbers. Analysis ordering is controlled by parking a
 * blocking task on the plugin's analysis executor.
 */
package org.zentetra.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.WindowManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DjTest {
    static final String DJ = "org.zentetra.media/dj";
    final Dart dart = new Dart();

    {
        // The instance initializer runs after the dart field is set, and listening before any call
        // means every state event lands in dart.events.
        dart.listen(DJ + "/events");
    }

    /**
     * Each (ms, amplitude) pair adds one part of a 1000 Hz stereo sine.
     */
    File tone(String name, double... msAmp) throws Exception {
        return DjHost.tone(new File(dart.activity.getCacheDir(), name), 1000, msAmp);
    }

    /**
     * Also asserts success, so a failing call stops the test here.
     */
    Object call(String method, Object... keyValues) {
        Dart.Reply reply = dart.call(DJ, method, Dart.args(keyValues));
        assertEquals("success", reply.kind);
        return reply.value;
    }

    /** The last state event of a deck. */
    Map<?, ?> deck(int deck) {
        // Walks from the newest event back; a deck that never sent an event runs the index below 0
        // and throws.
        for (int i = dart.events.size() - 1; ; i--) {
            Map<?, ?> e = (Map<?, ?>) dart.events.get(i)[1];
            if (e.get("deck").equals(deck)) return e;
        }
    }

    /**
     * Advances the shadow main looper's clock by ms, running the messages that fall due in that
     * span.
     */
    static void elapse(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void decksPlayWithTheirStateEvents() throws Exception {
        String a = tone("a.wav", 2000, 0.5).getPath(), b = tone("b.wav", 3000, 0.5).getPath();
        // With no "deck" key the call goes to deck 0, as the deck(0) checks below show.
        call("open", "uri", a, "autoplay", true);
        call("open", "deck", 1, "uri", b, "startMs", 500);
        assertEquals(Map.of("status", "playing", "item", a, "durationMs", 2000L),
                pick(deck(0), "status", "item", "durationMs"));
        assertEquals("paused", deck(1).get("status"));
        call("play", "deck", 1);
        call("setSpeed", "deck", 1, "value", 3);
        call("setVolume", "deck", 1, "value", 1.7);
        // Deck 1 started at 500 ms; speed 3 is capped at 2.0 and volume 1.7 at 1.0, so after 400
        // ms it reads 500 + 400 × 2 = 1300 ms while deck 0 reads 400.
        elapse(400);
        assertEquals(400L, deck(0).get("positionMs"));
        assertEquals(Map.of("status", "playing", "positionMs", 1300L, "speed", 2.0, "volume", 1.0),
                pick(deck(1), "status", "positionMs", "speed", "volume"));
        // Below range the other way: speed 0.2 becomes 0.5 and volume -0.2 becomes 0.0.
        call("setSpeed", "deck", 1, "value", 0.2);
        call("setVolume", "deck", 1, "value", -0.2);
        call("seek", "deck", 1, "ms", 100);
        call("pause", "deck", 1);
        assertEquals(Map.of("status", "paused", "positionMs", 100L, "speed", 0.5, "volume", 0.0),
                pick(deck(1), "status", "positionMs", "speed", "volume"));
        call("stop", "deck", 1);
        assertEquals("idle", deck(1).get("status"));
        assertNull(deck(1).get("item"));
        // 400 + 1600 ms reaches the tone's full 2000 ms, so deck 0 ends with its position at the
        // duration.
        elapse(1600);
        assertEquals(Map.of("status", "ended", "positionMs", 2000L), pick(deck(0), "status", "positionMs"));
        // A missing file still answers success; the failure shows in the deck's state as "error"
        // with a message map.
        call("open", "deck", 1, "uri", "/");
        assertEquals("error", deck(1).get("status"));
        assertEquals(Map.of("message", "File not found: /"), deck(1).get("error"));
        // Dispose sends no further event and empties the deck's slot.
        int sent = dart.events.size();
        call("dispose", "deck", 1);
        assertEquals(sent, dart.events.size());
        assertNull(dart.activity.djAudioPlugin.decks[1]);
    }

    /**
     * Copies only the given keys, so the comparison ignores the other fields of the event.
     */
    static Map<?, ?> pick(Map<?, ?> e, String... keys) {
        Map<Object, Object> m = new HashMap<>();
        for (String k : keys) m.put(k, e.get(k));
        return m;
    }

    @Test
    public void claimPausesOnFocusLossAndNoiseUntilReleased() throws Exception {
        String a = tone("a.wav", 5000, 0.5).getPath();
        AudioManager audio = (AudioManager) dart.activity.getSystemService(Context.AUDIO_SERVICE);
        Intent noisy = new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        assertEquals(true, call("claim"));
        call("open", "uri", a, "autoplay", true);
        call("open", "deck", 1, "uri", a);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        // A transient loss pauses the playing deck; regaining focus resumes only that one, and
        // deck 1, opened without autoplay, stays paused.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals("paused", deck(0).get("status"));
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals("playing", deck(0).get("status"));
        assertEquals("paused", deck(1).get("status"));
        dart.activity.sendBroadcast(noisy);
        Dart.idle();
        assertEquals("paused", deck(0).get("status"));
        // After release the focus request is abandoned and a noisy broadcast no longer pauses
        // playback.
        call("release");
        assertTrue(shadowOf(audio).getLastAbandonedAudioFocusRequest() != null);
        call("play");
        dart.activity.sendBroadcast(noisy);
        Dart.idle();
        assertEquals("playing", deck(0).get("status"));
        // The noisy receiver stays while deck 1 still exists after deck 0 is disposed, and goes
        // once deck 1 is disposed too.
        call("claim");
        call("dispose");
        assertTrue(shadowOf(dart.activity.getApplication()).hasReceiverForIntent(noisy));
        call("dispose", "deck", 1);
        assertFalse(shadowOf(dart.activity.getApplication()).hasReceiverForIntent(noisy));
    }

    @Test
    public void keepScreenOn() {
        call("keepScreenOn", "on", true);
        assertTrue((dart.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        call("keepScreenOn", "on", false);
        assertEquals(0, dart.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void analyseGivesEnvelopesGatedLoudnessAndPeak() throws Exception {
        // One second at amplitude 0.5 yields 100 envelope points; point 50 is about 0.5 / √2 ≈
        // 0.3536, the RMS of that sine, and the peak is 20·log10(0.5) ≈ -6.02 dB.
        Map<?, ?> r = (Map<?, ?>) call("analyse", "uri", tone("a.wav", 1000, 0.5).getPath());
        float[] full = (float[]) r.get("full"), low = (float[]) r.get("low"), mid = (float[]) r.get("mid"), high = (float[]) r.get("high");
        assertEquals(100, full.length);
        assertEquals(0.3536, full[50], 0.001);
        // At 1 kHz the energy lies in the mid band, with low and high well under it.
        assertTrue(mid[50] > 0.3 && low[50] < 0.1 && high[50] < 0.2);
        assertEquals(-6.01, (Double) r.get("lufs"), 0.02);
        assertEquals(-6.02, (Double) r.get("peak"), 0.01);
        // A quiet second half is gated off: 10 of 17 windows, 8.5 loud blocks' energy (ungated: -9).
        r = (Map<?, ?>) call("analyse", "uri", tone("b.wav", 1000, 0.5, 1000, 0.005).getPath());
        // Expected value: -6.01 + 10·log10(0.85) ≈ -6.01 - 0.71 = -6.72 LUFS.
        assertEquals(-6.01 + 10 * Math.log10(0.85), (Double) r.get("lufs"), 0.05);
        // Under -70 LUFS nothing passes the absolute gate; the peak stays.
        r = (Map<?, ?>) call("analyse", "uri", tone("c.wav", 1000, 0.0003).getPath());
        assertNull(r.get("lufs"));
        // The peak is 20·log10(0.0003) ≈ -70.46 dB.
        assertEquals(-70.5, (Double) r.get("peak"), 0.2);
    }

    /** Holds the analysis thread until the latch opens, so the calls queue behind it. */
    CountDownLatch hold() {
        // The parked task keeps the analysis executor busy until countDown, so every analyse sent
        // meanwhile queues behind it.
        CountDownLatch latch = new CountDownLatch(1);
        dart.activity.djAudioPlugin.analysisExecutor.execute(() -> {
            try {
                latch.await();
            } catch (InterruptedException ignored) {
            }
        });
        return latch;
    }

    /**
     * Sends analyse without waiting, so the test can queue several and read each reply later.
     */
    Dart.Reply analyse(String uri) {
        Dart.Reply reply = new Dart.Reply();
        dart.activity.messenger.call(DJ, "analyse", Map.of("uri", uri), reply);
        return reply;
    }

    @Test
    public void newAnalysisCancelsThePreviousOne() throws Exception {
        String a = tone("a.wav", 1000, 0.5).getPath();
        CountDownLatch latch = hold();
        // The newer request supersedes the older, which is answered with a null success; the newer
        // gets the full result.
        Dart.Reply first = analyse(a), second = analyse(a);
        latch.countDown();
        Dart.awaitReply(second, 10_000);
        assertEquals("success null", first.toString());
        assertEquals(100, ((float[]) ((Map<?, ?>) second.value).get("full")).length);
        latch = hold();
        Dart.Reply third = analyse(a);
        // cancelAnalysis answers the still-queued request with null as well.
        call("cancelAnalysis");
        latch.countDown();
        Dart.awaitReply(third, 10_000);
        assertEquals("success null", third.toString());
        // A missing file answers an error with code "analysis".
        assertEquals("error analysis Pas de piste audio", dart.call(DJ, "analyse", Map.of("uri", "/no.wav")).toString());
        latch = hold();
        Dart.Reply dropped = analyse(a);
        // After release the queued analysis is never answered: the test waits for a no-op task
        // sent after it, then allows 200 ms for a reply that must not come.
        call("release");
        latch.countDown();
        dart.activity.djAudioPlugin.analysisExecutor.submit(() -> null).get();
        Dart.awaitReply(dropped, 200);
        assertNull(dropped.kind);
    }
}
