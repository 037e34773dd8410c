/*
 * Answers "update" calls on the download notifications channel by turning the passed labels,
 * active list and finished list into Android notifications. The first active entry drives a single
 * ongoing progress notification. That notification is parked in
 * DownloadService.foregroundNotification and then either posted under id 7000 if the
 * service is running or used to start the service; an empty active list clears that field and
 * stops the service. Each finished entry gets its own auto-cancelling notification keyed by the
 * hash of its id. Every reply drains the static pendingActions queue, so queued notification
 * actions reach the caller with the next update.
 */
package unnamed;

import android.util.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.zentetra.media.DownloadActionReceiver;
import org.zentetra.media.DownloadService;
import org.zentetra.media.MainActivity;
import org.zentetra.media.R;

/** The download notifications channel's handler: shows progress and finished downloads. */
public final class DownloadNotifier implements MethodCallHandler {
    /**
     * Static queue shared across instances; each pair holds an action in first and a task id in
     * second, and every "update" call empties it into its reply, so an entry waits until the next
     * update.
     */
    public static final ConcurrentLinkedQueue<Pair> pendingActions =
            new ConcurrentLinkedQueue<>();
    public final MainActivity activity;
    public final MethodChannel channel;

    public DownloadNotifier(MainActivity activity, BinaryMessenger messenger) {
        this.activity = activity;
        channel = new MethodChannel(messenger, "org.zentetra.media/download_notifications");
        // Registering this instance makes calls on the channel arrive at onMethodCall; without it
        // the channel has no handler.
        channel.setMethodCallHandler(this);
    }

    public static PendingIntent broadcastAction(Context context, String action, String taskId) {
        Intent intent =
                new Intent(context, DownloadActionReceiver.class)
                        .setAction(action)
                        .putExtra("org.zentetra.media.extra.TASK", taskId);
        // The request code is the hash of action plus task id, so pause and cancel for one task,
        // or the same action for two tasks, get separate PendingIntents; FLAG_UPDATE_CURRENT
        // refreshes the extras of a matching existing one.
        return PendingIntent.getBroadcast(
                context,
                action.concat(taskId).hashCode(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static PendingIntent createOpenIntent(Context context, String playTask, int rc) {
        // SINGLE_TOP reuses an activity already on top instead of stacking another; the play-task
        // extra is added only when playTask is non-null, and rc keeps intents for different
        // downloads apart.
        Intent intent =
                new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (playTask != null) {
            intent.putExtra("org.zentetra.media.extra.PLAY_TASK", playTask);
        }
        return PendingIntent.getActivity(
                context,
                rc,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onMethodCall(MethodCall call, MethodResult result) {
        // Only "update" is handled; any other method is answered notImplemented and returns before
        // labels, lists or notifications are touched.
        switch (call.method) {
            case "update":
                break;
            default:
                result.notImplemented();
                return;
        }
        Context context = activity.getApplicationContext();

        // Localised texts come in the labels argument; without them the English ones are used.
        Map<String, Object> labelMap = (Map<String, Object>) call.argument("labels");
        NotificationLabels labels = new NotificationLabels(
                MapUtils.stringOr(labelMap, "pause", "Pause"),
                MapUtils.stringOr(labelMap, "cancel", "Cancel"),
                MapUtils.stringOr(labelMap, "pauseAll", "Pause all"),
                MapUtils.stringOr(labelMap, "complete", "Download complete"),
                MapUtils.stringOr(labelMap, "several", "%d downloading"),
                MapUtils.stringOr(labelMap, "channelProgress", "Downloads in progress"),
                MapUtils.stringOr(labelMap, "channelDone", "Finished downloads"));

        // Entry fields are cut to a maximum length; values that are not strings count as empty.
        Iterable empty = EmptyList.INSTANCE;
        // A missing list becomes the empty iterable so the loop below runs zero times; an argument
        // that is not a List fails the cast with ClassCastException.
        Iterable<Map<String, Object>> active = (List<Map<String, Object>>) call.argument("active");
        if (active == null) {
            active = empty;
        }
        List<LabeledValue> progressEntries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(active, 10));
        for (Map<String, Object> item : active) {
            Object idValue = item.get("id");
            String id = StringsKt.take(idValue instanceof String ? (String) idValue : "", 64);
            Object titleValue = item.get("title");
            String title = StringsKt.take(titleValue instanceof String ? (String) titleValue : "", 300);
            Object textValue = item.get("text");
            String label = StringsKt.take(textValue instanceof String ? (String) textValue : "", 200);
            Object percentValue = item.get("percent");
            Number percentNumber = percentValue instanceof Number ? (Number) percentValue : null;
            // A missing or non-numeric percent becomes -1, which later marks the bar
            // indeterminate; intValue truncates, so 42.9 becomes 42.
            int percent = percentNumber != null ? percentNumber.intValue() : -1;
            progressEntries.add(new LabeledValue(id, title, percent, label));
        }
        Iterable<Map<String, Object>> finished = (List<Map<String, Object>>) call.argument("finished");
        if (finished == null) {
            finished = empty;
        }
        // Finished entries keep only id, title and text; any percent field they carry is ignored.
        List<FinishedDownload> completedEntries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(finished, 10));
        for (Map<String, Object> item : finished) {
            Object idValue = item.get("id");
            String id = StringsKt.take(idValue instanceof String ? (String) idValue : "", 64);
            Object titleValue = item.get("title");
            String title = StringsKt.take(titleValue instanceof String ? (String) titleValue : "", 300);
            Object textValue = item.get("text");
            String subtitle = StringsKt.take(textValue instanceof String ? (String) textValue : "", 200);
            completedEntries.add(new FinishedDownload(id, title, subtitle));
        }

        // Channels are created on every update with the current labels, before either builder
        // below refers to the "downloads" or "downloads_done" channel id.
        NotificationHelper.createChannels(context, labels);

        // On Android 13+ with active downloads, POST_NOTIFICATIONS is asked for once.
        if (!progressEntries.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    && !NotificationHelper.hasNotificationPermission(activity)) {
                SharedPreferences preferences =
                        activity.getSharedPreferences("zentetra_notifications", Context.MODE_PRIVATE);
                if (!preferences.getBoolean("permission_asked", false)) {
                    // The flag is written before the request, so the prompt is shown at most once
                    // per preferences store even if the user dismisses it; request code 7001
                    // identifies this request in the permission result callback.
                    preferences.edit().putBoolean("permission_asked", true).apply();
                    PermissionCompat.requestPermissions(
                            activity, new String[] {"android.permission.POST_NOTIFICATIONS"}, 7001);
                }
            }
        }

        if (progressEntries.isEmpty()) {
            // Nothing to show: the pending notification is cleared and the service stopped.
            DownloadService.foregroundNotification = null;
            if (DownloadService.foregroundRunning) {
                context.stopService(new Intent(context, DownloadService.class));
            }
        } else {
            // The progress notification is built from the first active download and parked in
            // the service's field; a running service gets it at once, otherwise the service starts.
            if (progressEntries.isEmpty()) {
                throw new NoSuchElementException("List is empty.");
            }
            LabeledValue first = progressEntries.get(0);
            NotificationBuilder builder = new NotificationBuilder(context, "downloads");
            builder.notification.icon = R.drawable.ic_stat_zentetra;
            builder.contentTitle = NotificationBuilder.limitLength(first.title);
            builder.contentText = NotificationBuilder.limitLength(first.text);
            // With several active entries the count fills the several label: three entries with
            // the default give "3 downloading"; with one entry subText is null.
            builder.subText = NotificationBuilder.limitLength(progressEntries.size() > 1
                    ? String.format(labels.several, progressEntries.size()) : null);
            // Clamping keeps the bar inside 0..100, so 150 shows as 100; percent -1 yields
            // progress 0 with the indeterminate flag set.
            int progress = RangesKt.coerceIn(first.percent, 0, 100);
            boolean indeterminate = first.percent < 0;
            builder.progressMax = 100;
            builder.progress = progress;
            builder.progressIndeterminate = indeterminate;
            // Ongoing keeps the notification from being swiped away, and alert-once plus silent
            // keep repeated updates from sounding again.
            builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
            builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
            builder.silent = true;
            builder.category = "progress";
            builder.contentIntent = createOpenIntent(context, null, 0);
            // Pause and cancel target only the first entry's id; pause-all is added only when more
            // than one download is active.
            builder.addAction(labels.pause,
                    broadcastAction(context, "org.zentetra.media.action.PAUSE", first.id));
            builder.addAction(labels.cancel,
                    broadcastAction(context, "org.zentetra.media.action.CANCEL", first.id));
            if (progressEntries.size() > 1) {
                builder.addAction(labels.pauseAll,
                        broadcastAction(context, "org.zentetra.media.action.PAUSE_ALL", ""));
            }
            Notification notification = builder.build();
            // The field is set before the post or start below, so it already holds the newest
            // notification whenever DownloadService is started from here.
            DownloadService.foregroundNotification = notification;
            if (DownloadService.foregroundRunning) {
                if (NotificationHelper.hasNotificationPermission(context)) {
                    try {
                        // Posting under the fixed id 7000 replaces the previous progress
                        // notification instead of adding one per update; without permission
                        // nothing is posted, but the field still holds it.
                        new NotificationPoster(context).post(7000, notification);
                    } catch (SecurityException error) {
                        // The permission may have been revoked: the notification is not shown.
                    }
                }
            } else {
                try {
                    Intent startIntent = new Intent(context, DownloadService.class);
                    // From API 26 the service is started in the foreground, below with startService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Any exception from starting the service is swallowed, leaving the
                        // notification only in the pending field.
                        ServiceStarter.startForeground(context, startIntent);
                    } else {
                        context.startService(startIntent);
                    }
                } catch (Exception e) {
                    // The system may refuse to start the service: the error is ignored.
                }
            }
        }

        // Finished downloads separately, one notification each, leaving the foreground one alone.
        for (FinishedDownload info : completedEntries) {
            // Without the notification permission finished downloads are not shown.
            if (!NotificationHelper.hasNotificationPermission(context)) {
                // Permission is rechecked for each entry, and entries skipped here are not kept
                // anywhere.
                continue;
            }
            NotificationBuilder builder = new NotificationBuilder(context, "downloads_done");
            builder.notification.icon = R.drawable.ic_stat_zentetra;
            builder.contentTitle = NotificationBuilder.limitLength(labels.complete);
            // The text joins title and subtitle with a middle dot, for example "song · 5 MB".
            builder.contentText = NotificationBuilder.limitLength(info.title + " · " + info.text);
            builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
            // The id hash serves as both request code and notification id, so a second completion
            // for the same id replaces the first, while different ids normally stay separate.
            builder.contentIntent = createOpenIntent(context, info.id, info.id.hashCode());
            Notification notification = builder.build();
            try {
                new NotificationPoster(context).post(info.id.hashCode(), notification);
            } catch (SecurityException ignored) {
            }
        }

        // The actions collected from the notifications are handed back in the reply.
        List<Object> drained = new ArrayList<>();
        Pair action;
        // poll returns null once the queue is empty, which ends the loop; each pair becomes a map
        // with keys action and id, and an empty queue yields an empty list in the reply.
        while ((action = pendingActions.poll()) != null) {
            drained.add(MapBuilder.mapOf(new Pair[] {
                    new Pair("action", action.first),
                    new Pair("id", action.second)}));
        }
        result.success(drained);
    }
}
