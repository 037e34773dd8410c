/*
 * Channel org.zentetra.media/alarm. "schedule" (at: epoch ms) stores the time under "at" in the
 * mm_alarm preferences, where AlarmBootReceiver finds it after a reboot, and sets the alarm;
 * "cancel" clears both. MainActivity sets alarmFired and sends "fired" when the alarm brings it up;
 * "alarmFired" answers whether it did and clears it (Dart asks after the alarm started the app).
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class AlarmController implements MethodCallHandler {
    public final Context context;
    public final MethodChannel channel;
    public boolean alarmFired;

    public AlarmController(Context context, BinaryMessenger messenger) {
        this.context = context;
        channel = new MethodChannel(messenger, "org.zentetra.media/alarm");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        SharedPreferences prefs = context.getSharedPreferences("mm_alarm", Context.MODE_PRIVATE);
        switch (call.method) {
            case "schedule" -> {
                long at = ((Number) call.argument("at")).longValue();
                prefs.edit().putLong("at", at).apply();
                AlarmUtils.schedule(context, at);
                result.success(null);
            }
            case "cancel" -> {
                prefs.edit().remove("at").apply();
                AlarmUtils.cancel(context);
                alarmFired = false;
                result.success(null);
            }
            case "alarmFired" -> {
                result.success(alarmFired);
                alarmFired = false;
            }
            default -> result.notImplemented();
        }
    }
}
