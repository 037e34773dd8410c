/*
 * MainActivity's callbacks, chosen by kind. 19: the splash screen has ended, so the window's
 * splash background is dropped.
 */
package unnamed;

import android.app.Activity;

public final class ActivityCallback implements Runnable {
    public final Activity activity;
    public final int kind;

    public ActivityCallback(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 19 -> activity.getWindow().setBackgroundDrawable(null);
        }
    }
}
