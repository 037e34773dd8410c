/*
 * Stands in for media3 HLS's multivariant playlist of one variant: the URLs under which the
 * variant is served, each under its pathway key, and the key in use.
 */
package unnamed;

import android.net.Uri;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MasterPlaylist {
    public final LinkedHashMap<String, Uri> urls;
    public String selectedKey;

    // The first key in the map's order starts out selected.
    public MasterPlaylist(Map<String, Uri> urls) {
        this.urls = new LinkedHashMap<>(urls);
        this.selectedKey = this.urls.keySet().iterator().next();
    }

    // The variants' keys are walked through keys() of the returned playlist.
    public MasterPlaylist getVariants() {
        return this;
    }

    public Iterator<String> keys() {
        return urls.keySet().iterator();
    }

    public Uri getSelectedUrl() {
        return urls.get(selectedKey);
    }
}
