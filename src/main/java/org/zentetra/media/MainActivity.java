/*
 * Hosts the app screen and forwards Android lifecycle, result and permission callbacks to plugin
 * objects held in public fields. Every forward first checks that its plugin field is set. onCreate
 * installs the splash screen, loads the native bridge before the superclass onCreate, and then
 * handles an alarm carried by the launch intent. Alarm intents arrive through onCreate or
 * onNewIntent and go to handleAlarmIntent, which shows the window over the lock screen and
 * notifies alarmPlugin.
 */
package org.zentetra.media;

import kotlin.collections.EmptyList;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.WindowManager;
import android.webkit.WebView;

import io.flutter.embedding.engine.renderer.e;

import unnamed.ActivityCallback;
import unnamed.ActivityDelegate;
import unnamed.ActivityDelegateApi31;
import unnamed.AlarmController;
import unnamed.BaseActivity;
import unnamed.BinaryMessenger;
import unnamed.DeviceAccountCache;
import unnamed.DjAudioPlugin;
import unnamed.DownloadNotifier;
import unnamed.MediaChannelHandler;
import unnamed.MediaProbePlugin;
import unnamed.MediaSessionCallbackAdapter;
import unnamed.MediaStoreChannelHandler;
import unnamed.MethodResult;
import unnamed.NewPipeMethodHandler;
import unnamed.PermissionHelper;
import unnamed.PipScreenController;
import unnamed.PlayerHandle;
import unnamed.ScreenWakeController;
import unnamed.StorageHelper;
import unnamed.VideoPlayerPlugin;
import unnamed.WebViewPool;

public final class MainActivity extends BaseActivity {

    public static final int DEFAULT = 0;
    public volatile boolean restartPending;
    public VideoPlayerPlugin videoPlayerPlugin;
    public PlayerHandle playerHandle;
    public PlayerHandle mediaSessionPlugin;
    public MediaStoreChannelHandler mediaStorePlugin;
    public StorageHelper storageHelper;
    public NewPipeMethodHandler newPipePlugin;
    public DjAudioPlugin djAudioPlugin;
    public MediaChannelHandler mediaToolsPlugin;
    public MediaProbePlugin mediaProbePlugin;
    public PipScreenController screenControlPlugin;
    public AlarmController alarmPlugin;
    public DeviceAccountCache accountCachePlugin;
    public DownloadNotifier notifPlugin;
    public WebViewPool webViewPlugin;
    public PermissionHelper permissionHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Taken first, so the startup callback receives the time onCreate began.
        var splashStart = SystemClock.uptimeMillis();
        // Splash screen setup, with the start time passed to the startup callback.
        var splashScreen = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new ActivityDelegateApi31(this)
                : new ActivityDelegate(this);
        splashScreen.init();
        splashScreen.setStartupCallback(new MediaSessionCallbackAdapter(splashStart, this));
        splashScreen.setErrorCallback(new ActivityCallback(this, 19));

        // Runs before super.onCreate. NativeBridge ignores repeated calls through its initialized
        // flag.
        NativeBridge.loadNativeLibrary(this);
        super.onCreate(savedInstanceState);
        // The launch intent may already carry the fired-alarm extra.
        handleAlarmIntent(getIntent());
    }

    // Called by BaseActivity.onCreate: every plugin joins the engine's messenger.
    @Override
    public void configureFlutterEngine(BinaryMessenger messenger, e renderer) {
        videoPlayerPlugin = new VideoPlayerPlugin(this, messenger, renderer);
        PlayerHandle.current = playerHandle = mediaSessionPlugin = new PlayerHandle(messenger);
        mediaStorePlugin = new MediaStoreChannelHandler(this, messenger);
        newPipePlugin = new NewPipeMethodHandler(messenger);
        djAudioPlugin = new DjAudioPlugin(this, messenger, new ScreenWakeController(this));
        mediaToolsPlugin = new MediaChannelHandler(this, messenger);
        mediaProbePlugin = new MediaProbePlugin(messenger);
        screenControlPlugin = new PipScreenController(this, messenger, messenger);
        alarmPlugin = new AlarmController(this, messenger);
        notifPlugin = new DownloadNotifier(this, messenger);
        webViewPlugin = new WebViewPool(this, messenger);
    }

    // Called by BaseActivity.onDestroy: the widget's buttons no longer reach this engine.
    @Override
    public void cleanUpFlutterEngine(BinaryMessenger messenger) {
        if (PlayerHandle.current == playerHandle) PlayerHandle.current = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses every WebView in the pool. onResume, by contrast, resumes only the active one,
        // and only while webViewPlugin.attached is set.
        if (webViewPlugin != null)
            for (WebView webView : webViewPlugin.views.values())
                webView.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent rather than the launch
        // intent.
        setIntent(intent);
        if (mediaProbePlugin != null) {
            // A null result from parseIntent means no "open" call is made.
            var map = mediaProbePlugin.parseIntent(intent);
            if (map != null)
                mediaProbePlugin.channel.invokeMethod("open", map, null);
        }
        handleAlarmIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webViewPlugin != null) {
            var webView = webViewPlugin.views.get(webViewPlugin.activeKey);
            if (webView != null && webViewPlugin.attached != null)
                webView.onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mediaStorePlugin == null) return;

        // Only request code 4108 is handled here; it settles mediaStorePlugin.pendingDeleteResult.
        if (requestCode == 4108) {
            MethodResult pending = mediaStorePlugin.pendingDeleteResult;
            if (pending == null) return;
            // The field is cleared before answering, so a repeated result returns early and the
            // MethodResult is answered only once.
            mediaStorePlugin.pendingDeleteResult = null;

            if (resultCode != Activity.RESULT_OK) {
                pending.success("canceled");
                return;
            }

            var uris = mediaStorePlugin.pendingUris;
            // pendingUris is swapped for EmptyList.INSTANCE, so the same URIs are never deleted
            // twice.
            mediaStorePlugin.pendingUris = EmptyList.INSTANCE;
            if (uris.isEmpty()) {
                pending.success("deleted");
                return;
            }

            // Any exception reports "failed", even if some URIs were already deleted; no partial
            // count is returned.
            try {
                for (var uri : uris)
                    mediaStorePlugin.activity.getContentResolver().delete(uri, null, null);
                pending.success("deleted");
            } catch (Exception e) {
                pending.success("failed");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 4107 answers pendingResult with the current getPermissionStatus(),
        // whatever was granted. The field is cleared even when no result was pending.
        if (mediaStorePlugin != null && requestCode == 4107) {
            MethodResult pending = mediaStorePlugin.pendingResult;
            if (pending != null)
                pending.success(mediaStorePlugin.getPermissionStatus());
            mediaStorePlugin.pendingResult = null;
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // onUserLeaveHint fires when the user leaves through navigation such as Home; here it asks
        // screenControlPlugin to enter picture-in-picture.
        if (screenControlPlugin != null) screenControlPlugin.enterPip();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPipMode, Configuration newConfig) {

        super.onPictureInPictureModeChanged(isInPipMode, newConfig);
        if (screenControlPlugin != null)
            screenControlPlugin.methodChannel.invokeMethod("pip", isInPipMode, null);
    }

    public void handleAlarmIntent(Intent intent) {

        // Because the extra is removed below, handling the same intent again, for example after
        // setIntent, does nothing.
        if (intent == null || !intent.getBooleanExtra("org.zentetra.media.ALARM", false))
            return;

        // Consume the alarm extra and show the activity over the lock screen.
        intent.removeExtra("org.zentetra.media.ALARM");
        // Android 8.1 (O_MR1) and newer use the Activity methods; earlier releases set the
        // equivalent window flags instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)
        {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        }
        else
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // When alarmPlugin is null, the extra is still consumed and the window still shows over
        // the lock screen, but alarmFired is not set and no "fired" call is made.
        var ctrl = alarmPlugin;

        if (ctrl != null)
        {
            ctrl.alarmFired = true;
            ctrl.channel.invokeMethod("fired", null, null);
        }
    }
}
