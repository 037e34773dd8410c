package org.zentetra.media;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    static final String ENGINE = "org.zentetra.media/engine";

    @Test
    public void engine() throws Exception {
        Dart dart = new Dart();
        Robolectric.buildService(PlaybackService.class).create();
        dart.listen(ENGINE + "/events");
        File f = new File(dart.activity.getFilesDir(), "a.mp3");
        Files.write(f.toPath(), new byte[100]);
        System.out.println(dart.call(ENGINE, "open", Map.of("uri", f.getPath(), "title", "A")));
        System.out.println(dart.call(ENGINE, "seek", Map.of("ms", 5000)));
        System.out.println(dart.call(ENGINE, "pause", null));
        File s = new File(dart.activity.getFilesDir(), "a.srt");
        Files.writeString(s.toPath(), "1\n00:00:01,000 --> 00:00:02,000\nHi\n");
        System.out.println(dart.call(ENGINE, "loadSubtitle", Map.of("uri", s.getPath())));
        System.out.println(dart.call(ENGINE, "stop", null));
        for (String r : dart.received) System.out.println(r);
    }
}
