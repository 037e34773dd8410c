/*
 * Stand-in for androidx.core's SplashScreen (its Impl): init installs the splash, which holds back
 * the activity's frames while the startup callback's condition holds; the first frame it lets
 * through ends the splash and runs the error (exit) callback. Nothing is drawn.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewTreeObserver;

public class ActivityDelegate implements ViewTreeObserver.OnPreDrawListener {
    public final Activity activity;
    public ScreenCondition startupCallback;
    public Runnable errorCallback;

    public ActivityDelegate(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        activity.getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(this);
    }

    public void setStartupCallback(ScreenCondition condition) {
        startupCallback = condition;
    }

    public void setErrorCallback(Runnable callback) {
        errorCallback = callback;
    }

    @Override
    public boolean onPreDraw() {
        if (startupCallback != null && startupCallback.isRecentlyStarted()) return false;
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
        if (errorCallback != null) errorCallback.run();
        return true;
    }
}
