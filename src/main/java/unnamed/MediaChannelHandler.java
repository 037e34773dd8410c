/*
 * Connects a method channel to Android media and network services. It handles four calls: prepare,
 * publish (a media scan), saveToDownloads (copies a file into the shared Downloads collection),
 * and onWifi (a network check). prepare and saveToDownloads are queued on one single-thread
 * executor, so that work runs one job at a time off the main thread. The saved path is posted back
 * through mainHandler to the main looper. buildEnvironment sets up the Python and ffmpeg packages
 * once per process under a lock, rewrites the packaged yt-dlp script on every call, and returns a
 * map of runtime paths.
 */
package unnamed;

import android.util.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.ConstantsKt;
import kotlin.text.StringsKt;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.system.ErrnoException;
import android.system.Os;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.zentetra.media.MainActivity;
import org.zentetra.media.R;

public final class MediaChannelHandler implements MethodCallHandler {
    public final MainActivity activity;
    /**
     * One worker thread, so queued prepare and save jobs never overlap and run in the order they
     * arrived.
     */
    public final ExecutorService executor;
    /**
     * Bound to the main looper so replies produced on the executor thread can be posted back to
     * it.
     */
    public final Handler mainHandler;
    public final MethodChannel channel;

    public MediaChannelHandler(
            MainActivity activity,
            BinaryMessenger messenger
    ) {
        this.activity = activity;
        // The channel name must match the one the calling side uses, or no calls arrive here.
        channel = new MethodChannel(messenger, "org.zentetra.media/media_tools");
        executor = Executors.newSingleThreadExecutor();
        mainHandler = new Handler(Looper.getMainLooper());
        // Registered last, after every field is assigned, so a call that arrives at once finds the
        // executor and handler ready.
        channel.setMethodCallHandler(this);

    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        String method = call.method;
        switch (method) {
            case "prepare":
                // The reply for prepare comes from the IndexedRunnable (tag 28) once the executor
                // runs it, not from this method.
                executor.execute(new IndexedRunnable(this, result, 28));
                break;
            case "publish":
                var path = (String) call.argument("path");
                // A null path, a directory or a missing file is answered with false at once and
                // never reaches the scanner.
                if (path == null || !new File(path).isFile()) {
                    result.success(false);
                } else {
                    var file = new String[]{path};
                    var listener = new ScanCompletedListener(
                            this,
                            result
                    );
                    // The scan is asynchronous; a null MIME-type array lets the scanner decide the
                    // type itself, and the listener replies when the scan completes.
                    MediaScannerConnection.scanFile(
                            activity,
                            file,
                            null,
                            listener
                    );
                }
                break;
            case "saveToDownloads":
                path = (String) call.argument("path");
                var name = (String) call.argument("name");
                // MediaStore.Downloads and RELATIVE_PATH need API 29 (Q). Older devices, like bad
                // arguments, get a null reply with no work queued.
                if (path == null || name == null || !(new File(path).isFile()) || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    result.success(null);
                } else {
                    // The name, path and result travel to the executor inside MultiTaskRunnable
                    // (tag 21), and the reply comes later from there.
                    executor.execute(
                            new MultiTaskRunnable(
                                    this,
                                    name,
                                    path,
                                    result,
                                    21
                            )
                    );
                }
                break;
            case "onWifi":
                var cm = activity.getSystemService(ConnectivityManager.class);
                var onWiFi = false;
                if (cm != null) {
                    var cap = cm.getNetworkCapabilities(cm.getActiveNetwork());
                    // Ethernet counts the same as Wi‑Fi. A missing ConnectivityManager or null
                    // capabilities leaves the answer false.
                    onWiFi = cap != null && (cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || cap.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
                }
                result.success(onWiFi);
                break;
            default:
                result.notImplemented();
        }
    }

    /**
     * Creates a hidden Downloads entry under Download/Zentetra, copies the file at path into it,
     * and then unhides it. It reads back the stored display name, which can differ from fileName
     * if the provider adjusts it. Any exception leaves pub null, so the reply posted to the main
     * thread carries null instead of a path.
     */
    public static void saveToDownloads(
            MediaChannelHandler handler,
            String fileName,
            String path,
            MethodResult result
    ) {
        String pub = null;
        Exception e = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            // A playlist MIME type is stored whatever the source file's extension is.
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-mpegurl");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Download/Zentetra");
            // IS_PENDING 1 keeps the entry hidden from other apps while the bytes are still being
            // written.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            ContentResolver resolver = handler.activity.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                // Turns a failed insert into an exception so the catch below sends a null reply.
                throw new IllegalStateException("no entry");
            }
            try (java.io.OutputStream out = resolver.openOutputStream(uri)) {
                if (out != null) {
                    try (java.io.InputStream in = new java.io.FileInputStream(new File(path))) {
                        ByteStreamsKt.copyTo(in, out, ConstantsKt.DEFAULT_BUFFER_SIZE);
                    }
                }
            }
            // Cleared first so the update changes only IS_PENDING and does not rewrite the name,
            // type or path.
            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(uri, values, null, null);
            String published;
            // If the query gives no row, the requested fileName is reported instead of the stored
            // name.
            try (Cursor c = resolver.query(uri, new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null)) {
                if (c != null && c.moveToFirst()) {
                    published = "Download/Zentetra/" + c.getString(0);
                } else {
                    published = "Download/Zentetra/" + fileName;
                }
            }
            pub = published;
        } catch (java.lang.Exception exc) {
            e = exc;
        }
        // The reply is posted to the main thread through IndexedRunnable (tag 29), carrying the
        // published path or null.
        handler.mainHandler.post(
                new IndexedRunnable(
                        result,
                        pub,
                        29
                )
        );
    }

    /**
     * Each package set is initialized once per process. The initialized flag is set only after its
     * init calls return, so a throw leaves it false and the next call retries from the start.
     */
    public Map buildEnvironment() throws ErrnoException, IOException, InitializationException {
        Context appContext = activity.getApplicationContext();

        // Python
        synchronized (PythonEnvironment.INSTANCE) {
            if (!PythonEnvironment.initialized) {
                // Only this one level is created; the no-backup directory above it is supplied by
                // the Context.
                File destDir = new File(appContext.getNoBackupFilesDir(), "youtubedl-android");
                if (!destDir.exists()) {
                    destDir.mkdir();
                }
                File packagesDir = new File(destDir, "packages");
                String nativeLibraryDir = appContext.getApplicationInfo().nativeLibraryDir;
                PythonEnvironment.binDir = new File(nativeLibraryDir);

                File pythonDir = new File(packagesDir, "python");
                File ytdlpDir = new File(destDir, "yt-dlp");
                appContext.getCacheDir().getAbsolutePath();
                PythonEnvironment.initPython(appContext, pythonDir);

                PythonEnvironment.initYtDlp(appContext, ytdlpDir);
                PythonEnvironment.initialized = true;
            }
        }

        // ffmpeg
        synchronized (FfmpegEnvironment.INSTANCE) {
            if (!FfmpegEnvironment.initialized) {
                File destDir = new File(appContext.getNoBackupFilesDir(), "youtubedl-android");
                if (!destDir.exists()) {
                    destDir.mkdir();
                }
                String nativeLibraryDir = appContext.getApplicationInfo().nativeLibraryDir;
                FfmpegEnvironment.binDir = new File(nativeLibraryDir);
                File packagesDir = new File(destDir, "packages");
                FfmpegEnvironment.initFfmpeg(appContext, new File(packagesDir, "ffmpeg"));
                FfmpegEnvironment.initialized = true;
            }
        }

        // Runs on every call, not just the first. The raw resource is written to packaged.tmp and
        // then renamed over the script, so scriptFile is replaced in a single step and is never
        // seen half-written.
        File baseDir = new File(appContext.getNoBackupFilesDir(), "youtubedl-android");
        File ytdlpDir = new File(baseDir, "yt-dlp");
        File scriptFile = new File(ytdlpDir, "yt-dlp");
        File tmpFile = new File(scriptFile.getParentFile(), "packaged.tmp");
        try (InputStream in = appContext.getResources().openRawResource(R.raw.ytdlp);
             FileOutputStream out = new FileOutputStream(tmpFile)) {
            ByteStreamsKt.copyTo(in, out, ConstantsKt.DEFAULT_BUFFER_SIZE);
        }
        Os.rename(tmpFile.getAbsolutePath(), scriptFile.getAbsolutePath());

        File packagesDir = new File(baseDir, "packages");
        File pythonHome = new File(packagesDir, "python/usr");
        File nativeDir = new File(appContext.getApplicationInfo().nativeLibraryDir);
        File ffmpegDir = new File(packagesDir, "ffmpeg/usr/lib");
        // getExternalFilesDir can return null when external storage is unavailable; internal files
        // then stand in for staging and video.
        File ext = appContext.getExternalFilesDir(null);
        if (ext == null) ext = appContext.getFilesDir();
        String extPath = ext.getAbsolutePath();
        // Shared storage root is the part of the app-specific path before "/Android/data/"
        String shared = "";
        // Example: "/storage/emulated/0/Android/data/pkg/files" gives idx 19, so shared becomes
        // "/storage/emulated/0". A path without "/Android/data/" leaves shared empty.
        int idx = StringsKt.indexOf(extPath, "/Android/data/", 0, false);
        if (idx != -1) {
            shared = extPath.substring(0, idx);
        }
        // Shared Movies and Music folders are used only on API 30 (R) or later and only when a
        // root was found. Otherwise video goes under the app's own Movies/Zentetra and audioDir
        // stays null.
        boolean canShared = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) && shared.length() > 0;
        File videoDir = canShared ? new File(shared, "Movies/Zentetra") : new File(ext, "Movies/Zentetra");
        File audioDir = canShared ? new File(shared, "Music/Zentetra") : null;

        // Gives python/usr/lib, then ffmpeg/usr/lib, joined by ':', in the colon-separated form of
        // a library search path.
        String libDir = CollectionsKt.joinToString(
                ArraysKt.toList(new File[]{
                        new File(pythonHome, "lib"),
                        ffmpegDir
                }),
                ":",
                "",
                "",
                -1, "...", new PathMapper(0)
        );

        // The executables are the .so files in nativeLibraryDir, not copies under packages.
        // audioDir's value is null whenever shared folders are not used.
        return MapBuilder.mapOf(new Pair[]{
                new Pair("videoDir", videoDir.getAbsolutePath()),
                new Pair("audioDir", audioDir != null ? audioDir.getAbsolutePath() : null),
                new Pair("stagingDir", new File(ext, "partial").getAbsolutePath()),
                new Pair("python", new File(nativeDir, "libpython.so").getAbsolutePath()),
                new Pair("script", scriptFile.getAbsolutePath()),
                new Pair("ffmpeg", new File(nativeDir, "libffmpeg.so").getAbsolutePath()),
                new Pair("quickjs", new File(nativeDir, "libqjs.so").getAbsolutePath()),
                new Pair("pythonHome", pythonHome.getAbsolutePath()),
                new Pair("libraryPath", libDir),
                new Pair("certificates", new File(pythonHome, "etc/tls/cert.pem").getAbsolutePath()),
                new Pair("temp", appContext.getCacheDir().getAbsolutePath()),
                new Pair("bin", nativeDir.getAbsolutePath())
        });
    }

}
