/*
 * Small shared helpers that the app's files call under one name: the undecided marker, the
 * main-thread executor, receiver registration and the home-screen widget's playing state.
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.widget.RemoteViews;

import java.util.concurrent.Executor;

import org.zentetra.media.PlaybackService;
import org.zentetra.media.PlayerWidget;
import org.zentetra.media.R;

public final class ObjectUtils {
    /** The value of a LazyValue that no thread has decided yet. */
    public static final Marker UNDECIDED = new Marker("UNDECIDED");

    private ObjectUtils() {
    }

    /** Whether the playback service's player plays, as the widget shows it. */
    public static volatile boolean widgetPlaying;

    /** Keeps the playing state and redraws the widgets. */
    public static void updatePlaybackState(Context context, boolean playing) {
        widgetPlaying = playing;
        updateWidgets(context);
    }

    /** Draws every PlayerWidget: the current title, and buttons that send TOGGLE, PREVIOUS, NEXT. */
    public static void updateWidgets(Context context) {
        var manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, PlayerWidget.class));
        if (ids == null || ids.length == 0) return;
        var player = PlaybackService.sessionPlayer;
        MediaItem item = player != null ? player.getCurrentMediaItem() : null;
        CharSequence title = item != null && item.mediaMetadata.title != null ? item.mediaMetadata.title
                : context.getApplicationInfo().loadLabel(context.getPackageManager());
        var views = new RemoteViews(context.getPackageName(), R.layout.player_widget);
        views.setTextViewText(R.id.widget_title, title);
        views.setTextViewText(R.id.widget_toggle, widgetPlaying ? "Pause" : "Play");
        String[] actions = {"TOGGLE", "PREVIOUS", "NEXT"};
        int[] buttons = {R.id.widget_toggle, R.id.widget_previous, R.id.widget_next};
        for (int i = 0; i < actions.length; i++) {
            var intent = new Intent("org.zentetra.media.widget." + actions[i]).setClass(context, PlayerWidget.class);
            views.setOnClickPendingIntent(buttons[i], PendingIntent.getBroadcast(context, i, intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        manager.updateAppWidget(ids, views);
    }

    /** Registers a receiver with the export flags (e.g. 4, not exported) where Android takes them. */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? context.registerReceiver(receiver, filter, flags)
                : context.registerReceiver(receiver, filter);
    }

    /** Runs tasks on the context's main thread. */
    public static Executor mainExecutor(Context context) {
        return new HandlerExecutor(new Handler(context.getMainLooper()));
    }
}
