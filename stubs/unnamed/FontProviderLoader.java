/*
 * Stand-in for emoji2's DefaultEmojiCompatConfig: finds a system font provider that answers the
 * emoji-font action; null when the device has none.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

public final class FontProviderLoader {
    public static FontRequestResult loadProvider(Context context) {
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        for (ResolveInfo info : context.getPackageManager().queryIntentContentProviders(intent, 0)) {
            ProviderInfo provider = info.providerInfo;
            if (provider != null && provider.applicationInfo != null
                    && (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                return new FontRequestResult(new FontProviderHolder(context, provider.authority, provider.packageName));
        }
        return null;
    }
}
