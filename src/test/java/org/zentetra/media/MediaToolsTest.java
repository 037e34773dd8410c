/*
 * Robolectric tests that call the app's media_tools and media_probe channels through Dart and
 * check the replies, the files written and the media store rows. MediaToolsHost.media writes files
 * whose metadata, tracks, frames and pictures the readers then report, and MediaStoreHost serves
 * as the media store. call asserts a success reply and returns its value. probe writes a new file
 * per call, named from the counter n, and adds its path to the arguments; thumbnail builds on
 * probe.
 */
package org.zentetra.media;

import static org.junit.Assert.*;

import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaToolsTest {
    final Dart dart = new Dart();
    final File dir = dart.activity.getFilesDir();
    int n;

    Object call(String channel, String method, Object... kv) {
        // Channel names get the "org.zentetra.media/" prefix.
        Dart.Reply r = dart.call("org.zentetra.media/" + channel, method, Dart.args(kv));
        assertEquals("success", r.kind);
        return r.value;
    }

    Map<?, ?> probe(String spec, Object... kv) throws Exception {
        File file = MediaToolsHost.media(new File(dir, "m" + ++n), spec);
        // Two extra slots at the end carry "path" and the new file's path after the caller's
        // pairs.
        Object[] args = Arrays.copyOf(kv, kv.length + 2);
        args[kv.length] = "path";
        args[kv.length + 1] = file.getPath();
        return (Map<?, ?>) call("media_probe", "probe", args);
    }

    Bitmap thumbnail(String spec, int maxPx) throws Exception {
        // Takes n before probe increments it, so the first thumbnail, thumbs/0.jpg, goes with file
        // m1; each name still differs.
        String thumb = new File(dir, "thumbs/" + n + ".jpg").getPath();
        assertEquals(true, probe(spec, "thumbnail", thumb, "maxPx", maxPx).get("thumbnailWritten"));
        return BitmapFactory.decodeFile(thumb);
    }

    @Test
    public void mediaTools() throws Exception {
        Map<?, ?> paths = (Map<?, ?>) call("media_tools", "prepare");
        File script = new File((String) paths.get("script")), python = new File((String) paths.get("pythonHome"));
        // The script must match the raw resource byte for byte.
        byte[] raw = dart.activity.getResources().openRawResource(R.raw.ytdlp).readAllBytes();
        assertArrayEquals(raw, Files.readAllBytes(script.toPath()));
        assertEquals(new File(dart.activity.getApplicationInfo().nativeLibraryDir, "libpython.so").getPath(), paths.get("python"));
        // libraryPath is colon-separated, and every entry must be an existing directory.
        for (String lib : ((String) paths.get("libraryPath")).split(":")) assertTrue(lib, new File(lib).isDirectory());
        // The environments are set up once; the script is written again on every call.
        Files.writeString(script.toPath(), "old");
        // lib is deleted before its parent because File.delete removes only empty directories.
        // After the second prepare the home is still absent, so the setup did not run again, while
        // the script came back.
        new File(python, "lib").delete();
        python.delete();
        call("media_tools", "prepare");
        assertArrayEquals(raw, Files.readAllBytes(script.toPath()));
        assertEquals(List.of("yt-dlp"), List.of(script.getParentFile().list()));
        assertFalse(python.exists());

        File a = new File(dir, "a.mp4");
        Files.writeString(a.toPath(), "movie");
        assertEquals(true, call("media_tools", "publish", "path", a.getPath()));
        // publish has already answered true before the store exists; saveToDownloads needs it.
        MediaStoreHost.install();
        assertEquals("Download/Zentetra/a.mp4", call("media_tools", "saveToDownloads", "path", a.getPath(), "name", "a.mp4"));
        // The same name again gets " (1)" from MediaStoreHost.insert's renaming.
        assertEquals("Download/Zentetra/a (1).mp4", call("media_tools", "saveToDownloads", "path", a.getPath(), "name", "a.mp4"));
        assertEquals("movie", Files.readString(new File(Environment.getExternalStorageDirectory(), "Download/Zentetra/a (1).mp4").toPath()));

        MediaToolsHost.network(dart.activity, "wifi");
        assertEquals(true, call("media_tools", "onWifi"));
        MediaToolsHost.network(dart.activity, "cellular");
        assertEquals(false, call("media_tools", "onWifi"));
    }

    @Test
    public void publishAndSaveOfWhatIsMissingAnswerAtOnce() throws Exception {
        // Installed first, so the final count of zero rows shows that no failed save left a row.
        MediaStoreHost store = MediaStoreHost.install();
        String gone = new File(dir, "gone.mp4").getPath(), a = MediaToolsHost.media(new File(dir, "a.mp4"), "duration=1").getPath();
        assertEquals(false, call("media_tools", "publish", "path", gone));
        // A directory is treated like a missing file.
        assertEquals(false, call("media_tools", "publish", "path", dir.getPath()));
        assertNull(call("media_tools", "saveToDownloads", "path", a));
        assertNull(call("media_tools", "saveToDownloads", "name", "a.mp4"));
        assertNull(call("media_tools", "saveToDownloads", "path", gone, "name", "a.mp4"));
        assertEquals(0, DatabaseUtils.queryNumEntries(store.db, "files"));
    }

    @Test
    public void probe() throws Exception {
        File thumb = new File(dir, "thumbs/a.jpg");
        // Rotation 90 swaps 1920x1080 to width 1080 and height 1920; 128999 b/s becomes 128 kbps;
        // the first audio track sets codec and rate, so opus is ignored; aac gets no bit depth.
        assertEquals("{durationSecs=1.5, width=1080, height=1920, videoCodec=h264, audioCodec=aac, container=mp4,"
                + " hasVideo=true, sampleRate=44100, bitDepth=null, bitRate=128, thumbnailWritten=true}", probe(
                "duration=1500 has_video=yes video_width=1920 video_height=1080 video_rotation=90 mimetype=video/mp4"
                        + " bitrate=128999 bits_per_sample=16 track=video/avc track=audio/mp4a-latm@44100 track=audio/opus@48000"
                        + " frame=150:808080", "thumbnail", thumb.getPath()).toString());
        // Without maxPx the thumbnail of the 1920x1080 frame comes back 360 pixels wide.
        assertEquals(360, BitmapFactory.decodeFile(thumb.getPath()).getWidth());
        // A call with no path is answered with the error code "args".
        assertEquals("args", dart.call("org.zentetra.media/media_probe", "probe", Map.of("thumbnail", thumb.getPath())).code);
    }

    @Test
    public void probeRules() throws Exception {
        // Quarter turns swap the sides; bit depth only for lossless codecs; kbps truncated, none under 1.
        Map<?, ?> m = probe("has_video=yes video_width=1920 video_height=1080 video_rotation=270 track=audio/flac"
                + " bits_per_sample=24 bitrate=999 mimetype=audio/x-unknown");
        // 270 swaps like 90; audio/x-unknown gives the subtype "x-unknown" as container.
        assertEquals(List.of(1080, 1920, 24, "flac", "x-unknown"), List.of(m.get("width"), m.get("height"),
                m.get("bitDepth"), m.get("audioCodec"), m.get("container")));
        // 999 b/s is under 1 kbps, so no rate is given.
        assertNull(m.get("bitRate"));
        m = probe("has_video=yes video_width=1920 video_height=1080 video_rotation=180 track=video/x-new"
                + " track=audio/raw track=audio/vorbis bits_per_sample=0 bitrate=1999");
        // 180 leaves the sides; the first audio track, raw, wins over vorbis; 1999 b/s is
        // truncated to 1.
        assertEquals(List.of(1920, 1080, "x-new", "raw", 1), List.of(m.get("width"), m.get("height"),
                m.get("videoCodec"), m.get("audioCodec"), m.get("bitRate")));
        // A bits_per_sample of 0 gives null.
        assertNull(m.get("bitDepth"));
    }

    @Test
    public void embeddedPictureIsSampledThenScaled() throws Exception {
        // Sample size 8 decodes 375x126, scaled to 360x120 (unsampled it would be 360x121).
        Bitmap b = thumbnail("picture=3000x1015", 360);
        assertEquals(List.of(360, 120), List.of(b.getWidth(), b.getHeight()));
        b = thumbnail("picture=3000x2", 360);
        // The 3000x2 picture keeps at least one row of pixels: 360x1, not 360x0.
        assertEquals(List.of(360, 1), List.of(b.getWidth(), b.getHeight()));
        b = thumbnail("picture=400x100", 500);
        // A picture already within maxPx (400x100 under 500) keeps its size and is not scaled up.
        assertEquals(List.of(400, 100), List.of(b.getWidth(), b.getHeight()));
    }

    @Test
    public void thumbnailIsTheBrightestCandidateFrame() throws Exception {
        // 20 s: frames at 2, 5 and 10 s, none as bright as luma 28, so the brightest is kept.
        Bitmap b = thumbnail("has_video=yes duration=20000 frame=2000:050505 frame=5000:191919 frame=10000:0f0f0f", 360);
        // The frames are grey, so the low byte (blue) stands for the brightness; the delta of 2
        // allows for JPEG error.
        assertEquals(0x19, b.getPixel(5, 5) & 0xff, 2);
        // The first at 28 or more ends the search; the tenth is capped at 30 s.
        b = thumbnail("has_video=yes duration=400000 frame=30000:404040 frame=100000:ffffff", 360);
        assertEquals(0x40, b.getPixel(5, 5) & 0xff, 2);
    }
}
