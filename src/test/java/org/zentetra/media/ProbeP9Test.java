package org.zentetra.media;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProbeP9Test {
    @Test
    public void probe() throws Exception {
        Dart dart = new Dart();
        String c = "org.zentetra.media/screen_control";
        AudioManager am = (AudioManager) dart.activity.getSystemService(Context.AUDIO_SERVICE);
        System.out.println("P9 max=" + am.getStreamMaxVolume(3) + " vol=" + am.getStreamVolume(3));
        System.out.println("P9 bright=" + dart.call(c, "brightness", null));
        System.out.println("P9 pipSupported=" + dart.call(c, "pipSupported", null));
        System.out.println("P9 enterPip=" + dart.call(c, "enterPip", null));
        System.out.println("P9 setVideo=" + dart.call(c, "setVideo", Map.of("width", 100, "height", 50, "autoPip", true, "playing", true)));
        shadowOf(dart.activity.getPackageManager()).setSystemFeature("android.software.picture_in_picture", true);
        System.out.println("P9 setVideo=" + dart.call(c, "setVideo", Map.of("width", 100, "height", 50, "autoPip", true, "playing", true)));
        System.out.println("P9 enterPip=" + dart.call(c, "enterPip", null) + " " + shadowOf(dart.activity).isInPictureInPictureMode());
        Settings.System.putInt(dart.activity.getContentResolver(), "screen_brightness", 51);
        Dart.idle();
        System.out.println("P9 recv=" + dart.received);
        dart.activity.sendBroadcast(new Intent("org.zentetra.media.PIP_TOGGLE").setPackage(dart.activity.getPackageName()));
        Dart.idle();
        dart.controller.userLeaving();
        dart.controller.pause();
        System.out.println("P9 recv=" + dart.received);
    }
}
