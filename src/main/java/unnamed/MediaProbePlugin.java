/*
 * Answers the "probe" method-channel call by reading a media file's duration, size, codecs, sample
 * rate, bit depth, bit rate and container, and can also write a JPEG thumbnail. onMethodCall
 * checks the arguments and queues a ProbeRunnable on a single background thread. probeMedia
 * combines MediaMetadataRetriever fields with the MediaExtractor track scan in probeTracks. For
 * the thumbnail it picks a video frame or the embedded picture, downscales it and saves it through
 * a temporary file. The static tables map track MIME types to short codec names and decide when
 * bit depth is reported.
 */
package unnamed;

import android.util.Pair;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MediaProbePlugin implements MethodCallHandler {
    /**
     * Audio codec names for which probeMedia reports a bit depth; any other codec gets null.
     */
    public static final LinkedHashSet<String> losslessCodecs;
    public static final Map<String, String> videoCodecNames;
    public static final Map<String, String> audioCodecNames;
    public final MethodChannel channel;
    public final ExecutorService executor;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        String[] codecs = {"flac", "alac", "pcm_s16le", "pcm_s24le", "raw"};
        LinkedHashSet<String> set = new LinkedHashSet<>(MapsKt.mapCapacity(5));
        for (int i = 0; i < 5; i++) {
            set.add(codecs[i]);
        }
        losslessCodecs = set;
        // MIME types missing from these tables fall back to their subtype in probeTracks, e.g.
        // "video/x-unknown" becomes "x-unknown".
        videoCodecNames = MapBuilder.mapOf(new Pair("video/avc", "h264"), new Pair("video/hevc", "hevc"), new Pair("video/x-vnd.on2.vp9", "vp9"), new Pair("video/x-vnd.on2.vp8", "vp8"), new Pair("video/av01", "av1"), new Pair("video/mp4v-es", "mpeg4"));
        audioCodecNames = MapBuilder.mapOf(new Pair("audio/mp4a-latm", "aac"), new Pair("audio/mpeg", "mp3"), new Pair("audio/opus", "opus"), new Pair("audio/vorbis", "vorbis"), new Pair("audio/flac", "flac"), new Pair("audio/alac", "alac"), new Pair("audio/raw", "raw"));
    }

    public MediaProbePlugin(BinaryMessenger messenger) {
        this.channel = new MethodChannel(messenger, "org.zentetra.media/media_probe");
        // One thread runs the probes one at a time, in the order the calls arrive.
        this.executor = Executors.newSingleThreadExecutor();
        // Registered last, after the executor that onMethodCall needs has been created.
        this.channel.setMethodCallHandler(this);
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodResult result) {
        // Any method other than "probe" is answered as not implemented.
        if (!call.method.equals("probe")) {
            result.notImplemented();
            return;
        }
        String path = (String) call.argument("path");
        // A missing path fails the call with an "args" error and nothing is queued.
        if (path == null) {
            result.error("args", "path missing", null);
            return;
        }
        String thumbnail = (String) call.argument("thumbnail");
        Integer maxPxArg = (Integer) call.argument("maxPx");
        // maxPx defaults to 360 and bounds the longest side of the thumbnail; a null thumbnail
        // path means no thumbnail is written.
        int maxPx = maxPxArg != null ? maxPxArg.intValue() : 360;
        // Probing runs on the background executor.
        this.executor.execute(new ProbeRunnable(this, path, thumbnail, maxPx, result, 1));
    }

    /**
     * A finished download's notification opens the app with its task id; any other intent has
     * nothing to open.
     */
    public final Map<String, Object> parseIntent(Intent intent) {
        String task = intent.getStringExtra("org.zentetra.media.extra.PLAY_TASK");
        return task != null ? MapBuilder.mapOf(new Pair("playTask", task)) : null;
    }

    /**
     * Metadata that is missing or not numeric becomes null in the result rather than failing the
     * probe. The retriever is released in finally, even when setDataSource throws.
     */
    public static Map<String, Object> probeMedia(String filePath, String thumbPath, int maxPx) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            Long durationMs = durationText != null ? StringsKt.toLongOrNull(durationText) : null;
            boolean hasVideo = Intrinsics.areEqual(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO), "yes");
            String widthText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            Integer vw = widthText != null ? StringsKt.toIntOrNull(widthText) : null;
            String heightText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            Integer vh = heightText != null ? StringsKt.toIntOrNull(heightText) : null;
            String rotationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            Integer rotation = rotationText != null ? StringsKt.toIntOrNull(rotationText) : null;
            int degrees = rotation != null ? rotation.intValue() : 0;
            // Width and height are swapped for a quarter turn, e.g. 1920x1080 with rotation 90 is
            // reported as 1080x1920.
            if (degrees == 90 || degrees == 270) {
                Integer t = vw;
                vw = vh;
                vh = t;
            }
            Triple tracks = probeTracks(filePath);
            String videoCodec = (String) tracks.getFirst();
            String audioCodec = (String) tracks.getSecond();
            Integer sampleRate = (Integer) tracks.getThird();
            String bitrateText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            Long bitsPerSecond = bitrateText != null ? StringsKt.toLongOrNull(bitrateText) : null;
            String bitDepthText;
            // The bit-depth key is read only on SDK 31 and later; on earlier devices bitDepth
            // stays null.
            Integer bitDepth = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (bitDepthText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITS_PER_SAMPLE)) != null ? StringsKt.toIntOrNull(bitDepthText) : null;
            boolean thumbWritten = false;
            if (thumbPath != null) {
                // Files with video use a chosen frame and other files use the embedded picture; if
                // neither gives a bitmap, thumbnailWritten stays false.
                Bitmap bestFrame = hasVideo ? extractBestFrame(retriever, durationMs, maxPx) : extractEmbeddedThumbnail(retriever, maxPx);
                if (bestFrame != null) {
                    thumbWritten = saveJpeg(bestFrame, new File(thumbPath));
                }
            }
            Integer bitRate = null;
            if (bitsPerSecond != null) {
                // Integer division truncates to whole thousands, e.g. 128500 gives 128 and 999
                // gives 0, which is reported as null.
                int kbps = (int) (bitsPerSecond.longValue() / 1000L);
                if (kbps > 0) {
                    bitRate = kbps;
                }
            }
            // durationSecs keeps fractions, e.g. 1500 ms gives 1.5. Width and height are nulled
            // when hasVideo is false. bitDepth is kept only for a lossless audio codec with a
            // positive value.
            return MapBuilder.mapOf(new Pair("durationSecs", durationMs != null ? Double.valueOf(durationMs.longValue() / 1000.0d) : null), new Pair("width", hasVideo ? vw : null), new Pair("height", hasVideo ? vh : null), new Pair("videoCodec", videoCodec), new Pair("audioCodec", audioCodec), new Pair("container", mimeToExtension(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE))), new Pair("hasVideo", Boolean.valueOf(hasVideo)), new Pair("sampleRate", sampleRate), new Pair("bitDepth", losslessCodecs.contains(audioCodec) && bitDepth != null && bitDepth.intValue() > 0 ? bitDepth : null), new Pair("bitRate", bitRate), new Pair("thumbnailWritten", Boolean.valueOf(thumbWritten)));
        } finally {
            retriever.release();
        }
    }

    /**
     * Scans the tracks in index order. Only the first video track sets the video codec, and only
     * the first audio track sets the audio codec and the sample rate; later tracks of either kind
     * are skipped by the null checks. Returns a Triple of video codec, audio codec and sample
     * rate, any of which may be null.
     */
    public static Triple probeTracks(String filePath) {
        String videoCodecName = null;
        String audioCodecName = null;
        Integer sampleRate = null;
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(filePath);
            int trackCount = extractor.getTrackCount();
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString("mime");
                // Tracks with no MIME string are ignored.
                if (mime != null) {
                    if (mime.startsWith("video/") && videoCodecName == null) {
                        String name = videoCodecNames.get(mime);
                        if (name == null) {
                            name = StringsKt.removePrefix(mime, "video/");
                        }
                        videoCodecName = name;
                    }
                    if (mime.startsWith("audio/") && audioCodecName == null) {
                        String name = audioCodecNames.get(mime);
                        if (name == null) {
                            audioCodecName = StringsKt.removePrefix(mime, "audio/");
                        } else {
                            audioCodecName = name;
                        }
                        // The sample rate stays null when the first audio track lacks that key.
                        if (format.containsKey("sample-rate")) {
                            sampleRate = format.getInteger("sample-rate");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failing track ends the scan; what was found so far is kept.
        } finally {
            extractor.release();
        }
        return new Triple(videoCodecName, audioCodecName, sampleRate);
    }

    /**
     * Known container types map to fixed names. Any other type returns the text after the last
     * slash, e.g. "video/3gpp" gives "3gpp", and a value with no slash comes back unchanged.
     */
    public static String mimeToExtension(String mime) {
        if (mime == null) {
            return null;
        }
        switch (mime) {
            case "audio/ogg":
                return "ogg";
            case "audio/mp4":
                return "mp4";
            case "audio/mpeg":
                return "mp3";
            case "audio/flac":
                return "flac";
            case "audio/webm":
            case "video/webm":
                return "webm";
            case "video/x-matroska":
                return "matroska";
            case "video/mp4":
                return "mp4";
            default:
                return StringsKt.substringAfterLast(mime, '/', mime);
        }
    }

    public static Bitmap extractEmbeddedThumbnail(MediaMetadataRetriever mmr, int maxPx) {
        byte[] pictureBytes = mmr.getEmbeddedPicture();
        if (pictureBytes == null) {
            return null;
        }
        // The bounds-only decode reads the picture's size without allocating pixels.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(pictureBytes, 0, pictureBytes.length, bounds);
        int sampleSize = 1;
        // Doubles the sample size while the next halving still leaves the longest side at least
        // maxPx. E.g. 3000 px with maxPx 360: 1500, 750 and 375 all pass and 187 stops, so
        // sampleSize is 8, about 375 px, which scaleBitmap then trims to 360.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= maxPx) {
            sampleSize *= 2;
        }
        BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
        decodeOpts.inSampleSize = sampleSize;
        Bitmap decoded = BitmapFactory.decodeByteArray(pictureBytes, 0, pictureBytes.length, decodeOpts);
        if (decoded == null) {
            return null;
        }
        return scaleBitmap(decoded, maxPx);
    }

    /**
     * Returns the same bitmap when it already fits. Otherwise both sides are scaled by maxPx over
     * the longest side, truncated and clamped to at least 1, e.g. 1000x250 with maxPx 360 becomes
     * 360x90.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxPx) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= maxPx) {
            return bitmap;
        }
        float scale = (float) maxPx / longest;
        int outW = (int) (bitmap.getWidth() * scale);
        int outH = (int) (bitmap.getHeight() * scale);
        return Bitmap.createScaledBitmap(bitmap, outW < 1 ? 1 : outW, outH < 1 ? 1 : outH, true);
    }

    /**
     * Returns true only when the rename into place succeeds. A compression error closes the stream
     * and is rethrown.
     */
    public static boolean saveJpeg(Bitmap bitmap, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // Written to a temporary file first, then renamed into place.
        File tmp = new File(dest.getParentFile(), String.join("", dest.getName(), ".part"));
        FileOutputStream out = new FileOutputStream(tmp);
        try {
            // JPEG at quality 80.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Throwable e) {
            CloseableKt.closeFinally(out, e);
            throw e;
        }
        out.close();
        // If the rename fails, the .part file is deleted so no partial file is left behind.
        if (!tmp.renameTo(dest)) {
            tmp.delete();
            return false;
        }
        return true;
    }

    /**
     * Tries up to three times: a tenth of the duration capped at 30000 ms, a quarter, and a half.
     * It keeps the frame with the highest average luma and stops early once a frame reaches 28.
     * With no duration, 10000 ms is assumed, giving 1000, 2500 and 5000 ms. Returns null if no
     * frame decodes.
     */
    public static Bitmap extractBestFrame(MediaMetadataRetriever mmr, Long durationMs, int maxPx) {
        long dur = durationMs != null ? durationMs.longValue() : 10000L;
        long t10 = dur / 10;
        List candidates = CollectionsKt.listOf(new Long[]{t10 > 30000 ? 30000L : t10, dur / 4, dur / 2});
        double bestLuma = -1.0d;
        Bitmap best = null;
        // Duplicate times are dropped in order, e.g. a zero duration gives three 0 ms candidates
        // but only one frame fetch.
        for (Number number : (List<Number>) CollectionsKt.toList(new LinkedHashSet<>(candidates))) {
            long t = number.longValue();
            // Milliseconds to the microseconds the retriever expects.
            long timeUs = t * 1000;
            // On SDK 27 and later the retriever scales the frame itself; scaleBitmap still runs
            // afterwards so either result fits within maxPx.
            Bitmap raw = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 ? mmr.getScaledFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, maxPx, maxPx) : mmr.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            Bitmap scaled = raw != null ? scaleBitmap(raw, maxPx) : null;
            if (scaled != null) {
                // Average luma over a 16x16 grid of samples.
                double lumaSum = 0.0d;
                for (int x = 0; x < 16; x++) {
                    for (int y = 0; y < 16; y++) {
                        // Sample points spread evenly from the first to the last column and row,
                        // e.g. width 360 gives x = 0, 23, 47 and so on up to 359.
                        int color = scaled.getPixel(((scaled.getWidth() - 1) * x) / 15, ((scaled.getHeight() - 1) * y) / 15);
                        int r = (color >> 16) & 255;
                        int g = (color >> 8) & 255;
                        int b = color & 255;
                        // Rec. 601 luma weights over the RGB channels, from 0 for black to 255 for
                        // white; alpha is ignored.
                        lumaSum += b * 0.114d + (g * 0.587d + r * 0.299d);
                    }
                }
                double avgLuma = lumaSum / 256.0d;
                // Because bestLuma starts at -1, the first decoded frame is kept even if it is
                // fully black.
                if (avgLuma > bestLuma) {
                    best = scaled;
                    bestLuma = avgLuma;
                }
                if (avgLuma >= 28.0d) {
                    break;
                }
            }
        }
        return best;
    }
}
