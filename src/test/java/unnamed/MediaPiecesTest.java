/*
 * Robolectric tests for media timing, a playlist tracker that excludes failing URLs and moves the
 * primary source, a base audio processor's buffer and end-of-stream cycle, an offload builder, and
 * metadata, seek map, timeline and lazy stream behavior. Timestamps use 90 kHz ticks, and 9 ticks
 * are 100 µs. Wrap arithmetic works modulo 2^33 ticks.
 */
package unnamed;

import static org.junit.Assert.*;

import android.net.Uri;
import android.os.SystemClock;
import java.nio.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// Jobs 17 to 20: media timing, playlist fallback, audio, media metadata and seeking.
@RunWith(RobolectricTestRunner.class)
public class MediaPiecesTest {
    @Test
    public void timestampAdjusterAndInterpolator() throws Exception {
        TimestampAdjuster adjuster = new TimestampAdjuster(0);
        // The first sample fixes the offset so that it maps to the target of 0. Later samples keep
        // their distance from it, so 6000 maps to 1000.
        assertEquals(0, adjuster.adjustSampleTimestamp(5000));
        assertEquals(1000, adjuster.adjustSampleTimestamp(6000));
        // A target of Long.MAX_VALUE leaves timestamps unchanged.
        assertEquals(7, new TimestampAdjuster(Long.MAX_VALUE).adjustSampleTimestamp(7));
        // A 90 kHz PTS 1 s before the 33-bit wrap, then one 1 s after it.
        TimestampAdjuster last = new TimestampAdjuster(0), next = new TimestampAdjuster(0);
        assertEquals(0, last.getLastAdjustedTimestamp((1L << 33) - 90008) + next.getNextAdjustedTimestamp((1L << 33) - 90008));
        // 90008 ticks before the wrap plus 90001 after it is 180009 ticks from the first, or
        // 180009 × 100 / 9 = 2000100 µs.
        assertEquals(2000100, last.getLastAdjustedTimestamp(90001));
        assertEquals(2000100, next.getNextAdjustedTimestamp(90001));
        // Going back 1 s: the last wrap stays near the last timestamp, the next one moves forward.
        assertEquals(1000100, last.getLastAdjustedTimestamp(1));
        // The next-wrap form adds a full 2^33: (8589934592 + 90009) × 100 / 9 rounds down to
        // 95444717788 µs.
        assertEquals(95444717788L, next.getNextAdjustedTimestamp(1));

        TimestampAdjuster shared = new TimestampAdjuster(9223372036854775806L);
        // This call cannot initialize, so the thread waits until another thread sets the offset.
        Thread waiter = new Thread(() -> { try { shared.sharedInitializeOrWait(0, false); } catch (InterruptedException e) { } });
        waiter.start();
        while (waiter.getState() != Thread.State.WAITING) Thread.sleep(5);
        // Initializing with target 1000 releases the waiter and maps the first sample, 5000, to
        // 1000.
        shared.sharedInitializeOrWait(1000, true);
        assertEquals(1000, shared.adjustSampleTimestamp(5000));
        waiter.join();
        // adjuster already has its offset, so asking it to initialize again is expected to throw.
        assertThrows(IllegalStateException.class, () -> adjuster.sharedInitializeOrWait(0, true));

        // The expected search position is below the linear midpoint of 5000.
        assertEquals(4650, new TimestampInterpolator(0, 500, 1000, 0, 10000, 100).nextSearchBytePosition);
        // A target past the end time clamps to one byte before the end, 9999.
        assertEquals(9999, TimestampInterpolator.interpolate(2000, 0, 1000, 0, 10000, 100));
        assertEquals(0, TimestampInterpolator.interpolate(0, 0, 1000, 0, 10000, 100));
        assertEquals(40, TimestampInterpolator.interpolate(5, 0, 1, 40, 50, 0));
    }

    @Test
    public void playlistTrackerExcludesSwitchesKeysThenMovesThePrimary() {
        Uri a1 = Uri.parse("http://a/1"), a2 = Uri.parse("http://a/2"), b1 = Uri.parse("http://b/1");
        Map<String, Uri> urls = new LinkedHashMap<>(Map.of("x", a1));
        urls.put("y", a2);
        PlaylistHost host = new PlaylistHost(List.of(new MasterPlaylist(urls), new MasterPlaylist(Map.of("x", b1))), true);
        PlaylistTracker a = host.playlistTrackers.get(a1), b = host.playlistTrackers.get(b1);
        PlaylistState stateA1 = (PlaylistState) a.bundles.get(a1), stateA2 = (PlaylistState) a.bundles.get(a2);
        stateA1.needsRefresh = true;
        long now = SystemClock.elapsedRealtime();
        // The failed primary is excluded for 5000 ms, up to and including now + 5000. The
        // selection moves to key "y", and the primary moves to a2.
        assertTrue(a.onPlaylistLoadError(a1, 5000, null));
        assertTrue(a.isExcluded(a1, now + 5000));
        assertFalse(a.isExcluded(a1, now + 5001));
        assertEquals(List.of("y", a2), List.of(a.masterPlaylist.selectedKey, host.primarySource));
        // The refresh flag moves with the primary from a1's state to a2's.
        assertTrue(stateA2.needsRefresh && !stateA1.needsRefresh);
        // Live with no key: no key switch; the primary moves to the first variant not excluded.
        host.currentPlaylist = new MediaPlaylist(true, 17);
        assertTrue(a.onPlaylistLoadError(a2, 5000, null));
        assertEquals(b1, host.primarySource);
        // The new primary gets the live playlist's media sequence, 17, appended as _HLS_msn.
        assertEquals(Uri.parse("http://b/1?_HLS_msn=17"), ((PlaylistState) b.bundles.get(b1)).url);
        // With no variant left to switch to, the error is expected to return false.
        assertFalse(b.onPlaylistLoadError(b1, 5000, null));
        // A named key clears its exclusion; a failed URL that is not the primary changes nothing.
        assertTrue(a.excludeAndSwitch("x", false));
        // Naming key "x" clears its exclusion and marks it for refresh again.
        assertTrue(stateA1.excludeUntilMs == 0 && stateA1.needsRefresh);
        assertTrue(a.onPlaylistLoadError(a2, 5000, null));
        assertEquals(b1, host.primarySource);
    }

    @Test
    public void audioProcessorOffloadGainAndFormats() throws Exception {
        BaseAudioProcessor p = new BaseAudioProcessor() {
            public AudioFormat onConfigure(AudioFormat f) { return f.encoding == 2 ? f : AudioFormat.NOT_SET; }
        };
        AudioFormat pcm16 = new AudioFormat(44100, 1, 2);
        assertSame(pcm16, p.configure(pcm16));
        ByteBuffer b = p.replaceOutputBuffer(8).putInt(1);
        // A direct buffer is reused when it is large enough and comes back cleared to position 0.
        assertTrue(b.isDirect() && b == p.replaceOutputBuffer(4) && b.position() == 0);
        p.queueEndOfStream();
        // End of stream counts only once the pending output has been drained by getOutput.
        assertFalse(p.isEnded());
        assertSame(b, p.getOutput());
        assertTrue(p.getOutput() == AudioProcessor.EMPTY_BUFFER && p.isEnded());
        // flushedOutputFormat changes only on flush, not on configure.
        assertSame(AudioFormat.NOT_SET, p.flushedOutputFormat);
        p.flush(null);
        assertSame(pcm16, p.flushedOutputFormat);
        // An encoding other than 2 is refused with NOT_SET, and reset then clears the flushed
        // format.
        assertSame(AudioFormat.NOT_SET, p.configure(new AudioFormat(48000, 2, 4)));
        p.reset();
        assertSame(AudioFormat.NOT_SET, p.flushedOutputFormat);

        AudioOffloadBuilder builder = new AudioOffloadBuilder();
        builder.supportsSpatialOffload = true;
        // Spatial support without a supported primary format gives null and logs a warning.
        assertNull(builder.build());
        assertTrue(ShadowLog.getLogsForTag("Zentetra").stream().anyMatch(l -> l.msg.startsWith("Secondary offload")));
        builder.primaryFormatSupported = true;
        assertTrue(builder.build().isSpatialSupported);

        assertEquals(new GainField(-0.5f, 1, 0), GainField.decode(0x2205));
        assertEquals(new GainField(1.0f, 1, 7), GainField.decode(0x3C0A));
        assertEquals(new GainField(0.0f, 7, 7), GainField.decode(0xFE00));
        // This packed value is expected to be rejected with null.
        assertNull(GainField.decode(0x1FFF));

        KeyedAudioFormatSpec spec = new KeyedAudioFormatSpec();
        spec.baseFirst = "audio/mp4a";
        KeyedAudioFormat format = new KeyedAudioFormat(spec);
        assertTrue(format.isSameFormat(new KeyedAudioFormat(spec)));
        // A plain format with the same MIME type does not count as the same keyed format.
        assertFalse(format.isSameFormat(new ComparableFormat("audio/mp4a", null, null, null)));
        spec.label = "x";
        // The spec's fields are read when a format is built, so the first format keeps its old
        // label and no longer matches.
        assertFalse(format.isSameFormat(new KeyedAudioFormat(spec)));
    }

    @Test
    public void metadataSeekMapTimelineAndLazyStream() throws Exception {
        assertNotEquals(new MotionPhotoMetadata(1, 2, 3, 4, 5), new MotionPhotoMetadata(1, 2, 3, 4, 6));
        assertEquals(new Mp4Timestamp(10, 20, 1000), new Mp4Timestamp(10, 20, 1000));
        wz0 points = new ConstantSeekMap().e(5000);
        // A constant seek map returns the same point for both halves of the pair.
        assertTrue(points.first == points.second && points.first.timeUs == 5000);

        List<MediaItem> items = List.of(new MediaItem("a", null, null, null, null, null), new MediaItem("b", null, null, null, null, null));
        Timeline timeline = new Timeline(items);
        Object real = timeline.getUidOfPeriod(0), placeholder = PlaceholderAwareTimeline.PLACEHOLDER;
        PlaceholderAwareTimeline hidden = new PlaceholderAwareTimeline(timeline, real, real);
        // The wrapper shows PLACEHOLDER in place of the real uid and maps it back to index 0.
        assertTrue(hidden.getUidOfPeriod(0) == placeholder && hidden.getIndexOfPeriod(placeholder) == 0);
        assertSame(placeholder, hidden.getPeriod(0, new Period(), true).uid);
        // Without ids requested, the period uid stays null.
        assertNull(hidden.getPeriod(0, new Period(), false).uid);
        assertSame(Window.SINGLE_WINDOW_UID, hidden.getWindow(0, new Window()).uid);
        // Without a uid to replace, the placeholder is not found and the index is -1.
        assertEquals(-1, new PlaceholderAwareTimeline(timeline, null, null).getIndexOfPeriod(placeholder));

        int[] calls = {0};
        LazyInputStream in = new LazyInputStream(new DataSource() {
            int left = 2;
            public long open(DataSpec spec) { return calls[0] += 1; }
            public int read(byte[] buffer, int offset, int length) { buffer[offset] = (byte) (0xF0 + left); return left-- > 0 ? 1 : -1; }
            public void close() { calls[0] += 10; }
        }, null);
        // Opening the stream is lazy: nothing is opened until the first read.
        assertEquals(0, calls[0]);
        // The first read returns 0xF0 + 2, and the counter goes down on each read until the source
        // returns -1.
        assertEquals(0xF2, in.read());
        assertEquals(1, in.read(new byte[4]));
        assertEquals(-1, in.read());
        in.close();
        in.close();
        // One open plus one close gives 11, so the second close did nothing.
        assertEquals(11, calls[0]);
        // Reading after close is expected to throw.
        assertThrows(IllegalStateException.class, in::read);
    }
}
