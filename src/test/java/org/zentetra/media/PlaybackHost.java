package org.zentetra.media;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.media3.session.MediaLibraryService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAppWidgetManager;

import unnamed.ControllerInfo;
import unnamed.LibraryResult;
import unnamed.LibrarySession;
import unnamed.MediaItem;
import unnamed.PlayerImpl;

/**
 * The host's part of playback: files the run makes (a subtitle, auto_library.json; tones are
 * DjHost's), Android Auto browsing and playing from PlaybackService's library, and the home screen that holds the
 * widget and taps its buttons.
 */
public final class PlaybackHost {
    static final ControllerInfo AUTO = new ControllerInfo("android.auto", 1000, true);

    static File at(Context app, String name) {
        return name.startsWith("/") ? new File(name) : new File(app.getFilesDir(), name);
    }

    /** "NAME TEXT": writes TEXT (\n for a line break) to NAME (an absolute path, or in files/). */
    public static String file(Context app, String args) throws Exception {
        String[] a = args.split(" ", 2);
        File f = at(app, a[0]);
        Files.writeString(f.toPath(), a.length > 1 ? a[1].replace("\\n", "\n") : "");
        return "file " + f.getPath();
    }

    /** The library session a browser gets; Android creates PlaybackService to bind it. */
    static LibrarySession library() {
        MediaLibraryService s = MediaLibraryService.RUNNING.get(PlaybackService.class.getName());
        if (s == null) s = Robolectric.buildService(PlaybackService.class).create().get();
        return s.connect(AUTO).impl;
    }

    /** "ID": the children of ID ("root" first) as Android Auto browses them. */
    public static String browse(String id) throws Exception {
        return "browse " + id + ": " + show((LibraryResult) library().getChildren(AUTO, id).get());
    }

    /** "ID": the item Android Auto asks to play. */
    public static String item(String id) throws Exception {
        return "item " + id + ": " + show((LibraryResult) library().getItem(AUTO, id).get());
    }

    /** "ID": Android Auto plays the item ID it browsed: its controller adds it by id, the session resolves and plays it. */
    public static String play(String id) throws Exception {
        List<?> resolved = (List<?>) library().addMediaItems(AUTO, List.of(new MediaItem(id, null, null, null, null, null))).get();
        PlayerImpl player = PlaybackService.sessionPlayer;
        return "play " + id + ": " + (resolved.isEmpty() ? "refused" : show(resolved) + "; now "
                + (player.isPlaying() ? "playing " : "paused ") + show(List.of(player.getCurrentMediaItem())));
    }

    static String show(LibraryResult r) {
        return r.resultCode != 0 ? "error " + r.resultCode : show(r.value instanceof List<?> l ? l : List.of(r.value));
    }

    static String show(List<?> items) {
        List<String> out = new ArrayList<>();
        for (Object o : items) {
            MediaItem m = (MediaItem) o;
            out.add(m.mediaId + " \"" + m.mediaMetadata.title + "\""
                    + (m.localConfiguration != null ? " " + m.localConfiguration.uri : ""));
        }
        return String.join(", ", out);
    }

    /** "": the widget on the home screen (placed there first) and what it shows; "toggle", "previous", "next": taps it. */
    public static String widget(Context app, String button) {
        ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));
        int[] ids = AppWidgetManager.getInstance(app).getAppWidgetIds(new ComponentName(app, PlayerWidget.class));
        View v = home.getViewFor(ids.length > 0 ? ids[0] : home.createWidget(PlayerWidget.class, R.layout.player_widget));
        if (button != null && !button.isEmpty()) {
            v.findViewById(button.equals("toggle") ? R.id.widget_toggle
                    : button.equals("previous") ? R.id.widget_previous : R.id.widget_next).performClick();
            return "tap " + button;
        }
        return "widget " + ((TextView) v.findViewById(R.id.widget_title)).getText()
                + " [" + ((TextView) v.findViewById(R.id.widget_toggle)).getText() + "]";
    }
}
