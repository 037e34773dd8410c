/*
 * Stands in for Android's media store provider (authority "media"), which Robolectric lacks: rows of
 * the audio, video and downloads collections in SQLite, their files on disk, one primary volume.
 * Rows that add() makes belong to another app: deleting them takes the user's consent (a delete
 * request from Android 11, a RecoverableSecurityException on Android 10), given by consent().
 */
package org.zentetra.media;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.app.RemoteAction;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.storage.StorageManager;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

/**
 * A ContentProvider over one in-memory SQLite table in which every row records its collection,
 * taken from path segment 1 of the URI it was inserted under, plus the absolute path of its file.
 * delete and call fill the consent state (screen, asked, askedDelete, granted), and consent and
 * awaitScreen read it and reset it. Rows must pass the owner check in delete, while query, update
 * and openFile take any row.
 */
public final class MediaStoreHost extends ContentProvider {

    /**
     * Public so tests can read it directly, for example to count rows in "files".
     */
    public SQLiteDatabase db;
    /** The consent screen last handed out, the URIs it covers, and whether it deletes or grants. */
    PendingIntent screen;
    /**
     * Holds only the most recent request: each ask() call replaces the list, so consent acts on
     * the URIs of the last screen handed out.
     */
    final List<Uri> asked = new ArrayList<>();
    /**
     * True for a screen made by call (create_delete_request), false for the grant that delete asks
     * for when it throws RecoverableSecurityException.
     */
    boolean askedDelete;
    /**
     * Row URIs the user allowed. delete skips the owner check for these, and nothing here removes
     * an entry, so a grant lasts as long as the provider. A match needs the same URI form that
     * delete builds.
     */
    final Set<Uri> granted = new HashSet<>();

    /** Mounts the primary volume that MediaStore.getExternalVolumeNames reads and registers the provider, once. */
    public static MediaStoreHost install() {
        if (ShadowContentResolver.getProvider(Uri.parse("content://media")) instanceof MediaStoreHost store) return store;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("emulated;0", Environment.getExternalStorageDirectory(), "Internal",
                        Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        return Robolectric.buildContentProvider(MediaStoreHost.class).create(info).get();
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so rows live only as long as this provider.
        db = SQLiteDatabase.create(null);
        // One table serves all collections, told apart by the collection column;
        // owner_package_name decides whether delete needs consent.
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, collection TEXT, _data TEXT, _display_name TEXT,"
                + " mime_type TEXT, relative_path TEXT, duration INTEGER, is_music INTEGER DEFAULT 0,"
                + " _size INTEGER DEFAULT 0, is_pending INTEGER DEFAULT 0, owner_package_name TEXT)");
        return true;
    }

    /**
     * The start's "device" lines, where $SD stands for the shared storage and $FILES for the app's
     * files directory: add audio|video|downloads PATH [MS [TEXT]] (another app's file; "\\n" in
     * TEXT a line break), rows COLLECTION, call CHANNEL METHOD [JSON]
     * (a Dart call), consent yes|no (on the screen the app opened), sdk N (the Android version the
     * app sees), notifications (those shown; whether DownloadService is in the foreground).
     */
    public static void run(AppStart start, String line) throws Exception {
        Dart dart = start.dart;
        // Placeholders are replaced before the split, so any field may use them.
        line = line.replace("$SD", Environment.getExternalStorageDirectory().getPath())
                .replace("$FILES", dart.activity.getFilesDir().getPath());
        // For "call" the limit of 4 keeps the JSON, spaces included, whole in w[3]. Other lines
        // get at most 5 fields, so TEXT may hold spaces: "add audio $SD/a.mp3 1500 hi there" gives
        // w[4] = "hi there".
        String[] w = line.split(" ", line.startsWith("call") ? 4 : 5);
        // The provider is registered before any command, "sdk" and "notifications" included.
        MediaStoreHost store = install();
        // Without TEXT the file holds the bytes of "media"; only add uses this value.
        byte[] data = (w.length > 4 ? w[4].replace("\\n", "\n") : "media").getBytes();
        switch (w[0]) {
            // Prints the new row URI and the path; a missing MS means a duration of 0.
            case "add" -> System.out.println("device " + store.add(w[1], new File(w[2]), data, w.length > 3 ? Long.parseLong(w[3]) : 0) + " " + w[2]);
            case "call" -> start.call(w[1], w[2], AppStart.plain(w.length > 3 ? w[3] : null));
            case "rows" -> {
                // The URI's last segment is the collection name, not digits, so the query returns
                // every row of that collection. Only segment 1 is matched, so "external" here
                // finds rows added under "external_primary".
                try (Cursor c = store.query(Uri.parse("content://media/external/" + w[1]), new String[]{"_id", "_data"}, null, null, null)) {
                    // File.length gives 0 for a file that no longer exists, which shows a deleted
                    // file.
                    while (c.moveToNext()) System.out.println("device row " + w[1] + "/" + c.getLong(0) + " "
                            + c.getString(1) + " " + new File(c.getString(1)).length() + " bytes");
                }
            }
            // Any word but "yes" counts as a refusal.
            case "consent" -> store.consent(dart.activity, w[1].equals("yes"));
            // The new SDK_INT holds for the rest of the run, until another "sdk" line sets it.
            case "sdk" -> ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Integer.parseInt(w[1]));
            case "notifications" -> {
                for (StatusBarNotification s : dart.activity.getSystemService(NotificationManager.class).getActiveNotifications()) {
                    Notification n = s.getNotification();
                    Bundle x = n.extras;
                    System.out.println("device notification " + s.getId() + " " + n.getChannelId() + " " + x.get(Notification.EXTRA_TITLE)
                            + " | " + x.get(Notification.EXTRA_TEXT) + " | " + x.get(Notification.EXTRA_SUB_TEXT) + " progress "
                            + (x.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE) ? "indeterminate" : x.getInt(Notification.EXTRA_PROGRESS))
                            + " actions " + (n.actions == null ? 0 : n.actions.length));
                }
                System.out.println("device DownloadService foreground " + DownloadService.foregroundRunning);
            }
            // An unknown command is printed with a "?" prefix, and the run goes on.
            default -> System.out.println("? device " + line);
        }
    }

    /** Writes data to file and indexes it in collection (audio, video, downloads) as another app's. */
    public Uri add(String collection, File file, byte[] data, long durationMs) throws IOException {
        // Missing parent directories are made first; an existing file is overwritten.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        ContentValues v = new ContentValues();
        v.put("_data", file.getPath());
        v.put("_display_name", file.getName());
        v.put("mime_type", collection.equals("video") ? "video/mp4" : collection.equals("audio") ? "audio/mpeg" : "text/plain");
        v.put("duration", durationMs);
        v.put("is_music", collection.equals("audio") ? 1 : 0);
        v.put("_size", data.length);
        // An owner other than the app's package means that delete asks for consent before it
        // removes these rows.
        v.put("owner_package_name", "com.android.providers.media.module");
        // Only downloads has no "/media" suffix; insert reads the collection from segment 1 either
        // way, as in ".../external_primary/audio/media" giving "audio".
        return insert(Uri.parse("content://media/external_primary/" + collection + (collection.equals("downloads") ? "" : "/media")), v);
    }

    /** The user's answer on the consent screen the app opened with request code 4108. */
    public void consent(Activity activity, boolean yes) throws InterruptedException {
        // Throws IllegalStateException if the app has not opened the screen within 10 s.
        awaitScreen(activity);
        // Cleared so that a later awaitScreen waits for a new request and does not match this one.
        screen = null;
        // A refusal walks an empty list, so nothing changes. A yes to a delete request removes the
        // rows and their files at once; a yes to a grant only records the URIs, so the app's next
        // delete passes.
        for (Uri uri : yes ? asked : List.<Uri>of())
            if (askedDelete) remove(uri);
            else granted.add(uri);
        asked.clear();
        // Delivers the answer under request code 4108, the code awaitScreen checked, with no
        // result Intent.
        shadowOf(activity).callOnActivityResult(4108, yes ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
    }

    /** Waits (up to 10 s) until the app has opened the consent screen. */
    public void awaitScreen(Activity activity) throws InterruptedException {
        // Polls every 5 ms and calls Dart.idle on each pass.
        for (long end = System.currentTimeMillis() + 10_000; ; Thread.sleep(5)) {
            Dart.idle();
            ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
            // Matches only when the app's last IntentSender request used code 4108 and the sender
            // of the PendingIntent handed out last.
            if (screen != null && request != null && request.requestCode == 4108 && request.intentSender.equals(screen.getIntentSender()))
                return;
            if (System.currentTimeMillis() > end) throw new IllegalStateException("no consent screen open");
        }
    }

    private PendingIntent ask(List<Uri> uris, boolean delete) {
        asked.clear();
        asked.addAll(uris);
        askedDelete = delete;
        // Delete and grant screens differ only in their Intent action; the new PendingIntent
        // replaces any earlier one in screen.
        return screen = PendingIntent.getActivity(getContext(), 0,
                new Intent(delete ? "media.DELETE_REQUEST" : "media.GRANT_REQUEST"), PendingIntent.FLAG_IMMUTABLE);
    }

    /** "collection = ?", the row id for an item URI, then the caller's selection; values as parameters. */
    private static String where(Uri uri, String selection, String[] selectionArgs, List<String> args) {
        // Segment 1 is the collection: for ".../video/media/7" the clause is "collection = ? AND
        // _id = ?" with args ["video", "7"].
        args.add(uri.getPathSegments().get(1));
        String where = "collection = ?";
        String last = uri.getLastPathSegment();
        if (TextUtils.isDigitsOnly(last)) {
            where += " AND _id = ?";
            args.add(last);
        }
        // The caller's args go last, matching the order of the placeholders, since the caller's
        // selection comes last in the clause.
        if (selectionArgs != null) args.addAll(List.of(selectionArgs));
        // The parentheses keep an OR in the caller's selection from escaping the collection
        // filter.
        return selection == null ? where : where + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, selectionArgs, args);
        return db.query("files", projection, where, args.toArray(new String[0]), null, null, sortOrder);
    }

    private String column(Uri uri, String column) {
        try (Cursor c = query(uri, new String[]{column}, null, null, null)) {
            // The first matching row's value, or null when no row matches; for a collection URI
            // that is the collection's first row.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return column(uri, "mime_type");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Works on a copy, so the caller's ContentValues are left unchanged.
        ContentValues v = new ContentValues(values);
        File file;
        // With _data given, as add does, the file is taken as it is and nothing is created.
        if (v.containsKey("_data")) file = new File(v.getAsString("_data"));
        else {
            // A new file under RELATIVE_PATH; a taken name gets " (n)" before its extension.
            File dir = new File(Environment.getExternalStorageDirectory(), v.getAsString("relative_path"));
            dir.mkdirs();
            String name = v.getAsString("_display_name");
            // The suffix goes before the last dot, or at the end when there is none: "a.mp4" tries
            // "a (1).mp4", then "a (2).mp4"; "README" becomes "README (1)".
            int dot = name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.');
            file = new File(dir, name);
            for (int n = 1; file.exists(); n++)
                file = new File(dir, name.substring(0, dot) + " (" + n + ")" + name.substring(dot));
            try {
                // The empty file claims the name, so the next insert of the same name moves on to
                // another number; if creation fails, no row is made and null is returned.
                file.createNewFile();
            } catch (IOException e) {
                return null;
            }
            // Stores the name actually used, for example "a (1).mp4".
            v.put("_display_name", file.getName());
        }
        // Rows that the app inserts itself are its own, so it can delete them without consent.
        if (!v.containsKey("owner_package_name")) v.put("owner_package_name", getContext().getPackageName());
        v.put("_data", file.getPath());
        v.put("collection", uri.getPathSegments().get(1));
        // Returns the insert URI with the new row id appended.
        return ContentUris.withAppendedId(uri, db.insert("files", null, v));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, selectionArgs, args);
        // Changes row values only; files on disk stay as they are.
        return db.update("files", values, where, args.toArray(new String[0]));
    }

    /** Another app's rows need a grant first; the rows go with their files. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // All rows are checked before any is removed, so a row that needs consent makes the
        // exception leave every matched row in place.
        List<Uri> rows = new ArrayList<>();
        try (Cursor c = query(uri, new String[]{"_id", "owner_package_name"}, selection, selectionArgs, null)) {
            while (c.moveToNext()) {
                // For an item URI the id is stripped first so it isn't doubled:
                // ".../audio/media/7" becomes ".../audio/media" plus 7.
                Uri row = ContentUris.withAppendedId(TextUtils.isDigitsOnly(uri.getLastPathSegment())
                        ? ContentUris.removeId(uri) : uri, c.getLong(0));
                // A foreign row without a grant throws at once, and its grant screen covers just
                // that row, replacing any earlier request.
                if (!getContext().getPackageName().equals(c.getString(1)) && !granted.contains(row))
                    throw new RecoverableSecurityException(new SecurityException(row + " belongs to another app"),
                            "Allow deleting this file?", new RemoteAction(Icon.createWithResource(getContext(),
                            android.R.drawable.ic_delete), "Allow", "Allow", ask(List.of(row), false)));
                rows.add(row);
            }
        }
        for (Uri row : rows) remove(row);
        // Returns the number of rows removed, 0 when nothing matched.
        return rows.size();
    }

    private void remove(Uri row) {
        // Reads the path before the row goes, then deletes the file and then the row.
        String path = column(row, "_data");
        if (path != null) new File(path).delete();
        List<String> args = new ArrayList<>();
        db.delete("files", where(row, null, null, args), args.toArray(new String[0]));
    }

    /** MediaStore.createDeleteRequest: a consent screen for the clip's URIs. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Any other method name gives null.
        if (!method.equals("create_delete_request")) return null;
        ClipData clip = extras.getParcelable("clip_data", ClipData.class);
        List<Uri> uris = new ArrayList<>();
        // Each clip item's URI, kept in order, becomes part of one delete request.
        for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        Bundle out = new Bundle();
        // With delete=true, a yes in consent removes the rows directly.
        out.putParcelable("result", ask(uris, true));
        return out;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = column(uri, "_data");
        if (path == null) throw new FileNotFoundException(uri.toString());
        // Opens the row's own file with the mode string parsed, for example "r" or "rw"; a URI
        // with no row throws FileNotFoundException.
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }
}
