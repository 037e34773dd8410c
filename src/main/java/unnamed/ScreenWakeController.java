/* Keeps the activity's screen on while enabled (the window's FLAG_KEEP_SCREEN_ON). */
package unnamed;

import android.app.Activity;
import android.view.WindowManager;

public final class ScreenWakeController implements Runnable {
    public final Activity activity;
    public boolean enabled;

    public ScreenWakeController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Window flags must change on the UI thread, so this stores the wish and hands run to
     * runOnUiThread. run reads enabled at the moment it executes, not the value it had when
     * posted.
     */
    public void setEnabled(boolean on) {
        enabled = on;
        activity.runOnUiThread(this);
    }

    @Override
    public void run() {
        if (enabled) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
