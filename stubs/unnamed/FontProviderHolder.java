/*
 * Stand-in for emoji2's FontRequestMetadataLoader: fetches the emoji font from its provider on the
 * loading executor and hands on a MetadataRepo (an EventChannelBridge) holding the font's item list.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.provider.FontRequest;
import android.provider.FontsContract;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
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
    public void start(ShutdownAfterCallback callback) {
        Executor loading;
        synchronized (lock) {
            loading = executor;
        }
        // With no executor set, this stub fails here, while emoji2's loader creates its own
        // background executor.
        loading.execute(() -> {
            try {
                FontsContract.FontFamilyResult result = FontsContract.fetchFonts(context, null, request);
                FontsContract.FontInfo[] fonts = result.getFonts();
                if (result.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK || fonts.length == 0)
                    throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
                EventChannelBridge repo = new EventChannelBridge(0);
                repo.itemList = FlatItemList.root(readMetadata(fonts[0].getUri()));
                callback.onSuccess(repo);
            } catch (Throwable throwable) {
                callback.onError(throwable);
            }
        });
    }

    // The "Emji" data map of the font's OpenType "meta" table.
    ByteBuffer readMetadata(Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            ByteBuffer font = ByteBuffer.wrap(in.readAllBytes());
            for (int table = 12; table < 12 + 16 * font.getShort(4); table += 16) {
                if (font.getInt(table) != 0x6D657461) continue;
                int meta = font.getInt(table + 8);
                for (int map = meta + 16; map < meta + 16 + 12 * font.getInt(meta + 12); map += 12)
                    if (font.getInt(map) == 0x456D6A69) return font.position(meta + font.getInt(map + 4)).slice();
            }
        }
        throw new IOException("No emoji metadata in the font");
    }
}
