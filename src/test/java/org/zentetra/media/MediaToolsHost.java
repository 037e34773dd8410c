/*
 * The host's part of media_tools and media_probe, which Robolectric leaves out: the app's native
 * library directory, a rename that renames (Os.rename is native), a media scanner that gives the
 * file a media store uri and calls back, the active network's transport, and media files whose
 * metadata, tracks, frames and embedded picture the run gives to the retriever and extractor, as a
 * device would read them. The shadows are registered in robolectric.properties.
 */
package org.zentetra.media;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.MediaStore;
import android.system.ErrnoException;
import android.system.OsConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import libcore.io.Linux;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowLinux;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.util.DataSource;

public final class MediaToolsHost {
    /** Robolectric leaves nativeLibraryDir null; a device has the app's .so files there. */
    public static void install(Context app) {
        app.getApplicationInfo().nativeLibraryDir = app.getDir("lib", 0).getPath();
    }

    /** The start's "mediatools" line: "file NAME SPEC" (NAME as PlaybackHost.at), "network TRANSPORT". */
    public static String run(Context app, String args) throws Exception {
        String[] a = args.split(" ", 3);
        if (!a[0].equals("network")) return "file " + media(PlaybackHost.at(app, a[1]), a[2]);
        network(app, a[1]);
        return "network " + a[1];
    }

    /** Gives the active network one transport: wifi, ethernet, cellular... */
    public static void network(Context app, String transport) throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), shadowOf(ShadowNetworkCapabilities.newInstance())
                .addTransportType(NetworkCapabilities.class.getField("TRANSPORT_" + transport.toUpperCase()).getInt(null)));
    }

    /**
     * Writes a media file and gives its metadata to the device's readers. spec: space-separated
     * key=value: a retriever key by its METADATA_KEY_ name (duration=1500, has_video=yes,
     * video_rotation=90, mimetype=video/mp4, bits_per_sample=24...), track=mime[@sampleRate] (in
     * order), frame=ms:RRGGBB (of the video_width x video_height given before), picture=WxH.
     */
    public static File media(File file, String spec) throws Exception {
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), spec);
        DataSource source = DataSource.toDataSource(file.getPath());
        Map<Integer, String> meta = new HashMap<>();
        for (String entry : spec.trim().split("\\s+")) {
            String[] kv = entry.split("=", 2), v = kv[1].split(kv[0].equals("picture") ? "x" : "[@:]");
            switch (kv[0]) {
                case "track" -> {
                    MediaFormat format = new MediaFormat();
                    format.setString(MediaFormat.KEY_MIME, v[0]);
                    if (v.length > 1) format.setInteger(MediaFormat.KEY_SAMPLE_RATE, Integer.parseInt(v[1]));
                    ShadowMediaExtractor.addTrack(source, format, new byte[0]);
                }
                case "frame" -> {
                    Bitmap frame = Bitmap.createBitmap(Integer.parseInt(meta.getOrDefault(18, "16")),
                            Integer.parseInt(meta.getOrDefault(19, "16")), Bitmap.Config.ARGB_8888);
                    frame.eraseColor(0xff000000 | Integer.parseInt(v[1], 16));
                    ShadowMediaMetadataRetriever.addFrame(source, Long.parseLong(v[0]) * 1000, frame);
                }
                case "picture" -> {
                    Bitmap picture = Bitmap.createBitmap(Integer.parseInt(v[0]), Integer.parseInt(v[1]), Bitmap.Config.ARGB_8888);
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    picture.compress(Bitmap.CompressFormat.PNG, 100, png);
                    Retriever.pictures.put(file.getPath(), png.toByteArray());
                }
                default -> {
                    int key = MediaMetadataRetriever.class.getField("METADATA_KEY_" + kv[0].toUpperCase()).getInt(null);
                    meta.put(key, kv[1]);
                    ShadowMediaMetadataRetriever.addMetadata(source, key, kv[1]);
                }
            }
        }
        return file;
    }

    @Implements(value = Linux.class, isInAndroidSdk = false)
    public static class Rename extends ShadowLinux {
        @Implementation
        protected void rename(String from, String to) throws ErrnoException {
            if (!new File(from).renameTo(new File(to))) throw new ErrnoException("rename", OsConstants.ENOENT);
        }
    }

    /** Gives each existing file a media store uri and calls back off the main thread, as the scanner does. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        static long scanned;

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            new Thread(() -> {
                for (String path : paths)
                    callback.onScanCompleted(path, new File(path).isFile()
                            ? ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), ++scanned) : null);
            }).start();
        }
    }

    /** Adds the embedded picture, and scales frames to fit as the device's getScaledFrameAtTime does. */
    @Implements(MediaMetadataRetriever.class)
    public static class Retriever extends ShadowMediaMetadataRetriever {
        static final Map<String, byte[]> pictures = new HashMap<>();
        String path;

        @Override
        @Implementation
        protected void setDataSource(String path) {
            this.path = path;
            super.setDataSource(path);
        }

        @Implementation
        protected byte[] getEmbeddedPicture(int type) {
            return pictures.get(path);
        }

        @Override
        @Implementation
        protected Bitmap getScaledFrameAtTime(long timeUs, int option, int width, int height) {
            Bitmap frame = getFrameAtTime(timeUs, option);
            if (frame == null) return null;
            float scale = Math.min((float) width / frame.getWidth(), (float) height / frame.getHeight());
            return Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * scale)),
                    Math.max(1, Math.round(frame.getHeight() * scale)), true);
        }

        @Resetter
        public static void reset() {
            pictures.clear();
            ShadowMediaMetadataRetriever.reset();
        }
    }
}
