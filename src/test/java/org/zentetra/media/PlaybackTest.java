/*
 * Drives the "engine" channel, PlaybackService, the Android Auto library and the home-screen
 * widget under Robolectric through the Dart harness. start listens on the engine's event channel
 * and writes a tone file that every test plays. state() reads the newest event, so each assertion
 * sees the state left by the call just before it. end destroys each running MediaLibraryService,
 * so sessionPlayer and sessions do not carry into the next test.
 */
package org.zentetra.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.media3.session.MediaLibraryService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowLooper;

import unnamed.EqualizerState;
import unnamed.LibraryResult;
import unnamed.LibrarySession;
import unnamed.MediaItem;
import unnamed.SessionHolder;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    static final String ENGINE = "org.zentetra.media/engine";
    Dart dart;
    String tone;

    @Before
    public void start() throws Exception {
        dart = new Dart();
        dart.listen(ENGINE + "/events");
        // The engine reports this tone's length as 2000 ms, which the seek and position checks
        // rely on.
        tone = DjHost.tone(new File(dart.activity.getFilesDir(), "tone.wav"), 440, 2000, 0.5).getPath();
    }

    @After
    public void end() {
        // The loop walks a copy, so the map may change during onDestroy without breaking it.
        for (MediaLibraryService s : List.copyOf(MediaLibraryService.RUNNING.values())) s.onDestroy();
    }

    Dart.Reply call(String method, Object... kv) {
        return dart.call(ENGINE, method, Dart.args(kv));
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> state() {
        // Each event is an array whose element 1 is the state map; the last one is the newest.
        return (Map<String, Object>) dart.events.get(dart.events.size() - 1)[1];
    }

    String subtitle(String name, String text) throws Exception {
        // PlaybackHost.file answers "file PATH"; substring(5) drops the "file " prefix, leaving
        // the path.
        return PlaybackHost.file(dart.activity, name + " " + text).substring(5);
    }

    @Test
    public void engineOpensPlaysSeeksAndStopsAFile() throws Exception {
        assertTrue(call("texture").value instanceof Long);
        assertEquals("success", call("open", "uri", tone, "title", "Tone").kind);
        // open without autoplay given starts playing at once and reports the item uri and the 2000
        // ms duration.
        assertEquals(List.of("playing", tone, 2000L), List.of(state().get("status"), state().get("item"), state().get("durationMs")));
        // Idling the main looper 500 ms advances the reported position by exactly that much.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(500L, state().get("positionMs"));
        call("seek", "ms", 1500);
        assertEquals(1500L, state().get("positionMs"));
        call("pause");
        assertEquals("paused", state().get("status"));
        // The literal \n becomes a line break in the file. The cue runs from 1 s to 2 s, and the
        // position of 1500 ms falls inside it, so "Hi" is shown on the subtitle track "1:0".
        assertEquals("success", call("loadSubtitle", "uri", subtitle("a.srt", "1\\n00:00:01,000 --> 00:00:02,000\\nHi")).kind);
        assertEquals("[{id=1:0, title=a.srt, language=null, codec=SRT}]", state().get("subtitleTracks").toString());
        assertEquals(List.of("1:0", List.of("Hi")), List.of(state().get("selectedSubtitle"), state().get("cues")));
        // Turning subtitles off empties cues even though the position is still inside the cue.
        call("setSubtitlesEnabled", "enabled", false);
        assertEquals(List.of(), state().get("cues"));
        call("stop");
        assertEquals("idle", state().get("status"));
        assertEquals("success", call("dispose").kind);
    }

    @Test
    public void statusOrderAndClamping() throws Exception {
        // A missing file ends in "error", and stop returns the engine to "idle".
        call("open", "uri", "/missing.wav");
        assertEquals("error", state().get("status"));
        call("stop");
        assertEquals("idle", state().get("status"));
        // Marking the event count lets the first event after open be checked: "loading" comes
        // before "paused".
        int from = dart.events.size();
        call("open", "uri", tone, "autoplay", false);
        assertEquals("loading", ((Map<?, ?>) dart.events.get(from)[1]).get("status"));
        assertEquals("paused", state().get("status"));
        call("play");
        assertEquals("playing", state().get("status"));
        // Seeks are clamped to 0 and the duration, and a seek past the end reports "ended" at
        // 2000. Volume stays within 0 to 1 and speed within 0.25 to 4.
        call("seek", "ms", -1500);
        assertEquals(0L, state().get("positionMs"));
        call("seek", "ms", 99000);
        assertEquals(List.of("ended", 2000L), List.of(state().get("status"), state().get("positionMs")));
        call("setVolume", "value", 1.7);
        assertEquals(1.0, state().get("volume"));
        call("setVolume", "value", -0.2);
        assertEquals(0.0, state().get("volume"));
        call("setSpeed", "value", 10);
        assertEquals(4.0, state().get("speed"));
        call("setSpeed", "value", 0.1);
        assertEquals(0.25, state().get("speed"));
    }

    @Test
    public void trackIdsAndTheirRejections() throws Exception {
        call("open", "uri", tone);
        assertEquals("success", call("selectTrack", "kind", "audio", "id", "0:0").kind);
        call("loadSubtitle", "uri", subtitle("a.vtt", "WEBVTT"));
        assertEquals("0:0", state().get("selectedAudio"));
        // Rejected audio ids: a non-numeric group, a second track in group 0, the subtitle group
        // 1, a group that does not exist, and an id without a colon.
        for (String id : new String[]{"x:0", "0:1", "1:0", "9:0", "0"})
            assertEquals(id, "track " + id + " is no longer available", call("selectTrack", "kind", "audio", "id", id).message);
        assertEquals("an audio track is required", call("selectTrack", "kind", "audio").message);
        // A text id with a middle part, "1:x:0", is accepted and selects subtitle track "1:0",
        // which also turns subtitles on.
        assertEquals("success", call("selectTrack", "kind", "text", "id", "1:x:0").kind);
        assertEquals(List.of("1:0", true), List.of(state().get("selectedSubtitle"), state().get("subtitlesEnabled")));
        // A text selection without an id turns subtitles off and leaves the audio choice as it
        // was.
        call("selectTrack", "kind", "text");
        assertEquals(List.of("0:0", false), List.of(state().get("selectedAudio"), state().get("subtitlesEnabled")));
    }

    @Test
    public void subtitleFormatIsDetectedFromTheContent() throws Exception {
        // Before anything is opened, loadSubtitle fails with "nothing is playing".
        assertEquals("nothing is playing", call("loadSubtitle", "uri", subtitle("a.srt", "1\\n0:00:01.000-->")).message);
        call("open", "uri", tone);
        // Cases: a BOM and blank line before WEBVTT give VTT; "[Script Info]" on a later line
        // gives SSA; a .ass name gives SSA even with SRT-like timing; an SRT cue under .txt gives
        // SRT.
        String[][] cases = {{"a.txt", "\ufeff \\nWEBVTT\\n", "VTT"}, {"b.txt", "x\\n[Script Info]", "SSA"},
                {"c.ass", "1\\n00:00:01,000 --> 00:00:02,000", "SSA"}, {"d.txt", "1\\n0:00:01.000-->", "SRT"}};
        for (String[] c : cases) {
            call("loadSubtitle", "uri", subtitle(c[0], c[1]));
            List<?> tracks = (List<?>) state().get("subtitleTracks");
            assertEquals(c[0], c[2], ((Map<?, ?>) tracks.get(tracks.size() - 1)).get("codec"));
        }
        // Timing with no hours field and no end time is rejected even under an .srt name.
        assertEquals("unsupported subtitle format", call("loadSubtitle", "uri", subtitle("e.srt", "00:01,000 --> x")).message);
    }

    @Test
    public void equalizerTakesSixBandsClampedToTwelve() {
        // Before playback the gains are only stored, and the reply is "pending".
        assertEquals("pending", call("setEqualizer", "gains", List.of(1, 2, 3, 4, 5, 6)).value);
        call("open", "uri", tone);
        // Gains are clamped to plus or minus 12 dB: 15 becomes 12 and -20 becomes -12. 3.5 is kept
        // as a fraction.
        assertEquals("on", call("setEqualizer", "gains", List.of(15, -20, 0, 3.5, 12, -12)).value);
        assertEquals("[12.0, -12.0, 0.0, 3.5, 12.0, -12.0]", Arrays.toString(EqualizerState.gains));
        // A list of five gains is ignored, and the earlier six stay in place.
        call("setEqualizer", "gains", List.of(1, 1, 1, 1, 1));
        assertEquals("[12.0, -12.0, 0.0, 3.5, 12.0, -12.0]", Arrays.toString(EqualizerState.gains));
        // Calling without gains switches the equalizer off.
        assertEquals("off", call("setEqualizer").value);
        call("setSkipSilence", "on", true);
        assertTrue(PlaybackService.sessionPlayer.skipSilence);
    }

    @Test
    public void playbackServiceNotifiesStopsAndReleases() throws Exception {
        call("open", "uri", tone, "title", "Tone");
        PlaybackService service = (PlaybackService) MediaLibraryService.RUNNING.get(PlaybackService.class.getName());
        // The playback notification's title comes from open's title, and tapping it opens
        // MainActivity.
        var notification = shadowOf(service.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Tone", shadowOf(notification).getContentTitle());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Removing the task while playing keeps the service alive; after pause, the same removal
        // makes it stop itself.
        service.onTaskRemoved(new Intent());
        assertFalse(shadowOf(service).isStoppedBySelf());
        call("pause");
        service.onTaskRemoved(new Intent());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The player and session id are read before onDestroy, because onDestroy clears
        // sessionPlayer.
        var player = PlaybackService.sessionPlayer;
        String id = service.sessionHolder.impl.id;
        service.onDestroy();
        assertTrue(player.released);
        assertFalse(SessionHolder.SESSIONS.containsKey(id));
        assertNull(PlaybackService.sessionPlayer);
    }

    @Test
    public void autoLibraryBrowsesAndResolvesTheFile() throws Exception {
        // Writes a library with one section "rock" holding item "42", which points at the tone.
        File json = new File(PlaybackHost.file(dart.activity, "auto_library.json {\"sections\": [{\"id\": \"rock\", \"title\": \"Rock\","
                + " \"items\": [{\"id\": \"42\", \"title\": \"T\", \"path\": \"" + tone + "\"}]}]}").substring(5));
        // The root lists the sections by id and title.
        assertEquals("browse root: rock \"Rock\"", PlaybackHost.browse("root"));
        LibrarySession library = PlaybackHost.library();
        MediaItem track = (MediaItem) ((List<?>) ((LibraryResult) library.getChildren(PlaybackHost.AUTO, "rock").get()).value).get(0);
        // A track's media id joins the prefix, the section id and the item id: track:rock:42.
        assertEquals("track:rock:42", track.mediaId);
        MediaItem again = (MediaItem) ((LibraryResult) library.getItem(PlaybackHost.AUTO, track.mediaId).get()).value;
        assertEquals(List.of(track.mediaId, "file://" + tone), List.of(again.mediaId, again.localConfiguration.uri.toString()));
        // An unknown item, an unknown section, a bare section id and an id without an item part
        // all return result code -3.
        for (String id : new String[]{"track:rock:7", "track:pop:42", "rock", "track:rock"})
            assertEquals(id, -3, ((LibraryResult) library.getItem(PlaybackHost.AUTO, id).get()).resultCode);
        // The known id is resolved to the tone, the unknown "x" is dropped, and an item that
        // already has a uri keeps it, so two uris come back.
        List<?> resolved = (List<?>) library.addMediaItems(PlaybackHost.AUTO, List.of(
                new MediaItem("track:rock:42", null, null, null, null, null), new MediaItem("x", null, null, null, null, null), again)).get();
        assertEquals(List.of(tone, tone), resolved.stream().map(m -> ((MediaItem) m).localConfiguration.uri.getPath()).toList());
        assertEquals("play track:rock:7: refused", PlaybackHost.play("track:rock:7"));
        // The file is emptied but its modification time is restored, so the library read earlier
        // still answers. Moving the time forward 2 s makes it reload and lose the track.
        long at = json.lastModified();
        PlaybackHost.file(dart.activity, "auto_library.json {\"sections\": []}");
        json.setLastModified(at);
        assertEquals("item track:rock:42: track:rock:42 \"T\" file://" + tone, PlaybackHost.item("track:rock:42"));
        json.setLastModified(at + 2000);
        assertEquals("item track:rock:42: error -3", PlaybackHost.item("track:rock:42"));
    }

    @Test
    public void widgetDrawsAndItsButtonsReachDart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Before anything plays, the widget shows the app name and a Play label.
        assertEquals("widget Zentetra [Play]", PlaybackHost.widget(app, null));
        call("open", "uri", tone, "title", "Tone");
        assertEquals("widget Tone [Pause]", PlaybackHost.widget(app, null));
        List<Object> sent = new ArrayList<>();
        for (String b : new String[]{"toggle", "previous", "next"}) {
            PlaybackHost.widget(app, b);
            // Dart.idle lets the tap's message reach the Dart side. Each dart.calls entry holds
            // the channel, the method and the argument.
            Dart.idle();
            Object[] c = dart.calls.get(dart.calls.size() - 1);
            sent.add(c[0] + " " + c[1] + " " + c[2]);
        }
        String ch = "org.zentetra.media/media_session button ";
        assertEquals(List.of(ch + "toggle", ch + "previous", ch + "next"), sent);
        // With the activity gone, the toggle tap must still reach the player directly. The loop
        // idles up to 20 times until playback stops.
        dart.controller.pause().stop().destroy();
        PlaybackHost.widget(app, "toggle");
        for (int i = 0; i < 20 && PlaybackService.sessionPlayer.isPlaying(); i++) Dart.idle();
        assertEquals("widget Tone [Play]", PlaybackHost.widget(app, null));
        var widget = shadowOf((android.app.Application) app).getReceiversForIntent(
                new Intent("org.zentetra.media.widget.TOGGLE").setClass(app, PlayerWidget.class)).get(0);
        // The receiver's pending broadcast result must be finished after the tap, so the broadcast
        // is not left open.
        ShadowBroadcastPendingResult result = Shadow.extract(shadowOf(widget).getOriginalPendingResult());
        assertTrue(result.getFuture().isDone());
    }
}
