/*
 * Stand-in for androidx.core's ContextCompat.checkSelfPermission and
 * ActivityCompat.requestPermissions: runtime permission checks and prompts.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public final class PermissionCompat {

    private PermissionCompat() {
    }

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this app's process. */
    public static int checkPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /** The answer comes to the activity's onRequestPermissionsResult with requestCode. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
