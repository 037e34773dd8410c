/*
 * Checks the download_notifications channel: an update with active tasks puts DownloadService in
 * the foreground with a progress notification under id 7000, and the notification's buttons send
 * broadcasts that the plugin keeps as taps and hands back in the reply to the next update.
 * Finished tasks get their own notifications and, once nothing is active, the service leaves the
 * foreground. AppStart.services() is called after an update and before the service state is read.
 * dart() grants POST_NOTIFICATIONS before the activity starts.
 */
package org.zentetra.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadNotificationsTest {
    static final String CH = "org.zentetra.media/download_notifications";

    static Dart dart() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        return new Dart();
    }

    static ShadowNotificationManager shade(Dart dart) {
        return shadowOf(dart.activity.getSystemService(NotificationManager.class));
    }

    @Test
    public void updateRunsTheServiceAndReturnsTapsFromTheNotification() throws Exception {
        Dart dart = dart();
        // With two active tasks the title comes from the first, the sub text counts both, progress
        // is 42, and there are three buttons.
        var song = Map.of("id", "t1", "title", "Song", "text", "1 MB", "percent", 42);
        assertEquals(List.of(), dart.call(CH, "update", Map.of("active", List.of(song, Map.of("id", "t2")))).value);
        AppStart.services();
        assertTrue(DownloadService.foregroundRunning);
        Notification progress = shade(dart).getNotification(7000);
        assertEquals("Song", progress.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("2 downloading", progress.extras.getString(Notification.EXTRA_SUB_TEXT));
        assertEquals(42, progress.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(3, progress.actions.length);

        // Sending the first button's intent and idling delivers its broadcast, and the next update
        // returns it as a pause tap for t1.
        progress.actions[0].actionIntent.send();
        Dart.idle();
        // Moving t1 to finished ends the foreground and posts a notification under "t1".hashCode()
        // with text "title · text".
        Object taps = dart.call(CH, "update", Map.of("finished", List.of(Map.of("id", "t1", "title", "Song", "text", "5 MB")))).value;
        assertEquals(List.of(Map.of("action", "pause", "id", "t1")), taps);
        AppStart.services();
        assertFalse(DownloadService.foregroundRunning);
        assertEquals("Song · 5 MB", shade(dart).getNotification("t1".hashCode()).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void thirtyTwoTapsWait64CharTasksAndPercentIsClampedOrIndeterminate() throws Exception {
        Dart dart = dart();
        // 40 cancel broadcasts with 100-character task ids go out; the reply keeps 32 taps, the
        // last with its id cut to 64 characters.
        for (int i = 0; i < 40; i++)
            dart.activity.sendBroadcast(new Intent("org.zentetra.media.action.CANCEL").setPackage(dart.activity.getPackageName())
                    .putExtra("org.zentetra.media.extra.TASK", "x".repeat(100)));
        Dart.idle();
        List<?> taps = (List<?>) dart.call(CH, "update", Map.of("active", List.of(Map.of("id", "a", "percent", 150)))).value;
        assertEquals(32, taps.size());
        assertEquals(Map.of("action", "cancel", "id", "x".repeat(64)), taps.get(31));
        AppStart.services();
        // A percent of 150 is shown as 100.
        assertEquals(100, shade(dart).getNotification(7000).extras.getInt(Notification.EXTRA_PROGRESS));
        // A percent of -1 is shown as indeterminate with progress 0.
        dart.call(CH, "update", Map.of("active", List.of(Map.of("id", "a", "percent", -1))));
        Notification waiting = shade(dart).getNotification(7000);
        assertEquals(0, waiting.extras.getInt(Notification.EXTRA_PROGRESS));
        assertTrue(waiting.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE));
        // An empty update returns no taps and ends the foreground.
        assertEquals(List.of(), dart.call(CH, "update", Map.of()).value);
        AppStart.services();
        assertFalse(DownloadService.foregroundRunning);
    }
}
