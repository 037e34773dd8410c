/*
 * Checks the "screen_control" channel: picture-in-picture, its aspect-ratio limits, brightness,
 * media volume and orientation. call asserts a success reply and unwraps its value. sent keeps
 * only the calls the plugin made back to Dart on this channel, taken from the harness's received
 * lines.
 */
package org.zentetra.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.Rational;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenControlTest {
    static final String SCREEN = "org.zentetra.media/screen_control";
    final Dart dart = new Dart();

    Object call(String method, Object... kv) {
        Dart.Reply reply = dart.call(SCREEN, method, Dart.args(kv));
        assertEquals("success", reply.kind);
        return reply.value;
    }

    List<String> sent() {
        return dart.received.stream().filter(r -> r.startsWith("call " + SCREEN)).toList();
    }

    @Test
    public void pictureInPictureFollowsSetVideoHomeAndTheToggle() {
        // Without the picture_in_picture system feature, support is reported false and enterPip
        // refuses.
        assertEquals(false, call("pipSupported"));
        assertEquals(false, call("enterPip"));
        shadowOf(dart.activity.getPackageManager()).setSystemFeature("android.software.picture_in_picture", true);
        assertEquals(true, call("pipSupported"));
        // setVideo with autoPip and playing is what turns on auto-enter in the built params.
        call("setVideo", "width", 1280, "height", 720, "autoPip", true, "playing", true);
        // Android 12+: Home enters PiP by the auto-enter flag of the params, not by hand.
        dart.controller.userLeaving();
        // Leaving through Home does not enter picture-in-picture by itself here; only the params'
        // auto-enter flag is set.
        assertFalse(dart.activity.isInPictureInPictureMode());
        assertTrue(dart.activity.screenControlPlugin.buildPipParams().isAutoEnterEnabled());
        assertEquals(true, call("enterPip"));
        assertTrue(dart.activity.isInPictureInPictureMode());
        dart.activity.onPictureInPictureModeChanged(true, new Configuration());
        // The toggle broadcast is limited to the app's own package and reaches Dart as pipToggle
        // with no argument.
        dart.activity.sendBroadcast(new Intent("org.zentetra.media.PIP_TOGGLE").setPackage(dart.activity.getPackageName()));
        Dart.idle();
        assertEquals(List.of("call " + SCREEN + " pip true", "call " + SCREEN + " pipToggle null"), sent());
    }

    @Test
    public void aspectRatioKeptWithinPipLimits() {
        // 1000x800 reduces to 5:4. 3840x1080 is wider than 2.39:1 and is clamped to 239:100, and
        // its portrait twin is clamped to 100:239. 239x100 sits on the limit and is kept. A zero
        // or negative side falls back to 16:9.
        int[][] sizes = {{1000, 800}, {3840, 1080}, {1080, 3840}, {239, 100}, {0, 720}, {1280, -1}};
        Rational[] kept = {new Rational(5, 4), new Rational(239, 100), new Rational(100, 239),
                new Rational(239, 100), new Rational(16, 9), new Rational(16, 9)};
        for (int i = 0; i < sizes.length; i++) {
            call("setVideo", "width", sizes[i][0], "height", sizes[i][1]);
            assertEquals(kept[i], dart.activity.screenControlPlugin.buildPipParams().getAspectRatio());
        }
    }

    @Test
    public void brightnessFromTheWindowOrTheSystemSetting() {
        // The first reading is 0.5.
        assertEquals(0.5, (double) call("brightness"), 1e-6);
        // A system brightness of 51 on the 0 to 255 scale is 0.2. Changing screen_off_timeout must
        // not send anything, so only one message is expected.
        Settings.System.putInt(dart.activity.getContentResolver(), "screen_brightness", 51);
        Settings.System.putInt(dart.activity.getContentResolver(), "screen_off_timeout", 60000);
        Dart.idle();
        assertEquals(List.of("call " + SCREEN + " brightness 0.2"), sent());
        assertEquals(0.2, (double) call("brightness"), 1e-6);
        // setBrightness overrides the window brightness: 0 is raised to 0.01 and 3 is capped at
        // 1.0. Calling it with no value falls back to the system's 0.2.
        call("setBrightness", "value", 0.7);
        assertEquals(0.7, (double) call("brightness"), 1e-6);
        call("setBrightness", "value", 0);
        assertEquals(0.01, (double) call("brightness"), 1e-6);
        call("setBrightness", "value", 3);
        assertEquals(1.0, (double) call("brightness"), 1e-6);
        call("setBrightness");
        assertEquals(0.2, (double) call("brightness"), 1e-6);
    }

    @Test
    public void volumeScaledAndClamped() {
        AudioManager audio = (AudioManager) dart.activity.getSystemService(Context.AUDIO_SERVICE);
        // With a maximum of 15, 0.5 gives 7.5, which is stored as step 8 and read back as 8/15.
        call("setVolume", "value", 0.5);
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(8 / 15.0, (double) call("volume"), 1e-9);
        call("setVolume", "value", 2.5);
        assertEquals(1.0, (double) call("volume"), 1e-9);
        call("setVolume", "value", -1);
        assertEquals(0.0, (double) call("volume"), 1e-9);
        // The level is first raised to full, so setVolume with no value is seen to bring it down
        // to step 0.
        call("setVolume", "value", 1);
        call("setVolume");
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // With a maximum of 0 the reading is 0.0, not a division by zero.
        shadowOf(audio).setStreamMaxVolume(0);
        assertEquals(0.0, (double) call("volume"), 1e-9);
    }

    @Test
    public void orientationNames() {
        // portrait requests 1, landscape requests 6 (sensor landscape), and auto or a missing mode
        // request -1 (unspecified). portrait is asked for twice to check switching back.
        String[] modes = {"portrait", "landscape", "portrait", "auto", null};
        int[] requested = {1, 6, 1, -1, -1};
        for (int i = 0; i < modes.length; i++) {
            call("setOrientation", "mode", modes[i]);
            assertEquals(requested[i], dart.activity.getRequestedOrientation());
        }
    }
}
