/*
 * Exposes screen brightness, media volume, orientation and picture-in-picture to the method
 * channel named in the constructor, serving each call in onMethodCall from the activity window,
 * the AudioManager and the activity's PiP API. setVideo stores aspectRatio, autoPipEnabled and
 * playing, and buildPipParams later reads them, so PiP entries and the play/pause action follow
 * the last setVideo call. The constructor registers this object as the channel handler, a content
 * observer on system settings and a receiver for the PIP_TOGGLE broadcast that the PiP action
 * sends.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Icon;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Rational;
import android.view.Window;
import android.view.WindowManager;

import org.zentetra.media.MainActivity;

/**
 * Channel `org.zentetra.media/screen_control`: brightness, volume, orientation and
 * picture-in-picture of the main activity.
 */
public final class PipScreenController implements MethodCallHandler {

  public final MainActivity activity;
  public final BinaryMessenger messenger;
  public final MethodChannel methodChannel;
  public final AudioManager audioManager;
  public final DispatchingReceiver pipToggleReceiver;
  public final DispatchingObserver settingsObserver;
  /**
   * autoPipEnabled, playing and aspectRatio are written by setVideo and read by buildPipParams and
   * enterPip; aspectRatio is 16:9 until the first setVideo call.
   */
  public boolean autoPipEnabled;
  public boolean playing;
  public Rational aspectRatio;
  public double lastBrightness;

  public PipScreenController(MainActivity activity, BinaryMessenger messengerHandle, BinaryMessenger messenger) {
    messengerHandle.getClass();
    this.activity = activity;
    this.messenger = messenger;
    methodChannel = new MethodChannel(messengerHandle, "org.zentetra.media/screen_control");
    Object audio = activity.getSystemService(Context.AUDIO_SERVICE);
    audio.getClass();
    audioManager = (AudioManager) audio;
    aspectRatio = new Rational(16, 9);
    pipToggleReceiver = new DispatchingReceiver(this, 5);
    lastBrightness = -1.0;
    settingsObserver = new DispatchingObserver(this, new Handler(Looper.getMainLooper()), 1);

    methodChannel.setMethodCallHandler(this);

    // Passing true also watches descendant URIs, so a change to any system setting under this URI
    // reaches settingsObserver, which was built with a main-looper Handler.
    activity.getContentResolver().registerContentObserver(
        Settings.System.CONTENT_URI, true, settingsObserver);

    // The filter matches the action that buildPipParams puts in the toggle PendingIntent, so
    // tapping the PiP button reaches pipToggleReceiver.
    ObjectUtils.registerReceiver(
        activity,
        pipToggleReceiver,
        new IntentFilter("org.zentetra.media.PIP_TOGGLE"),
        Context.RECEIVER_NOT_EXPORTED);
  }

  // --------------------------------------------------------------- PiP ---

  public final boolean isPipSupported() {
    // Both the API level and the device feature are required; if either is missing, every PiP path
    // in this class reports false or does nothing.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        && activity.getPackageManager()
            .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
  }

  /**
   * Manual entry on API 26-30 while autoPip is on. On API 31+ the
   * system enters by itself (autoEnterEnabled).
   */
  public final void enterPip() {
    // Unlike the channel's enterPip call, this path also requires autoPipEnabled, and any
    // exception from the activity is swallowed, so a refused entry leaves the activity as it was.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
      if (autoPipEnabled && isPipSupported()) {
        try {
          activity.enterPictureInPictureMode(buildPipParams());
        } catch (Exception ignored) {
        }
      }
    }
  }

  public final PictureInPictureParams buildPipParams() {
    PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder()
        .setAspectRatio(aspectRatio);

    // The icon and label show what a tap will do: a pause icon while playing and a play icon while
    // paused.
    int iconResId = playing
        ? android.R.drawable.ic_media_pause
        : android.R.drawable.ic_media_play;

    Intent toggleIntent = new Intent("org.zentetra.media.PIP_TOGGLE");
    // setPackage limits the broadcast to this app, where the receiver registered in the
    // constructor listens for it.
    PendingIntent toggleAction = PendingIntent.getBroadcast(
        activity,
        1,
        toggleIntent.setPackage(activity.getPackageName()),
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    String description = playing ? "Pause" : "Lecture";
    Icon icon = Icon.createWithResource(activity, iconResId);
    RemoteAction remoteAction = new RemoteAction(icon, description, description, toggleAction);

    builder.setActions(CollectionsKt.listOf(remoteAction));

    // Auto-enter and seamless resize are set only from API 31; on older versions, entry goes
    // through enterPip by hand.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      builder.setAutoEnterEnabled(autoPipEnabled);
      builder.setSeamlessResizeEnabled(true);
    }

    return builder.build();
  }

  @Override
  public final void onMethodCall(MethodCall call, MethodResult result) {
    call.getClass();
    // The switch compares hash codes first and then calls equals, so a different name with a
    // colliding hash still falls through to notImplemented.
    String method = call.method;

    switch (method.hashCode()) {

      case -2105891937:
        if (method.equals("enterPip")) {
          if (!isPipSupported()) {
            result.success(false);
            return;
          }
          boolean entered;
          try {
            // The activity's own boolean is returned; an exception while entering is reported as
            // false rather than as a channel error.
            entered = activity.enterPictureInPictureMode(buildPipParams());
          } catch (Exception e) {
            entered = false;
          }
          result.success(entered);
          return;
        }
        break;

      case -974447401:
        if (method.equals("pipSupported")) {
          result.success(isPipSupported());
          return;
        }
        break;

      case -810883302:
        if (method.equals("volume")) {
          int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
          // The divisor is kept at least 1, so a stream whose maximum is 0 yields 0.0 instead of
          // dividing by zero; for example, level 7 of a maximum of 15 returns about 0.467.
          int divisor = max;
          if (max < 1) {
            divisor = 1;
          }
          result.success((double) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / divisor);
          return;
        }
        break;

      case 443461646:
        if (method.equals("setOrientation")) {
          String mode = (String) call.argument("mode");
          // Any mode other than portrait or landscape, including null, keeps -1, and that value is
          // still passed to setRequestedOrientation.
          int activityOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
          if (mode != null) {
            switch (mode.hashCode()) {
              case 729267099:
                if (mode.equals("portrait")) {
                  activityOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                break;
              case 1430647483:
                if (mode.equals("landscape")) {
                  activityOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                }
                break;
            }
          }
          activity.setRequestedOrientation(activityOrientation);
          result.success(null);
          return;
        }
        break;

      case 648162385:
        if (method.equals("brightness")) {
          float brightness = activity.getWindow().getAttributes().screenBrightness;
          // The negated comparison also catches NaN. A negative or unset window brightness falls
          // back to the system setting divided by 255, so 128 gives about 0.502; if reading that
          // setting fails, it falls back to 0.5.
          if (!(brightness >= 0.0f)) {
            brightness = 0.5f;
            try {
              int system = Settings.System.getInt(
                  activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
              brightness = system / 255.0f;
            } catch (Exception ignored) {
              // 0.5 is kept as the fallback value.
            }
          }
          result.success((double) brightness);
          return;
        }
        break;

      case 670514716:
        if (method.equals("setVolume")) {
          int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
          // A missing value counts as 0 and is clamped to 0..1 before scaling, so 0.5 with a
          // maximum of 15 gives 7.5, which rounds to 8.
          Number valueArg = (Number) call.argument("value");
          double value = RangesKt.coerceIn(
              (valueArg == null ? Integer.valueOf(0) : valueArg).doubleValue(),
              0.0,
              1.0);
          double target = value * max;
          try {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) Math.round(target), 0);
          } catch (SecurityException ignored) {
            // The current volume is kept.
          }
          result.success(null);
          return;
        }
        break;

      case 1124545107:
        if (method.equals("setBrightness")) {
          Number valueArg = (Number) call.argument("value");
          // A missing or negative value stores -1.0, which makes the brightness getter fall back
          // to the system setting. Other values are clamped to 0.01..1, so 0 becomes 0.01.
          float value = (valueArg == null ? Integer.valueOf(-1) : valueArg).floatValue();
          Window window = activity.getWindow();
          WindowManager.LayoutParams params = window.getAttributes();
          params.screenBrightness = value < 0.0f
              ? -1.0f
              : RangesKt.coerceIn(value, 0.01f, 1.0f);
          window.setAttributes(params);
          result.success(null);
          return;
        }
        break;

      case 1406915897:
        if (method.equals("setVideo")) {
          // Missing dimensions default to 16 and 9; a zero or negative side keeps the 16:9 ratio.
          int videoWidth = 16;
          Number width = (Number) call.argument("width");
          if (width != null) videoWidth = width.intValue();
          int videoHeight = 9;
          Number height = (Number) call.argument("height");
          if (height != null) videoHeight = height.intValue();

          Rational ratio = new Rational(16, 9);
          if (videoWidth > 0 && videoHeight > 0) {
            // For example, 1920x1080 gives 1.78 and is kept as 1920/1080, while 3840x1080 gives
            // 3.56 and becomes 239/100.
            double aspectRatio = (double) videoWidth / videoHeight;
            // PictureInPictureParams aspect limits: 2.39 max (2.39:1),
            // 0.418 min (1:2.39). Outside that range it is clamped to the limit.
            if (aspectRatio > 2.39) {
              ratio = new Rational(239, 100);
            } else if (aspectRatio < 0.41841004184100417d) {
              ratio = new Rational(100, 239);
            } else {
              ratio = new Rational(videoWidth, videoHeight);
            }
          }
          this.aspectRatio = ratio;

          Boolean autoPipArg = (Boolean) call.argument("autoPip");
          this.autoPipEnabled = autoPipArg != null ? autoPipArg : false;

          Boolean playingArg = (Boolean) call.argument("playing");
          this.playing = playingArg != null ? playingArg : false;

          // The params are pushed at once, so the ratio, the play/pause action and, on API 31+,
          // auto-enter are updated even while not in PiP; errors are ignored, so the call still
          // succeeds.
          if (isPipSupported()) {
            try {
              activity.setPictureInPictureParams(buildPipParams());
            } catch (Exception ignored) {
            }
          }
          result.success(null);
          return;
        }
        break;

      default:
        break;
    }

    // Reached for any unknown method name, or for a hash match whose equals check failed.
    result.notImplemented();
  }
}
