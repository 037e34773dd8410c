/*
 * Answers media requests arriving on a method channel: permission checks and prompts, listing
 * audio and video file paths from MediaStore, finding a file's content URI, deleting media and
 * opening the app settings screen. onMethodCall answers quick calls on the main thread and queues
 * listing, sharing and deletion on a single background executor, whose replies come back through
 * mainHandler. Permission prompts and delete confirmations answer later, so their MethodResult is
 * parked in pendingResult or pendingDeleteResult. pendingUris holds URIs that still need deleting
 * after an Android 10 consent.
 */
package unnamed;

import android.util.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;

import android.Manifest;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.zentetra.media.MainActivity;

public final class MediaStoreChannelHandler implements MethodCallHandler {

    public final MainActivity activity;
    public final MethodChannel channel;
    /**
     * A single thread, so list, share and delete jobs run one at a time, in submission order and
     * off the main thread.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper so that background jobs can post their replies through it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True from API 33, where READ_MEDIA_AUDIO and READ_MEDIA_VIDEO replace READ_EXTERNAL_STORAGE;
     * every permission choice below branches on this.
     */
    public final boolean granularMediaPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;

    /**
     * Result of an outstanding permission prompt; while it is set, further request calls answer at
     * once instead of prompting again.
     */
    public MethodResult pendingResult;
    /**
     * Result held while a system delete-confirmation screen is open; while it is set, new delete
     * calls answer failed.
     */
    public MethodResult pendingDeleteResult;
    public List<Uri> pendingUris = EmptyList.INSTANCE;

    public MediaStoreChannelHandler(MainActivity activity, BinaryMessenger messenger) {
        this.activity = activity;
        channel = new MethodChannel(messenger, "org.zentetra.media/device_media");
        channel.setMethodCallHandler(this);
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodResult result) {

        switch (call.method) {
            case "access" -> result.success(getPermissionStatus());

            case "request" -> {

                // From API 33 the notification permission is asked for along with the two media
                // permissions; older devices need only the one storage permission.
                String[] permissions = granularMediaPermissions ? new String[]{
                        Manifest.permission.READ_MEDIA_AUDIO,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.POST_NOTIFICATIONS
                } : new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };

                // Only permissions not yet granted are asked for; e.g. on API 33 with audio
                // already granted, the prompt covers video and notifications only.
                List<String> missingPermissions = new ArrayList<>();
                for (String permission : permissions)
                    if (PermissionCompat.checkPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                        missingPermissions.add(permission);

                // Prompt only when something is missing and no other prompt is pending; otherwise
                // the current status map is returned at once, so an overlapping request gets the
                // status rather than waiting.
                if (!missingPermissions.isEmpty() && pendingResult == null) {

                    pendingResult = result;
                    // 4107 is the request code that identifies this prompt when the permission
                    // result returns to the activity.
                    PermissionCompat.requestPermissions(
                            activity,
                            missingPermissions.toArray(new String[0]),
                            4107
                    );
                }
                else {
                    result.success(getPermissionStatus());
                }
            }

            // The reply for a listing is sent by the queued task, not here.
            case "list" -> executor.execute(new ResultRunnable(this, result, 10));

            case "share" -> {

                String path = call.argument("path");
                String title = call.argument("title");
                // A missing path answers false at once without queuing work; title may be null.
                if (path == null) {
                    result.success(false);
                    return;
                }

                executor.execute(new MultiTaskRunnable(this, path, result, title));
            }

            case "delete" -> {

                List<String> paths = call.argument("paths");
                // A missing list is treated as empty, which then answers failed below.
                if (paths == null) paths = EmptyList.INSTANCE;

                // Only one delete confirmation can be pending at a time.
                if (pendingDeleteResult != null || paths.isEmpty()) {
                    result.success("failed");
                    return;
                }

                executor.execute(new TaskDispatcher(3, paths, this, result));
            }

            case "openSettings" -> {

                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));

                // Any failure to launch the settings screen, such as no activity able to handle
                // the intent, becomes a channel error rather than a crash.
                try {
                    activity.startActivity(intent);
                    result.success(null);
                }
                catch (Exception ignored) {
                    result.error("settings", "settings unavailable", null);
                }
            }

            default -> result.notImplemented();
        }
    }

    /**
     * Builds an ordered map of audio then video, each mapped to granted or prompt; a denied
     * permission also shows as prompt. Below API 33 both keys check READ_EXTERNAL_STORAGE, so
     * their values always match.
     */
    public final LinkedHashMap<String, Object> getPermissionStatus() {

        String audioPermission = granularMediaPermissions ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
        String audioStatus = PermissionCompat.checkPermission(activity, audioPermission) == PackageManager.PERMISSION_GRANTED ? "granted" : "prompt";

        String videoPermission = granularMediaPermissions ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_EXTERNAL_STORAGE;
        String videoStatus = PermissionCompat.checkPermission(activity, videoPermission) == PackageManager.PERMISSION_GRANTED ? "granted" : "prompt";

        Pair[] permissions = new Pair[]{

                new Pair("audio", audioStatus),
                new Pair("video", videoStatus)
        };

        LinkedHashMap<String, Object> status = new LinkedHashMap<>(MapsKt.mapCapacity(permissions.length));
        for (Pair permission : permissions)
            status.put((String) permission.first, permission.second);

        return status;
    }

    /**
     * Runs on the executor. It gathers absolute paths of music and videos from every external
     * volume and posts the permission map, extended with a paths list, to the main thread. An
     * Exception instead posts a CompletionTask for the same result, so the caller is still
     * answered.
     */
    public static void collectMediaPaths(MediaStoreChannelHandler handler, MethodResult result) {

        Handler mainHandler = handler.mainHandler;
        boolean granularMediaPermissions = handler.granularMediaPermissions;
        Context context = handler.activity;

        try {
            List<String> results = new ArrayList<>();
            // From API 29 each external volume is queried by name; earlier releases use only the
            // single external volume.
            List<String> volumes = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? CollectionsKt.toList(MediaStore.getExternalVolumeNames(context)) : CollectionsKt.listOf("external");

            for (String volume : volumes) {

                // Permission is checked inside the loop, so a media type without permission is
                // skipped on every volume.
                boolean audioPermission = PermissionCompat.checkPermission(context, granularMediaPermissions ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if (audioPermission) {

                    // Only rows flagged as music with a nonzero size are returned.
                    Cursor cursor = context.getContentResolver().query(
                            MediaStore.Audio.Media.getContentUri(volume),
                            new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION},
                            "is_music != 0 AND _size > 0",
                            null,
                            null
                    );

                    if (cursor != null) {
                        try {

                            int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                            int durationIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);

                            while (cursor.moveToNext()) {

                                // Skip clips shorter than 30 seconds; an unknown duration is kept.
                                long duration = cursor.isNull(durationIndex) ? 0 : cursor.getLong(durationIndex);
                                // Durations are in milliseconds: 12000 is dropped, while 30000 and
                                // a stored 0 both pass.
                                if ((1 <= duration) && (duration < 30_000)) continue;

                                String path = cursor.getString(pathIndex);
                                if (path != null) {
                                    // The 20,000 cap counts audio and video from all volumes
                                    // together; once it is reached, the remaining rows are still
                                    // read but ignored. Paths not starting with / are dropped.
                                    if (results.size() < 20_000 && path.startsWith("/"))
                                        results.add(path);
                                }
                            }
                        }
                        catch (Throwable failure) {
                            // On a failure the cursor is closed with the failure attached and the
                            // error is rethrown toward the outer catch; on the normal path the
                            // cursor is closed after the loop.
                            CloseableKt.closeFinally(cursor, failure);
                            throw failure;
                        }
                        cursor.close();
                    }
                }

                boolean videoPermission = PermissionCompat.checkPermission(context, granularMediaPermissions ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if (videoPermission) {

                    // Videos have no duration filter, only the nonzero-size check.
                    Cursor cursor = context.getContentResolver().query(
                            MediaStore.Video.Media.getContentUri(volume),
                            new String[]{MediaStore.Video.Media.DATA},
                            "_size > 0",
                            null,
                            null
                    );

                    if (cursor != null) {
                        try {

                            int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);

                            while (cursor.moveToNext()) {

                                String path = cursor.getString(pathIndex);
                                if (path != null) {
                                    if (results.size() < 20_000 && path.startsWith("/"))
                                        results.add(path);
                                }
                            }
                        }
                        catch (Throwable failure) {
                            CloseableKt.closeFinally(cursor, failure);
                            throw failure;
                        }
                        cursor.close();
                    }
                }
            }

            LinkedHashMap<String, Object> permissions = handler.getPermissionStatus();
            // Paths go in under their own key after audio and video, so the reply keeps that key
            // order.
            permissions.put("paths", results);

            mainHandler.post(new ResultRunnable(result, permissions, 11));
        }
        catch (Exception ignored) {
            mainHandler.post(new CompletionTask(result, 11));
        }
    }

    /**
     * Looks up a file by its exact _data path, searching the audio collection before the video
     * collection on each volume in turn. It returns the first match as a content URI built from
     * the row's _ID, or null when no collection holds the path.
     */
    public final Uri findMediaUri(String targetPath) throws IOException {

        Context context = activity;
        List<String> volumes = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? CollectionsKt.toList(MediaStore.getExternalVolumeNames(context)) : CollectionsKt.listOf("external");
        for (String volume : volumes) {

            List<Uri> collections = ArraysKt.asList(new Uri[]{
                    MediaStore.Audio.Media.getContentUri(volume),
                    MediaStore.Video.Media.getContentUri(volume)
            });

            for (Uri collection : collections) {

                Cursor cursor = context.getContentResolver().query(
                        collection,
                        new String[]{MediaStore.MediaColumns._ID},
                        "_data = ?",
                        new String[]{targetPath},
                        null
                );

                // A null cursor means the query did not run, so that collection is skipped.
                if (cursor != null) {

                    Uri uri;
                    try {
                        if (cursor.moveToFirst()) {

                            // Column 0 is _ID, the only column projected.
                            uri = ContentUris.withAppendedId(collection, cursor.getLong(0));
                        }
                        else {
                            uri = null;
                        }
                    }
                    catch (Throwable failure) {
                        CloseableKt.closeFinally(cursor, failure);
                        throw failure;
                    }
                    cursor.close();

                    if (uri != null) return uri;
                }
            }
        }

        return null;
    }

    /**
     * Deletes the given URIs and answers deleted or failed. When the deletion finishes here,
     * outcome.done decides the word, not the delete row counts. From API 30, and on Android 10
     * permission errors, the answer is deferred: result is parked in pendingDeleteResult and a
     * system screen is launched with request code 4108.
     */
    public static void deleteUris(MediaStoreChannelHandler handler, ArrayList<Uri> uris, DeleteResult outcome, MethodResult result) {

        MainActivity activity = handler.activity;

        // Nothing is left to delete, so the outcome is reported as it stands.
        if (uris.isEmpty()) {
            result.success(outcome.done ? "deleted" : "failed");
            return;
        }

        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                ContentResolver contentResolver = activity.getContentResolver();
                // A single system confirmation covers all the URIs; the system removes them itself
                // if the user agrees, so pendingUris is emptied.
                PendingIntent intent = MediaStore.createDeleteRequest(contentResolver, uris);

                handler.pendingDeleteResult = result;
                handler.pendingUris = EmptyList.INSTANCE;

                activity.startIntentSenderForResult(
                        intent.getIntentSender(),
                        4108,
                        null,
                        0,
                        0,
                        0
                );
                return;
            }

            // Before API 30 each row is deleted directly; on Android 10 a file owned by another
            // app throws here.
            for (Uri uri : uris) activity.getContentResolver().delete(uri, null, null);
            result.success(outcome.done ? "deleted" : "failed");
        }
        catch (Exception failure) {

            // On Android 10 the user has to confirm access to media owned by other apps.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && failure instanceof RecoverableSecurityException) {

                handler.pendingDeleteResult = result;
                // Unlike the API 30 path, the full list is kept, because this consent only grants
                // access and the deletion still has to be made.
                handler.pendingUris = uris;

                try {

                    PendingIntent intent = ((RecoverableSecurityException) failure).getUserAction().getActionIntent();
                    activity.startIntentSenderForResult(
                            intent.getIntentSender(),
                            4108,
                            null,
                            0,
                            0,
                            0
                    );
                    return;
                }
                catch (Exception ignored) {
                    // The parked result is cleared so that later delete calls are not refused, and
                    // the call then falls through to failed.
                    handler.pendingDeleteResult = null;
                }
            }

            result.success("failed");
        }
    }
}
