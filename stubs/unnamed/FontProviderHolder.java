/*
 * Stand-in for emoji2's FontRequestMetadataLoader: fetches the emoji font from its provider on the
 * loading executor and hands the font file's uri on.
 */
package unnamed;

import android.content.Context;
import android.provider.FontRequest;
import android.provider.FontsContract;

import java.util.concurrent.Executor;

public class FontProviderHolder implements FontProvider {
    public final Object lock = new Object();
    public Executor executor;
    public final Context context;
    public final FontRequest request;

    public FontProviderHolder(Context context, String authority, String packageName) {
        this.context = context;
        this.request = new FontRequest(authority, packageName, "emojicompat-emoji-font");
    }

    @Override
    public void start(LoaderCallback callback) {
        Executor loading;
        synchronized (lock) {
            loading = executor;
        }
        loading.execute(() -> {
            try {
                FontsContract.FontFamilyResult result = FontsContract.fetchFonts(context, null, request);
                FontsContract.FontInfo[] fonts = result.getFonts();
                if (result.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK || fonts.length == 0)
                    throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
                callback.onLoaded(fonts[0].getUri());
            } catch (Throwable throwable) {
                callback.onFailed(throwable);
            }
        });
    }
}
