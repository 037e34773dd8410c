/*
 * Stand-in for media3's SessionToken for a session service: the service's component. A token is
 * a legacy session when the service offers only the platform's MediaBrowserService interface.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

public final class SessionTokenBuilder {
    public final Context context;
    public final ComponentName component;
    public final SessionTokenBuilder impl = this;

    public SessionTokenBuilder(Context context, ComponentName component) {
        this.context = context;
        this.component = component;
    }

    public boolean isLegacySession() {
        for (String action : new String[] {"androidx.media3.session.MediaLibraryService",
                "androidx.media3.session.MediaSessionService"}) {
            for (ResolveInfo info : context.getPackageManager().queryIntentServices(
                    new Intent(action).setPackage(component.getPackageName()), 0)) {
                if (info.serviceInfo != null && component.getClassName().equals(info.serviceInfo.name)) return false;
            }
        }
        return true;
    }
}
