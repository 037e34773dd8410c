package unnamed;

import android.app.Activity;
import android.view.WindowManager;

/** Keeps the activity's screen on while enabled (the window's FLAG_KEEP_SCREEN_ON). */
public final class ScreenWakeController {
    public final Activity activity;

    public ScreenWakeController(Activity activity) {
        this.activity = activity;
    }

    public void setEnabled(boolean on) {
        activity.runOnUiThread(() -> {
            if (on) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            else activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        });
    }
}
