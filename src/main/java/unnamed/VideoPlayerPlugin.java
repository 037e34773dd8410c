/*
 * Bridges Dart method calls and an event stream to a media controller connected to
 * PlaybackService. onMethodCall answers dispose, texture, setEqualizer and setSkipSilence
 * directly. Every other call becomes a PendingCall: it runs at once when a controller exists, or
 * is queued behind the single connection future kept in controllerFuture. runOn carries out the
 * controller commands, and each one it completes is followed by sendState, which builds one map
 * from the controller (status, position, tracks, video size, cues, error) and pushes it through
 * eventSink when a listener is attached. The controller, surface producer, errorInfo and cues are
 * shared across these paths, and release undoes the controller and surface setup.
 */
package unnamed;

import android.util.Pair;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import android.content.ComponentName;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;

import io.flutter.view.TextureRegistry;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.zentetra.media.MainActivity;
import org.zentetra.media.PlaybackService;

// The playback engine behind the "org.zentetra.media/engine" channels. Method calls are run
// against a media controller connected to PlaybackService; the player's state is streamed
// back to Dart through the event channel.
public final class VideoPlayerPlugin implements MethodCallHandler, EventStreamHandler {

  /**
   * Finds the start of an SRT cue timing such as "00:01:02,500 -->" or "1:01:02.500-->": one or
   * two hour digits, a comma or dot before the milliseconds, and optional spaces before the arrow.
   * loadSubtitle tries it only after the WEBVTT and ASS/SSA checks have failed.
   */
  public static final PatternHolder SRT_TIMESTAMP =
      new PatternHolder("\\d{1,2}:\\d{2}:\\d{2}[,.]\\d{3}\\s*-->");

  /**
   * Set by onListen and cleared by onCancel; while it is null, sendState returns before reading
   * the controller at all.
   */
  public EventSink eventSink;
  /**
   * Future for the one controller connection. It is created by the first command that needs a
   * controller and reused, so calls arriving while it connects queue on the same connection
   * instead of building a second controller. release clears it.
   */
  public LooperHandler controllerFuture;
  /**
   * While this is null, commands are queued on controllerFuture and sendState reports only an
   * idle status.
   */
  public PlayerController controller;
  /**
   * Created lazily by the texture call and reused by later ones, so the texture id stays the same
   * until release.
   */
  public TextureRegistry.SurfaceProducer surfaceProducer;
  /**
   * When non-null, sendState reports status "error" whatever the player state is and passes this
   * map as "error"; open and stop reset it.
   */
  public Map errorInfo;
  public final MainActivity activity;
  public final io.flutter.embedding.engine.renderer.e textureRegistry;
  public final Handler handler;

  /**
   * Sent as "cues" in every state snapshot; playerListener sets it to the texts of the cues that
   * show. open and stop reset it to an empty list, so cues from the previous item do not carry over.
   */
  public List cues;

  public VideoPlayerPlugin(
      MainActivity activity,
      BinaryMessenger messenger,
      io.flutter.embedding.engine.renderer.e textureRegistry) {
    this.activity = activity;
    this.textureRegistry = textureRegistry;

    MethodChannel channel = new MethodChannel(messenger, "org.zentetra.media/engine");
    EventChannelBridge events = new EventChannelBridge(messenger, "org.zentetra.media/engine/events");
    // Main-thread handler; release removes the position poller's callbacks from it.
    handler = new Handler(Looper.getMainLooper());
    cues = EmptyList.INSTANCE;
    channel.setMethodCallHandler(this);
    events.setStreamHandler(this);
    positionPoller = new PositionPoller(this, 2);
    playerListener = new PlayerListener(this);
  }

  /**
   * Only content:, file: and https: strings are parsed as URIs; anything else is taken as a
   * filesystem path, so "/sdcard/a.srt" becomes a file URI for that path.
   */
  public static Uri toUri(String uri) {
    if (uri.startsWith("content://") || uri.startsWith("file://") || uri.startsWith("https://")) {
      return Uri.parse(uri);
    }
    return Uri.fromFile(new File(uri));
  }

  @Override
  public final void onListen(EventSink events) {
    eventSink = events;
    // A new listener gets the current snapshot immediately instead of waiting for the next
    // command.
    sendState();
  }

  @Override
  public final void onCancel() {
    // Later sendState calls do nothing until another listener attaches.
    eventSink = null;
  }

  @Override
  public final void onMethodCall(MethodCall call, MethodResult result) {
    String method = call.method;

    // Handled without a controller, so disposing never creates one.
    if (method.equals("dispose")) {
      release();
      result.success(null);
      return;
    }

    if (method.equals("texture")) {
      // Created once; attached to the controller right away if it already exists.
      TextureRegistry.SurfaceProducer existing = surfaceProducer;
      long id;
      if (existing != null) {
        id = existing.id();
      } else {
        // The producer gets its initial 1280x720 size and its callback before its surface is
        // handed to any player.
        TextureRegistry.SurfaceProducer producer = textureRegistry.d(1);
        producer.setSize(1280, 720);
        producer.setCallback(new DelegatingCallback(this, producer, false));
        surfaceProducer = producer;
        PlayerController player = controller;
        if (player != null) {
          // If a controller already exists, it starts rendering into the new surface right away.
          player.setVideoSurface(producer.getSurface());
        }
        id = producer.id();
      }
      result.success(id);
      return;
    }

    if (method.equals("setEqualizer")) {
      // Six bands, each clamped to +/-12. Any other band count leaves the gains unchanged.
      List gains = call.argument("gains");
      EqualizerState lock = EqualizerState.INSTANCE;
      // A null gains argument switches the equalizer off. The empty list used in its place has
      // size 0, so the stored gains stay as they were and apply() runs with enabled false.
      boolean enabled = gains != null;
      if (gains == null) {
        gains = EmptyList.INSTANCE;
      }
      // The enabled flag, the gains and apply() all change under the EqualizerState lock, so they
      // change together for any code that also locks on it.
      synchronized (lock) {
        EqualizerState.enabled = enabled;
        // For [15, -20, 0, 3.5, 12, -12] the stored gains become [12, -12, 0, 3.5, 12, -12]. A
        // five-band list still sets enabled to true but keeps the old gains.
        if (gains.size() == 6) {
          ArrayList<Double> clamped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(gains, 10));
          Iterator iterator = gains.iterator();
          while (iterator.hasNext()) {
            clamped.add(RangesKt.coerceIn(((Number) iterator.next()).doubleValue(), -12.0, 12.0));
          }
          double[] values = new double[clamped.size()];
          int index = 0;
          for (Double value : clamped) {
            values[index] = value;
            index++;
          }
          EqualizerState.gains = values;
        }
        EqualizerState.apply();
      }
      // Replies with EqualizerState.state as read after the lock is released.
      result.success(EqualizerState.state);
      return;
    }

    if (method.equals("setSkipSilence")) {
      // Only a Boolean true turns it on; null or any other value means off.
      boolean on = Intrinsics.areEqual(call.argument("on"), Boolean.TRUE);
      // This is written before the session check, so the value is stored even when no session
      // exists.
      PlaybackService.skipSilence = on;
      PlayerImpl session = PlaybackService.sessionPlayer;
      if (session != null) {
        session.setSkipSilence(on);
      }
      result.success(null);
      return;
    }

    // Built once here, so the same PendingCall is used whether the controller is ready now or
    // connects later.
    PendingCall pending = new PendingCall(this, call, result);

    // Everything else waits for the controller to connect.
    PlayerController player = controller;
    if (player != null) {
      pending.run(player);
      return;
    }

    LooperHandler connection = controllerFuture;
    if (connection == null) {
      SessionTokenBuilder config =
          new SessionTokenBuilder(activity, new ComponentName(activity, PlaybackService.class));
      Bundle extras = Bundle.EMPTY;
      ControllerCallback policy = new ControllerCallback(26);
      Looper looper = Utils.getLooper();
      LooperHandler future = new LooperHandler(looper);
      CacheBitmapLoader bitmapLoader = null;
      // The bitmap loader is built only for a legacy session; otherwise null is passed.
      if (config.impl.isLegacySession()) {
        bitmapLoader = new CacheBitmapLoader(new ThumbnailSource(new CacheFactory(activity)));
      }
      PlayerController created =
          new PlayerController(activity, config, extras, policy, looper, future, bitmapLoader);
      // Initialisation is posted to the looper's handler or run directly by postOrRun.
      // controllerFuture is set right after, so the next call reuses this future.
      Utils.postOrRun(new Handler(looper), new ControllerRunnable(future, created, 0));
      controllerFuture = future;
      connection = future;
    }
    // Queues a task on the future with the activity's executor; the task carries both the pending
    // call and the result.
    connection.addListener(new MultiTaskRunnable(connection, this, pending, result, 4), ObjectUtils.mainExecutor(activity));
  }

  public final void runOn(PlayerController player, MethodCall call, MethodResult result) {
    switch (call.method) {
      case "open":
        {
          String uri = call.argument("uri");
          // Without a uri the call returns here, so result.success and sendState at the end are
          // not reached.
          if (uri == null) {
            Errors.illegalState("uri");
            return;
          }

          // Headers are stored under the uri string before the item is built. The same string
          // becomes the item's media id, which sendState later reports as "item".
          RequestHeaders.INSTANCE.store(uri, call.argument("headers"));
          ClippingConfigurationBuilder clipping = new ClippingConfigurationBuilder();
          DrmConfigurationBuilder drm = new DrmConfigurationBuilder();
          LiveConfigurationBuilder live = new LiveConfigurationBuilder();
          Uri mediaUri = toUri(uri);
          String mime = call.argument("mime");
          MediaMetadataBuilder metadata = new MediaMetadataBuilder();
          metadata.title = call.argument("title");
          MediaMetadata mediaMetadata = new MediaMetadata(metadata);
          Preconditions.checkState(drm.licenseUri == null || drm.scheme != null);
          MediaItem item =
              new MediaItem(
                  uri,
                  new ClippingConfiguration(clipping),
                  new LocalConfiguration(
                      mediaUri,
                      mime,
                      drm.scheme != null ? new DrmConfiguration(drm) : null,
                      null,
                      Collections.EMPTY_LIST,
                      null,
                      ImmutableList.of(),
                      -9223372036854775807L),
                  new LiveConfiguration(live),
                  mediaMetadata,
                  RequestMetadata.EMPTY);

          // Cleared before the new item is set, so the snapshot sent after this call does not
          // still show the previous item's error or cues.
          errorInfo = null;
          cues = EmptyList.INSTANCE;
          Number startMs = call.argument("startMs");
          // A missing startMs starts at 0. prepare follows setMediaItem so that the new item is
          // the one loaded.
          player.setMediaItem(item, startMs != null ? startMs.longValue() : 0L);
          player.prepare();
          Boolean autoplay = call.argument("autoplay");
          // Autoplay defaults to true when the argument is absent.
          player.setPlayWhenReady(autoplay != null ? autoplay : true);
          break;
        }

      case "play":
        // An ended item plays again from the start.
        if (player.playbackState() == 4) {
          player.seekTo(0L);
        }
        player.play();
        break;

      case "pause":
        player.pause();
        break;

      case "seek":
        {
          Number ms = call.argument("ms");
          // A missing ms seeks to 0 and negatives clamp to 0, so -1500 becomes 0; no upper bound
          // is applied here.
          long position = ms != null ? ms.longValue() : 0L;
          player.seekTo(position < 0L ? 0L : position);
          break;
        }

      case "setVolume":
        {
          Number volume = call.argument("value");
          // A missing value means full volume; 1.7 becomes 1.0 and -0.2 becomes 0.0.
          player.setVolume(RangesKt.coerceIn(volume != null ? volume.floatValue() : 1.0f, 0.0f, 1.0f));
          break;
        }

      case "setSpeed":
        {
          Number speed = call.argument("value");
          PlaybackParameters parameters =
              new PlaybackParameters(RangesKt.coerceIn(speed != null ? speed.floatValue() : 1.0f, 0.25f, 4.0f));
          player.verifyApplicationThread();
          ControllerImpl impl = player.impl;
          if (!impl.isConnected()) {
            Logger.warn("MediaController", "The controller is not connected. Ignoring setPlaybackParameters().");
            // A disconnected controller only logs; break still reaches result.success and
            // sendState below.
            break;
          }
          impl.setPlaybackParameters(parameters);
          break;
        }

      case "setRepeat":
        {
          // 0 = off, 1 = one, 2 = all.
          String repeat = call.argument("mode");
          int mode;
          // Any other string, including null, maps to off.
          if ("one".equals(repeat)) {
            mode = 1;
          } else if ("all".equals(repeat)) {
            mode = 2;
          } else {
            mode = 0;
          }
          player.setRepeatMode(mode);
          break;
        }

      case "selectTrack":
        {
          // Ids are "group:track", as built in sendState. Track type 3 is text, 1 is audio.
          int type = Intrinsics.areEqual(call.argument("kind"), "text") ? 3 : 1;
          String id = call.argument("id");
          TrackParametersBuilder parameters = player.trackSelectionParameters().buildUpon();
          if (id != null) {
            String separator = ":";
            // Splits id on ":", so "2:1" gives the pieces "2" and "1".
            int next = StringsKt.indexOf(id, separator, 0, false);
            List keys;
            if (next != -1) {
              ArrayList<String> pieces = new ArrayList<>(10);
              keys = pieces;
              int start = 0;
              do {
                pieces.add(id.subSequence(start, next).toString());
                start = separator.length() + next;
                next = StringsKt.indexOf(id, separator, start, false);
              } while (next != -1);
              pieces.add(id.subSequence(start, id.length()).toString());
            } else {
              keys = CollectionsKt.listOf(id);
            }
            ArrayList<Integer> ints = new ArrayList<>();
            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
              // Pieces that are not integers are dropped. "2:x:1" gives [2, 1], while "x:1" gives
              // [1], which has no index and is rejected below.
              Integer value = StringsKt.toIntOrNull((String) iterator.next());
              if (value != null) {
                ints.add(value);
              }
            }
            Integer groupNumber = CollectionsKt.getOrNull(ints, 0);
            TrackGroupInfo group;
            if (groupNumber != null) {
              // The group number indexes currentTracks().groups, the same list sendState counts to
              // build ids, so an id only matches while that list is unchanged.
              group = CollectionsKt.getOrNull(player.currentTracks().groups, groupNumber);
            } else {
              group = null;
            }
            Integer index = CollectionsKt.getOrNull(ints, 1);
            if (group == null) {
              Errors.illegalState(String.join("", "track ", id, " is no longer available"));
              return;
            }
            TrackGroup trackGroup = group.group;
            // The group must also be of the requested type, so an audio id sent with kind "text"
            // is rejected.
            if (index == null || trackGroup.type != type) {
              Errors.illegalState(String.join("", "track ", id, " is no longer available"));
              return;
            }
            // For a group of three tracks, only indices 0 to 2 pass.
            if (index < 0 || index >= group.length) {
              Errors.illegalState(String.join("", "track ", id, " is no longer available"));
              return;
            }
            // Re-enabled first, so a text selection still shows after subtitles were switched off.
            parameters.setTrackTypeDisabled(type, false);
            TrackSelectionOverride override = new TrackSelectionOverride(trackGroup, ImmutableList.of(index));
            TrackGroup overridden = override.mediaTrackGroup;
            int overriddenType = overridden.type;
            // Only one override per track type.
            Iterator existing = parameters.overrides.values().iterator();
            while (existing.hasNext()) {
              if (((TrackSelectionOverride) existing.next()).mediaTrackGroup.type == overriddenType) {
                existing.remove();
              }
            }
            // Keyed by the group, so this also replaces any earlier override for the same group.
            parameters.overrides.put(overridden, override);
          } else {
            // No id turns subtitles off; audio always needs a track.
            if (type != 3) {
              Errors.illegalState("an audio track is required");
              return;
            }
            parameters.setTrackTypeDisabled(3, true);
          }
          // Each early return above leaves the track parameters unchanged and skips both the
          // success reply and sendState.
          player.setTrackParameters(parameters.build());
          break;
        }

      // Only a Boolean true enables text tracks; a missing or false argument disables them.
      case "setSubtitlesEnabled":
        // "Off" without throwing the selection away, so it can come back on the
        // same track.
        player.setTrackParameters(
            player
                .trackSelectionParameters()
                .buildUpon()
                .setTrackTypeDisabled(3, !Intrinsics.areEqual(call.argument("enabled"), Boolean.TRUE))
                .build());
        break;

      // Reads the "on" argument; only a Boolean true keeps video enabled, so a missing value
      // disables it.
      case "setVideoEnabled":
        // Disables or re-enables the video tracks.
        player.setTrackParameters(
            player
                .trackSelectionParameters()
                .buildUpon()
                .setTrackTypeDisabled(2, !Intrinsics.areEqual(call.argument("on"), Boolean.TRUE))
                .build());
        break;

      // A null language is passed through as the preference.
      case "setPreferredSubtitle":
        // Preferred language for text track selection.
        player.setTrackParameters(
            player
                .trackSelectionParameters()
                .buildUpon()
                .setPreferredTextLanguage(call.argument("language"))
                .build());
        break;

      case "loadSubtitle":
        {
          // Side-loads a subtitle file into the item that is playing. The format is
          // detected from the file's content; the extension only helps for ASS/SSA.
          String uriString = call.argument("uri");
          if (uriString == null) {
            Errors.illegalState("uri");
            return;
          }
          Uri uri = toUri(uriString);

          // Content URIs get their name from the provider.
          String fileName = null;
          // Only content URIs are queried for a display name; try-with-resources closes the cursor
          // even when it has no rows.
          if (Intrinsics.areEqual(uri.getScheme(), "content")) {
            try (Cursor cursor =
                activity.getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
              if (cursor != null && cursor.moveToFirst()) {
                fileName = cursor.getString(0);
              }
            }
          }
          if (fileName == null) {
            String last = uri.getLastPathSegment();
            fileName = last != null ? last : "";
          }

          // Only the first 4 KB are read; that is enough to detect the format.
          String text;
          try {
            try (InputStream stream = activity.getContentResolver().openInputStream(uri)) {
              if (stream == null) {
                text = "";
              } else {
                // A single read() may return fewer bytes than requested, and only what it returns
                // is decoded; a result of -1 or 0 yields empty text.
                byte[] buffer = new byte[4096];
                int length = stream.read(buffer);
                text = length > 0 ? new String(buffer, 0, length, StandardCharsets.UTF_8) : "";
              }
            }
          } catch (Exception unreadable) {
            // Any failure to open or read reports only the exception's class name and stops before
            // the format is detected.
            Errors.illegalState("unreadable subtitle file: ".concat(unreadable.getClass().getSimpleName()));
            return;
          }

          // "movie.en.SRT" gives the extension "SRT", lowered to "srt". A name with no dot, or an
          // empty name (lastIndexOf from -1), gives an empty extension.
          int dot = fileName.lastIndexOf('.', fileName.length() - 1);
          String extension = dot == -1 ? "" : fileName.substring(dot + 1, fileName.length());
          String lowerExtension = extension.toLowerCase(Locale.ROOT);

          // The BOM is stripped and leading whitespace skipped only for the WEBVTT check; if the
          // text is all whitespace, trimmed stays empty.
          String withoutBom = StringsKt.removePrefix(text, "\ufeff");
          CharSequence trimmed = "";
          int textLength = withoutBom.length();
          for (int i = 0; i < textLength; i++) {
            char c = withoutBom.charAt(i);
            if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
              trimmed = withoutBom.subSequence(i, withoutBom.length());
              break;
            }
          }

          String format;
          // The "[Script Info]" marker and the SRT pattern are searched in the raw text. ASS/SSA
          // wins over SRT when either the marker or the extension matches.
          if (StringsKt.startsWith(trimmed.toString(), "WEBVTT", false)) {
            format = "text/vtt";
          } else if (!StringsKt.contains(text, "[Script Info]", false)
              && !lowerExtension.equals("ass")
              && !lowerExtension.equals("ssa")) {
            if (!SRT_TIMESTAMP.pattern.matcher(text).find()) {
              Errors.illegalState("unsupported subtitle format");
              return;
            }
            format = "application/x-subrip";
          } else {
            format = "text/x-ssa";
          }

          // The subtitle is attached through the static session, not the controller passed in, and
          // it needs an item to be playing.
          PlayerImpl session = PlaybackService.sessionPlayer;
          if (session == null) {
            Errors.illegalState("nothing is playing");
            return;
          }
          MediaItem item = session.getCurrentMediaItem();
          if (item == null) {
            Errors.illegalState("nothing is playing");
            return;
          }

          SubtitleConfigurationBuilder subtitleBuilder = new SubtitleConfigurationBuilder(uri);
          subtitleBuilder.mimeType = MimeTypes.normalizeMimeType(format);
          subtitleBuilder.label = fileName;
          // Selected by default.
          subtitleBuilder.selectionFlags = 1;
          SubtitleConfiguration subtitle = new SubtitleConfiguration(subtitleBuilder);

          // Existing subtitle configurations are kept and the new one is appended, so repeated
          // loads add up on the item.
          List subtitles = EmptyList.INSTANCE;
          LocalConfiguration local = item.localConfiguration;
          if (local != null) {
            ImmutableList existing = local.subtitleConfigurations;
            if (existing != null) {
              subtitles = existing;
            }
          }

          // The item is re-inserted after the current one with the subtitle added, and
          // playback continues there at the same position and play state.
          long position = session.getCurrentPosition();
          // Position, play state and index are read before the queue changes, so they describe the
          // original item.
          boolean wasPlaying = session.isPlaying();
          int itemIndex = session.getCurrentMediaItemIndex();
          // For itemIndex 3, the copy goes in at index 4.
          int insertAt = itemIndex + 1;

          MediaItemBuilder withSubtitles = item.buildUpon();
          ArrayList combined = new ArrayList<>(subtitles.size() + 1);
          combined.addAll(subtitles);
          combined.add(subtitle);
          withSubtitles.subtitleConfigurations = ImmutableList.copyOf(combined);
          session.addMediaItems(insertAt, ImmutableList.of(withSubtitles.build()));
          session.seekTo(position, insertAt, false);
          session.removeMediaItems(itemIndex, itemIndex + 1);
          session.setPlayWhenReady(wasPlaying);
          // Text tracks are re-enabled so the new subtitle can show.
          TrackParametersBuilder rebuilt = new TrackParametersBuilder(session.getTrackSelectionParameters());
          rebuilt.setTrackTypeDisabled(3, false);
          session.setTrackSelectionParameters(new SelectorParameters(rebuilt));
          break;
        }

      case "prepareNext":
        {
          // Keeps only the current item, then queues the hinted one after it.
          int current = player.currentIndex();
          int count = player.mediaItemCount();
          int nextIndex = current + 1;

          if (count > nextIndex) {
            player.moveItem(nextIndex, player.mediaItemCount());
          }
          if (current > 0) {
            player.moveItem(0, current);
          }

          String hinted = call.argument("uri");
          if (hinted != null) {
            // Headers are stored whenever a uri is hinted, even when no item remains to queue it
            // behind.
            RequestHeaders.INSTANCE.store(hinted, call.argument("headers"));
          }
          // Nothing is queued on an empty playlist, so a hint with no items left is dropped.
          if (hinted != null && player.mediaItemCount() > 0) {
            ClippingConfigurationBuilder clipping = new ClippingConfigurationBuilder();
            DrmConfigurationBuilder drm = new DrmConfigurationBuilder();
            LiveConfigurationBuilder live = new LiveConfigurationBuilder();
            Uri next = toUri(hinted);
            String mime = call.argument("mime");
            MediaMetadataBuilder metadata = new MediaMetadataBuilder();
            metadata.title = call.argument("title");
            MediaMetadata mediaMetadata = new MediaMetadata(metadata);
            Preconditions.checkState(drm.licenseUri == null || drm.scheme != null);
            MediaItem item =
                new MediaItem(
                    hinted,
                    new ClippingConfiguration(clipping),
                    new LocalConfiguration(
                        next,
                        mime,
                        drm.scheme != null ? new DrmConfiguration(drm) : null,
                        null,
                        Collections.EMPTY_LIST,
                        null,
                        ImmutableList.of(),
                        -9223372036854775807L),
                    new LiveConfiguration(live),
                    mediaMetadata,
                    RequestMetadata.EMPTY);
            player.verifyApplicationThread();
            ControllerImpl impl = player.impl;
            if (!impl.isConnected()) {
              Logger.warn("MediaController", "The controller is not connected. Ignoring addMediaItem().");
            } else {
              impl.addMediaItem(item);
            }
          }
          break;
        }

      case "stop":
        {
          player.stop();
          // stop() keeps the items, so they are cleared as well.
          player.verifyApplicationThread();
          ControllerImpl impl = player.impl;
          if (!impl.isConnected()) {
            Logger.warn("MediaController", "The controller is not connected. Ignoring clearMediaItems().");
          } else {
            impl.clearMediaItems();
          }
          // Once the items are cleared and errorInfo is null, the next snapshot reports "idle".
          errorInfo = null;
          cues = EmptyList.INSTANCE;
          break;
        }

      default:
        // Unknown methods reply notImplemented and return, so no state is sent.
        result.notImplemented();
        return;
    }
    // Every command that gets here is answered first, then a fresh snapshot goes to the listener.
    result.success(null);
    sendState();
  }

  /**
   * Stops the position poller, detaches the listener and the video surface from the controller,
   * releases the connection future and the surface producer, then clears the fields. A second call
   * finds them all null and only removes the poller callbacks again. After it, a texture call
   * creates a new producer and a command creates a new controller.
   */
  public final void release() {
    handler.removeCallbacks(positionPoller);
    PlayerController player = controller;
    if (player != null) {
      player.verifyApplicationThread();
      PlayerListener listener = playerListener;
      Preconditions.checkNotNull(listener, "listener must not be null");
      // The listener comes off before controller is set to null, while this class can still reach
      // the controller it was added to.
      player.impl.removeListener(listener);
    }
    PlayerController current = controller;
    if (current != null) {
      current.verifyApplicationThread();
      ControllerImpl impl = current.impl;
      if (!impl.isConnected()) {
        Logger.warn("MediaController", "The controller is not connected. Ignoring clearVideoSurface().");
      } else {
        impl.clearVideoSurface();
      }
    }
    LooperHandler pending = controllerFuture;
    if (pending != null) {
      PlayerController.releaseHandler(pending);
    }
    controllerFuture = null;
    controller = null;
    TextureRegistry.SurfaceProducer producer = surfaceProducer;
    if (producer != null) {
      producer.release();
    }
    surfaceProducer = null;
  }

  /**
   * release removes it from the handler's queue.
   */
  public final PositionPoller positionPoller;

  /**
   * release removes it from the controller.
   */
  public final PlayerListener playerListener;

  /**
   * Builds the state map only when a listener is attached; without a controller it sends just
   * {"status": "idle"}.
   */
  public final void sendState() {
    EventSink sink = eventSink;
    if (sink == null) {
      return;
    }

    Map state;
    PlayerController player = controller;
    if (player == null) {
      state = Collections.singletonMap("status", "idle");
    } else {
      List<Map> audioTracks = new ArrayList<>();
      List<Map> textTracks = new ArrayList<>();
      String selectedAudio = null;
      String selectedText = null;
      // groupIndex counts every group, video included, so ids match the group positions that
      // selectTrack looks up. With a video group at 0 and an audio group at 1, the audio tracks
      // are "1:0", "1:1" and so on.
      int groupIndex = 0;
      for (TrackGroupInfo info : player.currentTracks().groups) {
        TrackGroup group = info.group;
        boolean[] selected = info.selected;
        int type = group.type;
        // Audio (1) and text (3) tracks only.
        if (type == 1 || type == 3) {
          for (int i = 0; i < info.length; i++) {
            // 4: the format is handled.
            if (info.supported[i] != 4) {
              continue;
            }
            TrackFormat format = group.formats[i];
            String mime = format.sampleMimeType;
            String id = groupIndex + ":" + i;
            String codec;
            if (mime == null) {
              codec = null;
            } else {
              // The cue mime gets no codec; mimes not listed here fall back to
              // StringsKt.substringAfterLast(mime, '/', mime) in upper case.
              switch (mime) {
                case "text/vtt":
                  codec = "VTT";
                  break;
                case "audio/vorbis":
                  codec = "Vorbis";
                  break;
                case "audio/mp4a-latm":
                  codec = "AAC";
                  break;
                case "audio/ac3":
                  codec = "AC-3";
                  break;
                case "application/x-media3-cues":
                  codec = null;
                  break;
                case "text/x-ssa":
                  codec = "SSA";
                  break;
                case "audio/eac3":
                  codec = "E-AC-3";
                  break;
                case "audio/flac":
                  codec = "FLAC";
                  break;
                case "audio/mpeg":
                  codec = "MP3";
                  break;
                case "audio/opus":
                  codec = "Opus";
                  break;
                case "application/x-subrip":
                  codec = "SRT";
                  break;
                default:
                  codec = StringsKt.substringAfterLast(mime, '/', mime).toUpperCase(Locale.ROOT);
                  break;
              }
            }
            Map track =
                MapBuilder.mapOf(
                    new Pair("id", id),
                    new Pair("title", format.label),
                    new Pair("language", format.language),
                    new Pair("codec", codec));
            if (group.type == 1) {
              audioTracks.add(track);
              // If several tracks of one type are selected, the last one visited becomes the
              // selected id.
              if (selected[i]) {
                selectedAudio = id;
              }
            } else {
              textTracks.add(track);
              if (selected[i]) {
                selectedText = id;
              }
            }
          }
        }
        groupIndex++;
      }

      player.verifyApplicationThread();
      ControllerImpl durationSource = player.impl;
      long duration;
      if (durationSource.isConnected()) {
        duration = durationSource.getDuration();
      } else {
        duration = -9223372036854775807L;
      }
      // An unset or non-positive duration is reported as 0, as for a stream whose length is not
      // yet known.
      long durationMs = duration == -9223372036854775807L || duration <= 0L ? 0L : duration;

      player.verifyApplicationThread();
      ControllerImpl sizeSource = player.impl;
      VideoSize size;
      if (sizeSource.isConnected()) {
        size = sizeSource.getVideoSize();
      } else {
        size = VideoSize.UNKNOWN;
      }
      // A non-positive width or height from the controller counts as no size, so the track formats
      // are tried next.
      if (size.width <= 0 || size.height <= 0) {
        size = null;
      }
      findSize:
      {
        if (size == null) {
          // Until a frame is decoded the selected video track gives the size.
          for (TrackGroupInfo info : player.currentTracks().groups) {
            if (info.group.type == 2) {
              for (int i = 0; i < info.length; i++) {
                if (info.selected[i]) {
                  TrackFormat format = info.group.formats[i];
                  int height = format.height;
                  int width = format.width;
                  if (width > 0 && height > 0) {
                    int rotation = format.rotationDegrees;
                    // A rotation of 90 or 270 swaps the axes, so a 1920x1080 track rotated 90 is
                    // reported as 1080x1920.
                    size = rotation != 90 && rotation != 270 ? new VideoSize(width, height) : new VideoSize(height, width);
                    break findSize;
                  }
                }
              }
            }
          }
          // When no selected video track has a usable size, VideoSize.UNKNOWN is sent as it is.
          size = VideoSize.UNKNOWN;
        }
      }

      // States: 1 idle, 2 buffering, 4 ended.
      String status =
          errorInfo != null
              ? "error"
              : player.mediaItemCount() == 0
                  ? "idle"
                  : player.playbackState() == 4
                      ? "ended"
                      : player.playbackState() != 1 && (player.playbackState() != 2 || durationMs != 0L)
                          ? (player.isPlaying() ? "playing" : "paused")
                          : "loading";

      Timeline timeline = player.currentTimeline();
      MediaItem currentItem;
      // An empty timeline gives a null item id; otherwise the current window's media id is read
      // into the player's reused window object.
      if (timeline.isEmpty()) {
        currentItem = null;
      } else {
        currentItem = timeline.getWindow(player.currentIndex(), player.window, 0L).mediaItem;
      }
      String itemId = currentItem != null ? currentItem.mediaId : null;
      long position = player.currentPosition();
      boolean buffering = player.playbackState() == 2;

      player.verifyApplicationThread();
      ControllerImpl bufferSource = player.impl;
      // A disconnected controller reports 0 buffered and, below, the default speed and repeat off.
      long bufferedMs = bufferSource.isConnected() ? bufferSource.getBufferedPosition() : 0L;

      double volume = player.getVolume();

      player.verifyApplicationThread();
      ControllerImpl speedSource = player.impl;
      double speed =
              (speedSource.isConnected() ? speedSource.getPlaybackParameters() : PlaybackParameters.DEFAULT).speed;

      player.verifyApplicationThread();
      ControllerImpl repeatSource = player.impl;
      int repeatMode;
      if (repeatSource.isConnected()) {
        repeatMode = repeatSource.getRepeatMode();
      } else {
        repeatMode = 0;
      }
      String repeat = switch (repeatMode) {
        case 1 -> "one";
        case 2 -> "all";
        default -> "off";
      };
      // True unless text is among the disabled track types, whether or not a text track is
      // actually selected.
      boolean subtitlesEnabled = !player.trackSelectionParameters().disabledTrackTypes.contains(3);

      state =
          MapBuilder.mapOf(
              new Pair("status", status),
              new Pair("item", itemId),
              new Pair("positionMs", position),
              new Pair("durationMs", durationMs),
              new Pair("buffering", buffering),
              new Pair("bufferedMs", bufferedMs),
              new Pair("volume", volume),
              new Pair("speed", speed),
              new Pair("repeat", repeat),
              new Pair("audioTracks", audioTracks),
              new Pair("subtitleTracks", textTracks),
              new Pair("selectedAudio", selectedAudio),
              new Pair("selectedSubtitle", selectedText),
              new Pair("subtitlesEnabled", subtitlesEnabled),
              new Pair("videoWidth", size.width),
              new Pair("videoHeight", size.height),
              new Pair("cues", cues),
              new Pair("error", errorInfo));
    }
    sink.success(state);
  }
}
