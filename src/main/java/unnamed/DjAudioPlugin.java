/*
 * Runs two independent playback decks and an offline track analyser behind a method channel and an
 * event channel. onMethodCall dispatches each command by name, creates deck players on demand
 * through getDeck, and pushes state snapshots through emitDeckState; those snapshots are only
 * delivered while a listener is attached through onListen. The claim command acquires audio focus
 * and the noisy-audio receiver, and releaseAll drops them on release or once both decks are
 * disposed. Analysis runs on one background thread, where analyseUri opens the first audio track
 * and analyseTrack decodes it into 10 ms RMS envelopes, a gated loudness and a sample peak. Each
 * new analysis request cancels the previous one through a shared flag.
 */
package unnamed;

import android.util.Pair;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The DJ mode's audio engine: two decks.
 *
 * Methods per deck (argument "deck"):
 *   open(uri [, startMs, autoplay]), play, pause, stop, seek(ms), setVolume(0..1),
 *   setSpeed(0.5..2.0), dispose
 *
 * Methods for both decks:
 *   claim, release, keepScreenOn(on), analyse(uri), cancelAnalysis
 *
 * Events:
 *   {type:'deck', deck, status, item, positionMs, durationMs, volume,
 *    speed, error}
 *
 * Offline analysis (analyse):
 *   {full,low,mid,high (arrays of linear RMS per ~10ms), lufs (dB|null), peak (dB|null)}
 */
public final class DjAudioPlugin implements MethodCallHandler, EventStreamHandler {

  /**
   * Caps how much audio is analysed: analyseTrack stops after this many seconds' worth of decoded
   * frames, e.g. 1800 × 44100 = 79,380,000 frames at 44.1 kHz.
   */
  private static final double ANALYSIS_SEGMENT_SECONDS = 1800.0;
  private static final int DECKS = 2;
  /**
   * emitDeckState compares getDuration against this value and sends 0 in its place; open also
   * passes it into LocalSettings.
   */
  private static final long TIME_UNSET = -9223372036854775807L;

  public final Context context;
  public final Handler mainHandler;
  /**
   * Slots are indexed by the "deck" argument and stay null until getDeck builds a player, or again
   * after dispose.
   */
  public final PlayerImpl[] decks = new PlayerImpl[DECKS];
  /**
   * Holds the URI last opened on each deck. It is null after stop or dispose, which makes
   * emitDeckState report "idle" instead of "paused".
   */
  public final String[] deckItems = new String[DECKS];
  /**
   * The event reports the volume stored here rather than reading it back from the player, so every
   * volume change must go through setVolume.
   */
  public final double[] deckVolumes = {1.0, 1.0};
  public final AudioManager audioManager;
  public final ScreenWakeController screenWakeController;

  public boolean noisyReceiverRegistered;
  public boolean pausedByFocusLoss;
  /** Set by "release" and cleared by "claim": analysis results finishing in between are dropped. */
  public volatile boolean released;
  public AudioFocusRequest audioFocusRequest;
  public final ExecutorService analysisExecutor;
  /**
   * A fresh flag is installed for each analysis and the running task keeps its own reference, so
   * setting the current flag cancels only the latest request.
   */
  public volatile AtomicBoolean analysisCancelled = new AtomicBoolean(false);

  public EventSink eventSink;

  public final DjTask updateTask;
  public final FocusChangeCallback focusChangeListener;
  public final NoisyReceiver noisyReceiver;

  /**
   * Registers this object as handler of both channels and builds the callbacks it owns. The
   * single-thread executor means two analyses never run at the same time.
   */
  public DjAudioPlugin(Context context, BinaryMessenger messenger, ScreenWakeController screenWakeController) {
    this.context = context;
    this.screenWakeController = screenWakeController;
    MethodChannel methodChannel = new MethodChannel(messenger, "org.zentetra.media/dj");
    EventChannelBridge eventChannel = new EventChannelBridge(messenger, "org.zentetra.media/dj/events");
    this.mainHandler = new Handler(Looper.getMainLooper());
    this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    this.analysisExecutor = Executors.newSingleThreadExecutor();
    methodChannel.setMethodCallHandler(this);
    eventChannel.setStreamHandler(this);
    this.updateTask = new DjTask(this, 0);
    this.focusChangeListener = new FocusChangeCallback(this, 1);
    this.noisyReceiver = new NoisyReceiver(this, 2);
  }

  @Override
  public final void onListen(EventSink events) {
    // While the sink is null, emitDeckState sends nothing and state changes are dropped.
    eventSink = events;
  }

  @Override
  public final void onCancel() {
    eventSink = null;
  }

  @Override
  public final void onMethodCall(MethodCall call, MethodResult result) {
    Integer deckArg = (Integer) call.argument("deck");
    // A missing "deck" argument selects deck 0. The value indexes the two-element arrays, so only
    // 0 and 1 are valid.
    int i = deckArg != null ? deckArg : 0;
    switch (call.method) {
      case "open": {
        String uri = (String) call.argument("uri");
        if (uri == null) {
          result.error("args", "uri", null);
          return;
        }
        PlayerImpl player = getDeck(i);
        // The item is recorded before loading so that the state event emitted below already
        // carries it.
        deckItems[i] = uri;
        // A string containing "://" is parsed as a URI, and anything else is treated as a file
        // path, e.g. "/sdcard/a.mp3" becomes a file URI.
        Uri parsed = StringsKt.contains(uri, "://", false) ? Uri.parse(uri) : Uri.fromFile(new File(uri));
        ClippingConfigurationBuilder clipBuilder = new ClippingConfigurationBuilder();
        DrmConfigurationBuilder drmBuilder = new DrmConfigurationBuilder();
        List streamKeys = Collections.EMPTY_LIST;
        ImmutableList subtitles = ImmutableList.of();
        LiveConfigurationBuilder liveBuilder = new LiveConfigurationBuilder();
        RequestMetadata requestInfo = RequestMetadata.EMPTY;
        // a DRM licence URI needs a DRM scheme
        Preconditions.checkState(drmBuilder.licenseUri == null || drmBuilder.scheme != null);
        LocalConfiguration localSettings = parsed != null
            ? new LocalConfiguration(parsed, null, drmBuilder.scheme != null ? new DrmConfiguration(drmBuilder) : null, null,
                streamKeys, null, subtitles, TIME_UNSET)
            : null;
        // The item has an empty id and default clip, live and request settings, so only the local
        // URI sets it apart.
        player.setMediaItem(new MediaItem("", new ClippingConfiguration(clipBuilder), localSettings,
            new LiveConfiguration(liveBuilder), MediaMetadata.EMPTY, requestInfo));
        player.prepare();
        Number startMs = (Number) call.argument("startMs");
        if (startMs != null) {
          long start = startMs.longValue();
          // Only a positive start offset seeks, within the item just set. Zero, negative or
          // missing values start from the beginning.
          if (start > 0L) player.seekTo(start, player.getCurrentMediaItemIndex(), false);
        }
        // Playback starts only when "autoplay" is exactly Boolean.TRUE; a missing or non-boolean
        // value leaves the track loaded but paused.
        player.setPlayWhenReady(Intrinsics.areEqual(call.argument("autoplay"), Boolean.TRUE));
        emitDeckState(i);
        result.success(null);
        break;
      }
      case "play":
        // Unlike pause, play creates the deck if it is absent and does not call emitDeckState.
        getDeck(i).setPlayWhenReady(true);
        result.success(null);
        break;
      case "pause": {
        // Pause never creates a deck. It still calls emitDeckState, which returns early when the
        // slot is empty.
        PlayerImpl p = decks[i];
        if (p != null) p.setPlayWhenReady(false);
        emitDeckState(i);
        result.success(null);
        break;
      }
      case "seek": {
        PlayerImpl p = decks[i];
        if (p != null) {
          Number ms = (Number) call.argument("ms");
          // A missing "ms" seeks to 0, and the seek stays within the current item.
          p.seekTo(ms != null ? ms.longValue() : 0L, p.getCurrentMediaItemIndex(), false);
        }
        result.success(null);
        break;
      }
      case "setVolume": {
        Number v = (Number) call.argument("value");
        // A missing value defaults to 1.0 and the result is clamped to 0..1, e.g. 1.7 becomes 1.0
        // and -0.2 becomes 0.
        double clamped = RangesKt.coerceIn(v != null ? v.doubleValue() : 1.0, 0.0, 1.0);
        deckVolumes[i] = clamped;
        getDeck(i).setVolume((float) clamped);
        emitDeckState(i);
        result.success(null);
        break;
      }
      case "setSpeed": {
        Number v = (Number) call.argument("value");
        // Speed is clamped to 0.5..2.0, e.g. 3 becomes 2.0 and 0.2 becomes 0.5. The second
        // PlaybackParameters argument is always 1.0.
        double clamped = RangesKt.coerceIn(v != null ? v.doubleValue() : 1.0, 0.5, 2.0);
        getDeck(i).setPlaybackParameters(new PlaybackParameters((float) clamped, 1.0F));
        result.success(null);
        break;
      }
      case "stop": {
        PlayerImpl p = decks[i];
        // Stopping keeps the player instance for reuse. Clearing its items and the stored URI
        // makes the next event report "idle".
        if (p != null) p.stop();
        PlayerImpl p2 = decks[i];
        if (p2 != null) p2.clearMediaItems();
        deckItems[i] = null;
        emitDeckState(i);
        result.success(null);
        break;
      }
      case "dispose": {
        PlayerImpl p = decks[i];
        // The released player leaves its slot empty, so a later getDeck builds a new one.
        if (p != null) p.release();
        decks[i] = null;
        deckItems[i] = null;
        boolean allNull = true;
        for (PlayerImpl deck : decks) if (deck != null) { allNull = false; break; }
        // Focus and the noisy receiver are shared by both decks, so they are given up only when
        // both slots are empty.
        if (allNull) releaseAll();
        result.success(null);
        break;
      }
      case "claim": {
        released = false;
        // The flag prevents a second registration when claim is called repeatedly.
        if (!noisyReceiverRegistered) {
          IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 a runtime-registered receiver must declare whether it is exported. Not
            // exported means other apps cannot send to it, while system broadcasts still arrive.
            context.registerReceiver(noisyReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
          } else {
            context.registerReceiver(noisyReceiver, filter);
          }
          noisyReceiverRegistered = true;
        }
        // The request is built once and reused, so releaseAll abandons the same object that was
        // granted. Focus changes arrive on the main thread through mainHandler.
        if (audioFocusRequest == null) {
          audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
              .setAudioAttributes(new AudioAttributes.Builder()
                  .setUsage(AudioAttributes.USAGE_MEDIA)
                  .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                  .build())
              .setOnAudioFocusChangeListener(focusChangeListener, mainHandler)
              .build();
        }
        // Replies true only when focus is granted immediately. A failed or delayed grant replies
        // false.
        result.success(audioManager.requestAudioFocus(audioFocusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        break;
      }
      case "release":
        released = true;
        releaseAll();
        result.success(null);
        break;
      case "keepScreenOn":
        // This uses the same strict Boolean.TRUE test as autoplay, so any other value disables the
        // controller.
        screenWakeController.setEnabled(Intrinsics.areEqual(call.argument("on"), Boolean.TRUE));
        result.success(null);
        break;
      case "analyse": {
        String uri = (String) call.argument("uri");
        if (uri == null) {
          result.error("args", "uri", null);
          return;
        }
        // The running analysis is cancelled before the new flag is installed. The old task still
        // holds the old flag, so swapping first would leave it running.
        analysisCancelled.set(true);
        AtomicBoolean cancel = new AtomicBoolean(false);
        analysisCancelled = cancel;
        // No reply is sent here; the result object goes to the task. The task starts only after
        // any earlier analysis has left the single executor thread.
        analysisExecutor.execute(new MultiTaskRunnable(this, uri, cancel, result, 3));
        break;
      }
      case "cancelAnalysis":
        // This only sets the current flag, and any reply to the pending analyse call is left to
        // its task.
        analysisCancelled.set(true);
        result.success(null);
        break;
      default:
        result.notImplemented();
    }
  }

  /**
   * Builds a deck on first use and caches it in its slot; later calls return the cached player.
   * checkState guards each builder setting, so the builder can only be configured before it is
   * built.
   */
  public final PlayerImpl getDeck(int i) {
    PlayerImpl deck = decks[i];
    if (deck == null) {
      PlayerBuilder builder = new PlayerBuilder(context);
      PlaybackConfig attributes = new PlaybackConfig(AudioAttributes.CONTENT_TYPE_MUSIC, 0,
          AudioAttributes.USAGE_MEDIA, AudioAttributes.ALLOW_CAPTURE_BY_ALL, 0, false, true);
      Preconditions.checkState(!builder.built);
      builder.config = attributes;
      // The player does not handle audio focus itself, because claim requests focus once for both
      // decks.
      builder.audioFocusHandling = false;
      Preconditions.checkState(!builder.built);
      builder.pauseAtEndOfMediaItems = false;
      Preconditions.checkState(!builder.built);
      builder.built = true;
      deck = new PlayerImpl(builder);
      // The listener is given the deck index so its callbacks can address the right slot.
      deck.listeners.add(new DeckListener(i, this));
      decks[i] = deck;
    }
    return deck;
  }

  public final void emitDeckState(int i) {
    PlayerImpl deck = decks[i];
    if (deck == null) return;
    // The player is refreshed before its error and state are read, so the snapshot reflects the
    // present moment.
    deck.refreshState();
    PlaybackError error = deck.playbackState.error;
    String status;
    // Status priority is: error, then playback state 4 as "ended", then "playing", then state 2
    // while buffering as "loading", and otherwise idle or paused.
    if (error != null) {
      status = "error";
    } else if (deck.getPlaybackState() == 4) {
      status = "ended";
    } else if (deck.isPlaying()) {
      status = "playing";
    } else if (deck.getPlaybackState() == 2 && deck.isBuffering()) {
      status = "loading";
    } else {
      // A deck that was never opened, or was stopped, has no stored URI and reports "idle". A
      // loaded deck that is not playing reports "paused".
      status = deckItems[i] == null ? "idle" : "paused";
    }
    long duration = deck.getDuration();
    // An unset duration is sent as 0 so that listeners always get a number.
    if (duration == TIME_UNSET) duration = 0L;
    EventSink sink = eventSink;
    if (sink == null) return;
    Map errorInfo;
    if (error != null) {
      String message = error.getMessage();
      // The error is sent as a one-entry map, and defaultMessage is used when getMessage returns
      // null.
      errorInfo = Collections.singletonMap("message", message == null ? error.defaultMessage() : message);
    } else {
      errorInfo = null;
    }
    sink.success(MapBuilder.mapOf(
        new Pair("type", "deck"),
        new Pair("deck", i),
        new Pair("status", status),
        new Pair("item", deckItems[i]),
        new Pair("positionMs", deck.getCurrentPosition()),
        new Pair("durationMs", duration),
        new Pair("volume", deckVolumes[i]),
        new Pair("speed", (double) deck.getPlaybackParameters().speed),
        new Pair("error", errorInfo)));
  }

  public final void releaseAll() {
    // The request object is kept, so a later claim asks again with the same request.
    if (audioFocusRequest != null) audioManager.abandonAudioFocusRequest(audioFocusRequest);
    if (noisyReceiverRegistered) {
      try {
        context.unregisterReceiver(noisyReceiver);
      } catch (Throwable ignored) {
        // unregister failures are ignored
      }
      // The flag is reset even when unregistering threw, so the next claim registers again.
      noisyReceiverRegistered = false;
    }
  }

  // ------- Offline analysis -------

  public final Map analyseUri(String uri, AtomicBoolean cancelled) throws IOException {
    MediaExtractor extractor = new MediaExtractor();
    try {
      if (uri.startsWith("content://")) {
        extractor.setDataSource(context, Uri.parse(uri), null);
      } else {
        extractor.setDataSource(uri);
      }
      Integer trackIndex = null;
      int trackCount = extractor.getTrackCount();
      for (int v = 0; v < trackCount; v++) {
        MediaFormat fmt = extractor.getTrackFormat(v);
        String mime = fmt.getString(MediaFormat.KEY_MIME);
        if (mime != null && mime.startsWith("audio/")) {
          trackIndex = v;
          break;
        }
      }
      // Only the first track whose MIME type starts with "audio/" is used. Without one this
      // throws, and the outer finally still releases the extractor.
      if (trackIndex == null) throw new IllegalStateException("Pas de piste audio");
      extractor.selectTrack(trackIndex);
      MediaFormat format = extractor.getTrackFormat(trackIndex);
      String mime = format.getString(MediaFormat.KEY_MIME);
      // The decoder is chosen from the track's MIME type and configured without an output surface.
      MediaCodec codec = MediaCodec.createDecoderByType(mime);
      // The inner finally stops and releases the codec even when configure, start or analysis
      // throws, or analysis returns null.
      try {
        codec.configure(format, null, null, 0);
        codec.start();
        return analyseTrack(extractor, codec, format, cancelled);
      } finally {
        codec.stop();
        codec.release();
      }
    } finally {
      extractor.release();
    }
  }

  public static Map analyseTrack(
      MediaExtractor extractor, MediaCodec codec, MediaFormat format, AtomicBoolean cancelled) {
    double sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
    int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
    long maxFrames = (long) (ANALYSIS_SEGMENT_SECONDS * sampleRate);
    MediaFilter lowPass = FilterFactory.createLowPass(sampleRate);
    MediaFilter band = FilterFactory.createBand(sampleRate);
    MediaFilter highPass = FilterFactory.createHighPass(sampleRate);
    // There are two instances of each weighting stage, one per analysed channel, because each
    // filter keeps its own state between samples.
    MediaFilter[] kPre = new MediaFilter[] {
        FilterFactory.createWeightingStage1(sampleRate),
        FilterFactory.createWeightingStage1(sampleRate)};
    MediaFilter[] kRlb = new MediaFilter[] {
        FilterFactory.createWeightingStage2(sampleRate),
        FilterFactory.createWeightingStage2(sampleRate)};

    List<Float> full = new ArrayList<>(), low = new ArrayList<>(), mid = new ArrayList<>(), high = new ArrayList<>();
    double fSum = 0, lSum = 0, mSum = 0, hSum = 0;
    int block = 0;
    // At 44.1 kHz a 10 ms envelope block is 441 frames, and the 100 ms loudness block is 4410
    // frames.
    int blockSize = (int) (sampleRate / 100.0);
    int ungatedBlock = (int) (sampleRate / 10.0);
    double chSum0 = 0, chSum1 = 0;
    int ungCount = 0;
    List<Double> ungated = new ArrayList<>();
    double peak = 0.0;
    long frames = 0;
    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    // The wall-clock limit is 180 s; past it, analyseTrack gives up and returns null.
    long deadline = System.currentTimeMillis() + 180_000;
    boolean inputDone = false;
    boolean outputDone = false;
    // Samples are read as 16-bit until an output format change reports float PCM.
    boolean floatSamples = false;

    MediaFilter currentLowPass = lowPass;
    MediaFilter currentBand = band;
    MediaFilter currentHighPass = highPass;
    MediaFilter[] currentKPre = kPre;
    MediaFilter[] currentKRlb = kRlb;

    while (!outputDone && !cancelled.get()) {
      if (System.currentTimeMillis() > deadline) {
        Logger.log("Analyse trop longue");
        return null;
      }
      if (!inputDone) {
        // The wait is 10,000 µs. A negative index means no input buffer is free yet, and the loop
        // retries on its next turn.
        int inIndex = codec.dequeueInputBuffer(10_000);
        if (inIndex >= 0) {
          ByteBuffer inputBuffer = codec.getInputBuffer(inIndex);
          int sampleSize = extractor.readSampleData(inputBuffer, 0);
          // Input ends when the extractor runs out or the decoded frame count reaches the cap.
          // frames counts output, so a few extra input buffers may already be queued.
          if (sampleSize < 0 || frames >= maxFrames) {
            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            inputDone = true;
          } else {
            codec.queueInputBuffer(inIndex, 0, sampleSize, extractor.getSampleTime(), 0);
            extractor.advance();
          }
        }
      }
      int outIndex = codec.dequeueOutputBuffer(info, 10_000);
      // A format change re-reads the rate, channel count and encoding, rebuilds every filter with
      // fresh state for the new rate, and recomputes both block lengths.
      if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
        MediaFormat outFormat = codec.getOutputFormat();
        sampleRate = outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        channels = outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        floatSamples = outFormat.containsKey(MediaFormat.KEY_PCM_ENCODING)
            && outFormat.getInteger(MediaFormat.KEY_PCM_ENCODING) == AudioFormat.ENCODING_PCM_FLOAT;
        currentLowPass = FilterFactory.createLowPass(sampleRate);
        currentBand = FilterFactory.createBand(sampleRate);
        currentHighPass = FilterFactory.createHighPass(sampleRate);
        currentKPre = new MediaFilter[] {
            FilterFactory.createWeightingStage1(sampleRate),
            FilterFactory.createWeightingStage1(sampleRate)};
        currentKRlb = new MediaFilter[] {
            FilterFactory.createWeightingStage2(sampleRate),
            FilterFactory.createWeightingStage2(sampleRate)};
        blockSize = (int) (sampleRate / 100.0);
        ungatedBlock = (int) (sampleRate / 10.0);
      } else if (outIndex >= 0) {
        ByteBuffer outputBuffer = codec.getOutputBuffer(outIndex);
        // Native byte order, plus a position and limit taken from info, restrict the views to the
        // valid bytes. For example, 4096 bytes of 16-bit stereo give 2048 samples and 1024 frames.
        ByteBuffer buffer = outputBuffer.order(ByteOrder.nativeOrder());
        ((Buffer) buffer).position(info.offset);
        ((Buffer) buffer).limit(info.offset + info.size);
        int bytesPerSample = floatSamples ? 4 : 2;
        int sampleCount = info.size / bytesPerSample;
        int frameCount = sampleCount / channels;
        ShortBuffer shorts = floatSamples ? null : buffer.asShortBuffer();
        FloatBuffer floats = floatSamples ? buffer.asFloatBuffer() : null;
        // Loop over the frames: the mean of the channels
        for (int i = 0; i < frameCount; i++) {
          double vSum = 0;
          for (int c = 0; c < channels; c++) {
            double v;
            if (floatSamples) {
              v = floats.get(i * channels + c);
            } else {
              // 16-bit samples are scaled to -1..1, e.g. 16384 becomes 0.5 and -32768 becomes
              // -1.0.
              v = shorts.get(i * channels + c) / 32768.0;
            }
            vSum += v;
            // The peak is taken over individual channel samples, before they are mixed down.
            peak = Math.max(peak, Math.abs(v));
            // Only the first two channels are loudness-weighted, each into its own energy sum.
            if (c < 2) {
              double k = currentKRlb[c].apply(currentKPre[c].apply(v));
              if (c == 0) chSum0 += k * k; else chSum1 += k * k;
            }
          }
          // The band envelopes use the mono average of all channels.
          double v = vSum / channels;
          fSum += v * v;
          double l = currentLowPass.apply(v);
          lSum += l * l;
          double m = currentBand.apply(v);
          mSum += m * m;
          double h = currentHighPass.apply(v);
          hSum += h * h;
          block++;
          // Every blockSize frames, each band's RMS is appended and its sum reset; a constant 0.5
          // signal gives 0.5 in full.
          if (block == blockSize) {
            full.add((float) Math.sqrt(fSum / block));
            low.add((float) Math.sqrt(lSum / block));
            mid.add((float) Math.sqrt(mSum / block));
            high.add((float) Math.sqrt(hSum / block));
            fSum = lSum = mSum = hSum = 0;
            block = 0;
          }
          ungCount++;
          if (ungCount == ungatedBlock) {
            // Every 100 ms block stores the sum of the per-channel mean squares of the weighted
            // signal; mono uses only the first sum.
            int n = Math.min(channels, 2);
            double z = 0;
            for (int c = 0; c < n; c++) {
              double sum = (c == 0) ? chSum0 : chSum1;
              z += sum / ungCount;
            }
            ungated.add(z);
            chSum0 = chSum1 = 0.0;
            ungCount = 0;
          }
        }
        frames += frameCount;
        // The buffer is released without rendering. Output ends on the end-of-stream flag or at
        // the frame cap.
        codec.releaseOutputBuffer(outIndex, false);
        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 || frames >= maxFrames) outputDone = true;
      }
    }
    // The loop can only exit without outputDone through cancellation.
    if (!outputDone) {
      Logger.log("Analyse annulée");
      return null;
    }

    // LUFS per EBU R128, with gating
    Double lufs = null;
    // Overlapping windows of four 100 ms blocks advance one block at a time, e.g. 10 blocks give 7
    // windows. Under 4 blocks, lufs stays null.
    if (ungated.size() >= 4) {
      List<Double> gated = new ArrayList<>();
      for (int g = 0; g <= ungated.size() - 4; g++)
        gated.add((ungated.get(g) + ungated.get(g + 1)
            + ungated.get(g + 2) + ungated.get(g + 3)) / 4.0);
      List<Double> rel = new ArrayList<>();
      // This is the absolute gate at -70. The g > 0 test avoids taking the log of zero.
      for (double g : gated) if (g > 0 && -0.691 + 10 * Math.log10(g) > -70.0) rel.add(g);
      if (!rel.isEmpty()) {
        // The relative gate sits 10 below the loudness of the mean of the windows that passed the
        // absolute gate.
        double gate = (-0.691 + 10 * Math.log10(CollectionsKt.averageOfDouble(rel))) - 10.0;
        List<Double> sel = new ArrayList<>();
        for (double g : rel) if (-0.691 + 10 * Math.log10(g) > gate) sel.add(g);
        if (!sel.isEmpty()) lufs = -0.691 + 10 * Math.log10(CollectionsKt.averageOfDouble(sel));
      }
    }
    // A peak of 0.5 is reported as about -6.02 dB, and a silent track reports null.
    return MapBuilder.mapOf(
        new Pair("full", CollectionsKt.toFloatArray(full)),
        new Pair("low", CollectionsKt.toFloatArray(low)),
        new Pair("mid", CollectionsKt.toFloatArray(mid)),
        new Pair("high", CollectionsKt.toFloatArray(high)),
        new Pair("lufs", lufs),
        new Pair("peak", peak > 0 ? Double.valueOf(20.0 * Math.log10(peak)) : null));
  }

}
