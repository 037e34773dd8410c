/*
 * Stand-in for androidx.core's NotificationCompat.Builder: collects a notification's parts and
 * builds it with the platform Notification.Builder. The small icon and the flags set through
 * setFlag live in `notification` and are carried over.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

/**
 * Holds every part in public fields that only build reads. build hands them to the platform
 * builder, passing the channel id only on API 26 and later and the silent flag only on API 31 and
 * later. It then ORs the flags gathered through setFlag onto the built notification.
 */
public final class NotificationBuilder {

    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public final ArrayList<NotificationAction> actions = new ArrayList<>();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public CharSequence subText;
    public int progressMax;
    public int progress;
    public boolean progressIndeterminate;
    public boolean silent;
    public String category;
    public PendingIntent contentIntent;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** Cuts text to the 5120 characters a notification keeps; null stays null. */
    public static CharSequence limitLength(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public void setFlag(int mask, boolean value) {
        if (value) notification.flags |= mask;
        else notification.flags &= ~mask;
    }

    public void addAction(CharSequence title, PendingIntent intent) {
        actions.add(new NotificationAction(null, title, intent));
    }

    public Notification build() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        builder.setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSubText(subText)
                .setProgress(progressMax, progress, progressIndeterminate)
                .setCategory(category)
                .setContentIntent(contentIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) builder.setSilent(silent);
        for (NotificationAction action : actions)
            builder.addAction(new Notification.Action.Builder(
                    action.icon != null ? action.icon.toIcon() : null, action.title, action.actionIntent)
                    .addExtras(action.extras)
                    .setAllowGeneratedReplies(action.allowGeneratedReplies)
                    .build());
        Notification built = builder.build();
        built.flags |= notification.flags;
        return built;
    }
}
