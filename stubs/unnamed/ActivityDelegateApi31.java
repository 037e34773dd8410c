/* Stand-in for androidx.core's SplashScreen on Android 12+ (Impl31); here it works as the older one. */
package unnamed;

import android.app.Activity;

public class ActivityDelegateApi31 extends ActivityDelegate {
    public ActivityDelegateApi31(Activity activity) {
        super(activity);
    }
}
