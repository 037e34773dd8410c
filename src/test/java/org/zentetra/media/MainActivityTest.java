package org.zentetra.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchJoinsEveryPluginToTheMessenger() {
        Dart dart = new Dart();
        assertTrue(dart.activity.messenger.handlers.keySet().containsAll(List.of(
                "org.zentetra.media/engine", "org.zentetra.media/dj", "org.zentetra.media/newpipe",
                "org.zentetra.media/device_media", "org.zentetra.media/download_notifications",
                "org.zentetra.media/media_tools", "org.zentetra.media/media_probe",
                "org.zentetra.media/screen_control")));
        assertEquals("notImplemented", dart.call("org.zentetra.media/media_probe", "nothing", null).kind);
    }
}
