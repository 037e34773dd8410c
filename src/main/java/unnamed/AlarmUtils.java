/*
 * The alarm that brings MainActivity up with the ALARM extra (set, and cancelled, through
 * AlarmManager), and the check a session activity's PendingIntent must pass.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.zentetra.media.MainActivity;

public final class AlarmUtils {

    private AlarmUtils() {
    }

    public static void schedule(Context context, long triggerAt) {
        PendingIntent pi = alarmIntent(context);
        context.getSystemService(AlarmManager.class)
                .setAlarmClock(new AlarmManager.AlarmClockInfo(triggerAt, pi), pi);
    }

    public static void cancel(Context context) {
        context.getSystemService(AlarmManager.class).cancel(alarmIntent(context));
    }

    // Request code 1 keeps it apart from PlaybackService's session activity (code 0, same target).
    static PendingIntent alarmIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class)
                .putExtra("org.zentetra.media.ALARM", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(context, 1, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    // What a session activity must be from Android 12: a PendingIntent that starts an activity.
    public static boolean isActivity(PendingIntent pi) {
        return pi.isActivity();
    }
}
