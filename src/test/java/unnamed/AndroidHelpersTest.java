/*
 * Robolectric tests for helpers that sit between the app and Android: notification actions built
 * from icons, a surface listener that attaches and detaches a player's video output, media-session
 * callback adapters, a prepare callback, a service connection, a key-dispatch task and a
 * handler-backed executor. Work posted to a handler only runs once the test advances the shadow
 * main looper with idle or idleFor. For that reason every check on a posted result comes after
 * such a call. Each test builds its own objects, so no state carries over between tests.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.graphics.drawable.Icon;
import android.os.*;
import android.view.KeyEvent;
import androidx.core.graphics.drawable.IconCompat;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zentetra.media.MainActivity;
import org.zentetra.media.R;

// Job 30 (Android helpers) and HandlerExecutor of job 23.
@RunWith(RobolectricTestRunner.class)
public class AndroidHelpersTest {
    @Test
    public void notificationActionAndSurfaceListener() {
        Icon resource = Icon.createWithResource(RuntimeEnvironment.getApplication(), R.drawable.ic_stat_zentetra);
        // The 6000-character title is expected to come back cut to 5120 characters, and a resource
        // icon gives its resource id through IconCompat.getResId.
        NotificationAction action = new NotificationAction(IconCompat.createFromIcon(resource), "x".repeat(6000), null);
        assertEquals(R.drawable.ic_stat_zentetra, action.iconResId);
        assertEquals(5120, action.title.length());
        // A bitmap icon has no resource behind it, so the action's iconResId is expected to stay
        // 0.
        Icon bitmap = Icon.createWithBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        assertEquals(0, new NotificationAction(IconCompat.createFromIcon(bitmap), "t", null).iconResId);

        PlayerImpl player = new PlayerImpl(new PlayerBuilder(RuntimeEnvironment.getApplication()));
        SurfaceListener listener = new SurfaceListener(player);
        // A new texture is expected to produce a surface that also becomes the player's
        // videoOutput, with the height of 360 recorded.
        listener.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        assertTrue(player.surface != null && player.surface == player.videoOutput && player.surfaceHeight == 360);
        // Returning true tells the platform it may release the texture, and the listener also
        // clears the video output and resets the height to 0.
        assertTrue(listener.onSurfaceTextureDestroyed(null));
        assertTrue(player.videoOutput == null && player.surfaceHeight == 0);
    }

    @Test
    public void sessionCallbackAdapterRolesAndPrepareCallback() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        // The start time is the current uptime. At 2999 ms the adapter still counts as recently
        // started; after one more millisecond it does not, so the window ends at 3000 ms.
        MediaSessionCallbackAdapter splash = new MediaSessionCallbackAdapter(SystemClock.uptimeMillis(), activity);
        Looper main = Looper.getMainLooper();
        shadowOf(main).idleFor(Duration.ofMillis(2999));
        assertTrue(splash.isRecentlyStarted());
        // A pending restart on the activity makes the adapter report false even inside the window.
        activity.restartPending = true;
        assertFalse(splash.isRecentlyStarted());
        activity.restartPending = false;
        shadowOf(main).idleFor(Duration.ofMillis(1));
        assertFalse(splash.isRecentlyStarted());

        List<Object> sent = new ArrayList<>();
        // The callback gets the holder's value, the index passed in (3) and the adapter's first
        // constructor number (77), giving "v/3/77".
        new MediaSessionCallbackAdapter(77, new ItemHolder("v")).notifyItem((value, index, time) -> sent.add(value + "/" + index + "/" + time), 3);
        assertEquals(List.of("v/3/77"), sent);
        Bundle bundle = new Bundle();
        bundle.putString("mediaId", "m");
        SessionHandler session = new SessionHandler();
        ControllerInfo info = new ControllerInfo("p", 1, false);
        // The item id is read from the bundle's "mediaId" key. The expected start index is 0 and
        // the start position is 5000, the constructor's number; the 9 passed here does not appear
        // in any check.
        new MediaSessionCallbackAdapter(5000, bundle).restoreMediaItem(session, info, 9);
        assertTrue(session.items.get(0).mediaId.equals("m") && session.startIndex == 0 && session.startPositionMs == 5000);
        // With no bundle, the returned Future is expected to fail when get is called.
        assertThrows(Exception.class, ((Future) new MediaSessionCallbackAdapter(0, null).restoreMediaItem(session, info, 0))::get);

        Session prepared = new Session();
        TrackGroup group = new TrackGroup(1, 0);
        // onPrepared posts its work to the main looper, so source is still null until the looper
        // is idled.
        new PrepareCallback(new Player(main), group, true, false).onPrepared(prepared);
        assertNull(prepared.source);
        shadowOf(main).idle();
        // After idling, the source holds the single group, and the two flags match the true and
        // false passed to the constructor.
        assertTrue(prepared.source.equals(List.of(group)) && prepared.allowDrops && !prepared.useCache);
    }

    @Test
    public void serviceCallbacksKeyTasksAndHandlerExecutor() throws Exception {
        Looper main = Looper.getMainLooper();
        EventChannelBridge bridge = new EventChannelBridge(2);
        Binder binder = new Binder();
        Session session = new Session();
        bridge.sessionsByBinder.put(binder, session);
        bridge.connectionPending = true;
        ServiceConnection connection = new ServiceConnection(bridge, new Handler(main));
        // The binder is looked up in sessionsByBinder. The handler posts the update, which marks
        // the session connected and clears connectionPending once the looper runs.
        connection.onServiceConnected(null, binder);
        shadowOf(main).idle();
        assertTrue(session.connected && !bridge.connectionPending);

        KeyEventHandler handler = new KeyEventHandler();
        KeyPressState state = new KeyPressState();
        // The key event has down time 40 and event time 60.
        Runnable task = new KeyEventDispatchTask(handler, state, 50, new KeyEvent(40, 60, 0, 85, 0), 0);
        // pressTime is set after the task is built, so the task must read the shared state when it
        // runs, not when it is constructed; the handler then sees 30.
        state.pressTime = 30;
        task.run();
        assertTrue(handler.pressTime == 30 && handler.eventTime == 60);

        List<String> ran = new ArrayList<>();
        // execute only posts the runnable, so nothing runs until the main looper is idled.
        new HandlerExecutor(new Handler(main)).execute(() -> ran.add("ran"));
        shadowOf(main).idle();
        assertEquals(List.of("ran"), ran);
        HandlerThread thread = new HandlerThread("quitting");
        thread.start();
        HandlerExecutor quit = new HandlerExecutor(new Handler(thread.getLooper()));
        // Once the looper has quit, Handler.post returns false, and the executor turns that into
        // RejectedExecutionException.
        thread.quit();
        assertThrows(RejectedExecutionException.class, () -> quit.execute(() -> {}));
    }
}
