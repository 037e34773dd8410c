/*
 * A content observer whose work is chosen by kind. 1: PipScreenController's watch on the system
 * settings; a change of the screen brightness setting (0..255) is sent to Dart as "brightness"
 * (0..1), once per new value kept in lastBrightness.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

public final class DispatchingObserver extends ContentObserver {
    public final Object target;
    public final int kind;

    public DispatchingObserver(Object target, Handler handler, int kind) {
        super(handler);
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onChange(boolean selfChange) {
        switch (kind) {
            case 1 -> {
                PipScreenController screen = (PipScreenController) target;
                double brightness = Settings.System.getInt(
                        screen.activity.getContentResolver(), "screen_brightness", 128) / 255.0;
                if (brightness != screen.lastBrightness) {
                    screen.lastBrightness = brightness;
                    screen.methodChannel.invokeMethod("brightness", brightness, null);
                }
            }
        }
    }
}
