/*
 * Checks MainActivity's wiring: the plugin channels it registers on launch, entering
 * picture-in-picture on leaving, routing launch intents to Dart, and the alarm plugin's
 * scheduling, firing, cancelling and restore after boot. Each test builds a Dart, which launches
 * the activity and records in received every call and event the app sends to Dart. Tests that need
 * an older Android set SDK_INT by reflection and put it back to 35 in a finally block.
 */
package org.zentetra.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import unnamed.DownloadNotifier;
import unnamed.PlayerHandle;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String P = "org.zentetra.media/";

    @Test
    public void launchJoinsEveryPluginAndGoesOnWithoutTheNativeBridge() {
        Dart dart = new Dart();
        // Every plugin channel under the prefix must have a handler, and the engine and dj event
        // streams must be registered.
        for (String name : List.of("engine", "device_media", "newpipe", "dj", "media_tools",
                "media_probe", "screen_control", "alarm", "download_notifications", "web_tabs"))
            assertTrue(name, dart.activity.messenger.handlers.containsKey(P + name));
        assertTrue(dart.activity.messenger.streams.keySet().containsAll(List.of(P + "engine/events", P + "dj/events")));
        // The media session plugin becomes the current player handle.
        assertSame(dart.activity.mediaSessionPlugin, PlayerHandle.current);
        assertEquals("notImplemented", dart.call(P + "media_probe", "nothing", null).kind);
        // Launch carries on without the native bridge and logs "TLS verifier not initialized"
        // under the "Zentetra" tag.
        assertTrue(ShadowLog.getLogsForTag("Zentetra").stream().anyMatch(l -> l.msg.equals("TLS verifier not initialized")));
    }

    @Test
    public void homeBeforeAndroid12EntersPipThroughTheScreenPlugin() {
        Dart dart = new Dart();
        // With the feature present and autoPip set by setVideo, leaving on API level 30 enters
        // picture-in-picture.
        shadowOf(dart.activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        dart.call(P + "screen_control", "setVideo", Map.of("width", 640, "height", 360, "autoPip", true));
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        try {
            dart.controller.userLeaving();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertTrue(dart.activity.isInPictureInPictureMode());
    }

    @Test
    public void aFinishedDownloadsIntentOpensItsTaskAndAPlainIntentOpensNothing() {
        Dart dart = new Dart();
        // The open intent for task t7 sends one open call to media_probe; the plain intent sends
        // nothing, so received holds exactly that one entry.
        dart.controller.newIntent(shadowOf(DownloadNotifier.createOpenIntent(dart.activity, "t7", 3)).getSavedIntent());
        dart.controller.newIntent(new Intent(dart.activity, MainActivity.class));
        assertEquals(List.of("call " + P + "media_probe open {playTask=t7}"), dart.received);
    }

    @Test
    public void theScheduledAlarmBringsTheActivityUpOnceAndCancelClearsIt() {
        Dart dart = new Dart();
        // One hour ahead.
        long at = System.currentTimeMillis() + 3_600_000;
        dart.call(P + "alarm", "schedule", Map.of("at", at));
        // Scheduling stores the time under "at" in the "mm_alarm" preferences and sets an alarm
        // clock for it.
        SharedPreferences prefs = dart.activity.getSharedPreferences("mm_alarm", 0);
        AlarmManager alarms = dart.activity.getSystemService(AlarmManager.class);
        assertEquals(at, prefs.getLong("at", 0));
        assertEquals(at, alarms.getNextAlarmClock().getTriggerTime());

        Intent fired = shadowOf(alarms.getNextAlarmClock().getShowIntent()).getSavedIntent();
        // Delivering the alarm's own show intent calls fired once; delivering the activity's
        // intent again adds no second call.
        dart.controller.newIntent(fired);
        dart.controller.newIntent(dart.activity.getIntent());
        assertEquals(List.of("call " + P + "alarm fired null"), dart.received);
        // The fired alarm also shows over the lock screen and turns the screen on, and alarmFired
        // then answers true.
        assertTrue(dart.activity.alarmPlugin.alarmFired && shadowOf(dart.activity).getShowWhenLocked()
                && shadowOf(dart.activity).getTurnScreenOn());
        assertEquals("success true", dart.call(P + "alarm", "alarmFired", null).toString());

        // Cancel clears the stored time, the fired flag and the alarm clock.
        dart.call(P + "alarm", "cancel", null);
        assertFalse(prefs.contains("at") || dart.activity.alarmPlugin.alarmFired);
        assertNull(alarms.getNextAlarmClock());
    }

    @Test
    public void afterBootOnlyAStoredFutureAlarmIsSetAgain() {
        Dart dart = new Dart();
        long at = System.currentTimeMillis() + 60_000;
        // A stored time 60 s ahead is set again after boot; one 1 s in the past is not, so no
        // alarm clock is left.
        assertEquals(at, reboot(dart, at).getTriggerTime());
        assertNull(reboot(dart, System.currentTimeMillis() - 1_000));
    }

    /** Stores the time through the channel, loses the alarms as a reboot does, and boots. */
    static AlarmManager.AlarmClockInfo reboot(Dart dart, long at) {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        dart.call(P + "alarm", "schedule", Map.of("at", at));
        // Cancelling the alarm clock's intent leaves only the stored time, as after a reboot.
        alarms.cancel(alarms.getNextAlarmClock().getShowIntent());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        // Idling lets the boot receiver run before the alarm clock is read; the result is null
        // when none was set.
        Dart.idle();
        return alarms.getNextAlarmClock();
    }
}
