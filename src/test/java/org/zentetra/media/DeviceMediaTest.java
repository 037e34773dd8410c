/*
 * Drives the device_media channel end to end: each test installs the media store host, launches
 * MainActivity through a Dart, seeds files or store rows, then checks the replies to access,
 * request, list, share, delete and openSettings and the intents they start. Calls that wait on a
 * permission dialog or a consent screen are sent with messenger.call and a bare Reply, so the test
 * can answer the dialog first and read the reply afterwards; dart.call would only return after its
 * 10 s wait. Read permissions come from granted(), which grants them before the activity is built.
 */
package org.zentetra.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceMediaTest {
    static final String CH = "org.zentetra.media/device_media";

    @Test
    public void everyCallAnswersOnTheStoresRows() throws Exception {
        MediaStoreHost store = MediaStoreHost.install();
        Dart dart = new Dart();
        File music = new File(Environment.getExternalStorageDirectory(), "Music/a.mp3");
        File clip = new File(Environment.getExternalStorageDirectory(), "Movies/b.mp4");
        store.add("audio", music, new byte[100], 45_000);
        store.add("video", clip, new byte[100], 0);

        // Nothing is granted yet, so both kinds report "prompt".
        assertEquals(Map.of("audio", "prompt", "video", "prompt"), dart.call(CH, "access", null).value);
        Dart.Reply request = new Dart.Reply();
        // The reply to request only comes once the permission result is delivered, so after idling
        // its kind is still null.
        dart.activity.messenger.call(CH, "request", null, request);
        Dart.idle();
        assertEquals(null, request.kind);
        // Grants exactly what the activity asked for, then delivers the result under request code
        // 4107; the zero-filled array means PERMISSION_GRANTED for every entry.
        String[] asked = shadowOf(dart.activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(dart.activity.getApplication()).grantPermissions(asked);
        dart.activity.onRequestPermissionsResult(4107, asked, new int[asked.length]);
        assertEquals(Map.of("audio", "granted", "video", "granted"), request.value);

        Map<?, ?> listed = (Map<?, ?>) dart.call(CH, "list", null).value;
        // Both rows come back, in the order they were added: the audio row with 45 000 ms and the
        // video row.
        assertEquals(List.of(music.getPath(), clip.getPath()), listed.get("paths"));

        // A file that exists gives true, and the started intent carries the send intent in
        // EXTRA_INTENT, typed from the .mp4 name; a path with no file gives false.
        assertEquals(true, dart.call(CH, "share", Map.of("path", clip.getPath(), "title", "Send")).value);
        Intent send = shadowOf(dart.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("video/mp4", send.getType());
        assertEquals(false, dart.call(CH, "share", Map.of("path", "/nowhere.mp4")).value);

        Dart.Reply delete = new Dart.Reply();
        // A file in shared Music needs the user's consent, so the reply is read only after
        // store.consent approves the screen.
        dart.activity.messenger.call(CH, "delete", Map.of("paths", List.of(music.getPath())), delete);
        store.consent(dart.activity, true);
        assertEquals("deleted", delete.value);
        assertFalse(music.exists());

        // openSettings replies with a null success and opens the app's details settings.
        assertEquals("success null", dart.call(CH, "openSettings", null).toString());
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(dart.activity).getNextStartedActivity().getAction());
    }

    /**
     * Grants both read permissions on the application before MainActivity starts, so list runs
     * without asking.
     */
    static Dart granted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        return new Dart();
    }

    @Test
    public void listKeepsAudioFrom30SecondsAndStopsAt20000Paths() throws Exception {
        MediaStoreHost store = MediaStoreHost.install();
        File dir = Environment.getExternalStorageDirectory();
        // Of the durations 12 000, 0, 30 000 and 29 999 ms, only 0 and 30 000 are expected back:
        // audio under 30 s is dropped, while a row without a duration (0) is kept.
        for (long ms : new long[]{12_000, 0, 30_000, 29_999})
            store.add("audio", new File(dir, ms + ".mp3"), new byte[1], ms);
        ContentValues video = new ContentValues();
        video.put("collection", "video");
        video.put("_data", dir + "/v.mp4");
        video.put("_size", 1);
        // Inserts 20 000 video rows in one transaction; with the two kept audio rows that makes 20
        // 002 candidates, and the reply stops at 20 000.
        store.db.beginTransaction();
        for (int i = 0; i < 20_000; i++) store.db.insert("files", null, video);
        store.db.setTransactionSuccessful();
        store.db.endTransaction();
        List<?> paths = (List<?>) ((Map<?, ?>) granted().call(CH, "list", null).value).get("paths");
        assertEquals(20_000, paths.size());
        assertEquals(List.of(dir + "/0.mp3", dir + "/30000.mp3", dir + "/v.mp4"), paths.subList(0, 3));
    }

    @Test
    public void deleteStaysInsideTheAppsDirectoriesOneConsentAtATime() throws Exception {
        MediaStoreHost store = MediaStoreHost.install();
        Dart dart = granted();
        // Files under the app's own files and external files directories are deleted directly,
        // with no consent screen.
        File own = new File(dart.activity.getFilesDir(), "own.bin"), ext = new File(dart.activity.getExternalFilesDir(null), "e.bin");
        File outside = new File(Environment.getExternalStorageDirectory(), "Download/x.bin");
        for (File f : List.of(own, ext, outside)) {
            f.getParentFile().mkdirs();
            f.createNewFile();
        }
        assertEquals("deleted", dart.call(CH, "delete", Map.of("paths", List.of(own.getPath(), ext.getPath()))).value);
        assertFalse(own.exists() || ext.exists());
        // This path starts with the files directory but climbs back out with "..", and its delete
        // must still fail.
        String sneaky = dart.activity.getFilesDir() + "/../../../" + outside.getPath();
        own.createNewFile();
        // A list mixing an outside file with an own file replies "failed", yet the own file is
        // gone afterwards while the outside one stays.
        assertEquals("failed", dart.call(CH, "delete", Map.of("paths", List.of(outside.getPath(), own.getPath()))).value);
        assertEquals("failed", dart.call(CH, "delete", Map.of("paths", List.of(sneaky))).value);
        assertTrue(outside.exists() && !own.exists());

        File song = new File(Environment.getExternalStorageDirectory(), "Music/s.mp3");
        store.add("audio", song, new byte[1], 60_000);
        // The first delete of a shared song waits on its consent screen; a second delete while
        // that screen is open fails at once, and declining the first then gives "canceled" and
        // leaves the song.
        Dart.Reply first = new Dart.Reply();
        dart.activity.messenger.call(CH, "delete", Map.of("paths", List.of(song.getPath())), first);
        store.awaitScreen(dart.activity);
        assertEquals("failed", dart.call(CH, "delete", Map.of("paths", List.of(song.getPath()))).value);
        store.consent(dart.activity, false);
        assertEquals("canceled", first.value);
        assertTrue(song.exists());
    }

    @Test
    public void onAndroid10AConsentGrantsAccessAndTheAppDeletes() throws Exception {
        MediaStoreHost store = MediaStoreHost.install();
        Dart dart = granted();
        File song = new File(Environment.getExternalStorageDirectory(), "Music/s.mp3");
        store.add("audio", song, new byte[1], 60_000);
        // On API level 29 the consent screen grants access and the app deletes the file itself;
        // the finally block puts the level back to 35 even when an assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            Dart.Reply delete = new Dart.Reply();
            dart.activity.messenger.call(CH, "delete", Map.of("paths", List.of(song.getPath())), delete);
            store.consent(dart.activity, true);
            assertEquals("deleted", delete.value);
            assertFalse(song.exists());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }
}
